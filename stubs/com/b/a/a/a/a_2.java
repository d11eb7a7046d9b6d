// Stand-in for one glyph set of the icon-font library (com.b.a.a), not the real library: only the glyphs the app uses.
package com.b.a.a.a;

public enum a_2 implements c {
    ADD_TO_LIST, ADJUST, AIRPLANE, CALENDAR, INSTALL, LOCK_OPEN, LOOP, SIGNAL, THREE_DOTS, TRASH
}

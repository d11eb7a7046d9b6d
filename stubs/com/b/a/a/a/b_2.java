// Stand-in for one glyph set of the icon-font library (com.b.a.a), not the real library: only the glyphs the app uses.
package com.b.a.a.a;

public enum b_2 implements c {
    ANGLE_RIGHT, BELL_ALT, HEADPHONES, RANDOM, TIME, VOLUME_UP
}

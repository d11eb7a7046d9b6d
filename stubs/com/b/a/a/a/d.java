// Stand-in for one glyph set of the icon-font library (com.b.a.a), not the real library: only the glyphs the app uses.
package com.b.a.a.a;

public enum d implements c {
    BAT_CHARGE, BAT_EMPTY, BLUETOOTH, COG, EXCHANGE, PLAY_CIRCLE2, RESIZE_VERTICAL
}

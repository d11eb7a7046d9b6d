// Stand-in for the icon-font library's glyph interface (com.b.a.a), not the real library.
package com.b.a.a.a;

public interface c {
}

package com.miteto.cutin.widget;

/**
 * Gives the icon glyph of each tab by page position.
 */
public interface TabProvider {
    com.b.a.a.a.c getTabItem(int position);
}

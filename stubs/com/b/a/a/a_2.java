// Stand-in for the icon-font library's drawable (com.b.a.a), not the real library. There is no font:
// each glyph is one filled circle in the colour set, over the background colour when the flag is set, with
// the glyph's word (its name, or its first part where that tells it apart) on it in black or white.
package com.b.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.b.a.a.a.b_2;
import com.b.a.a.a.c;
import com.b.a.a.a.d;

public class a_2 extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    private int background;
    private boolean showBackground;
    private int padding;
    private int width = -1;
    private int height = -1;
    private int alpha = 255;
    private String word;

    public a_2(Context context) {
    }

    public a_2(Context context, c glyph) {
        a(glyph);
    }

    public void a(c glyph) {
        word = word(((Enum<?>) glyph).name());
        invalidateSelf();
    }

    /** The name's first part, unless another glyph's name starts with it too; then the whole name. */
    private static String word(String name) {
        String first = name.split("_")[0].replaceAll("[0-9]+$", "");
        int sharing = 0;
        for (Enum<?>[] set : new Enum<?>[][] { com.b.a.a.a.a_2.values(), b_2.values(), d.values() }) {
            for (Enum<?> glyph : set) {
                if (glyph.name().equals(first) || glyph.name().startsWith(first + "_")) {
                    sharing++;
                }
            }
        }
        return sharing > 1 ? name.replace('_', ' ') : first;
    }

    public void a(int color) {
        this.color = color;
        invalidateSelf();
    }

    public void a(boolean showBackground) {
        this.showBackground = showBackground;
        invalidateSelf();
    }

    public void b(int color) {
        background = color;
        invalidateSelf();
    }

    public void c(int px) {
        padding = px;
        invalidateSelf();
    }

    public void d(int px) {
        height = px;
    }

    public void e(int px) {
        width = px;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        if (showBackground) {
            paint.setColor(background);
            paint.setAlpha(Color.alpha(background) * alpha / 255);
            canvas.drawRect(r, paint);
        }
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * alpha / 255);
        float radius = Math.min(r.width(), r.height()) / 2f - padding;
        if (radius > 0) {
            canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radius, paint);
        }
        if (radius > 0 && word != null) {
            // Black on a light shape, white on a dark one; the word is fitted into the circle's width.
            int light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114;
            paint.setColor(light > 128000 ? Color.BLACK : Color.WHITE);
            paint.setAlpha(Color.alpha(color) * alpha / 255);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius);
            paint.setTextSize(Math.min(radius, radius * radius * 1.7f / paint.measureText(word)));
            Paint.FontMetrics m = paint.getFontMetrics();
            canvas.drawText(word, r.exactCenterX(), r.exactCenterY() - (m.ascent + m.descent) / 2, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

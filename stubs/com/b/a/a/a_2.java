// Stand-in for the icon-font library's drawable (com.b.a.a), not the real library. There is no font:
// every glyph is drawn as one filled circle in the colour set, over the background colour when the flag is set.
package com.b.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.b.a.a.a.c;

public class a_2 extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    private int background;
    private boolean showBackground;
    private int padding;
    private int width = -1;
    private int height = -1;
    private int alpha = 255;

    public a_2(Context context) {
    }

    public a_2(Context context, c glyph) {
    }

    /** Sets the glyph; the placeholder looks the same for every glyph. */
    public void a(c glyph) {
        invalidateSelf();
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

// Stand-in for the TextDrawable library's TextDrawable (no registry here serves it):
// only the members that the app calls, written from its callers.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A circle of one colour with a short text centred on it in white. */
public class TextDrawable extends Drawable {
    private final String text;
    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letters = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color) {
        this.text = text;
        circle.setColor(color);
        letters.setColor(0xFFFFFFFF);
        letters.setFakeBoldText(true);
        letters.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        float radius = Math.min(r.width(), r.height()) / 2f;
        canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radius, circle);
        letters.setTextSize(radius);
        canvas.drawText(text, r.exactCenterX(), r.exactCenterY() - (letters.descent() + letters.ascent()) / 2, letters);
    }

    @Override
    public void setAlpha(int alpha) {
        circle.setAlpha(alpha);
        letters.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        circle.setColorFilter(filter);
        letters.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color);
        }
    }
}

package com.bribetra.sdk.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The poster of a video not playing yet: a white play triangle in the centre.
 */
public final class PlaceholderDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlaceholderDrawable(Context context) {
        this.paint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Triangle size is a quarter of the shorter edge: 400x200 bounds give 50 px.
        float size = Math.min(bounds.width(), bounds.height()) / 4f;
        Path triangle = new Path();
        // Points right: the two left corners sit size/2 left of centre and the tip size/2 right of
        // it, so it stays centred.
        triangle.moveTo(bounds.exactCenterX() - size / 2, bounds.exactCenterY() - size / 2);
        triangle.lineTo(bounds.exactCenterX() + size / 2, bounds.exactCenterY());
        triangle.lineTo(bounds.exactCenterX() - size / 2, bounds.exactCenterY() + size / 2);
        triangle.close();
        canvas.drawPath(triangle, this.paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, since alpha and anti-aliased edges leave pixels partly covered.
        return PixelFormat.TRANSLUCENT;
    }
}

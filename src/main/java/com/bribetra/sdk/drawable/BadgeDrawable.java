/*
 * Draws a round badge of twice iconSize per side: a translucent black disc, a white ring, and then
 * either a white "x" when the drawable's state set holds state_enabled or the current count as
 * centred white text. The constructor converts all dp/sp dimensions to pixels once and builds one
 * paint per element; draw() reuses them on every frame. setCount stores the number and invalidates
 * only on change, and fitTextSize shrinks the text paint's size until a run of nines as long as
 * the count fits inside the padded area.
 */
package com.bribetra.sdk.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;

import com.bribetra.sdk.util.display.DisplayUtils;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class BadgeDrawable extends Drawable {

    // half of the intrinsic size
    private int iconSize;
    // cross size
    private int crossSize;
    /**
     * Stroke width of the two cross lines, in pixels.
     */
    private int crossStroke;
    /**
     * Stroke width of the white ring; also subtracted from the ring radius in draw() so the stroke
     * stays inside the disc.
     */
    private int ringStroke;
    /**
     * Extra gap between the ring's outer edge and the disc's edge.
     */
    private int ringInset;
    // numbers font size
    private int textSize;
    // padding insets, used for the numbers
    private int paddingLeft;
    /**
     * Paddings are subtracted from the intrinsic size to give the box the count text must fit in.
     */
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    // fill paint
    private Paint fillPaint;
    // ring paint
    private Paint ringPaint;
    // cross paint
    private Paint crossPaint;
    // numbers paint
    private TextPaint textPaint;
    // the actual number to draw
    private Integer count;
    // a string with similar dimensions to count for typesetting
    private String sampleText;
    // sqrt(2) used for drawing the cross; stays 0 when the SDK is disabled
    private static float SQRT_TWO;

    static {
        // When DexBridge reports the SDK as enabled, the class initializer computes SQRT_TWO,
        // timed through StartTimeStats.
        Logger.d("BribeTra|SafeDK: Execution> Lcom/bribetra/sdk/c/a;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.bribetra")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.bribetra", "Lcom/bribetra/sdk/c/a;-><clinit>()V");
            initSqrtTwo();
            instance.stopMeasure("Lcom/bribetra/sdk/c/a;-><clinit>()V");
        }
    }

    public BadgeDrawable(Context context) {
        this.count = null;
        this.sampleText = null;
        this.fillPaint = null;
        this.ringPaint = null;
        this.crossPaint = null;
        this.textPaint = null;

        this.iconSize = DisplayUtils.dpToPx(context, 17);
        this.crossSize = DisplayUtils.dpToPx(context, 8.5f);
        this.crossStroke = DisplayUtils.dpToPx(context, 3f);
        this.ringStroke = DisplayUtils.dpToPx(context, 3);
        this.ringInset = DisplayUtils.dpToPx(context, 1f);
        this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        this.paddingLeft = DisplayUtils.dpToPx(context, 5.3333333f);
        this.paddingTop = DisplayUtils.dpToPx(context, 4.6666666f);
        this.paddingRight = DisplayUtils.dpToPx(context, 5.3333333f);
        this.paddingBottom = DisplayUtils.dpToPx(context, 4.6666666f);

        // fill paint:
        Paint fillShader = new Paint();
        fillShader.setStyle(Paint.Style.FILL);
        fillShader.setColor(Color.BLACK);
        fillShader.setAlpha(168);// 66%
        fillShader.setAntiAlias(true);
        fillShader.setStrokeWidth(0);
        this.fillPaint = fillShader;

        // ring paint:
        Paint ringShader = new Paint();
        ringShader.setStyle(Paint.Style.STROKE);
        ringShader.setColor(Color.WHITE);
        ringShader.setStrokeWidth(this.ringStroke);
        ringShader.setAntiAlias(true);
        this.ringPaint = ringShader;

        // cross paint:
        Paint crossShader = new Paint();
        crossShader.setStyle(Paint.Style.STROKE);
        crossShader.setColor(Color.WHITE);
        crossShader.setStrokeWidth(this.crossStroke);
        crossShader.setStrokeCap(Paint.Cap.ROUND);
        crossShader.setAntiAlias(true);
        this.crossPaint = crossShader;

        // text paint:
        TextPaint textShader = new TextPaint();
        textShader.setColor(Color.WHITE);
        textShader.setTypeface(Typeface.DEFAULT);
        textShader.setTextAlign(Paint.Align.CENTER);
        textShader.setAntiAlias(true);
        this.textPaint = textShader;
    }

    /**
     * Shrinks textShader's size from maxTextSize one pixel at a time until a string of nines with
     * the text's length fits in maxWidth by maxHeight, or the size reaches 1. For example, a count
     * of 42 gives the sample "99". The result is cached by length, so counts with the same number
     * of digits skip the measuring loop.
     */
    private void fitTextSize(String text, TextPaint textShader, int maxTextSize, int maxWidth, int maxHeight) {
        int size = maxTextSize;
        // the paint is already sized for a text of this length
        if (this.sampleText != null && this.sampleText.length() == text.length()) {
            return;
        }
        this.sampleText = "9";
        for (int i = 1; i < text.length(); i++) {
            this.sampleText += "9";
        }
        Rect bounds = new Rect();
        do {
            textShader.setTextSize(size);
            textShader.getTextBounds(this.sampleText, 0, this.sampleText.length(), bounds);
            --size;
        } while (size > 0 && (bounds.width() > maxWidth || bounds.height() > maxHeight));
    }

    static void initSqrtTwo() {
        SQRT_TWO = (float) Math.sqrt(2);
    }

    public final void setCount(Integer count) {
        // Invalidates only on a change: null to a value, a value to a different value, or a value
        // to null (equals(null) is false). Setting the same value twice, or null twice, does
        // nothing.
        if ((this.count != null) || (count == null)) {
            if ((this.count != null) && (!this.count.equals(count))) {
                this.count = count;
                invalidateSelf();
            }
        } else {
            this.count = count;
            invalidateSelf();
        }
    }

    /**
     * Scans the current state array for state_enabled; draw() uses the result to choose between
     * the cross and the count.
     */
    public final boolean hasEnabledState() {
        if (getState() == null) {
            return false;
        }

        for (int i = 0; i < this.getState().length; ++i) {
            if (getState()[i] == android.R.attr.state_enabled) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void draw(Canvas canvas) {
        // draw translucent background circle
        canvas.drawCircle(this.getBounds().width() / 2f, this.getBounds().height() / 2f, this.getBounds().width() / 2f, this.fillPaint);

        // draw opaque ring
        canvas.drawCircle(this.getBounds().width() / 2f, this.getBounds().height() / 2f, ((this.getBounds().width() - this.ringStroke) / 2f) - this.ringInset, this.ringPaint);

        if (hasEnabledState()) {
            // if the item is enabled we draw a "x"

            // the cross spans a square whose half-diagonal is crossSize
            float crossLen = this.crossSize / SQRT_TWO * 2;
            canvas.save();
            // Moves the origin to the top-left corner of the cross's square, centred in the
            // bounds; save/restore keeps the translation from leaking into later draws.
            canvas.translate(this.getBounds().centerX() - crossLen / 2, this.getBounds().centerY() - crossLen / 2);
            canvas.drawLine(0, 0, crossLen, crossLen, this.crossPaint);
            // Shifts to the square's top-right corner so the second line runs down-left, forming
            // the other diagonal.
            canvas.translate(crossLen, 0);
            canvas.drawLine(0, 0, -crossLen, crossLen, this.crossPaint);
            canvas.restore();
        } else {
            // otherwise we draw the count:
            String text = "";
            if (count != null) {
                text = this.count.toString();
            }

            // The text box is the intrinsic size minus the paddings, not the current bounds.
            int maxWidth = this.getIntrinsicWidth() - this.paddingLeft - this.paddingRight;
            int maxHeight = this.getIntrinsicHeight() - this.paddingTop - this.paddingBottom;

            Rect bounds = new Rect();

            this.fitTextSize(text, this.textPaint, this.textSize, maxWidth, maxHeight);
            // Distance from the vertical centre down to the baseline, with ascent negative: ascent
            // -15 and descent 4 give 19/2 - 4 = 5.5, so the glyphs sit centred on the box's
            // middle.
            float baselineOffset = ((this.textPaint.descent() - this.textPaint.ascent()) / 2) - this.textPaint.descent();
            this.textPaint.getTextBounds(text, 0, text.length(), bounds);

            canvas.save();
            // With Align.CENTER set on the paint, x = 0 after this translation places the text's
            // horizontal centre at the box's middle.
            canvas.translate(this.paddingLeft + (maxWidth / 2), this.paddingTop + (maxHeight / 2) + baselineOffset);
            canvas.drawText(text, 0, 0, this.textPaint);
            canvas.restore();
        }
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.iconSize * 2;
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.iconSize * 2;
    }

    @Override
    public final int getOpacity() {
        // Reports TRANSLUCENT because the disc is drawn at alpha 168 over whatever lies below.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }
}

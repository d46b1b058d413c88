/*
 * Custom View that draws a check circle in onDraw from two fields, checked and checkedNum. The
 * setters keep these two fields consistent and call invalidate to trigger a redraw. All paints are
 * set up once in the constructor, with sizes scaled by screen density, and onMeasure forces a
 * fixed square size whatever the parent asks. Unchecked draws a translucent dark disc under a
 * white ring. Checked draws a blue disc and the ring, then either the centred number or a tick
 * path.
 */
package com.meltatec.sdk.ui.gallery.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round check mark of a gallery cell: an empty ring when unchecked, a filled circle with a tick
 * (or with the selection number, see {@link #setCheckedNum(int)}) when checked. A disabled view
 * is drawn faded.
 */
public class MediaCheckView extends View {

    /**
     * The view is a 48dp square, for example 96 px per side at density 2.0. The circle spans only
     * 22dp of it (twice RADIUS_DP), and the rest of the square stays blank.
     */
    private static final int SIZE_DP = 48;
    private static final int RADIUS_DP = 11;
    private static final int STROKE_DP = 2;
    private static final int FILL_COLOR = 0xFF1E8AE8;

    /**
     * Pixels per dp, read once in the constructor; every dp constant and the text size are
     * multiplied by it.
     */
    private final float density;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tickPath = new Path();

    private boolean checked;
    /**
     * Number shown in the checked circle; 0 or less shows a tick instead.
     */
    private int checkedNum;

    public MediaCheckView(Context context) {
        this(context, null);
    }

    public MediaCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(STROKE_DP * density);
        strokePaint.setColor(Color.WHITE);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(0x33000000);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(FILL_COLOR);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(STROKE_DP * density);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);
        tickPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(12 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored: both sides become EXACTLY SIZE_DP times density,
        // truncated to int. For example, 48 × 2.75 gives 132 px.
        int size = MeasureSpec.makeMeasureSpec((int) (SIZE_DP * density), MeasureSpec.EXACTLY);
        super.onMeasure(size, size);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Resetting the number means setChecked(true) draws the tick, not a number left from an
        // earlier setCheckedNum.
        this.checkedNum = 0;
        invalidate();
    }

    /**
     * Checks the view and shows the number; 0 or less unchecks it.
     */
    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
        this.checked = checkedNum > 0;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1.0f : 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = RADIUS_DP * density;
        if (!checked) {
            canvas.drawCircle(cx, cy, radius, shadowPaint);
            canvas.drawCircle(cx, cy, radius, strokePaint);
            return;
        }
        canvas.drawCircle(cx, cy, radius, fillPaint);
        canvas.drawCircle(cx, cy, radius, strokePaint);
        if (checkedNum > 0) {
            // ascent is negative, so subtracting half of (descent + ascent) moves the baseline
            // down just enough that the text's vertical middle sits on cy.
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(String.valueOf(checkedNum), cx, baseline, textPaint);
        } else {
            // The tick points are fractions of half the radius. With radius 22 px, unit is 11, so
            // the path runs from (cx-11, cy) to (cx-2.75, cy+8.25) to (cx+11, cy-6.6).
            float unit = radius / 2f;
            // tickPath is reused on every draw, so its old points are cleared before the new ones
            // are added.
            tickPath.reset();
            tickPath.moveTo(cx - unit, cy);
            tickPath.lineTo(cx - unit / 4f, cy + unit * 0.75f);
            tickPath.lineTo(cx + unit, cy - unit * 0.6f);
            canvas.drawPath(tickPath, tickPaint);
        }
    }
}

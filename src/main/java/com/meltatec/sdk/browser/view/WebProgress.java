/*
 * Draws a thin horizontal page-load bar whose filled width is the progress field taken as a
 * percentage of the view width. The bar is moved by animators rather than by each reported value.
 * start() animates from near zero toward 95 over loadingDuration. setWebProgress routes reported
 * percentages: once started it ignores values below 95, and it turns 95 or more into a finishing
 * run that fills the bar to 100 while fading it out. The state field ties these together: animate
 * sets it to 1, markFinishing sets it to 2, and the end listener resets the view only when it
 * finds state 2 with progress at 100.
 */
package com.meltatec.sdk.browser.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.meltatec.omgbase.utils.ConvertUtils;
import com.meltatec.sdk.R;

public class WebProgress extends FrameLayout {
    public Paint paint;
    /** The current progress. */
    public float progress = 0.0F;
    public int color;
    /**
     * Scales the animation durations. It starts as the screen width and is replaced by the
     * measured width in onSizeChanged.
     */
    public int measuredWidth = 0;
    /**
     * Fallback bar height in pixels, 2 dp unless setDefaultHeight changes it. onMeasure reads it
     * only for an AT_MOST height spec.
     */
    public int defaultHeight;

    /**
     * 0 - At rest, not yet started or already finished
     * 1 - Loading
     * 2 - Finishing last loading request
     */
    public int state = 0;
    /**
     * True between start() and the first value of 95 or more. While it is true, low values from
     * setWebProgress no longer restart the bar.
     */
    public boolean started = false;
    /**
     * 加载渐变动画时间
     */
    public static int loadingDuration = 8000;
    /**
     * 加载完成动画时间
     */
    public static int finishingDuration = 450;
    /** The animator for horizontal progressing. */
    public Animator progressAnimator;

    /** Listener to progress. */
    public ValueAnimator.AnimatorUpdateListener updateListener =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animator's current value becomes the drawn percentage, and invalidate()
                    // makes dispatchDraw paint it.
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            };

    /** Listener to reset views after ending animations. */
    public AnimatorListenerAdapter endListener =
            new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the finishing AnimatorSet carries this listener. The loading animator
                    // never triggers a reset.
                    resetIfDone();
                }
            };

    public WebProgress(Context context) {
        this(context, null);
    }

    public WebProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint();
        color = getColorAccent();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        measuredWidth = context.getResources().getDisplayMetrics().widthPixels;
        defaultHeight = ConvertUtils.dp2px(2);
    }

    /**
     * Left empty. The bar is painted in dispatchDraw, which a FrameLayout runs even when it skips
     * its own onDraw.
     */
    @Override
    public void onDraw(Canvas canvas) {

    }

    /**
     * Completes the current progress.
     */
    public void complete() {
        setWebProgress(100);
    }

    /**
     * Rewinds progress to zero so that a restart begins at the left edge. At full width the
     * loading leg then takes about 0.95 × 8000 = 7600 ms to reach 95.
     */
    public void start() {
        started = true;
        setVisibility(VISIBLE);
        progress = 0;
        animate(false);
    }

    /**
     * Draw the current progress.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        // Fills from the left edge over the full height. For example, progress 50 on a 1080 px
        // wide view fills 540 px.
        canvas.drawRect(0, 0, (progress / 100) * getWidth(), getHeight(), paint);
    }

    public int getColorAccent() {
        TypedValue typedValue = new TypedValue();
        getContext()
                .getTheme()
                .resolveAttribute(R.attr.colorAccent, typedValue, true);
        return typedValue.data;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a running animator so that its update listener stops invalidating a detached
        // view.
        if (progressAnimator == null) {
            return;
        }
        if (progressAnimator.isStarted()) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int specHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        int defaultWidth;
        // Shadows the field. Only the AT_MOST height branch reads the field's value.
        int defaultHeight;
        if (specMode == View.MeasureSpec.AT_MOST) {
            // Width is allowed to be at most the size of the screen.
            defaultWidth =
                    Math.min(
                            specWidth, getContext().getResources().getDisplayMetrics().widthPixels);
        } else {
            // EXACTLY and UNSPECIFIED widths use the spec size unchanged.
            defaultWidth = specWidth;
        }
        if (heightSpecMode == View.MeasureSpec.AT_MOST) {
            defaultHeight = this.defaultHeight;
        } else {
            defaultHeight = specHeight;
        }

        setMeasuredDimension(defaultWidth, defaultHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measuredWidth = getMeasuredWidth();
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Scales both static durations by the view's share of the screen width. For example, 540
        // px on a 1080 px screen gives a ratio of 0.5, so 4000 ms and 225 ms. Because the fields
        // are static, the last instance resized sets them for all instances.
        if (measuredWidth >= screenWidth) {
            loadingDuration = 8000;
            finishingDuration = 450;
        } else {
            float ratio = measuredWidth * 1f / screenWidth;
            loadingDuration = (int) (8000 * ratio);
            finishingDuration = (int) (450 * ratio);
        }
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public void setColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        setColor(Color.parseColor(color));
    }

    public void setProgress(int progress) {
        // Boxing to Float and then unboxing selects the float overload instead of recursing into
        // this int one.
        this.setProgress(Float.valueOf(progress));
    }

    public void setWebProgress(int progress) {
        // Values from 0 to 94 only start the bar on the first call. Later ones reach setProgress,
        // which shows the view but does not move the bar. Every other value, negatives included,
        // is passed on and then marks finishing.
        if (progress >= 0 && progress < 95) {
            if (!started) {
                start();
            } else {
                this.setProgress(progress);
            }
        } else {
            // Order matters here. setProgress may call animate, which sets state to 1, and
            // markFinishing then sets it to 2 so that resetIfDone will hide the view.
            this.setProgress(progress);
            markFinishing();
        }
    }

    public WebProgress setDefaultHeight(int height) {
        this.defaultHeight = ConvertUtils.dp2px(height);
        return this;
    }

    /**
     * Marks the loading as finished. The view will be animated out and will be reset.
     */
    private void markFinishing() {
        // Clearing started lets the next value below 95 call start() for a new load.
        started = false;
        state = 2;
    }

    /**
     * Sets the current progress.
     */
    public void setProgress(float progress) {
        // If not visible, we only draw the progress on complete
        if (state == 0 && progress == 100) {
            // At rest, a value of 100 hides the bar at once without animating.
            setVisibility(GONE);
            return;
        } else if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        // A value below 95 is never drawn; only the running loading animator moves the bar.
        if (progress < 95) {
            return;
        }
        // While finishing, further values of 95 or more do not restart the ending animation.
        if (state != 2) {
            animate(true);
        }
    }

    /**
     * Animates progress bar.
     *
     * @param isHide Determines whether to show or hide the progress bar.
     */
    private void animate(boolean isHide) {
        // Loading aims at 95, so the bar never looks complete until a finishing value arrives.
        float endProgress = isHide ? 100 : 95;
        // Only one animator runs at a time. The new one starts from wherever the cancelled one
        // left progress.
        if (progressAnimator != null && progressAnimator.isStarted()) {
            progressAnimator.cancel();
        }
        // Avoid starting from exactly zero
        progress = progress == 0 ? 0.00000001f : progress;
        // Reset alpha if progress, for any reason, was turned invisible
        setAlpha(1f);
        if (!isHide) {
            ValueAnimator animator = ValueAnimator.ofFloat(progress, endProgress);

            // Remaining share of the bar up to 95%
            float remainPercent = 1 - progress / 100 - 0.05f;
            // For example, starting from 40 the share is 1 − 0.4 − 0.05 = 0.55, so at full width
            // the bar reaches 95 after 0.55 × 8000 = 4400 ms.
            animator.setInterpolator(new LinearInterpolator());
            // Percentage multiplied by the total amount taken for the full progress
            animator.setDuration((long) (remainPercent * loadingDuration));
            animator.addUpdateListener(updateListener);
            animator.start();

            this.progressAnimator = animator;
        } else {// Run two animations to mark completion of the progress bar
            // In case progress wasn't far enough along set it to 95% first
            ValueAnimator finishProgressAnimator = null;
            // For example, starting from 50 this catch-up leg lasts (1 − 0.5 − 0.05) × 450 ≈ 202
            // ms at full width. The DecelerateInterpolator set afterwards replaces the linear one.
            if (progress < 95) {
                finishProgressAnimator = ValueAnimator.ofFloat(progress, 95);
                float remainPercent = 1f - progress / 100 - 0.05f;
                finishProgressAnimator.setInterpolator(new LinearInterpolator());
                finishProgressAnimator.setDuration((long) (remainPercent * finishingDuration));
                finishProgressAnimator.setInterpolator(new DecelerateInterpolator());
                finishProgressAnimator.addUpdateListener(updateListener);
            }
            // The 630 ms fade outlasts the 500 ms fill from 95 to 100, so the bar is drawn full
            // before it vanishes. The fill always starts at 95.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
            alphaAnimator.setDuration(630);

            ValueAnimator completeProgressAnimator = ValueAnimator.ofFloat(95, 100);
            completeProgressAnimator.setDuration(500);
            completeProgressAnimator.addUpdateListener(updateListener);

            // Do progress to 100 and fade out
            AnimatorSet endingAnimator = new AnimatorSet();
            endingAnimator.playTogether(alphaAnimator, completeProgressAnimator);

            AnimatorSet animationSet;
            if (finishProgressAnimator != null) {
                animationSet = new AnimatorSet();
                // Runs the fill-and-fade after the catch-up leg when one was needed; otherwise the
                // ending set runs alone.
                animationSet.play(endingAnimator).after(finishProgressAnimator);
            } else {
                animationSet = endingAnimator;
            }

            animationSet.addListener(endListener);
            animationSet.start();
            this.progressAnimator = animationSet;
        }

        // Set after either animator starts, and setWebProgress may overwrite it with 2 straight
        // afterwards.
        state = 1;
    }

    /**
     * Resets the progress if the loading is done and progress is full.
     */
    private void resetIfDone() {
        // Hides and rewinds only a finished run that reached 100. State always returns to rest, so
        // a later 100 hides the view without animating.
        if (state == 2 && progress == 100) {
            setVisibility(GONE);
            progress = 0;
            setAlpha(1.0f);
        }

        state = 0;
    }

}

/*
 * A FrameLayout that lets the user drag its content up or down, shrinking it as it moves, and on
 * release either reports a drag past a threshold or slides the content back. dispatchTouchEvent
 * records whether the latest single-finger move was more vertical than horizontal.
 * onInterceptTouchEvent takes the gesture only when ViewDragHelper wants it and that flag is set,
 * and onTouchEvent then feeds events to the helper, whose callback clamps, scales and reports. The
 * first child, a SubsamplingScaleImageView, is scaled and kept in step with whichever child is
 * dragged, and mMaxOffset, a third of the height, bounds the drag and drives the scale.
 */
package com.meltatec.sdk.ui.dialog

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.meltatec.omgbase.utils.ConvertUtils
import kotlin.math.abs
import kotlin.math.absoluteValue

class PreviewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var mScaleImageView: SubsamplingScaleImageView
    private var mDragHelper: ViewDragHelper? = null
    private var mDragChangeListener: OnDragChangeListener? = null
    /**
     * Converted to pixels once; onViewReleased compares it with the absolute top, so it applies to
     * upward and downward drags alike.
     */
    private val mHideTopThreshold = ConvertUtils.dp2px(80f)
    private var mTouchX = 0f
    private var mTouchY = 0f
    /**
     * Written by dispatchTouchEvent on every single-pointer move and read by
     * onInterceptTouchEvent; reset on UP and CANCEL.
     */
    private var mIsVertical = false
    /**
     * Zero until the first onSizeChanged; it is both the clamp limit and the divisor for the scale
     * fraction.
     */
    private var mMaxOffset = 0

    /**
     * While true, [mDragHelper] does not capture any view
     */
    var isReleasing = false

    fun setOnDragChangeListener(l: OnDragChangeListener) {
        this.mDragChangeListener = l
    }

    private val mCallback: ViewDragHelper.Callback = object : ViewDragHelper.Callback() {

        // Only half of each move is applied, measured from the image view's current top, then the
        // result is limited to plus or minus mMaxOffset. Example: top 100, dy 30, mMaxOffset 600
        // gives 115; a result of -700 becomes -600.
        override fun clampViewPositionVertical(
            child: View,
            top: Int,
            dy: Int
        ): Int {
            var top = top
            top = mScaleImageView.top + dy / 2
            return if (top >= 0) {
                Math.min(top, mMaxOffset)
            } else {
                -Math.min(-top, mMaxOffset)
            }
        }

        override fun onViewPositionChanged(
            changedView: View,
            left: Int,
            top: Int,
            dx: Int,
            dy: Int
        ) {
            super.onViewPositionChanged(changedView, left, top, dx, dy)
            if (changedView == mScaleImageView) {

            } else {
                //move scaleImageView along with the dragged child
                mScaleImageView.offsetTopAndBottom(dy)
            }
            // f goes from 1 at rest to 0 at the clamp, so scale goes from 1.0 to 0.8. Example:
            // mMaxOffset 600 and top 300 give f 0.5, scale 0.9 and a fraction of 0.5 passed to the
            // listener.
            val f = 1.0f - top.absoluteValue * 1f / mMaxOffset
            val scale = 0.8f + 0.2f * f
            mScaleImageView.scaleX = scale
            mScaleImageView.scaleY = scale
            changedView.scaleX = scale
            changedView.scaleY = scale
            mDragChangeListener?.onDragChange(dy, scale, top.absoluteValue * 1f / mMaxOffset)
        }

        override fun onViewReleased(
            releasedChild: View,
            xvel: Float,
            yvel: Float
        ) {
            super.onViewReleased(releasedChild, xvel, yvel)
            //if the drag distance is more than mHideTopThreshold
            if (releasedChild.top.absoluteValue > mHideTopThreshold) {
                mDragChangeListener?.onRelease()
            } else {
                // Both views are sent back to the origin; the settle animation is then driven
                // frame by frame from computeScroll.
                mDragHelper?.smoothSlideViewTo(mScaleImageView, 0, 0)
                mDragHelper?.smoothSlideViewTo(releasedChild, 0, 0)
                ViewCompat.postInvalidateOnAnimation(this@PreviewContainer)
            }
        }

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return !isReleasing
        }

        //only for tryCaptureView
        override fun getViewVerticalDragRange(child: View): Int {
            return 1
        }

    }

    init {
        initialize()
    }

    private fun initialize() {
        mDragHelper = ViewDragHelper.create(this, mCallback)
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun computeScroll() {
        super.computeScroll()
        // Each frame advances the settle animation one step and asks for another frame until the
        // helper reports it has finished.
        if (mDragHelper?.continueSettling(false) == true) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.pointerCount > 1) {
            return super.dispatchTouchEvent(ev)
        }
        try {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    mTouchX = ev.x
                    mTouchY = ev.y
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = ev.x - mTouchX
                    val dy = ev.y - mTouchY
                    // Compares only the movement since the previous event. Example: dx 3 and dy 10
                    // mark the gesture vertical; equal distances count as horizontal.
                    if (abs(dy) > abs(dx)) {
                        mIsVertical = true
                    } else {
                        mIsVertical = false
                    }
                    mTouchX = ev.x
                    mTouchY = ev.y
                }
                MotionEvent.ACTION_CANCEL -> {
                    mIsVertical = false
                    mTouchX = 0f
                    mTouchY = 0f
                }
                MotionEvent.ACTION_UP -> {
                    mIsVertical = false
                    mTouchX = 0f
                    mTouchY = 0f
                }
                else -> {}
            }
        } catch (ignore: Exception) {
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout must have a SubsamplingScaleImageView as its first child, or this cast throws
        // when inflation finishes.
        mScaleImageView = getChildAt(0) as SubsamplingScaleImageView
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // shouldInterceptTouchEvent is called first on every event so the helper always sees the
        // DOWN event and can track the gesture, even when the result is then discarded.
        var intercept = mDragHelper?.shouldInterceptTouchEvent(ev) == true
        //disallow multi-touch
        if (ev.pointerCount > 1 && ev.action == MotionEvent.ACTION_MOVE) {
            intercept = false
            return intercept
        }
        if (isTopOrBottomEnd() && mIsVertical) {
            intercept = true
            return intercept
        }
        if (intercept && mIsVertical) {
            return intercept
        }
        return false
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Example: a height of 1800 px gives a limit of 600 px.
        mMaxOffset = (height / 3)
    }

    /**
     * Returning true keeps the rest of the gesture coming here once the container has taken it;
     * events with more than one pointer are declined and never reach the helper.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.pointerCount > 1) {
            return false
        }
        try {
            mDragHelper?.processTouchEvent(event)
        } catch (ignore: Exception) {
        }
        return true
    }

    private fun isTopOrBottomEnd(): Boolean {
        return false
    }

    /**
     * 外部接口使用
     */
    interface OnDragChangeListener {
        //根据拖动距离和scale变化回调出去，dy<0表示向上滑动
        fun onDragChange(dy: Int, scale: Float, fraction: Float)

        //拖动距离超过阈值后松手时回调
        fun onRelease()
    }
}

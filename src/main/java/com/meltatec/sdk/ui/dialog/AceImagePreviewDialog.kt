/*
 * Shows an image from an on-screen ImageView in a full-screen dialog, zooming a snapshot copy out
 * of the source's position and back into it when the dialog closes. The constructor records where
 * the source sits and builds the snapshot in that spot. It then starts two downloads of the same
 * URL: one into the snapshot and one into a SubsamplingScaleImageView that holds the zoomable
 * image. show() grows the snapshot to fill the container and darkens the background; when that
 * transition ends, the scale view takes over. dismiss(), and a drag release that calls it, runs
 * the same transition backwards before the window closes.
 */
package com.meltatec.sdk.ui.dialog

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.meltatec.omgbase.utils.ImageUtils
import com.meltatec.omgbase.utils.ScreenUtils
import com.meltatec.sdk.R
import java.io.File

class AceImagePreviewDialog @JvmOverloads constructor(
    targetActivity: Activity,
    srcImageView: ImageView,
    imageUrl: String,
    theme: Int = R.style.Ace_Dialog
) : LifecycleDialog(
    targetActivity,
    theme
), PreviewContainer.OnDragChangeListener {

    companion object {
        /**
         * Shared by the bounds transitions and the background fade, so both finish at the same
         * time.
         */
        const val ANIM_DURATION: Long = 300L
    }

    private val srcImageView: ImageView
    private val imageUrl: String
    /**
     * Source bounds relative to the activity content, used as the start of the entry transition
     * and the target of the exit one.
     */
    private val mImageRect: Rect
    private var mSnapshotView: AppCompatImageView? = null
    private lateinit var mPreviewContainer: PreviewContainer
    private lateinit var mContainer: FrameLayout
    private lateinit var mIvScaleImageView: SubsamplingScaleImageView
    private val mArgbEvaluator = ArgbEvaluator()

    /**
     * addSnapshotView reads the lateinit mPreviewContainer, so initWidget must already have
     * assigned it when this block runs.
     */
    init {
        this.srcImageView = srcImageView
        this.imageUrl = imageUrl
        val location = IntArray(2)
        srcImageView.getLocationInWindow(location)

        // Window x minus the content view's window x; for example, a source at window x 120 with
        // content at x 40 gives a left edge of 80.
        val locationX = location[0] - activityContentLeft
        mImageRect = Rect(locationX, location[1], locationX + srcImageView.width, location[1] + srcImageView.height)
        addSnapshotView()
        loadImage()
    }

    /**
     * Places a copy of the source image exactly over the source's bounds, so the dialog looks as
     * if the source itself starts to move.
     */
    private fun addSnapshotView() {
        if (mSnapshotView == null) {
            val snapshotView = AppCompatImageView(context)
            snapshotView.isEnabled = false
            mPreviewContainer.addView(snapshotView)
            snapshotView.scaleType = srcImageView.scaleType
            snapshotView.translationX = mImageRect.left.toFloat()
            snapshotView.translationY = mImageRect.top.toFloat()
            // Size is applied unless both sides are zero, so a source that was never laid out
            // keeps the container's default layout params.
            if (mImageRect.width() > 0 || mImageRect.height() > 0) {
                val params = snapshotView.layoutParams
                params.width = mImageRect.width()
                params.height = mImageRect.height()
                snapshotView.layoutParams = params
            }
            mSnapshotView = snapshotView
            if (srcImageView.drawable != null) {
                try {
                    // newDrawable gives a separate drawable instance, so changing the snapshot's
                    // bounds or scale leaves the source view's drawable alone.
                    val state = srcImageView.drawable.constantState
                    snapshotView.setImageDrawable(state?.newDrawable())
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            Glide.with(snapshotView).downloadOnly().load(imageUrl).into(object : GlideImageDownloadTarget() {
                override fun onResourceReady(resource: File, transition: Transition<in File?>?) {
                    super.onResourceReady(resource, transition)
                    val size = ImageUtils.getImageSize(resource)
                    // Overriding with the file's own pixel size stops Glide from shrinking the
                    // full image to the snapshot's small starting size.
                    Glide.with(snapshotView).load(resource).apply(RequestOptions().override(size[0], size[1]))
                        .into(snapshotView)
                }
            })
        }
    }

    private fun animateShadowBg(endColor: Int) {
        // Fails unless the container's background is a ColorDrawable; the fade starts from
        // whatever colour a drag may have left there.
        val startColor = (mPreviewContainer.background as ColorDrawable).color
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { animation ->
            mPreviewContainer.setBackgroundColor(
                mArgbEvaluator.evaluate(
                    animation.animatedFraction, startColor, endColor
                ) as Int
            )
        }
        animator.duration = ANIM_DURATION
        animator.interpolator = LinearInterpolator()
        animator.start()
    }

    /**
     * Window x of the activity's content view, subtracted so the rect matches the dialog's
     * coordinates.
     */
    private val activityContentLeft: Int
        get() {
            val activity = activity
            val decorView = activity.window.decorView
            val viewById = decorView.findViewById<View>(android.R.id.content)
            val location = IntArray(2)
            viewById.getLocationInWindow(location)
            return location[0]
        }

    private fun loadImage() {
        // Until the download finishes, the snapshot's current pixels are shown as a bitmap so the
        // scale view is not empty.
        if (mSnapshotView != null && mSnapshotView!!.drawable != null) {
            val bitmap = ImageUtils.view2Bitmap(mSnapshotView)
            if (bitmap != null) {
                mIvScaleImageView.setImage(ImageSource.bitmap(bitmap))
            }
        }
        Glide.with(mIvScaleImageView).downloadOnly().load(imageUrl).into(object : GlideImageDownloadTarget() {
            override fun onResourceReady(resource: File, transition: Transition<in File?>?) {
                super.onResourceReady(resource, transition)
                val orientation = ImageUtils.getRotateDegree(
                    resource.absolutePath
                )
                val widthHeightSize = ImageUtils.getImageSize(resource)
                // Height-to-width ratios; a 1000×4000 image gives 4.0, and a screen of 2000 by
                // 1000 gives 2.0, so 4.0 > 2.0 marks it as a big image.
                val imageSize = widthHeightSize[1] * 1.0f / widthHeightSize[0]
                val screenSize =
                    1.0f * ScreenUtils.getAppScreenHeight() / ScreenUtils.getScreenWidth()
                // A big image is taller in proportion than the screen, and it gets a different
                // minimum scale type from other images.
                val isBigImage = imageSize > screenSize
                if (isBigImage) {
                    mIvScaleImageView.setMinimumScaleType(4)
                } else {
                    mIvScaleImageView.setMinimumScaleType(1)
                }
                // Applies the file's stored rotation to the tiled view.
                mIvScaleImageView.setOrientation(orientation)
                mIvScaleImageView.setOnImageEventListener(SSIVListener(mSnapshotView, mIvScaleImageView, isBigImage))
                // Screen-bounded bitmap passed as the preview source, shown while tiles decode; if
                // it is null, no preview is used.
                val bitmap = ImageUtils.getBitmap(resource, ScreenUtils.getScreenHeight(), ScreenUtils.getAppScreenWidth())
                mIvScaleImageView.setImage(
                    ImageSource.uri(Uri.fromFile(resource)).dimensions(widthHeightSize[0], widthHeightSize[1]),
                    if (bitmap != null) ImageSource.cachedBitmap(bitmap) else null
                )
            }
        })
    }

    /**
     * When the full image has loaded, it hides the snapshot and reapplies the minimum scale type
     * chosen for the image's ratio.
     */
    class SSIVListener(
        val snapshotView: View?,
        val scaleImageView: SubsamplingScaleImageView,
        val isBigImage: Boolean
    ) : SubsamplingScaleImageView.OnImageEventListener {
        override fun onImageLoaded() {
            if (snapshotView != null) snapshotView.visibility = View.INVISIBLE
            if (isBigImage) {
                scaleImageView.setMinimumScaleType(4)
            } else {
                scaleImageView.setMinimumScaleType(1)
            }
        }

        override fun onPreviewLoadError(e: Exception?) {}

        override fun onImageLoadError(e: Exception?) {}

        override fun onTileLoadError(e: Exception?) {}

        override fun onPreviewReleased() {}

        override fun onReady() {}
    }

    override fun getRootLayoutId(): Int {
        return R.layout.m_dialog_preview
    }

    /**
     * Back press and touches outside the dialog are allowed to close it; drag events from the
     * container are routed to this dialog.
     */
    override fun initWidget() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        mIvScaleImageView = findViewById(R.id.iv_preview)
        mContainer = findViewById(R.id.container)
        mPreviewContainer = findViewById(R.id.layout_container)
        mPreviewContainer.setOnDragChangeListener(this)
    }

    /**
     * Hides the zoomable view and reveals the snapshot so the image can shrink back; the real
     * dismissal waits until the transition ends.
     */
    override fun dismiss() {
        mIvScaleImageView.visibility = View.INVISIBLE
        mPreviewContainer.isReleasing = true
        if (mSnapshotView != null) {
            mSnapshotView!!.visibility = View.VISIBLE
            // Posted so the transition starts after the visibility change has been laid out.
            mSnapshotView!!.post {
                val snapshotView = mSnapshotView
                val parent = snapshotView!!.parent as ViewGroup
                val transitionSet = TransitionSet()
                transitionSet.duration = ANIM_DURATION
                transitionSet.addTransition(ChangeBounds())
                transitionSet.addTransition(ChangeTransform())
                transitionSet.addTransition(ChangeImageTransform())
                transitionSet.setInterpolator(FastOutSlowInInterpolator())
                transitionSet.addListener(object : TransitionListenerAdapter() {
                    // Sets every animated property to its final value, then calls the base
                    // dismiss, so the window closes only after the image has returned.
                    override fun onTransitionEnd(transition: androidx.transition.Transition) {
                        mIvScaleImageView.scaleX = 1f
                        mIvScaleImageView.scaleY = 1f
                        snapshotView.scaleX = 1f
                        snapshotView.scaleY = 1f
                        snapshotView.translationX = mImageRect.left.toFloat()
                        snapshotView.translationY = mImageRect.top.toFloat()
                        val params = snapshotView.layoutParams
                        params.width = mImageRect.width()
                        params.height = mImageRect.height()
                        snapshotView.layoutParams = params
                        super@AceImagePreviewDialog.dismiss()
                    }
                })
                // Captures the current state before the property changes below; the transition
                // animates from that state to the new values, so the call must stay first.
                TransitionManager.beginDelayedTransition(parent, transitionSet)
                snapshotView.scaleX = 1f
                snapshotView.scaleY = 1f
                snapshotView.translationX = mImageRect.left.toFloat()
                snapshotView.translationY = mImageRect.top.toFloat()
                // Restores the source's scale type so the crop at the end matches the source.
                snapshotView.scaleType = srcImageView.scaleType
                val params = snapshotView.layoutParams
                params.width = mImageRect.width()
                params.height = mImageRect.height()
                snapshotView.layoutParams = params
                animateShadowBg(Color.TRANSPARENT)
            }
        }
    }

    override fun onDragChange(dy: Int, scale: Float, fraction: Float) {
        // The fade runs from the dark colour toward transparent at 0.8 of the drag fraction. A
        // fraction of 0.5 moves it 0.4 of the way, and even a full drag never makes it fully
        // transparent.
        val evaluate = mArgbEvaluator.evaluate(fraction * .8f, Color.rgb(32, 36, 46), Color.TRANSPARENT) as Int
        mPreviewContainer.setBackgroundColor(evaluate)
    }

    /**
     * Releasing a drag closes the dialog through the same animated exit.
     */
    override fun onRelease() {
        dismiss()
    }

    override fun show() {
        // The base show comes first so the container is attached; the posted block then reads its
        // measured width and height.
        super.show()
        // Stays true through the entry transition and is cleared in onTransitionEnd.
        mPreviewContainer.isReleasing = true
        if (mSnapshotView != null) {
            mSnapshotView!!.visibility = View.VISIBLE
            mSnapshotView!!.post {
                val snapshotView = mSnapshotView
                val parent = snapshotView!!.parent as ViewGroup
                val transitionSet = TransitionSet()
                transitionSet.duration = ANIM_DURATION
                transitionSet.addTransition(ChangeBounds())
                transitionSet.addTransition(ChangeTransform())
                transitionSet.addTransition(ChangeImageTransform())
                transitionSet.setInterpolator(FastOutSlowInInterpolator())
                transitionSet.addListener(object : TransitionListenerAdapter() {
                    // At the end of the entry, the interactive scale view replaces the snapshot,
                    // and the container stops treating itself as releasing.
                    override fun onTransitionEnd(transition: androidx.transition.Transition) {
                        mIvScaleImageView.visibility = View.VISIBLE
                        snapshotView.visibility = View.INVISIBLE
                        mPreviewContainer.isReleasing = false
                    }
                })
                TransitionManager.beginDelayedTransition(parent, transitionSet)
                snapshotView.translationY = 0f
                snapshotView.translationX = 0f
                // FIT_CENTER with the container's full size shows the whole image centred while
                // the snapshot grows.
                snapshotView.scaleType = ImageView.ScaleType.FIT_CENTER
                val params = snapshotView.layoutParams
                params.width = mPreviewContainer.width
                params.height = mPreviewContainer.height
                snapshotView.layoutParams = params
                animateShadowBg(Color.rgb(32, 36, 46))
            }
        }
    }

    /**
     * Tells the base dialog to use a full-screen layout, which the rect-based translations depend
     * on.
     */
    override fun isFullLayout(): Boolean {
        return true
    }
}

/*
 * A base Dialog that inflates a subclass layout, makes its window draw edge to edge behind a
 * transparent status bar with both system bars hidden, and ties showing and dismissing to the host
 * activity's lifecycle. Construction runs initWindow and then initDialog, which call the hooks
 * getNavigationBarColor, isFullLayout, getRootLayoutId and initWidget. When the activity is a
 * ComponentActivity, the dialog observes ON_DESTROY, dismisses itself and sets isDestroy, after
 * which showLifecycleDialog and dismissLifecycleDialog do nothing. Subclasses can use the
 * scale-and-fade exit animation, which dismisses the dialog when it ends.
 */
package com.meltatec.sdk.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import androidx.activity.ComponentActivity
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.meltatec.omgbase.utils.BarUtils

abstract class LifecycleDialog(val activity: Activity, @StyleRes theme: Int = 0) :
    Dialog(activity, theme),
    LifecycleObserver {

    /**
     * The backing field is lateinit and is set only after initWidget returns, so reading this
     * before then, including from inside initWidget, throws.
     */
    val rootView: View
        get() = mRootView

    private lateinit var mRootView: View
    /**
     * Set once on ON_DESTROY and never cleared, so the dialog cannot be shown or dismissed through
     * the lifecycle methods afterwards.
     */
    private var isDestroy = false

    /**
     * Both steps run inside the base constructor, so the abstract and open hooks they call run
     * before any subclass property initializers; overrides must not rely on subclass state.
     */
    init {
        initWindow()
        initDialog()
    }

    /**
     * getResourceEntryName throws for ids that are not resources (such as generated view ids); the
     * empty result then simply fails the name comparison.
     */
    private fun getResNameById(id: Int): String {
        return try {
            context.resources.getResourceEntryName(id)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Only direct children of the decor view are checked; INVISIBLE hides the navigation bar
     * background while keeping its space in the layout. The flags are ORed onto the current value
     * so earlier bits survive.
     */
    private fun hideNavigationBar() {
        val rootView = window?.decorView as? ViewGroup ?: return
        rootView.children.forEach { child ->
            val id: Int = child.id
            if (id != View.NO_ID) {
                if ("navigationBarBackground" == getResNameById(id)) {
                    child.visibility = View.INVISIBLE
                }
            }
        }
        val newVis = (rootView.systemUiVisibility
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        rootView.systemUiVisibility = newVis
    }

    private fun hideStatusBar() {
        val rootView = window?.decorView as? ViewGroup ?: return
        val newVis = (rootView.systemUiVisibility
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        rootView.systemUiVisibility = newVis
    }


    /**
     * The layout is inflated with a null parent, so its root's own layout params are not applied.
     */
    private fun initDialog() {
        if (activity is ComponentActivity) {
            (activity).lifecycle.addObserver(this)
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val view = layoutInflater.inflate(getRootLayoutId(), null).also {
            setContentView(it)
        }
        initWidget()
        mRootView = view
    }

    @LayoutRes
    abstract fun getRootLayoutId(): Int


    abstract fun initWidget()


    open fun isFullLayout(): Boolean {
        return false
    }


    /**
     * Returning TRANSPARENT leaves the window's navigation bar color as the theme set it, because
     * initWindow assigns only other values.
     */
    open fun getNavigationBarColor(): Int {
        return Color.TRANSPARENT
    }


    /**
     * Order matters: the systemUiVisibility assignment replaces all bits, so it must come before
     * hideNavigationBar and hideStatusBar, which OR more bits on. Clearing the translucent flags
     * and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets statusBarColor and
     * navigationBarColor take effect.
     */
    private fun initWindow() {
        window?.let {
            it.run {
                setBackgroundDrawable(null)
                decorView.setPadding(0, 0, 0, 0)
                setFlags(0x1000000, 0x1000000)
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                setWindowFlag(
                    (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION), false
                )

                statusBarColor = Color.TRANSPARENT
                val color = getNavigationBarColor()
                if (color != Color.TRANSPARENT) {
                    navigationBarColor = color
                }
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                hideNavigationBar()
                hideStatusBar()

                // Without this the window keeps the size given by the theme.
                if (isFullLayout()) {
                    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }
        }
    }

    /**
     * Example: flags 0b0110 with bits 0b0010 and on = false gives 0b0100. Assigning attributes
     * back is what applies the change to the window.
     */
    private fun Window.setWindowFlag(bits: Int, on: Boolean) = attributes?.let {
        if (on) {
            it.flags = it.flags or bits
        } else {
            it.flags = it.flags and bits.inv()
        }
        attributes = it
    }

    /**
     * Calls through this override also restore the activity's bars via BarUtils;
     * dismissLifecycleDialog and the exit animation call Dialog.dismiss directly and skip that
     * step.
     */
    override fun dismiss() {
        super.dismiss()
        BarUtils.hideBar(activity)
    }

    /**
     * Dismissing must come before isDestroy is set, since dismissLifecycleDialog does nothing once
     * the flag is true.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        dismissLifecycleDialog()
        isDestroy = true
    }

    fun showLifecycleDialog() {
        if (!activity.isFinishing && !isDestroy && !isShowing) {
            super.show()
        }
    }

    fun dismissLifecycleDialog() {
        if (!isDestroy && isShowing) {
            super.dismiss()
        }
    }


    /**
     * Scales from 0 to 1 around the view's center while fading in, the whole set lasting 100 ms.
     */
    open fun getEnterAnimation(): Animation {
        val set = AnimationSet(true)
        var animation: Animation = ScaleAnimation(
            0f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.interpolator = PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f)
        set.addAnimation(animation)

        animation = AlphaAnimation(0.0f, 1.0f)
        animation.interpolator = LinearInterpolator()
        set.addAnimation(animation)
        set.duration = 100
        return set
    }


    open fun getExitAnimation(): Animation {
        val set = AnimationSet(true)
        var animation: Animation = ScaleAnimation(
            1f, 0f, 1f, 0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.interpolator = PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f)
        set.addAnimation(animation)
        animation = AlphaAnimation(1.0f, 0.0f)
        animation.interpolator = LinearInterpolator()
        set.addAnimation(animation)
        set.duration = 100
        // Keeps the view at scale 0 and alpha 0 after the animation so it does not reappear before
        // the dismiss runs.
        set.fillAfter = true
        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {}

            override fun onAnimationEnd(p0: Animation?) {
                // Posting moves the dismiss out of the animation callback; super@LifecycleDialog
                // targets Dialog.dismiss, so BarUtils.hideBar is not called here.
                rootView.post { super@LifecycleDialog.dismiss() }
            }

            override fun onAnimationRepeat(p0: Animation?) {}
        })
        return set
    }
}

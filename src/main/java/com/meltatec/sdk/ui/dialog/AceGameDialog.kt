/*
 * Builds a dialog with a title, icon, message and two buttons on top of LifecycleDialog.
 * initWidget looks the views up by id into lateinit fields, and the chainable setters then show or
 * hide each view according to whether its text is null. Because those fields are lateinit, the
 * setters and getters throw if they are used before initWidget has run. A button tap dismisses the
 * dialog when mClickDismiss is true and then hands the dialog to the caller's AceDialogCallback.
 * show and dismiss go through the lifecycle-aware base methods.
 */
package com.meltatec.sdk.ui.dialog

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.meltatec.sdk.R

/**
 * description： 实现自己的 Dialog
 */
open class AceGameDialog @JvmOverloads constructor(activity: Activity, themeResId: Int = R.style.Ace_Dialog) :
    LifecycleDialog(activity, themeResId) {

    lateinit var mTvTitle: AppCompatTextView
    lateinit var mIvIcon: AppCompatImageView
    lateinit var mTvContent: AppCompatTextView
    lateinit var mBtnNegative: AppCompatButton
    lateinit var mBtnPositive: AppCompatButton

    /**
     * Read at tap time, so changing it after a button is set still affects later taps.
     */
    @JvmField
    var mClickDismiss = true

    override fun getRootLayoutId(): Int {
        return R.layout.m_dialog_ace
    }

    override fun initWidget() {
        mIvIcon = findViewById(R.id.ace_iv_icon)
        mTvTitle = findViewById(R.id.ace_tv_title)
        mTvContent = findViewById(R.id.ace_tv_content)
        mBtnPositive = findViewById(R.id.ace_btn_positive)
        mBtnNegative = findViewById(R.id.ace_btn_negative)
    }

    open fun title(titleText: CharSequence?): AceGameDialog {
        handleTextViewUi(getTitleView(), titleText)
        return this
    }

    /**
     * Runs the callback at once on this dialog and returns it, so custom setup can sit inside a
     * call chain.
     */
    fun setDialogBuildCallback(callback: DialogBuildCallback): AceGameDialog {
        callback.invoke(this)
        return this
    }

    open fun message(messageText: CharSequence?): AceGameDialog {
        handleTextViewUi(getContentTextView(), messageText)
        return this
    }

    /**
     * Unlike the text setters, this takes no null and never hides the icon; it only makes it
     * visible.
     */
    open fun icon(drawable: Drawable): AceGameDialog {
        getIconView().setImageDrawable(drawable)
        getIconView().visibility = View.VISIBLE
        return this
    }

    /**
     * A null text hides the button and sets no listener, so calling cancelButton() with no
     * arguments just hides the negative button.
     */
    @JvmOverloads
    open fun cancelButton(negativeText: CharSequence? = null, callback: AceDialogCallback? = null): AceGameDialog {
        handleButtonViewUi(getNegativeButton(), negativeText, callback)
        return this
    }

    @JvmOverloads
    open fun okButton(positiveText: CharSequence? = null, callback: AceDialogCallback? = null): AceGameDialog {
        handleButtonViewUi(getPositiveButton(), positiveText, callback)
        return this
    }

    fun getTitleView(): AppCompatTextView {
        return mTvTitle
    }

    fun getIconView(): AppCompatImageView {
        return mIvIcon
    }

    fun getContentTextView(): AppCompatTextView {
        return mTvContent
    }

    fun getNegativeButton(): AppCompatButton {
        return mBtnNegative
    }

    fun getPositiveButton(): AppCompatButton {
        return mBtnPositive
    }

    fun setClickDismiss(mClickDismiss: Boolean) {
        this.mClickDismiss = mClickDismiss
    }

    fun getClickDismiss(): Boolean {
        return mClickDismiss
    }

    /**
     * Routes dismissal to dismissLifecycleDialog, so a tap-triggered dismiss from
     * handleButtonViewUi also takes the lifecycle path.
     */
    override fun dismiss() {
        dismissLifecycleDialog()
    }

    override fun show() {
        showLifecycleDialog()
    }

    /**
     * Null leaves the current text untouched, since callers have already hidden the view in that
     * case.
     */
    private fun setText(textView: TextView, message: CharSequence?) {
        if (message != null) {
            textView.text = message
        }
    }

    private fun handleTextViewUi(textView: TextView, message: CharSequence?) {
        // Null hides the view with GONE, so it takes no space; an empty string still shows it.
        textView.visibility = if (message == null) View.GONE else View.VISIBLE
        setText(textView, message)
    }

    private fun handleButtonViewUi(textView: TextView, message: CharSequence?, callback: AceDialogCallback?) {
        textView.visibility = if (message == null) View.GONE else View.VISIBLE
        if (message != null) {
            setText(textView, message)
            // Each call replaces the button's previous listener.
            textView.setOnClickListener {
                // Dismiss runs before the callback, so when mClickDismiss is true the callback
                // receives a dialog that is already dismissed.
                if (mClickDismiss) dismiss()
                callback?.onClick(this)
            }
        }
    }

    interface DialogBuildCallback {
        fun invoke(dialog: AceGameDialog)
    }
}

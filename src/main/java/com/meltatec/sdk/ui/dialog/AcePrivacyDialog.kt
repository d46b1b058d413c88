/*
 * Extends AceGameDialog so that the message turns two localized phrases, the user agreement and
 * privacy policy titles, into tappable links. Each link opens a web view at a URL read from
 * AppConfig. The spans are set on a Spannable copy of the text, and LinkMovementMethod is set on
 * the content view so that taps reach them. The result then goes through the base message setter
 * to be shown.
 */
package com.meltatec.sdk.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.meltatec.omgbase.config.AppConfig
import com.meltatec.omgbase.utils.ResourceUtils
import com.meltatec.omgbase.utils.StringUtils
import com.meltatec.sdk.R
import com.meltatec.sdk.helper.ScreenOpenHelper

class AcePrivacyDialog(activity: Activity) : AceGameDialog(activity) {

    override fun message(messageText: CharSequence?): AceGameDialog {
        // With null text, span work is skipped and the base setter just hides the content view.
        if (messageText == null) return super.message(messageText)
        val spannable = Spannable.Factory.getInstance().newSpannable(messageText)
        setPrivacySpan(
            spannable, messageText, StringUtils.getString(R.string.m_privacy_protection_user_protocol),
            AppConfig.readStringConfig("userAgreementLink")
        )
        setPrivacySpan(
            spannable, messageText, StringUtils.getString(R.string.m_privacy_protection_privacy_policy),
            AppConfig.readStringConfig("userPrivacyLink")
        )
        val contentTextView = getContentTextView()
        contentTextView.movementMethod = LinkMovementMethod.getInstance()
        contentTextView.setHintTextColor(Color.TRANSPARENT)

        return super.message(spannable)
    }

    /**
     * Links only the first occurrence of protocol: a 4-character phrase found at index 10 spans 10
     * to 14. The message must contain both phrases, because for an absent one indexOf returns -1
     * and setSpan rejects the negative start.
     */
    private fun setPrivacySpan(spannable: Spannable, content: CharSequence, protocol: String, url: String) {
        spannable.setSpan(
            HyperlinkClickableSpan(ResourceUtils.getColor(R.color.m_colorAccent), false) { widget ->
                ScreenOpenHelper.openWebView(activity, url, protocol, true)
            },
            content.indexOf(protocol), content.indexOf(protocol) + protocol.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
    }

    class HyperlinkClickableSpan(
        @JvmField val color: Int,
        @JvmField val underlineText: Boolean = false,
        @JvmField val listener: View.OnClickListener? = null
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            listener?.onClick(widget)
        }

        /**
         * Applies the given color and the underline flag in place of the default link styling of
         * ClickableSpan.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = underlineText
        }
    }
}

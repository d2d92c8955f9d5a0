/*
 * Shows the agreement notice with two tappable phrases, one opening the user agreement from app
 * assets and one opening the privacy policy page, both in WebActivity. It also has negative and
 * positive buttons that only call the listeners the caller set.
 */
package pers.dpal.common.dialog

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import pers.dpal.common.R
import pers.dpal.common.base.web.WebActivity
import pers.dpal.common.util.DensityUtil

class AgreementDialog : BaseDialogFragment<Any>() {
    /**
     * JvmName moves the property setter off setPositiveListener, so it can coexist with the
     * function that takes a non-null lambda.
     */
    @set:JvmName("assignPositiveListener")
    var positiveListener: (() -> Unit)? = null
    fun setPositiveListener(listener: () -> Unit) {
        positiveListener = listener
    }
    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_common_dialog
    }

    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(225f))
        // Tapping outside won't close it, and the buttons only invoke listeners without
        // dismissing, so closing is up to those callbacks.
        setCanceledOnTouchOutside(false)
        val spanStr = activity!!.getString(R.string.agreement_notice)
        val spannableString = SpannableString(spanStr)
        // The spans cover fixed character ranges of agreement_notice, 107 until 113 and 114 until
        // 120, so editing that string means moving these offsets too.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra(WebActivity.WEB_TITLE, "用户协议")
                intent.putExtra(WebActivity.WEB_URL, "file:///android_asset/useragreement.html")
                activity!!.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Tints the link with app_color and drops the default underline of a clickable
                // span.
                ds.color = ContextCompat.getColor(activity!!, R.color.app_color)
                ds.isUnderlineText = false
            }
        }, 107, 113, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra(WebActivity.WEB_TITLE, "隐私政策")
                intent.putExtra(WebActivity.WEB_URL, "http://www.img.example/video/iosyszc.html")
                activity!!.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(activity!!, R.color.app_color)
                ds.isUnderlineText = false
            }
        }, 114, 120, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_dialog_content).text = spannableString
        // Without LinkMovementMethod the TextView doesn't pass taps to the ClickableSpans.
        requireView().findViewById<TextView>(R.id.tv_dialog_content).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun bindListener() {
        requireView().findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            negativeListener?.invoke()
        }
        requireView().findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            positiveListener?.invoke()
        }
    }
}

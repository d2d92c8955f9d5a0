/*
 * Bottom, full-width share sheet. The cancel text dismisses it, and tapping the ll_weixin row
 * calls negativeListener without dismissing.
 */
package pers.dpal.common.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import pers.dpal.common.R

class ShareDialog() : BaseDialogFragment<Any?>() {

    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_share

    }

    override fun initView() {
        setGravity(Gravity.BOTTOM)
        setDialogWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        // Only this row has a callback; the sheet stays open after it runs.
        requireView().findViewById<LinearLayout>(R.id.ll_weixin).setOnClickListener {
            negativeListener?.invoke()
        }




    }

}

/*
 * Shows a looping frame animation as a loading dialog. The companion keeps one shared instance:
 * each show first dismisses the current one, and initView re-registers whichever instance is on
 * screen, so dismiss() closes the last one shown. IllegalStateException from showing or dismissing
 * is swallowed.
 */
package pers.dpal.common.dialog

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import pers.dpal.common.R
import pers.dpal.common.util.DensityUtil

class CommonLoadingDialog(val content: String = "正在努力加载中~") : BaseDialogFragment<Any>() {
    companion object {
        var loadingDialog: CommonLoadingDialog? = null
        fun show(activity: FragmentActivity) {
            dismiss()
            loadingDialog = CommonLoadingDialog()
            loadingDialog?.show(activity.supportFragmentManager, "loading")
        }

        fun show(fragment: Fragment) {
            dismiss()
            loadingDialog = CommonLoadingDialog()
            loadingDialog?.show(fragment.childFragmentManager, "loading")
        }

        fun dismiss() {
            // dismissAllowingStateLoss lets closing happen even after state was saved; any
            // remaining IllegalStateException is ignored, and a null loadingDialog does nothing.
            try {
                loadingDialog?.dismissAllowingStateLoss()
            } catch (e: IllegalStateException) {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_common_loading_dialog
    }

    override fun initView() {
        // Registers this instance too when it was shown through the instance show methods rather
        // than the companion.
        loadingDialog = this
        setDialogWidth(DensityUtil.dp2px(225f))
        setCanceledOnTouchOutside(true)
        // 定义一个动画对象
        val anim = AnimationDrawable()
        // 循环播放加载图片
        anim.addFrame(ContextCompat.getDrawable(requireContext(), R.drawable.bg_loading1)!!, 400)
        anim.addFrame(ContextCompat.getDrawable(requireContext(), R.drawable.bg_loading2)!!, 400)
        anim.addFrame(ContextCompat.getDrawable(requireContext(), R.drawable.bg_loading3)!!, 400)
        anim.addFrame(ContextCompat.getDrawable(requireContext(), R.drawable.bg_loading4)!!, 400)
        // Four frames of 400 ms each, repeated, give a 1.6 s cycle.
        anim.isOneShot = false
        // 将动画添加到ImageView上
        requireView().findViewById<ImageView>(R.id.iv_anim).setImageDrawable(anim)
        anim.start()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Failures such as showing after the host saved its state are ignored, so the dialog
            // simply doesn't appear.
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
        }
    }

    fun show(activity: FragmentActivity) {
        show(activity.supportFragmentManager, "loading")
    }

    fun show(fragment: Fragment) {
        show(fragment.childFragmentManager, "loading")
    }
}

/*
 * Loading dialog that starts a rotation animation on setup and can be dismissed statically through
 * its companion.
 */
package pers.dpal.common.dialog

import pers.dpal.common.R

/**
 * Loading弹窗
 */
class LoadingDialog : BaseDialogFragment<Any?>() {
    override fun getLayoutId(): Int = R.layout.layout_loading_dialog
    companion object {
        var loadingDialog: LoadingDialog? = null
        fun dismiss() {
            try {
                loadingDialog?.dismissAllowingStateLoss()
            } catch (e: IllegalStateException) {
            }
        }
    }
    override fun initView() {
        // Only the latest set-up instance is kept for dismiss().
        loadingDialog = this
        requireView().findViewById<RotationLoadingView>(R.id.rotationLoadingView).startRotationAnimation();
    }
}

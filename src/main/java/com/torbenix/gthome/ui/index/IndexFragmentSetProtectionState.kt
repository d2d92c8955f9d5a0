/*
 * Runs the gateway's protection request through the view model flow, then re-enables the
 * protection button and, on each emission, toasts its message and sets the label and icon from
 * defendStatus.
 */
package com.torbenix.gthome.ui.index

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torbenix.gthome.R
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.util.ToastUtils

/**
 * Needs a non-null gateway and an attached view, or the !! and requireView calls throw.
 */
suspend fun IndexFragment.requestProtectionState() {
    viewModel.setProtection(gateway!!)
        .catch {
            // On failure only clickability is restored; label and icon stay unchanged.
            requireView().findViewById<LinearLayout>(R.id.ll_protection).isClickable = true
        }
        .collect {
            ToastUtils.showToast(it.msg)
            requireView().findViewById<LinearLayout>(R.id.ll_protection).isClickable = true
            // Any value other than "01" shows the removal state.
            if (gateway!!.defendStatus == "01") {
                requireView().findViewById<TextView>(R.id.tv_protection)
                    .setText(R.string.index_home_protection)
                requireView().findViewById<ImageView>(R.id.iv_protection)
                    .setImageResource(R.drawable.icon_protection)
            } else {
                requireView().findViewById<TextView>(R.id.tv_protection)
                    .setText(R.string.index_home_removal)
                requireView().findViewById<ImageView>(R.id.iv_protection)
                    .setImageResource(R.drawable.icon_removal)
            }
        }
}

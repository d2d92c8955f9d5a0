/*
 * Shows the disable layout with its bottom button bar hidden at first. editState reveals the bar
 * by sliding it up from one bar height below its resting spot.
 */
package com.torbenix.module_home.ui.shareduserlist.disable

import android.view.animation.TranslateAnimation
import android.widget.LinearLayout

import androidx.core.view.isVisible

import com.torbenix.module_home.R

import pers.dpal.common.base.BaseViewModelFragment

class DisableFragment : BaseViewModelFragment<DisableViewModel>() {

    companion object {
        fun newInstance(): DisableFragment {
            return DisableFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.disable_fragment
    }

    override fun initView() {
        requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn).isVisible = false
    }

    override fun bindListener() {
    }

    override fun initData() {
    }

    fun editState() {
        // The height is read while the bar may still be hidden, and a view that has never been
        // laid out reports 0, which gives no visible movement.
        val mHeight = requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn).height.toFloat()
        // The bar moves from mHeight pixels below its resting spot up to 0, so a 120 px bar starts
        // 120 px lower and rises over 500 ms.
        val animation = TranslateAnimation(0f, 0f, mHeight, 0f)
        animation.duration = 500
        requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn).isVisible = true
        requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn).postDelayed({
            requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn)
                .startAnimation(animation)
        }, 100)

        requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn).startAnimation(animation)
    }

}

/*
 * Shows the enable layout with its bottom button bar hidden at first. cancelEditState slides a
 * shown bar down by its own height and hides it once the slide ends.
 */
package com.torbenix.module_home.ui.shareduserlist.enable

import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout

import androidx.core.view.isVisible

import com.torbenix.module_home.R

import pers.dpal.common.base.BaseViewModelFragment

class EnableFragment : BaseViewModelFragment<EnableViewModel>() {
    companion object {
        fun newInstance(): EnableFragment = EnableFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.enable_fragment
    }

    override fun initView() {
        requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn).isVisible = false
    }

    override fun bindListener() {
    }

    override fun initData() {
    }

    fun cancelEditState() {
        val mHeight =
            requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn).getHeight().toFloat();
        // The bar moves from its resting spot to mHeight pixels lower, so a 120 px bar ends fully
        // below where it sat.
        val animation = TranslateAnimation(0f, 0f, 0f, mHeight);
        animation.setDuration(500);
        requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn).setAnimation(animation);
        animation.start();

        // Setting the listener after start still works, because start only records the start time
        // and the callbacks fire later, during drawing.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // Hiding only at the end keeps the bar on screen while it slides; without this
                // step it would jump back into place when the animation finishes.
                requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn).isVisible = false
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })


    }


}

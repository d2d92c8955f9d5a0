/*
 * Sets a light group's white-light brightness from a rectangular progress bar. While the bar is
 * being dragged, only the label changes to show the percentage. When the drag ends, the final
 * progress is sent to the group once through the view model inside safeLaunch, and the reply
 * message appears only if it succeeds.
 */
package com.torbenix.module_scene.ui.group.grouprgbw.whitelight

import com.torbenix.module_device.widget.RectProgress
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.group.grouplights.BaseGroupDetailFragment
import com.torbenix.service_scene.db.entity.Group

import kotlinx.android.synthetic.main.white_light_fragment.*

import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

/**
 * 白光
 */
class WhiteLightFragment(group: Group) :
    BaseGroupDetailFragment<WhiteLightViewModel>(group) {

    companion object {
        fun newInstance(group: Group) = WhiteLightFragment(group)
    }

    override fun getLayoutId(): Int = R.layout.white_light_fragment

    override fun initView() {}

    override fun initData() {}

    override fun bindListener() {
        rp_progress_bar.setChangedListener(object : RectProgress.OnProgressChangedListener {
            override fun onProgressChanged(id: Int, progress: Int) {

                // Only the label changes here, so progress 40 shows 亮度40% and no request is sent
                // for each change.
                tv_light.text = "亮度" + progress + "%"
            }
        })
        rp_progress_bar.setChangedEndListener(object : RectProgress.OnProgressChangedEndListener {
            override fun onProgressChangedEnd(progress: Int) {
                safeLaunch {
                    val response = viewModel.NewLampWiteOpenColor(mGroup, progress)
                    if (response.success) {
                        ToastUtils.showToast(response.msg)
                    }
                }
            }
        })
    }
}

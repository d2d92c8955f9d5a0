/*
 * Shows a two-column grid of three preset color modes for a light group and sends the tapped mode
 * to that group. initView fills the adapter with fixed TypeBean entries. bindListener maps a
 * tapped position back to that entry's mode string. setColorMode passes the mode to the view model
 * inside safeLaunch and shows the reply message only when it reports success.
 */
package com.torbenix.module_scene.ui.group.grouprgbw.type

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.type.TypeAdapter
import com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.type.TypeBean
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.group.grouplights.BaseGroupDetailFragment
import com.torbenix.service_scene.db.entity.Group

import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

/**
 * 色彩模式
 */
class TypeFragment(group: Group) :
    BaseGroupDetailFragment<TypeViewModel>(group) {

    companion object {
        fun newInstance(group: Group) = TypeFragment(group)
    }

    val rvAdapter = TypeAdapter()

    override fun getLayoutId(): Int = R.layout.type_fragment

    override fun initData() {}

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.tv_recycle).layoutManager =
            GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.tv_recycle).adapter = rvAdapter
        requireView().findViewById<RecyclerView>(R.id.tv_recycle).run {
            // The decoration's column is set to 2 to match the GridLayoutManager span above, and
            // its color is transparent, so it only adds spacing.
            addItemDecoration(GridItemDecoration(this@TypeFragment.context!!,12.5f,15f,ResourcesCompat.getColor(this@TypeFragment.resources, android.R.color.transparent, null)).apply {
                showTop = true
                column = 2
            })
        }
        rvAdapter.run {
            clear()
            add(TypeBean("七彩渐变模式", "ColorfulGradient"))
            add(TypeBean("七彩跳变模式", "ColorfulJump"))
            add(TypeBean("呼吸灯模式", "BreathingLamp"))
            notifyDataSetChanged()
        }
    }

    override fun bindListener() {
        // The position indexes the adapter list that initView filled, in the order the three modes
        // were added.
        rvAdapter.setOnItemClickListener { _, position ->

            vibrate()
            //点击单个设置颜色模式
            setColorMode(rvAdapter.getItem(position).colorMode)
        }

    }

    private fun setColorMode(model: String) {
        safeLaunch {
            val response = viewModel.NewLampOpenModelColor(mGroup, model)
            // A failed response shows nothing, so the user gets feedback only when the request
            // succeeds.
            if (response.success) {
                ToastUtils.showToast(response.msg)
            }
        }
    }
}

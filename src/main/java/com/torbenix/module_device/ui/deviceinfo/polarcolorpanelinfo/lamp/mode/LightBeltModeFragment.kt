/*
 * Shows the light belt's modes as a two-column grid and keeps the chosen mode in
 * LightBeltControllerViewModel. initView builds the list of three modes. initData then reads
 * modeIndex to highlight the stored choice, so it needs those items to be added already. A click
 * writes the new index and name back and moves the highlight through LightBeltModeRadapter.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.lamp.mode

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.SelectType
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.lamp.LightBeltControllerViewModel
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration

/**
 * 给智能灯带配置模式
 */
class LightBeltModeFragment : BaseViewModelFragment<LightBeltControllerViewModel>(){
    companion object {
        fun newInstance(): LightBeltModeFragment {
            return LightBeltModeFragment()
        }
    }

    val rvAdapter: LightBeltModeRadapter = LightBeltModeRadapter()
    override fun getLayoutId(): Int {
        return R.layout.light_belt_mode_fragment
    }

    override fun initView() {
        val layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.type_recycle).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.type_recycle).adapter = rvAdapter
        // context!! throws if the fragment is not attached to a context when the view is built.
        requireView().findViewById<RecyclerView>(R.id.type_recycle).addItemDecoration(GridItemDecoration(context!!, 12f, 16f, ResourcesCompat.getColor(resources, android.R.color.transparent, null)).apply {
            setShowTop(true)
            setColumn(2)
        })
        rvAdapter.add(SelectType("七彩渐变模式",1,""))
        rvAdapter.add(SelectType("七彩跳变模式",1,""))
        rvAdapter.add(SelectType("呼吸灯模式",1,""))
        rvAdapter.notifyDataSetChanged()

    }

    override fun initData() {
        // Only three items are added in initView, so only modeIndex 1 to 3 maps to an item.
        if(viewModel.modeIndex==1||viewModel.modeIndex==2||viewModel.modeIndex==3){
            // For example, modeIndex 2 gives position 1, so modeName becomes the second item's
            // name and that row is highlighted.
            viewModel.modeName=rvAdapter.getItem(viewModel.modeIndex-1).name
            rvAdapter.setDefSelect(viewModel.modeIndex-1)
        }

    }

    override fun bindListener() {
        rvAdapter.setOnItemClickListener { _, position ->
            viewModel.modeIndex=(position+1)
            viewModel.modeName=rvAdapter.getItem(position).name
            rvAdapter.setDefSelect(position)
        }
    }

}

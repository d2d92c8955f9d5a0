/*
 * Shows the three light-belt modes in a two-column grid and keeps the selection matched to the
 * view model's modeIndex and modeName. initView adds the items, and initData then looks them up by
 * position. So initData depends on initView having run first, or getItem has nothing to return.
 * Clicks write the choice back as a 1-based index plus the item's name. Nothing else in the view
 * model is touched here.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updatelamp.mode

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.SelectType
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.lamp.mode.LightBeltModeRadapter
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updatelamp.UpdateLightBeltControllerViewModel

import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration

class UpdateLightBeltModeFragment : BaseViewModelFragment<UpdateLightBeltControllerViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.update_light_belt_mode_fragment
    }

    val rvAdapter = LightBeltModeRadapter()

    companion object {
        fun newInstance() = UpdateLightBeltModeFragment()
    }

    /**
     * view!! and context!! require the fragment's view to exist already, or they throw
     * NullPointerException.
     */
    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.type_upd_recycle).layoutManager =
            GridLayoutManager(context, 2)
        view!!.findViewById<RecyclerView>(R.id.type_upd_recycle).adapter = rvAdapter
        view!!.findViewById<RecyclerView>(R.id.type_upd_recycle).addItemDecoration(
            GridItemDecoration(
                context!!,
                12f,
                16f,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null)
            ).run {
                setShowTop(true)
                setColumn(2)
                this
            })
        // The other two arguments are the same for all three items, so only their order ties each
        // one to modeIndex 1, 2 or 3.
        rvAdapter.add(SelectType("七彩渐变模式", 1, ""))
        rvAdapter.add(SelectType("七彩跳变模式", 1, ""))
        rvAdapter.add(SelectType("呼吸灯模式", 1, ""))
        rvAdapter.notifyDataSetChanged()
    }

    override fun initData() {

        viewModel.apply {


            //按当前模式下标选中并显示其对应的名字
            when (modeIndex) {

                // For example, modeIndex 2 selects position 1 and takes that item's name. A value
                // outside 1 to 3 selects nothing and keeps the old modeName.
                1, 2, 3 -> {

                    modeName = rvAdapter.getItem(modeIndex - 1).name
                    rvAdapter.setDefSelect(modeIndex - 1)
                }

            }


        }
    }

    override fun bindListener() {

        rvAdapter.setOnItemClickListener { holder, pos ->

            viewModel.apply {

                // Clicking position 0 stores modeIndex 1, which matches the minus-one mapping in
                // initData.
                modeIndex = pos + 1
                modeName = rvAdapter.getItem(pos).name
                rvAdapter.setDefSelect(pos)

            }

        }

    }
}

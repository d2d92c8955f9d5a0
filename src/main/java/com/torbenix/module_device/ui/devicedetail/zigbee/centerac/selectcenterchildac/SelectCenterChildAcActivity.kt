/*
 * Lets the user pick child air conditioners to add to a central AC device. preInitView reads the
 * device id and the already added codes from the intent, and initData builds 64 candidate rows,
 * dropping those already added. The click listeners flip the check flags held in the adapter's
 * wrappers. The title bar's right text sends the checked entries as JSON through the view model
 * and closes the screen once the flow emits.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.centerac.selectcenterchildac

import androidx.core.content.res.ResourcesCompat
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.CenterChildAc
import com.torbenix.module_device.ui.devicedetail.zigbee.centerac.CenterAcViewModel
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_select_center_child_ac.*
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager

class SelectCenterChildAcActivity : BaseViewModelActivity<CenterAcViewModel>() {

    lateinit var deviceId: String
    lateinit var selectedNumbers: ArrayList<String>
    val selectChildRVAdapter = SelectCenterChildAcRVAdapter()

    override fun getLayoutId() = R.layout.activity_select_center_child_ac

    override fun preInitView() {
        // A missing extra becomes an empty id, which is still passed on to the view model.
        deviceId = intent.getStringExtra(CENTER_AC_ID) ?: ""

        // A missing list counts as nothing selected, so all 64 candidates are shown.
        selectedNumbers = intent.getStringArrayListExtra(SELECTED_CHILD_AC) ?: ArrayList()
    }

    override fun initView() {
        rv_child_ac.layoutManager = NewLinearLayoutManager(this)
        rv_child_ac.addItemDecoration(
            LinearItemDecoration(
                this,
                1F,
                ResourcesCompat.getColor(resources, R.color.grey4, null)
            )
        )
        rv_child_ac.adapter = selectChildRVAdapter
        // With no item animator, notifyItemChanged swaps the check icon at once, with no change
        // animation.
        rv_child_ac.itemAnimator = null
    }

    override fun initData() {
        //固定64个子空调让用户选择，过滤掉已选择的子空调
        val data = mutableListOf<CheckWrapped<CenterChildAc>>()
        for (i in 0..63) {
            // The code is "0", the group (i / 16 + 1), "0", and the lowercase hex digit of i % 16.
            // For example, i = 0 gives "0100", i = 17 gives "0201", and i = 63 gives "040f".
            val acCode = "0" + ((i / 16) + 1).toString() + "0" + Integer.toHexString(i % 16)
            data.add(
                CheckWrapped(CenterChildAc().apply {
                    name = "空调${i + 1}"
                    centralAcCode = acCode
                })
            )
        }

        // The index is unused. A row is kept only when its exact code string is not among the
        // passed codes.
        selectChildRVAdapter.addAll(data.filterIndexed { index, checkWrapped ->
            !selectedNumbers.contains(checkWrapped.o.centralAcCode)
        })

        // This follows the count of passed codes, not the rows left in the adapter.
        if (selectedNumbers.size == 64) {
            iv_all_check.isSelected = true
        }
    }

    override fun bindListener() {
        // The flag lives on the wrapper, so redrawing that one position is enough to show it.
        selectChildRVAdapter.setOnItemClickListener { holder, position ->
            selectChildRVAdapter.getItem(position).isCheck =
                !selectChildRVAdapter.getItem(position).isCheck
            selectChildRVAdapter.notifyItemChanged(position)
        }

        tb_title.setOnRightTextClickListener {
            // Checked entities are collected in list order. An empty list is still sent if nothing
            // is checked.
            addCenterChildAc(selectChildRVAdapter.items.mapNotNull {
                if (it.isCheck) return@mapNotNull it.o else return@mapNotNull null
            })
        }

        // All rows follow the box's own state, so mixed row states are all set to the same value.
        iv_all_check.setOnClickListener {
            if (iv_all_check.isSelected) {
                iv_all_check.isSelected = false
                selectChildRVAdapter.items.forEach {
                    it.isCheck = false
                }
            } else {
                iv_all_check.isSelected = true
                selectChildRVAdapter.items.forEach {
                    it.isCheck = true
                }
            }
            // Every row may have changed, so the whole list is redrawn.
            selectChildRVAdapter.notifyDataSetChanged()
        }
    }

    private fun addCenterChildAc(childAcs: List<CenterChildAc>) {
        safeLaunch(this) {
            // finish runs on each value the flow emits. If the flow emits nothing, the screen
            // stays open.
            viewModel.addCenterChildAc(deviceId, Gson().toJson(childAcs)).collect {
                finish()
            }
        }
    }
}

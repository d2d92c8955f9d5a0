/*
 * Shows a two-column grid of eight fixed light modes for a group and sends mode commands through
 * GroupTypeViewModel. initView builds the grid and fills the adapter, initData keeps mGroup in
 * step with the locally stored group, and bindListener wires the taps. A tapped cell's position
 * plus one becomes the mode number, and the stop_type text sends a close command. Both commands
 * read mGroup when they run, so a newer group from initData is used by later taps.
 */
package com.torbenix.module_scene.ui.group.grouplights.grouptype

import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.type.TypeBean
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.group.grouplights.BaseGroupDetailFragment
import com.torbenix.service_scene.db.entity.Group

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class GroupTypeFragment(group:Group) :
    BaseGroupDetailFragment<GroupTypeViewModel>(group) {

    companion object {
        fun newInstance(group:Group):GroupTypeFragment{
            return GroupTypeFragment(group)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.group_type_fragment
    }

    val rvAdapter = GroupTypeAdapter()

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.gr_type_recycle).layoutManager =
            GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.gr_type_recycle).adapter = rvAdapter
        // column = 2 must match the GridLayoutManager span count of 2, or the spacing would be
        // worked out for the wrong number of columns.
        requireView().findViewById<RecyclerView>(R.id.gr_type_recycle)
            .addItemDecoration(
                GridItemDecoration(
                    requireContext(),
                    12f,
                    16f,
                    ResourcesCompat.getColor(resources, android.R.color.transparent, null)
                ).apply {
                    showTop = true
                    column = 2
                }
            )
        // Clearing first means a second call to initView on the same adapter does not list every
        // mode twice.
        rvAdapter.clear()
        // The number in each bean is not what gets sent; the mode comes from the tapped position,
        // so the first cell (position 0) sends mode 1.
        rvAdapter.add(TypeBean("冷光呼吸", "1"))
        rvAdapter.add(TypeBean("暖光呼吸", "2"))
        rvAdapter.add(TypeBean("日光呼吸", "3"))
        rvAdapter.add(TypeBean("强冷暖呼吸", "4"))
        rvAdapter.add(TypeBean("弱冷暖呼吸", "5"))
        rvAdapter.add(TypeBean("冷暖呼吸交替", "6"))
        rvAdapter.add(TypeBean("冷暖渐变", "7"))
        rvAdapter.add(TypeBean("冷暖日光跳变", "8"))
        // One full refresh after all eight adds redraws the grid.
        rvAdapter.notifyDataSetChanged()
    }

    override fun initData() {
        safeLaunch{
            viewModel.getlocalGroupName(mGroup).catch {
            }.collect {
                // A null from the flow is ignored, so mGroup keeps the last group it had.
                if (it != null) {
                    mGroup = it
                }
            }
        }
    }


    override fun bindListener() {
        rvAdapter.setOnItemClickListener { viewHolder, index ->
            vibrate()
            // index is the zero-based position, so the eight cells send modes 1 to 8.
            setColorMode(index+1)
        }
        requireView().findViewById<TextView>(R.id.stop_type).setOnClickListener {
            vibrate()
            setColorModeClose()
        }
    }


    //这里加发送命令：localDbGroup;mode:1
    private fun setColorMode(model:Int) {
        safeLaunch {
            val response = viewModel.GroupModeOrControl(mGroup,model)
            // Only a successful response shows a toast; a failed one shows nothing.
            if (response.success){
                ToastUtils.showToast(response.msg)
            }
        }
    }

    private fun setColorModeClose() {
        safeLaunch {
            // Sends the close command for the current mGroup, and like setColorMode it toasts only
            // on success.
            val response = viewModel.GroupModeOrControlClose(mGroup)
            if (response.success){
                ToastUtils.showToast(response.msg)
            }
        }
    }
}

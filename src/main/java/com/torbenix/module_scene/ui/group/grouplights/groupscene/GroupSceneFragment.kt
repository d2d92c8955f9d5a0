/*
 * Shows a fixed list of eight group lighting presets and, when one is tapped, sends its brightness
 * and colour temperature to the group through GroupSceneViewModel. initView fills the adapter,
 * initData keeps mGroup matched to the locally stored group, and bindListener wires item taps. A
 * tap shows a label on that row for two seconds, passes the values to a GroupdetailsActivity host
 * and posts a GroupTextEntity on the default EventBus.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupscene

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.GroupSceneEntity
import com.torbenix.module_scene.entity.GroupTextEntity
import com.torbenix.module_scene.ui.group.grouplights.BaseGroupDetailFragment
import com.torbenix.module_scene.ui.group.grouplights.GroupdetailsActivity
import com.torbenix.service_scene.db.entity.Group

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import org.greenrobot.eventbus.EventBus

import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils

/**
 * Hands the group to BaseGroupDetailFragment; preset commands use mGroup, which initData may
 * replace.
 */
class GroupSceneFragment(group: Group) :
    BaseGroupDetailFragment<GroupSceneViewModel>(group) {

    companion object {
        fun newInstance(group: Group) =
            GroupSceneFragment(group)
    }

    override fun getLayoutId(): Int = R.layout.group_scene_fragment

    val rvAdapter = GroupSceneAdapter()
    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.tv_recycle).layoutManager =
            NewLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.tv_recycle).adapter = rvAdapter
        // Clearing first keeps the list at exactly eight entries if initView runs again on the
        // same fragment.
        rvAdapter.clear()
        rvAdapter.add(GroupSceneEntity("group_spring", "春天", "#9FBDF8"))
        rvAdapter.add(GroupSceneEntity("group_summer", "夏天", "#69A6EB"))
        rvAdapter.add(GroupSceneEntity("group_autumn", "秋天", "#F6A52F"))
        rvAdapter.add(GroupSceneEntity("group_winter", "冬天", "#F88916"))
        rvAdapter.add(GroupSceneEntity("group_mingliang", "明亮", "#3699FF"))
        rvAdapter.add(GroupSceneEntity("group_dianshi", "电视", "#5873FE"))
        rvAdapter.add(GroupSceneEntity("group_rouguang", "柔光", "#F08E00"))
        rvAdapter.add(GroupSceneEntity("group_qiye", "起夜", "#F56D0A"))
        rvAdapter.notifyDataSetChanged()
    }

    override fun initData() {
        safeLaunch {
            // The empty catch drops flow errors, so collection simply ends and mGroup keeps its
            // last value.
            viewModel.getlocalGroupName(mGroup)
                .catch {}
                .collect {
                    // A null leaves mGroup as it was; a non-null group replaces it for later
                    // preset commands.
                    it?.let {
                        mGroup = it
                    }
                }
        }
    }

    override fun bindListener() {
        // i is the tapped position, in the order of the adds in initView, so 0 is group_spring.
        rvAdapter.setOnItemClickListener { viewHolder, i ->
            ToastUtils.showToast("已发送")
            viewHolder.itemView.findViewById<TextView>(R.id.tv_send).visibility = View.VISIBLE
            // Runs 2000 ms with 1000 ms ticks; only onFinish acts, hiding this row's tv_send
            // label.
            val mCountDownTimer: CountDownTimer = object : CountDownTimer(2000, 1000) {
                override fun onTick(v: Long) {}
                override fun onFinish() {
                    viewHolder.itemView.findViewById<TextView>(R.id.tv_send).visibility = View.GONE
                }
            }
            // Each position maps to one fixed pair, e.g. 4 (group_mingliang) sends brightness 100
            // and colour temperature 100; any other position sends nothing but still shows the
            // label.
            when (i) {
                0 -> {
                    setViewModelBrightnessColorTemp(90, 60)
                    setText(90, 60)
                }
                1 -> {
                    setViewModelBrightnessColorTemp(90, 90)
                    setText(90, 90)
                }
                2 -> {
                    setViewModelBrightnessColorTemp(90, 40)
                    setText(90, 40)
                }
                3 -> {
                    setViewModelBrightnessColorTemp(90, 5)
                    setText(90, 5)
                }
                4 -> {
                    setViewModelBrightnessColorTemp(100, 100)
                    setText(100, 100)
                }
                5 -> {
                    setViewModelBrightnessColorTemp(80, 38)
                    setText(80, 38)
                }
                6 -> {
                    setViewModelBrightnessColorTemp(50, 1)
                    setText(50, 1)
                }
                7 -> {
                    setViewModelBrightnessColorTemp(4, 1)
                    setText(4, 1)
                }
            }
            mCountDownTimer.start()
        }
    }

    /**
     * The BaseResponse is not read here, so the toast and label appear whatever the result.
     */
    private fun setViewModelBrightnessColorTemp(brightness: Int, colorTemp: Int) {
        safeLaunch {
            viewModel.GroupTemperatureSetting(mGroup, brightness, colorTemp)
        }
    }

    /**
     * Passes the values to setPattern only when the host is a GroupdetailsActivity; the EventBus
     * post happens for every host.
     */
    fun setText(brightness: Int, colorTemp: Int) {
        if (activity is GroupdetailsActivity) {
            val activity = activity as GroupdetailsActivity?
            activity?.setPattern(brightness, colorTemp, true)
        }
        EventBus.getDefault().post(GroupTextEntity(brightness, colorTemp))
    }

    override fun onDestroy() {
        super.onDestroy()
        rvAdapter.clear()
    }
}

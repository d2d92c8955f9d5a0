/*
 * Shows one group's saved light presets in a two-column grid and lets the user apply, open or add
 * them. initView collects the group's locally stored presets and rebuilds the adapter each time
 * the flow emits, while initData refreshes mGroup from local storage. A first tap on a preset
 * highlights it and sends its brightness and colour temperature to the group's devices, the host
 * activity and EventBus. A tap on the already highlighted preset opens its details, and a tap on
 * the last tile opens the add screen.
 */
package com.torbenix.module_scene.ui.group.grouplights.grouppersonality

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.GroupTextEntity
import com.torbenix.module_scene.ui.group.grouplights.BaseGroupDetailFragment
import com.torbenix.module_scene.ui.group.grouplights.GroupdetailsActivity
import com.torbenix.module_scene.ui.group.grouplights.grouppersonality.personalityadd.PersonalityAddActivity
import com.torbenix.module_scene.ui.group.grouplights.grouppersonality.personalitydetails.PersonalityDetailsActivity
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupQuickRelationBean
import kotlinx.android.synthetic.main.group_personality_fragment.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

fun GroupPersonalityFragment() {
}

class GroupPersonalityFragment(group: Group) :
    BaseGroupDetailFragment<GroupPersonalityViewModel>(group) {

    companion object {
        fun newInstance(group: Group) =
            GroupPersonalityFragment(group)
    }

    val rvAdapter = GroupPersonalityAdapter()

    override fun getLayoutId(): Int {
        return R.layout.group_personality_fragment
    }

    override fun initView() {
        tv_recycle.layoutManager = GridLayoutManager(context, 2)
        tv_recycle.adapter = rvAdapter
        tv_recycle.addItemDecoration(
            GridItemDecoration(context!!, 12.5f, 15f, ResourcesCompat.getColor(resources, android.R.color.transparent, null)).apply {
                setShowTop(true)
                setColumn(2)
            }
        )
        safeLaunch {
            viewModel.groupQuickRelationList(mGroup.id).catch { }.collect {
                rvAdapter.clear()
                rvAdapter.addAll(it)
                // Clears the highlight before the add tile is appended: with n presets this passes
                // n + 1 while valid positions run from 0 to n, so no row matches.
                rvAdapter.setDefSelect(rvAdapter.getItemCount() + 1)
                // Empty bean that fills the last slot, which the adapter renders as the add tile.
                rvAdapter.add(GroupQuickRelationBean())
                rvAdapter.notifyDataSetChanged()

            }
        }
    }


    override fun initData() {
        safeLaunch {
            viewModel.getlocalGroupName(mGroup).catch { }.collect {
                it?.let{
                    // Later clicks pass this refreshed group to the add screen and the device
                    // control call; the preset query in initView keeps the id it was started with.
                    mGroup = it
                }
            }
        }
    }

    override fun bindListener() {
        rvAdapter.setOnItemClickListener { viewHolder, i ->
            rvAdapter.setDefSelect(i)
            // Nothing below runs unless IdsUtils.isFastClick() returns true.
            if (IdsUtils.isFastClick()) {
                if (i == rvAdapter.itemCount - 1) {
                    // When the stored id_shared_home flag is true, adding a preset is refused with
                    // a toast.
                    if (SPUtil.getBoolean("id_shared_home", false)) {
                        ToastUtils.showToast("分享家庭没有该权限")
                        return@setOnItemClickListener
                    }
                    val intent = Intent(context, PersonalityAddActivity::class.java)
                    intent.putExtra("personadd", mGroup)
                    startActivity(intent)
                } else {
                    // A visible image means this preset was already highlighted before this tap,
                    // so the tap opens its details and then clears the highlight.
                    if (viewHolder.itemView.findViewById<ImageView>(R.id.tv_img).visibility == View.VISIBLE) {
                        val intent = Intent(context, PersonalityDetailsActivity::class.java)
                        intent.putExtra("group", rvAdapter.getItem(i))
                        startActivity(intent)
                        rvAdapter.setDefSelect(rvAdapter.itemCount+1)
                    } else {
                        // Applies the selected look to this holder directly, matching what
                        // onBindViewHolder draws for defItem.
                        viewHolder.itemView.findViewById<ImageView>(R.id.tv_img).visibility =
                            View.VISIBLE
                        viewHolder.itemView.findViewById<TextView>(R.id.tv_text).visibility =
                            View.GONE
                        viewHolder.itemView.findViewById<CardView>(R.id.card_item)
                            .setCardBackgroundColor(Color.parseColor("#ffffff"))//背景
                        setGroupDeviceCloseTemp(rvAdapter.getItem(i).brightness, rvAdapter.getItem(i).colorTemperature)
                        setText(rvAdapter.getItem(i).brightness, rvAdapter.getItem(i).colorTemperature)
                    }
                }
            }
        }
    }

    //设置分组设备的亮度和色温
    private fun setGroupDeviceCloseTemp(brightness: Int, colorTemp: Int) {
        safeLaunch {
            viewModel.GroupTemperatureSetting(mGroup, brightness, colorTemp)
        }
    }

    /**
     * Pushes the values to GroupdetailsActivity when it hosts this fragment, then always
     * broadcasts them as a GroupTextEntity on the default EventBus.
     */
    fun setText(brightness: Int, temp: Int) {
        if (activity is GroupdetailsActivity) {
            (activity as GroupdetailsActivity).setPattern(brightness, temp, true)
        }
        EventBus.getDefault().post(GroupTextEntity(brightness,temp))
    }

    override fun onDestroy() {
        super.onDestroy()
        rvAdapter.clear()
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isVisibleToUser){
            // Clears the highlight when the fragment is hidden, so returning to it shows every
            // preset unselected.
            rvAdapter.setDefSelect(rvAdapter.itemCount+1)
        }
    }
}

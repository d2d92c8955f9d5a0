/*
 * Shows a horizontal, snapping carousel of gears 0 to 5 for a light group and saves the chosen
 * gear. initView reads the group's action JSON, uses its duration as the starting gear, fills the
 * adapter and scrolls that gear near the centre. A gear is chosen either by tapping a row or by
 * letting a drag settle. Both paths recolour the rows, the six indicator views and the number
 * label, then call updateGearProperty, which sends the gear remotely and then stores it locally.
 * mScrolledClick links the two paths so that the scroll started by a tap does not select again
 * when it stops.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupgear

import android.graphics.Color
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.widget.CenterLayoutManager
import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.GroupGearEntity
import com.torbenix.module_scene.ui.group.grouplights.BaseGroupDetailFragment
import com.torbenix.module_scene.util.DPspUtils
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

fun GroupGearFragment() {

}

/**
 *  @description : 组灯 档位
 */
class GroupGearFragment(group: Group) :
    BaseGroupDetailFragment<GroupGearViewModel>(group) {

    /**
     * The tap handler and the idle handler both scroll and snap with this same layout manager that
     * initView installs.
     */
    var centerLayoutManager: CenterLayoutManager? = null
    val rvAdapter: GroupGearAdapter = GroupGearAdapter()

    private var mScreenWidth = 0
    private var mMinWidth = 0
    private var mMaxWidth = 0
    private var mScrolledClick = false
    /**
     * onScrolled scales rows between these two factors: 1 at or beyond the screen edges, and 1.25
     * when a row is equally far from both edges.
     */
    private val MIN_SCALE = 1f
    private val MAX_SCALE = 1.25f

    override fun getLayoutId(): Int = R.layout.group_gear_fragment

    override fun initView() {
        centerLayoutManager = CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.tv_recycle).run {
            layoutManager = centerLayoutManager
            // With no cached off-screen views, a row that scrolls back into view is bound again
            // and picks up the current selection colours.
            setItemViewCacheSize(0)
            adapter = rvAdapter
        }

        // Snapping makes a settled scroll rest on a centred row, which the idle handler reads as
        // the chosen gear.
        LinearSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.tv_recycle))

        mScreenWidth = resources.displayMetrics.widthPixels

        mMinWidth = DPspUtils.dip2px(context, 40)
        mMaxWidth = DPspUtils.dip2px(context, 100)

        // Gson returns null for a null or empty action, so the code falls back to a default
        // property. The gear comes from duration via toInt, so a stored 3 selects gear 3.
        var groupGearProperty = Gson().fromJson(mGroup.action,DoubleColorTempProperty::class.java)
        if (groupGearProperty == null){
            groupGearProperty=DoubleColorTempProperty()
        }
        backgroundColor(groupGearProperty.duration.toInt())
        // The selection is set before the items are added and notifyDataSetChanged runs, so the
        // first bind already highlights the stored gear.
        rvAdapter.selectPosition = groupGearProperty.duration.toInt()


        //初始化数据
        rvAdapter.run {
            // The idle handler parses each label back to an Int and uses it as the adapter
            // position, so every label must equal its position.
            clear()
            add(GroupGearEntity(0, "0"))
            add(GroupGearEntity(1, "1"))
            add(GroupGearEntity(2, "2"))
            add(GroupGearEntity(3, "3"))
            add(GroupGearEntity(4, "4"))
            add(GroupGearEntity(5, "5"))
            notifyDataSetChanged()
            Log.d("initView: ", selectPosition.toString())
        }
        //居中
        val dm: DisplayMetrics? = resources?.displayMetrics
        requireView().findViewById<RecyclerView>(R.id.tv_recycle)
            .addItemDecoration(GalleryItemDecoration(
                (37),
                (dm!!.widthPixels / 2 - 25),
                (dm.widthPixels / 2 - 25)
            ))
        // This puts the stored gear near the centre at start-up. The offset is half the screen
        // width less 85 pixels, for example 455 on a 1080-pixel-wide screen.
        centerLayoutManager?.scrollToPositionWithOffset(
            rvAdapter.selectPosition,
            (dm.widthPixels / 2 - 85)
        )

    }

    override fun initData() {
        // Each Group the view model emits replaces mGroup, so later gear updates send the latest
        // copy. Errors from the flow are swallowed by the empty catch.
        safeLaunch {
            viewModel.getlocalGroupName( mGroup)
                .catch { }
                .collect {
                    it?.run {
                        mGroup=it
                    }
                }
        }
    }

    override fun bindListener() {
        rvAdapter.setOnItemClickListener { holder, position ->


            if (rvAdapter.selectPosition != position) {
                // This is set before the smooth scroll starts so that the idle state the scroll
                // ends in skips re-reading the centre row.
                mScrolledClick = true
                rvAdapter.selectPosition = position
                backgroundColor(position)
                rvAdapter.notifyDataSetChanged()

                centerLayoutManager?.smoothScrollToPosition(
                    requireView().findViewById<RecyclerView>(R.id.tv_recycle),
                    RecyclerView.State(),
                    position
                )

                updateGearProperty(position)
            }
        }

        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val childCount = recyclerView.childCount
                for (i in 0 until childCount) {
                    val childAt = recyclerView.getChildAt(i)
                    // Every child is cast to LinearLayout, so the item layout's root must be a
                    // LinearLayout.
                    val ll_root = childAt as LinearLayout
                    val layoutParams = ll_root.layoutParams as RecyclerView.LayoutParams
                    //到左边的距离
                    val left = ll_root.left
                    //到右边的距离
                    val right = mScreenWidth - ll_root.right
                    val percent: Float
                    if (left >= 0 && right >= 0) {
                        // percent is the nearer edge distance divided by the farther one. On a
                        // 1080-pixel screen, left 440 and right 440 give 1 and scale 1.25, while
                        // left 100 and right 780 give about 0.128 and scale about 1.03. A row past
                        // either edge gets 0 and scale 1.
                        percent = min(left, right) * 1f / max(left, right)
                    } else {
                        percent = 0f
                    }
                    //越靠近中间缩放的系数越大
                    val scale = MIN_SCALE + percent.absoluteValue * (MAX_SCALE - MIN_SCALE)
                    ll_root.scaleX = scale
                    ll_root.scaleY = scale
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        //中心点的条目设为选中
                        if (!mScrolledClick) {
                            val snapView: View? =
                                LinearSnapHelper().findSnapView(centerLayoutManager)
                            // This expects each row to be a LinearLayout wrapping an inner
                            // LinearLayout whose children 0 and 1 are the value and gear text
                            // views.
                            val hei = (snapView as LinearLayout).getChildAt(0) as LinearLayout
                            val numsText = hei.getChildAt(0) as TextView
                            val gearText = hei.getChildAt(1) as TextView
                            backgroundColor(numsText.text.toString().toInt())

                            numsText.setTextColor(Color.parseColor("#2D58C9"))
                            gearText.setTextColor(Color.parseColor("#2D58C9"))
                            if (rvAdapter.selectPosition != numsText.text.toString().toInt()) {
                                rvAdapter.selectPosition = numsText.text.toString().toInt()
                                updateGearProperty(rvAdapter.selectPosition)
                            }

                            //其余的条目恢复颜色
                            val childCount = recyclerView.childCount
                            // The visible rows are repainted directly rather than through the
                            // adapter, and only rows whose label differs from the new selection
                            // get the unselected colour.
                            for (i in 0 until childCount) {
                                val child = recyclerView.getChildAt(i)
                                val childAt1 = (child as LinearLayout).getChildAt(0)
                                val childAt2 = childAt1 as LinearLayout
                                val numsText = childAt2.getChildAt(0) as TextView
                                val gearText = childAt2.getChildAt(1) as TextView

                                if (rvAdapter.selectPosition != numsText.text.toString()
                                        .toInt()
                                ) {
                                    numsText.setTextColor(Color.parseColor("#B9CDE4"))
                                    gearText.setTextColor(Color.parseColor("#B9CDE4"))
                                }
                            }
                        }
                        // The flag is cleared on every idle, so a tap suppresses only the one
                        // settle that follows it.
                        mScrolledClick = false
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING ->                        //滑动
                        Log.d("onScrollStateChanged: ", "我开始滚动了")

                    RecyclerView.SCROLL_STATE_SETTLING -> Log.d("onScrollStateChanged: ", "我滑行滚动中")
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.tv_recycle)
            .addOnScrollListener(listener)
    }

    /**
     * Expects a gear from 0 to 5. It first clears all six indicators, then highlights the matching
     * one and writes the gear into the number label. Any other value leaves every indicator
     * cleared but still updates the label.
     */
    private fun backgroundColor(position: Int) {
        clearStyle()
        if (position == 0) {
            requireView().findViewById<TextView>(R.id.ling)
                .setBackgroundResource(R.drawable.shape_select_gear_textview)
        } else if (position == 1) {
            requireView().findViewById<TextView>(R.id.yi)
                .setBackgroundResource(R.drawable.shape_select_gear_textview)
        } else if (position == 2) {
            requireView().findViewById<TextView>(R.id.er)
                .setBackgroundResource(R.drawable.shape_select_gear_textview)
        } else if (position == 3) {
            requireView().findViewById<TextView>(R.id.san)
                .setBackgroundResource(R.drawable.shape_select_gear_textview)
        } else if (position == 4) {
            requireView().findViewById<TextView>(R.id.si)
                .setBackgroundResource(R.drawable.shape_select_gear_textview)
        } else if (position == 5) {
            requireView().findViewById<TextView>(R.id.wu)
                .setBackgroundResource(R.drawable.shape_select_gear_textview)
        }


        requireView().findViewById<TextView>(R.id.number).run {
            text = position.toString()
        }
    }

    /** 清除所有背景 */
    fun clearStyle() {
        requireView().findViewById<TextView>(R.id.ling)
            .setBackgroundResource(R.drawable.shape_clear_gear_textview)
        requireView().findViewById<TextView>(R.id.yi)
            .setBackgroundResource(R.drawable.shape_clear_gear_textview)
        requireView().findViewById<TextView>(R.id.er)
            .setBackgroundResource(R.drawable.shape_clear_gear_textview)
        requireView().findViewById<TextView>(R.id.san)
            .setBackgroundResource(R.drawable.shape_clear_gear_textview)
        requireView().findViewById<TextView>(R.id.si)
            .setBackgroundResource(R.drawable.shape_clear_gear_textview)
        requireView().findViewById<TextView>(R.id.wu)
            .setBackgroundResource(R.drawable.shape_clear_gear_textview)
    }

    /** 请求  */
    fun updateGearProperty(gearValue: Int) {
        // The local write runs after the remote call whatever its success flag is. The toast
        // appears only when success is true.
        safeLaunch {
            val remoteResponse = viewModel.updateRemoteGear(mGroup, gearValue)
            if (remoteResponse.success){
                ToastUtils.showToast("设置成功")
            }
            viewModel.updateLocalProperty(mGroup, gearValue)
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // The adapter list is emptied on destroy, and initView clears and refills it when the view
        // is created again.
        rvAdapter.clear()
    }


    companion object {
        fun newInstance(group: Group) = GroupGearFragment(group)
    }

}

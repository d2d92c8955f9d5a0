/*
 * Shows a horizontal, snapping list of gears 0–5 for a group, mirrored by six round TextViews and
 * a number label, and saves the chosen gear remotely and locally. initView builds the list, reads
 * the stored gear from the group's action JSON and scrolls it to the center. bindListener wires
 * taps and scroll-settle events; both set rvAdapter.selectPosition, repaint the highlight through
 * backgroundColor and call updateGearProperty. The scroll listener relies on centerLayoutManager
 * and mScreenWidth set in initView, and it shares mScrolledClick with the tap handler so a tap's
 * own scroll is not handled twice.
 */
package com.torbenix.module_scene.ui.group.grouprgbw.install

import android.graphics.Color
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.entity.GearClass
import com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.install.InstallAdapter
import com.torbenix.module_device.ui.temperature.gear.GalleryItemDecoration
import com.torbenix.module_device.ui.temperature.utils.LTconvertSceneUtils
import com.torbenix.module_device.widget.CenterLayoutManager
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.group.grouplights.BaseGroupDetailFragment
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class InstallFragment(group: Group) :
    BaseGroupDetailFragment<InstallViewModel>(group) {

    val rvAdapter = InstallAdapter()
    /**
     * Set by a tap before its programmatic scroll; the next SCROLL_STATE_IDLE skips the snap-view
     * handling and resets it, so one tap leads to one updateGearProperty call, not two.
     */
    private var mScrolledClick: Boolean = false
    /**
     * Screen width in pixels, used by onScrolled to measure each child's gap to the right edge.
     */
    private var mScreenWidth = 0
    private var mMinWidth = 0
    private var mMaxWidth = 0

    /**
     * Scale range for items: one at an edge or partly off-screen stays at 1.0, a perfectly
     * centered one grows to 1.25.
     */
    private val MIN_SCALE = 1.0f
    private val MAX_SCALE = 1.25f

    var centerLayoutManager: CenterLayoutManager? = null

    override fun getLayoutId(): Int {
        return R.layout.install_fragment
    }

    override fun initData() {
    }

    override fun initView() {

        centerLayoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.tv_recycle)!!.layoutManager = centerLayoutManager
        view!!.findViewById<RecyclerView>(R.id.tv_recycle)!!.setItemViewCacheSize(0)
        view!!.findViewById<RecyclerView>(R.id.tv_recycle)!!.adapter = rvAdapter

        val mLinearSnapHelper = LinearSnapHelper()
        mLinearSnapHelper.attachToRecyclerView(view!!.findViewById<RecyclerView>(R.id.tv_recycle))

        mScreenWidth = resources.displayMetrics.widthPixels
        mMinWidth = LTconvertSceneUtils.dip2px(context, 40)
        mMaxWidth = LTconvertSceneUtils.dip2px(context, 100)

        // The action is JSON such as {"duration":3}, the shape
        // InstallViewModel.updateLocalProperty writes; Gson returns null for a null or empty
        // string, which falls back to a default property.
        var property = Gson().fromJson(mGroup.action, DoubleColorTempProperty::class.java)
            ?: DoubleColorTempProperty()
        // The stored duration doubles as the gear index, so it picks both the highlighted dot and
        // the adapter's selected row.
        backgroundColor(property.duration.toInt())
        rvAdapter.selectPosition = property.duration.toInt()


        rvAdapter.clear()
        // Six fixed gears whose positions equal the numbers shown; the IDLE handler relies on this
        // when it parses the centered item's text back into a position.
        rvAdapter.add(GearClass(0, "0"))
        rvAdapter.add(GearClass(1, "1"))
        rvAdapter.add(GearClass(2, "2"))
        rvAdapter.add(GearClass(3, "3"))
        rvAdapter.add(GearClass(4, "4"))
        rvAdapter.add(GearClass(5, "5"))
        rvAdapter.notifyDataSetChanged()

        // Brings the stored gear to the center once the data is in place.
        centerLayoutManager?.smoothScrollToPosition(
            view!!.findViewById<RecyclerView>(R.id.tv_recycle),
            RecyclerView.State(),
            rvAdapter.selectPosition
        )


        val displayMetrics = resources.displayMetrics
        // 左右边距
        val leftRight = displayMetrics.widthPixels / 2 - 25
        view!!.findViewById<RecyclerView>(R.id.tv_recycle)!!
            .addItemDecoration(GalleryItemDecoration(37, leftRight, leftRight))

    }

    /**
     * Resets all six dots, then highlights the one whose index equals position; a value outside
     * 0–5 leaves every dot plain but still shows the number.
     */
    private fun backgroundColor(position: Int) {

        clearStyle()
        if (position == 0) {
            view!!.findViewById<TextView>(R.id.ling)!!.setBackgroundResource(R.drawable.bg_textview_blue)
        } else if (position == 1) {
            view!!.findViewById<TextView>(R.id.yi)!!.setBackgroundResource(R.drawable.bg_textview_blue)
        } else if (position == 2) {
            view!!.findViewById<TextView>(R.id.er)!!.setBackgroundResource(R.drawable.bg_textview_blue)
        } else if (position == 3) {
            view!!.findViewById<TextView>(R.id.san)!!.setBackgroundResource(R.drawable.bg_textview_blue)
        } else if (position == 4) {
            view!!.findViewById<TextView>(R.id.si)!!.setBackgroundResource(R.drawable.bg_textview_blue)
        } else if (position == 5) {
            view!!.findViewById<TextView>(R.id.wu)!!.setBackgroundResource(R.drawable.bg_textview_blue)
        }
        var textview = view!!.findViewById<TextView>(R.id.number)!!
        textview.text = position.toString()
    }

    fun clearStyle() {
        view!!.findViewById<TextView>(R.id.ling)!!.setBackgroundResource(R.drawable.bg_textview_yuan)
        view!!.findViewById<TextView>(R.id.yi)!!.setBackgroundResource(R.drawable.bg_textview_yuan)
        view!!.findViewById<TextView>(R.id.er)!!.setBackgroundResource(R.drawable.bg_textview_yuan)
        view!!.findViewById<TextView>(R.id.san)!!.setBackgroundResource(R.drawable.bg_textview_yuan)
        view!!.findViewById<TextView>(R.id.si)!!.setBackgroundResource(R.drawable.bg_textview_yuan)
        view!!.findViewById<TextView>(R.id.wu)!!.setBackgroundResource(R.drawable.bg_textview_yuan)
    }

    override fun bindListener() {

        rvAdapter.setOnItemClickListener(object : InstallAdapter.OnItemClickListener {
            // Taps on the gear that is already selected are ignored, so repeating them sends no
            // request.
            override fun onItemClick(parent: RecyclerView.ViewHolder, position: Int) {
                if (rvAdapter.selectPosition != position) {
                    mScrolledClick = true
                    rvAdapter.selectPosition = position
                    backgroundColor(position)
                    rvAdapter.notifyDataSetChanged()
                    centerLayoutManager?.smoothScrollToPosition(
                        view!!.findViewById<RecyclerView>(R.id.tv_recycle),
                        RecyclerView.State(),
                        position
                    )

                    updateGearProperty(position)

                }
            }
        })
        //滚动监听
        val mOnScrollListener: RecyclerView.OnScrollListener =
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    //遍历所有的view去改变大小，使视觉看起来有变化
                    for (i in 0 until recyclerView.childCount) {
                        val child = recyclerView.getChildAt(i) as LinearLayout
                        val lp = child.layoutParams as RecyclerView.LayoutParams

                        val left = child.left
                        val right: Int = mScreenWidth - child.right
                        // xScale is the smaller side gap divided by the larger, so it is 1 when
                        // centered and near 0 at an edge; e.g. on a 1080 px screen a child
                        // spanning 440–640 gives 440/440, scale 1.25, while one spanning 100–300
                        // gives 100/780 ≈ 0.128, scale ≈ 1.03.
                        val xScale =
                            if (left < 0 || right < 0) 0f else 1.0f * Math.min(left, right) / Math.max(
                                left,
                                right
                            )
                        val scale = MIN_SCALE + (Math.abs(xScale)) * (MAX_SCALE - MIN_SCALE)

                        child.scaleY = scale
                        child.scaleX = scale

                    }

                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            Log.d("onScrollStateChanged: ", "我开始滚动了");
                        }

                        RecyclerView.SCROLL_STATE_SETTLING -> {
                            Log.d("onScrollStateChanged: ", "我滑行滚动中");
                        }

                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // When a drag or fling ends, the centered child decides the gear;
                            // after a tap-driven scroll this is skipped because the tap already
                            // saved it.
                            if (!mScrolledClick) {
                                // A new, unattached helper used only for findSnapView, which
                                // returns the child of centerLayoutManager nearest the center.
                                val mLinearSnapHelper = LinearSnapHelper()
                                val centerView =
                                    mLinearSnapHelper.findSnapView(centerLayoutManager) as LinearLayout
                                // Each item must be LinearLayout > LinearLayout > two TextViews
                                // with the gear number in the first; any other item layout throws
                                // ClassCastException here.
                                val parentView = centerView.getChildAt(0) as LinearLayout
                                val childView = parentView.getChildAt(0) as TextView
                                val childView2 = parentView.getChildAt(1) as TextView

                                backgroundColor(childView.text.toString().toInt())
                                childView.setTextColor(Color.parseColor("#2D58C9"))
                                childView2.setTextColor(Color.parseColor("#2D58C9"))
                                // Only a real change of gear sends the update, so a drag that
                                // settles back on the same item sends nothing.
                                if (rvAdapter.selectPosition != childView.text.toString().toInt()) {
                                    rvAdapter.selectPosition =
                                        childView.text.toString().toInt() // 获取数值
                                    updateGearProperty(rvAdapter.selectPosition)
                                }

                                //根据中心view去改变其他之外的view文本变化，回归到默认
                                for (j in 0 until recyclerView.childCount) {
                                    val child2 = recyclerView.getChildAt(j) as LinearLayout
                                    val _parentView = child2.getChildAt(0) as LinearLayout
                                    val _childView = _parentView.getChildAt(0) as TextView
                                    val _childView2 = _parentView.getChildAt(1) as TextView
                                    if (rvAdapter.selectPosition != _childView.text.toString()
                                            .toInt()
                                    ) {
                                        _childView.setTextColor(Color.parseColor("#B9CDE4"))
                                        _childView2.setTextColor(Color.parseColor("#B9CDE4"))
                                    }
                                }
                            }
                            // Cleared on every idle, including when a tap's scroll finishes, so
                            // the next user drag is handled normally.
                            mScrolledClick = false
                        }
                    }
                }
            }
        view!!.findViewById<RecyclerView>(R.id.tv_recycle)!!.addOnScrollListener(mOnScrollListener)
    }


    /**
     * Sends the gear to the server first and toasts only on a successful response, then writes it
     * to the group's local action.
     */
    fun updateGearProperty(gearValue: Int) {
        safeLaunch {
            val response =
                viewModel.updateRemoteGear(mGroup, gearValue)
            if (response.success) {
                ToastUtils.showToast("设置成功")
            }
            // Runs whatever response.success was, so the local copy always follows the user's last
            // choice.
            viewModel.updateLocalProperty(mGroup, gearValue)
        }
    }

    companion object {
        fun newInstance(group: Group): InstallFragment {
            return InstallFragment(group)
        }
    }


}

/*
 * Shows a horizontal, snapping, center-zooming picker of gear values 0 to 5 for one device and
 * sends the chosen gear to the view model. initView reads the stored gear from the device's JSON
 * property, highlights the matching one of six fixed text views, fills the adapter and scrolls to
 * that gear. bindListener handles taps and scroll-idle snapping, and both set the adapter's
 * selectPosition and call updateGearProperty. mScrolledClick is shared between the tap handler and
 * the scroll listener so that the scroll started by a tap does not re-read the snapped item.
 * initData keeps mDevice replaced by each emission of observeDevice, so later updates use the
 * latest device.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.install

import android.graphics.Color
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.GearClass
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.lamp.NewLampViewModel
import com.torbenix.module_device.ui.temperature.gear.GalleryItemDecoration
import com.torbenix.module_device.ui.temperature.utils.LTconvertSceneUtils
import com.torbenix.module_device.widget.CenterLayoutManager
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class InstallFragment (device: Device) : BaseDeviceDetailTabFragment<NewLampViewModel>(device) {
    companion object {
        fun newInstance(device: Device): InstallFragment {
            return InstallFragment(device)
        }
    }
    /**
     * Used both for programmatic smooth scrolling and as the layout manager searched for the snap
     * view when scrolling goes idle.
     */
    var centerLayoutManager: CenterLayoutManager? = null
    val rvAdapter = InstallAdapter()
    /**
     * Screen width in px, read in onScrolled to measure each item's distance from the right edge.
     */
    private var mScreenWidth = 0
    private var mMaxWidth = 0
    private var mMinWidth = 0
    /**
     * Set true by a tap and reset to false on every idle state; while true, the idle handler skips
     * reading the snapped item.
     */
    private var mScrolledClick = false
    /**
     * Zoom bounds: an item at an edge or partly off screen stays at 1.0, and one exactly centered
     * reaches 1.25.
     */
    private val MIN_SCALE = 1f
    private val MAX_SCALE = 1.25f
    override fun getLayoutId(): Int {
        return R.layout.install_fragment
    }

    override fun initView() {
        centerLayoutManager = CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.tv_recycle)!!.layoutManager = centerLayoutManager
        requireView().findViewById<RecyclerView>(R.id.tv_recycle).setItemViewCacheSize(0)
        requireView().findViewById<RecyclerView>(R.id.tv_recycle)!!.adapter = rvAdapter
        //实现选中状态居中
        var snapHelper: LinearSnapHelper = LinearSnapHelper()
        // Makes a fling stop with the child nearest the center aligned to it, which is the item
        // the idle handler later reads.
        snapHelper.attachToRecyclerView(
            requireView().findViewById(
                R.id.tv_recycle
            )
        )
        // 得到屏幕宽度（px）
        val dm: DisplayMetrics = resources.displayMetrics
        mScreenWidth = dm.widthPixels
        mMinWidth = LTconvertSceneUtils.dip2px(context, 40)
        mMaxWidth = LTconvertSceneUtils.dip2px(context, 100)
        val gson = Gson()
        // Gson returns null for a null or empty property string, so a default
        // DoubleColorTempProperty is used and its duration is read as the gear.
        var deviceProperty: DoubleColorTempProperty? =
            gson.fromJson(mDevice.property, DoubleColorTempProperty::class.java)
        deviceProperty?:kotlin.run {
            deviceProperty = DoubleColorTempProperty()
        }
        backgroundColor(deviceProperty!!.duration.toInt())

        // The selection is set before the items are added so the first bind already knows which
        // gear is chosen.
        rvAdapter.selectPosition = deviceProperty!!.duration.toInt()
        rvAdapter.clear()
        rvAdapter.add(GearClass(0, "0"))
        rvAdapter.add(GearClass(1, "1"))
        rvAdapter.add(GearClass(2, "2"))
        rvAdapter.add(GearClass(3, "3"))
        rvAdapter.add(GearClass(4, "4"))
        rvAdapter.add(GearClass(5, "5"))
        rvAdapter.notifyDataSetChanged()
        // Scrolls the stored gear to the center, passing a fresh RecyclerView.State.
        centerLayoutManager?.smoothScrollToPosition(
            requireView().findViewById<RecyclerView>(R.id.tv_recycle),
            RecyclerView.State(),
            rvAdapter.selectPosition
        )
        val dm2: DisplayMetrics = resources.displayMetrics
        requireView().findViewById<RecyclerView>(R.id.tv_recycle).addItemDecoration(
            GalleryItemDecoration(
                37, (dm2.widthPixels) / 2 - 25, (dm2.widthPixels) / 2 - 25
            )
        )
    }

//改变背景
    private fun backgroundColor(position: Int){
        // Resets all six views first, so at most one is blue; a position outside 0..5 leaves none
        // highlighted but is still written to the number view.
        clearStyle()
        if (position == 0){
            requireView().findViewById<TextView>(R.id.ling).setBackgroundResource(
                R.drawable.bg_textview_blue)
        } else if (position == 1){
            requireView().findViewById<TextView>(R.id.yi).setBackgroundResource(
                R.drawable.bg_textview_blue)
        } else if (position == 2){
            requireView().findViewById<TextView>(R.id.er).setBackgroundResource(
                R.drawable.bg_textview_blue)
        } else if (position == 3){
            requireView().findViewById<TextView>(R.id.san).setBackgroundResource(
                R.drawable.bg_textview_blue)
        }else if (position == 4){
            requireView().findViewById<TextView>(R.id.si).setBackgroundResource(
                R.drawable.bg_textview_blue)
        }else if (position == 5){
            requireView().findViewById<TextView>(R.id.wu).setBackgroundResource(
                R.drawable.bg_textview_blue)
        }
        val editNum = requireView().findViewById<TextView>(R.id.number)
        editNum.text = position.toString()
    }
//清空状态
    fun clearStyle(){
        // Gives all six gear views the unselected background; backgroundColor calls it before
        // highlighting one.
        requireView().findViewById<TextView>(R.id.ling).setBackgroundResource(
            R.drawable.bg_textview_yuan)
        requireView().findViewById<TextView>(R.id.yi).setBackgroundResource(
            R.drawable.bg_textview_yuan)
        requireView().findViewById<TextView>(R.id.er).setBackgroundResource(
            R.drawable.bg_textview_yuan)
        requireView().findViewById<TextView>(R.id.san).setBackgroundResource(
            R.drawable.bg_textview_yuan)
        requireView().findViewById<TextView>(R.id.si).setBackgroundResource(
            R.drawable.bg_textview_yuan)
        requireView().findViewById<TextView>(R.id.wu).setBackgroundResource(
            R.drawable.bg_textview_yuan)

    }
    override fun initData() {
        // Errors from the flow are swallowed by catch, so collection simply stops and mDevice
        // keeps its last value.
        safeLaunch {
            viewModel.observeDevice(mDevice.id)
                .catch {  }
                .collect {
                    mDevice = it
                }
        }
    }

    override fun bindListener() {
        //单击
        rvAdapter.setOnItemClickListener(object : InstallAdapter.OnItemClickListener {
            override fun onItemClick(parent: RecyclerView.ViewHolder, position: Int) {
                // Tapping the already selected item does nothing.
                if (rvAdapter.selectPosition != position) {
                    // Marks this scroll as tap-driven so the idle state it ends in does not
                    // re-handle the snap.
                    mScrolledClick = true
                    rvAdapter.selectPosition = position
                    backgroundColor(position)
                    rvAdapter.notifyDataSetChanged()
                    centerLayoutManager?.smoothScrollToPosition(
                        requireView().findViewById<RecyclerView>(R.id.tv_recycle),
                        RecyclerView.State(),
                        position
                    )
                    // Sent only when the tapped gear differs from the current one, because of the
                    // check above.
                    updateGearProperty(mDevice.id, position)
                }

            }
        })
        //左右滑动监听  放大缩小
        val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
            // Example: screen 1080 px, item left 300 and right 500 gives right gap 580, scale
            // 300/580 ≈ 0.517, zoom 1 + 0.517 × 0.25 ≈ 1.13.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val childCount = recyclerView.childCount
                for (i in 0 until childCount) {
                    val child = recyclerView.getChildAt(i)
                    // Each item's root must be a LinearLayout, or this cast throws.
                    val view = child as LinearLayout
                    val params = view.layoutParams as RecyclerView.LayoutParams
                    val midView = view.left
                    val right = mScreenWidth - view.right
                    var scale = 0f
                    // Items cut off by either screen edge keep scale 0, so their zoom is
                    // MIN_SCALE.
                    if (midView >= 0 && right >= 0) {
                        val max = Math.min(midView, right) * 1.0f / Math.max(midView, right)
                        scale = max
                    }
                    val zoom = MIN_SCALE + scale * (MAX_SCALE - MIN_SCALE)
                    view.scaleX = zoom
                    view.scaleY = zoom
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    //空闲状态
                    0 -> {
                        if (!mScrolledClick) {
                            // A new LinearSnapHelper only computes which child is nearest the
                            // center; the casts below require item → LinearLayout → LinearLayout →
                            // two TextViews, the first holding the gear number.
                            val snapView: View? = LinearSnapHelper().findSnapView(centerLayoutManager)
                            val parent = (snapView as LinearLayout).getChildAt(0)
                            val parentTextView3 = (parent as LinearLayout).getChildAt(0) as TextView
                            val parentTextView4 = parent.getChildAt(1) as TextView
                            backgroundColor(parentTextView3.text.toString().toInt())
                            parentTextView3.setTextColor(Color.parseColor("#2D58C9"))
                            parentTextView4.setTextColor(Color.parseColor("#2D58C9"))

                            // The remote and local update runs only when the snapped gear differs
                            // from the stored selection, so settling on the same gear sends
                            // nothing.
                            if (rvAdapter.selectPosition != parentTextView3.text.toString().toInt()) {
                                rvAdapter.selectPosition = parentTextView3.text.toString().toInt()
                                //修改档位
                                updateGearProperty(mDevice.id, rvAdapter.selectPosition)
                            }

                            // Dims the text of every visible item except the selected one, whose
                            // text was colored just above.
                            val childCount2 = recyclerView.childCount
                            for (i in 0 until childCount2) {
                                val child = recyclerView.getChildAt(i)
                                val parentTextView = (child as LinearLayout).getChildAt(0)
                                val parentTextView1 = (parentTextView as LinearLayout).getChildAt(0) as TextView
                                val parentTextView2 = parentTextView.getChildAt(1) as TextView
                                if (rvAdapter.selectPosition != parentTextView1.text.toString().toInt()) {
                                    parentTextView1.setTextColor(Color.parseColor("#B9CDE4"))
                                    parentTextView2.setTextColor(Color.parseColor("#B9CDE4"))
                                }
                            }
                        }
                        // Cleared on every idle state so the next user drag is handled normally.
                        mScrolledClick = false
                    }
                    1 -> //左右滑动状态  开始滚动
                        Log.d("onScrollStateChanged: ","我开始滚动了")
                    2 -> {
                        Log.d("onScrollStateChanged: ","我滑行滚动中")
                    }
                    else -> {}
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.tv_recycle).addOnScrollListener(scrollListener)
    }

    /**
     * Sends the gear remotely, shows a toast only on success, then writes it to the local property
     * whether or not the remote call succeeded.
     */
    fun updateGearProperty (deviceId: String, gearValue: Int) {
        safeLaunch {
            val response = viewModel.updateRemoteGear(deviceId, gearValue)
            if (response.success) {
                ToastUtils.showToast("设置成功")
            }
            viewModel.updateLocalProperty(deviceId, gearValue)
        }
    }
}

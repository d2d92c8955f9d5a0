/*
 * Shows a horizontal, snapping picker of gears 0 to 5 for one device, mirrored by a row of six
 * round labels and a number label. The starting gear is read from the `duration` field of the
 * device's JSON property. A gear is chosen either by tapping an item or by the list coming to rest
 * on a centred item. Either path restyles the labels, stores the index in the adapter's
 * `selectPosition` and calls `updateGearProperty` for the remote and local updates. The `mDevice`
 * field is kept current by a coroutine flow started in `initData` and by sticky EventBus events,
 * and the `mScrolledClick` flag lets a tap's own scroll skip the idle handler once.
 */
package com.torbenix.module_device.ui.temperature.gear

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.GearClass
import com.torbenix.module_device.entity.GearEntily
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.module_device.ui.temperature.utils.LTconvertSceneUtils
import com.torbenix.module_device.widget.CenterLayoutManager
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempProperty
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class GearFragment(device: Device) :
    BaseDeviceDetailTabFragment<GearViewModel>(device) {
    /**
     * The `selectPosition` field of this adapter is the one selection shared by the tap handler,
     * the idle handler and `initView`; comparing against it keeps the same gear from being sent
     * twice.
     */
    val rvAdapter = GearFragmentAdapter()
    var centerLayoutManager: CenterLayoutManager? = null
    private var mMinWidth = 0
    private var mMaxWidth = 0
    /**
     * Serves as the right-hand reference edge when `onScrolled` measures how far each item sits
     * from both sides.
     */
    private var mScreenWidth = 0
    /**
     * Set just before a tap starts its smooth scroll, so that the idle state that follows does not
     * re-read the centred view and repeat the update; it is cleared on every idle state.
     */
    private var mScrolledClick = false
    /**
     * Holds the device-observing coroutine so that `initData` can cancel an earlier one before
     * starting another, leaving a single collector writing `mDevice`.
     */
    var job_canle: Job? = null
    /**
     * An item scales between 1.0 when it touches or crosses an edge and 1.25 when it is exactly
     * centred.
     */
    private val MIN_SCALE = 1.0f
    private val MAX_SCALE = 1.25f

    companion object {
        fun newInstance(device: Device): GearFragment {
            return GearFragment(device)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.scene_fragment
    }

    override fun initView() {
        // Registering here pairs with the unregister call in `onDestroy`; because the subscriber
        // is sticky, the last posted `GearEntily` arrives as soon as registration happens.
        EventBus.getDefault().register(this)
        centerLayoutManager = CenterLayoutManager(context, CenterLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(
            R.id.scene_recycle
        ).layoutManager = centerLayoutManager
        // With no view cache, any item that scrolls back into view is rebound by the adapter, so
        // its styling follows the current `selectPosition`.
        requireView().findViewById<RecyclerView>(R.id.scene_recycle)
            .setItemViewCacheSize(0)
        requireView().findViewById<RecyclerView>(R.id.scene_recycle).adapter = rvAdapter

        // Snapping makes a fling settle with one item at the centre, which is the view the idle
        // handler reads as the new gear.
        LinearSnapHelper().attachToRecyclerView(requireView().findViewById(R.id.scene_recycle))
        val displayMetrics = resources.displayMetrics
        val pagerWidth = displayMetrics.widthPixels
        mScreenWidth = pagerWidth
        mMinWidth = LTconvertSceneUtils.dip2px(context, 40)
        mMaxWidth = LTconvertSceneUtils.dip2px(context, 50 * 2)

        var doubleColorTempProperty =
            Gson().fromJson(mDevice.property,DoubleColorTempProperty::class.java)

        // A null result from Gson is replaced by a default property, so the `duration` read below
        // always has an object to come from.
        if (doubleColorTempProperty==null){
            doubleColorTempProperty= DoubleColorTempProperty()
        }

        // The `duration` string is used as the gear index; for example, "3" highlights the fourth
        // label and preselects item 3.
        backgroundColor(Integer.parseInt(doubleColorTempProperty.duration))

            rvAdapter.selectPosition=Integer.parseInt(doubleColorTempProperty.duration)
        rvAdapter.clear()
        // There are six items, matching the six labels in `backgroundColor`. Each item's text is
        // the digit that the idle handler later parses back into its position.
        rvAdapter.add(GearClass(0, "0"))
        rvAdapter.add(GearClass(1, "1"))
        rvAdapter.add(GearClass(2, "2"))
        rvAdapter.add(GearClass(3, "3"))
        rvAdapter.add(GearClass(4, "4"))
        rvAdapter.add(GearClass(5, "5"))
        rvAdapter.notifyDataSetChanged();
        // This centres the saved gear when the view first opens.
        centerLayoutManager?.smoothScrollToPosition(
            requireView().findViewById<RecyclerView>(R.id.scene_recycle),
            RecyclerView.State(),
            rvAdapter.selectPosition
        )
        //设置当两边的item为最小的缩放倍数时与屏幕宽度的比例
        requireView().findViewById<RecyclerView>(R.id.scene_recycle)
            .addItemDecoration(
                GalleryItemDecoration(
                    37,
                    displayMetrics.widthPixels / 2 - 25,
                    displayMetrics.widthPixels / 2 - 25
                )
            )
    }

    /**
     * Resets all six labels, then highlights the one for `position` and writes that number to the
     * number label. A value outside 0..5 leaves every label plain but still shows the number.
     */
    private fun backgroundColor(position: Int) {
        clearStyle()
        if (position == 0) {
            requireView().findViewById<TextView>(
                R.id.ling
            ).setBackgroundResource(R.drawable.bg_textview_blue)
        } else if (position == 1) {
            requireView().findViewById<TextView>(
                R.id.yi
            ).setBackgroundResource(R.drawable.bg_textview_blue)
        } else if (position == 2) {
            requireView().findViewById<TextView>(
                R.id.er
            ).setBackgroundResource(R.drawable.bg_textview_blue)
        } else if (position == 3) {
            requireView().findViewById<TextView>(
                R.id.san
            ).setBackgroundResource(R.drawable.bg_textview_blue)
        } else if (position == 4) {
            requireView().findViewById<TextView>(
                R.id.si
            ).setBackgroundResource(R.drawable.bg_textview_blue)
        } else if (position == 5) {
            requireView().findViewById<TextView>(
                R.id.wu
            ).setBackgroundResource(R.drawable.bg_textview_blue)
        }
        requireView().findViewById<TextView>(R.id.number).text = position.toString()
    }

    fun clearStyle() {
        requireView().findViewById<TextView>(
            R.id.ling
        ).setBackgroundResource(R.drawable.bg_textview_yuan)
        requireView().findViewById<TextView>(
            R.id.yi
        ).setBackgroundResource(R.drawable.bg_textview_yuan)
        requireView().findViewById<TextView>(
            R.id.er
        ).setBackgroundResource(R.drawable.bg_textview_yuan)
        requireView().findViewById<TextView>(
            R.id.san
        ).setBackgroundResource(R.drawable.bg_textview_yuan)
        requireView().findViewById<TextView>(
            R.id.si
        ).setBackgroundResource(R.drawable.bg_textview_yuan)
        requireView().findViewById<TextView>(
            R.id.wu
        ).setBackgroundResource(R.drawable.bg_textview_yuan)

    }

    override fun initData() {
        // Cancelling first means calling this method again replaces the collector instead of
        // adding a second one.
        job_canle?.cancel()
        job_canle=safeLaunch {
            viewModel.observeDevice(mDevice.id).catch {
                //忽略设备数据流中的错误
            }.collect{
                // Later calls to `updateGearProperty` take their id from this latest copy of the
                // device.
                mDevice=it
            }
        }

    }

    override fun bindListener() {
        rvAdapter.setOnItemClickListener(object : GearFragmentAdapter.OnItemClickListener {
            override fun onItemClick(parent: RecyclerView.ViewHolder, position: Int) {
                // Tapping the gear that is already selected does nothing, so no request is sent
                // for it.
                if (rvAdapter.selectPosition!=position){
                    // The flag must be set before the smooth scroll starts, or the idle state at
                    // its end would run the snap handling as well.
                    mScrolledClick = true
                    rvAdapter.selectPosition=position
                    backgroundColor(position)
                    rvAdapter.notifyDataSetChanged()
                    centerLayoutManager?.smoothScrollToPosition(
                        requireView().findViewById<RecyclerView>(R.id.scene_recycle),
                        RecyclerView.State(),
                        position
                    )

                    updateGearProperty(mDevice.id,position)
                }
            }
        })

        val listener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
            // Scales each visible item by how centred it is. For example, with left 100 and right
            // 300, percent is 100/300 ≈ 0.33 and the scale is 1.0 + 0.33 × 0.25 ≈ 1.08. A centred
            // item has left equal to right, which gives a scale of 1.25. An item cut by either
            // edge keeps percent at 0 and stays at 1.0.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //获取可见范围内的 item 个数
                val childCount = recyclerView.childCount
                //遍历，处理缩放
                for (i in 0 until childCount) { //获得每个卡片对应的布局
                    val child = recyclerView.getChildAt(i) as LinearLayout
                    val linearLayout = child
                    val layoutParams =
                        linearLayout.layoutParams as RecyclerView.LayoutParams
                    //当前卡片左边缘离屏幕(parent recyclerView)左边缘的距离
                    val left = child.left
                    //当前卡片右边缘离屏幕(parent recyclerView)右边缘的距离
                    val right: Int = mScreenWidth - child.right
                    var percent = 0f
                    if (left >= 0 && right >= 0) {
                        //卡片越居中，percent 越接近 1，缩放越大
                        val minPositionWidth = Math.min(left, right)
                        val maxPositionWidth = Math.max(left, right)
                        percent = minPositionWidth * 1.0f / maxPositionWidth
                    }
                    val scale =
                        MIN_SCALE + Math.abs(percent) * (MAX_SCALE - MIN_SCALE)
                    child.scaleY = scale
                    child.scaleX = scale
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Runs only for scrolls the user started: it finds the centred item,
                    // highlights it, sends the gear if it changed, and dims the other visible
                    // items.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (!mScrolledClick) {
                            // A new helper is enough here because `findSnapView` only asks the
                            // layout manager which child lies closest to the centre.
                            val mLinearSnapHelper = LinearSnapHelper()
                            val targetView: View? =
                                mLinearSnapHelper.findSnapView(centerLayoutManager)
                            val linearLayout = targetView as LinearLayout
                            val linearLayout2 =linearLayout.getChildAt(0) as LinearLayout
                            val textView =linearLayout2.getChildAt(0) as TextView
                            val textView2 =linearLayout2.getChildAt(1) as TextView
                            // The first text view of the centred item holds the gear digit, so
                            // parsing its text gives the new position.
                            backgroundColor(Integer.parseInt(textView.text.toString()))
                            textView.setTextColor(Color.parseColor("#2D58C9"))
                            textView2.setTextColor(Color.parseColor("#2D58C9"))

                            // An update is sent only when the settled gear differs from the stored
                            // selection, so coming to rest on the current gear sends nothing.
                            if (rvAdapter.selectPosition!=Integer.parseInt(textView.text.toString())){
                                rvAdapter.selectPosition=Integer.parseInt(textView.text.toString())
                                updateGearProperty(mDevice.id,rvAdapter.selectPosition)
                            }
                            //获取可见范围内的 item 个数
                            val childCount = recyclerView.childCount
                            //遍历，还原未选中项的文字颜色
                            for (i in 0 until childCount) { //获得每个卡片对应的布局
                                val child = recyclerView.getChildAt(i) as LinearLayout
                                val linearLayout = child.getChildAt(0) as LinearLayout
                                val textView = linearLayout.getChildAt(0) as TextView
                                val textView2 = linearLayout.getChildAt(1) as TextView
                                if (rvAdapter.selectPosition!=Integer.parseInt(textView.text.toString())){
                                    textView.setTextColor(Color.parseColor("#B9CDE4"))
                                    textView2.setTextColor(Color.parseColor("#B9CDE4"))
                                }
                            }
                        }
                        // Clearing the flag on every idle state means the next drag is handled
                        // again, even after a scroll that a tap started.
                        mScrolledClick = false
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> Log.d(
                        "onScrollStateChanged: ",
                        "我开始滚动了"
                    )
                    RecyclerView.SCROLL_STATE_SETTLING -> Log.d(
                        "onScrollStateChanged: ",
                        "我滑行滚动中"
                    )
                    else -> {}
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.scene_recycle).addOnScrollListener(listener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(gearEntily: GearEntily) {
        // Events for other devices are ignored; a matching event replaces `mDevice` with the
        // posted copy.
        if (gearEntily.getmDevice().id!= mDevice.id){
            return
        }
        mDevice=gearEntily.getmDevice()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun updateGearProperty(deviceId: String, gearValue: Int) {
        // The success toast depends on the remote result, but `updateLocalProperty` runs whether
        // or not the remote call reported success.
        safeLaunch {
            val statusResult = viewModel.updateRemoteGear(deviceId, gearValue)
            if (statusResult.success) {
                ToastUtils.showToast("设置成功")
            }
            viewModel.updateLocalProperty(deviceId,gearValue)
        }
    }
}

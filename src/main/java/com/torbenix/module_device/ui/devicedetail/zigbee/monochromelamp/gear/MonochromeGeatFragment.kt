/*
 * Shows and changes a lamp's gear, a value from 0 to 5, in a device detail tab. It offers two
 * controls that are kept in sync: a horizontal snapping RecyclerView and a row of six TextViews,
 * of which the one matching the current gear is highlighted. The starting gear comes from the
 * `duration` field of the device's JSON property. A tap on an item, or a scroll that comes to rest
 * on a new centred item, updates the adapter's `selectPosition` and the highlighted TextView and
 * sends the new gear through `updateGearProperty`. `mDevice` is kept current from two sources: the
 * view model's device flow and sticky `GearEntily` events.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.monochromelamp.gear

import android.graphics.Color
import android.util.Log
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.GearClass
import com.torbenix.module_device.entity.GearEntily
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.module_device.ui.temperature.gear.GalleryItemDecoration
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

import kotlin.math.max
import kotlin.math.min

/**
 * The `device` passed to the constructor is handed to `BaseDeviceDetailTabFragment`, and the
 * fragment reads it afterwards as `mDevice`.
 */
class MonochromeGeatFragment(device: Device) : BaseDeviceDetailTabFragment<MonochromeGeatViewModel>(device){

    companion object {
        fun newInstance(device: Device)=MonochromeGeatFragment(device)
    }

    val rvAdapter = MonochromeGearFragmentAdapter()
    private val MIN_SCALE = 1.0f
    private val MAX_SCALE = 1.25f
    private var mScreenWidth = 0
    private var mMinWidth = 0
    private var mMaxWidth = 0
    var centerLayoutManager: CenterLayoutManager? = null
    override fun getLayoutId()=R.layout.monochrome_geat_fragment

    override fun initView() {
        EventBus.getDefault().register(this)
        centerLayoutManager = CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.scene_recycle).layoutManager = centerLayoutManager
        requireView().findViewById<RecyclerView>(R.id.scene_recycle).setItemViewCacheSize(0)
        requireView().findViewById<RecyclerView>(R.id.scene_recycle).adapter = rvAdapter

        LinearSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.scene_recycle))
        //得到屏幕宽度
        mScreenWidth = resources.displayMetrics.widthPixels

        mMinWidth = LTconvertSceneUtils.dip2px(context, 80 / 2)
        mMaxWidth = LTconvertSceneUtils.dip2px(context, 200 / 2)
     // If `fromJson` returns null, a default `DoubleColorTempProperty` is used instead. Its
     // `duration` is converted with `toInt()` and used directly as the gear index.
     val data=(Gson().fromJson(mDevice.property, DoubleColorTempProperty::class.java) ?: DoubleColorTempProperty()).duration

        backgroundColor(data.toInt())
        // `selectPosition` is set before the six items are added, so the first bind already knows
        // which item is selected.
        rvAdapter.selectPosition=data.toInt()
        rvAdapter.clear()
        rvAdapter.add(GearClass(0, "0"))
        rvAdapter.add(GearClass(1, "1"))
        rvAdapter.add(GearClass(2, "2"))
        rvAdapter.add(GearClass(3, "3"))
        rvAdapter.add(GearClass(4, "4"))
        rvAdapter.add(GearClass(5, "5"))

        rvAdapter.notifyDataSetChanged()
        // Scrolls so the stored gear ends up centred, which makes the snapped item and the
        // highlighted TextView agree at start.
        centerLayoutManager?.smoothScrollToPosition(requireView().findViewById<RecyclerView>(R.id.scene_recycle), RecyclerView.State(), rvAdapter.selectPosition)

        val displayMetrics = resources.displayMetrics

        requireView().findViewById<RecyclerView>(R.id.scene_recycle).addItemDecoration(
                GalleryItemDecoration(37, displayMetrics.widthPixels / 2 - 25, displayMetrics.widthPixels / 2 - 25)
        )

    }

    /**
     * Resets all six TextViews first and then highlights the one for `position`. For a value
     * outside 0..5 nothing is highlighted, but `R.id.number` still shows the value.
     */
    private fun backgroundColor(position: Int){

        clearStyle()
        if (position == 0) {
            requireView().findViewById<TextView>(R.id.ling).setBackgroundResource(R.drawable.bg_textview_blue)
        } else if (position == 1) {
            requireView().findViewById<TextView>(R.id.yi).setBackgroundResource(R.drawable.bg_textview_blue)
        } else if (position == 2) {
            requireView().findViewById<TextView>(R.id.er).setBackgroundResource(R.drawable.bg_textview_blue)
        } else if (position == 3) {
            requireView().findViewById<TextView>(R.id.san).setBackgroundResource(R.drawable.bg_textview_blue)
        } else if (position == 4) {
            requireView().findViewById<TextView>(R.id.si).setBackgroundResource(R.drawable.bg_textview_blue)
        } else if (position == 5) {
            requireView().findViewById<TextView>(R.id.wu).setBackgroundResource(R.drawable.bg_textview_blue)
        }

        requireView().findViewById<TextView>(R.id.number).text=position.toString()
    }

    /**
     * Set by a tap so that the idle state reached after the tap's smooth scroll does not work out
     * the selection a second time from the snapped view. It is cleared on every idle state.
     */
    private var mScrolledClick = false


    fun clearStyle() { // 重置

        requireView().findViewById<TextView>(R.id.ling).setBackgroundResource(R.drawable.bg_textview_yuan)
        requireView().findViewById<TextView>(R.id.yi).setBackgroundResource(R.drawable.bg_textview_yuan)
        requireView().findViewById<TextView>(R.id.er).setBackgroundResource(R.drawable.bg_textview_yuan)
        requireView().findViewById<TextView>(R.id.san).setBackgroundResource(R.drawable.bg_textview_yuan)
        requireView().findViewById<TextView>(R.id.si).setBackgroundResource(R.drawable.bg_textview_yuan)
        requireView().findViewById<TextView>(R.id.wu).setBackgroundResource(R.drawable.bg_textview_yuan)

    }
    override fun initData() {
        // Cancels any earlier collector, so repeated calls to `initData` leave only one flow
        // updating `mDevice`.
        job_canle?.cancel()
        job_canle = safeLaunch {
            // `catch` swallows any error from the flow, and collection then ends without further
            // updates.
            viewModel.observeDevice(mDevice.id)
                .catch {  }
                .collect {
                    mDevice = it
                }

        }



    }

    var job_canle:Job?=null

    override fun bindListener() {

        rvAdapter.setOnItemClickListener(object : MonochromeGearFragmentAdapter.OnItemClickListener {
            override fun onItemClick(parent: RecyclerView.ViewHolder, position: Int) {
                // Tapping the item that is already selected does nothing and sends no request.
                if (rvAdapter.selectPosition != position){
                mScrolledClick = true
                rvAdapter.selectPosition = position
                backgroundColor(position)
                rvAdapter.notifyDataSetChanged()
                    centerLayoutManager?.smoothScrollToPosition(requireView().findViewById<RecyclerView>(R.id.scene_recycle), RecyclerView.State(), position)
                updateGearProperty(mDevice.id,position)
}


            }
        })





        // Every item is rescaled on each scroll step, based on how centred it is on screen.
        requireView().findViewById<RecyclerView>(R.id.scene_recycle).addOnScrollListener(object : RecyclerView.OnScrollListener() {


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                val childCount: Int = recyclerView.childCount
                for (i in 0 until childCount) {
                    // Casts every visible child to `LinearLayout`, so the item layout must have a
                    // `LinearLayout` as its root.
                    val child: LinearLayout = recyclerView.getChildAt(i) as LinearLayout

                    val layoutParams: ViewGroup.LayoutParams = child.getLayoutParams()

                    val params: RecyclerView.LayoutParams = layoutParams as RecyclerView.LayoutParams
                    //获取到Item左侧的X轴坐标
                    val xLeft = child.getLeft()

                    //获取到右侧的X轴坐标
                    val xRight: Int = mScreenWidth - child.getRight()

                    //计算缩放的百分比
                    val xOffset = if (xLeft >= 0 && xRight >= 0) {
                        // The ratio of the smaller edge gap to the larger one. For example,
                        // xLeft=100 and xRight=300 give 0.333 and a scale of 1 + 0.333 × 0.25 ≈
                        // 1.083. A centred item has equal gaps and scales to 1.25, while an item
                        // cut off at an edge stays at 1.0.
                        min(xLeft, xRight) * 1.0f / max(xLeft, xRight)
                    } else {
                        //如果没有显示完全
                        0f
                    }
                    //根据缩放比例，计算缩放的大小
                    val scale: Float = MIN_SCALE + Math.abs(xOffset) * (MAX_SCALE - MIN_SCALE)
                    child.setScaleY(scale)
                    child.setScaleX(scale)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when(newState){
                    RecyclerView.SCROLL_STATE_IDLE -> {

                        if (!mScrolledClick){
                            // Takes the snapped view to be the child closest to the centre of
                            // `centerLayoutManager`.
                            val sc  = LinearSnapHelper().findSnapView(centerLayoutManager)
                            // Relies on the item structure: a root `LinearLayout` whose first
                            // child is a `LinearLayout` holding two TextViews. The first
                            // TextView's text is the gear number and is parsed as an Int.
                            val child1: LinearLayout = (sc as LinearLayout).getChildAt(0) as LinearLayout
                            var centerText = child1.getChildAt(0) as TextView
                            var centerText1 = child1.getChildAt(1) as TextView
                            backgroundColor(centerText.text.toString().toInt())
                            centerText.setTextColor(Color.parseColor("#2D58C9"))
                            centerText1.setTextColor(Color.parseColor("#2D58C9"))
                            // A request is sent only when the gear at the snapped position differs
                            // from the current selection, so settling back on the same item sends
                            // nothing.
                            if (rvAdapter.selectPosition != centerText.text.toString().toInt()){
                                rvAdapter.selectPosition = centerText.text.toString().toInt()
                                updateGearProperty(mDevice.id,rvAdapter.selectPosition)
                            }
                            val childCountY = recyclerView.childCount
                            for (j in 0 until childCountY) {
                                val child: LinearLayout = (recyclerView.getChildAt(j) as LinearLayout).getChildAt(0) as LinearLayout
                                var UnselectedText = child.getChildAt(0) as TextView
                                var UnSelectedText1 = child.getChildAt(1) as TextView
                                // The selected item keeps the colour set just above. Every other
                                // visible item gets the unselected colour.
                                if (rvAdapter.selectPosition == UnselectedText.text.toString().toInt()){

                                }else{
                                    UnselectedText.setTextColor(Color.parseColor("#B9CDE4"))
                                    UnSelectedText1.setTextColor(Color.parseColor("#B9CDE4"))
                                }

                            }
                        }

                        // Cleared on every idle state, whichever branch ran, so the next drag by
                        // the user is handled normally.
                        mScrolledClick = false
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> Log.d("onScrollStateChanged: ","我开始滚动了")


                    RecyclerView.SCROLL_STATE_SETTLING -> Log.d("onScrollStateChanged: ","我滑行滚动中")

                }
            }

        })


    }
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(gearEntily: GearEntily) {
        // Ignores events for other devices. Because the subscription is sticky, the last posted
        // `GearEntily` is also delivered when `initView` registers.
        if (gearEntily.getmDevice().id != mDevice.id) return
        mDevice = gearEntily.getmDevice()

    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the `register` call in `initView`.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Sends the gear to the remote side, shows a toast reading "setting succeeded" only when
     * `res.success` is true, and then writes the same gear to the local property. The local write
     * happens whether or not the remote call succeeded.
     */
    fun updateGearProperty(deviceId: String, gearValue: Int) {
        safeLaunch {
            val res=viewModel.updateRemoteGear(deviceId,gearValue)
            if (res.success) {
                ToastUtils.showToast("设置成功")
            }
            viewModel.updateLocalProperty(deviceId,gearValue)
        }
    }
}

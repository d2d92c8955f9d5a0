/*
 * Shows eight preset scenes in a two-column grid, applies the tapped preset to the device, and
 * keeps the highlighted tile in step with incoming state events. initView registers with EventBus
 * and fills the adapter. bindListener maps a tapped position to a switch-state, brightness and
 * colour-temperature triple. setBrightnessColorTemp writes that triple into the device's JSON
 * action record through the view model and also sends it as a control command. Sticky SceneName
 * events for the same device replace mDevice and select the tile whose triple matches, while
 * initData keeps mDevice current from the view model's device flow.
 */
package com.torbenix.module_device.ui.temperature.scene

import android.annotation.SuppressLint
import android.util.Log
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.Delayed
import com.torbenix.module_device.entity.SceneName
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.module_device.ui.temperature.dimming.DimmingViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.google.gson.Gson

import kotlinx.android.synthetic.main.delayed_fragment.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.extension.safeLaunch

@SuppressLint("CheckResult")
class SceneFragment(device: Device) : BaseDeviceDetailTabFragment<DimmingViewModel>(device) {

    companion object {
        fun newInstance(device: Device): SceneFragment {
            return SceneFragment(device)
        }
    }

    /**
     * The order of the add calls in initView fixes positions 0 to 7, and both OnEvent and
     * bindListener rely on those positions.
     */
    val rvAdapter = DelayedFragmentAdapter()
    /**
     * Holds the coroutine that collects device updates, so a repeated initData can cancel the old
     * collector before starting a new one.
     */
    var job_canle: Job? = null
    lateinit var emptyView: View


    override fun getLayoutId(): Int {
        return R.layout.delayed_fragment
    }

    override fun initView() {
        // Because the subscription is sticky, the most recently posted SceneName is delivered as
        // soon as this registers; onDestroy undoes the registration.
        EventBus.getDefault().register(this)
        delayed_recycle.layoutManager =
            GridLayoutManager(context, 2)
        delayed_recycle.adapter = rvAdapter
        delayed_recycle.addItemDecoration(
            GridItemDecoration(
                context!!,
                12f,
                16f,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null)
            ).apply {
                showTop = true
                column = 2
            }
        )

        // Clearing first keeps tiles from being duplicated if initView runs again on the same
        // adapter.
        rvAdapter.clear()
        rvAdapter.add(Delayed("spring", "春天"))
        rvAdapter.add(Delayed("summer", "夏天"))
        rvAdapter.add(Delayed("autumn", "秋天"))
        rvAdapter.add(Delayed("winter", "冬天"))
        rvAdapter.add(Delayed("mingliang", "明亮"))
        rvAdapter.add(Delayed("dianshi", "电视"))
        rvAdapter.add(Delayed("rouguang", "柔光"))
        rvAdapter.add(Delayed("qiye", "起夜"))
        rvAdapter.notifyDataSetChanged()
    }


    /**
     * Runs on the main thread, so the adapter can be changed directly from here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun OnEvent(sceneName: SceneName) {
        // Events for any other device id are dropped before mDevice is touched.
        if (sceneName.getmDevice().id != mDevice.id) return
        mDevice = sceneName.getmDevice()


        //        设置选中
        if (sceneName.switchState == "01" && sceneName.brightness == 90 && sceneName.colorTemperature == 60) {
            // All three values must equal a preset; for example, "01" with brightness 80 and
            // colour temperature 38 misses the first five branches and selects position 5.
            rvAdapter.setDefSelect(0)
        } else if (sceneName.switchState == "01" && sceneName.brightness == 90 && sceneName.colorTemperature == 90) {
            rvAdapter.setDefSelect(1)
        } else if (sceneName.switchState == "01" && sceneName.brightness == 90 && sceneName.colorTemperature == 40) {
            rvAdapter.setDefSelect(2)
        } else if (sceneName.switchState == "01" && sceneName.brightness == 90 && sceneName.colorTemperature == 5) {
            rvAdapter.setDefSelect(3)
        } else if (sceneName.switchState == "01" && sceneName.brightness == 100 && sceneName.colorTemperature == 100) {
            rvAdapter.setDefSelect(4)
        } else if (sceneName.switchState == "01" && sceneName.brightness == 80 && sceneName.colorTemperature == 38) {
            rvAdapter.setDefSelect(5)
        } else if (sceneName.switchState == "01" && sceneName.brightness == 50 && sceneName.colorTemperature == 1) {
            rvAdapter.setDefSelect(6)
        } else if (sceneName.switchState == "01" && sceneName.brightness == 4 && sceneName.colorTemperature == 1) {
            rvAdapter.setDefSelect(7)
        } else {
            // Any other combination, including a switch state other than "01", passes -1, meaning
            // no preset matched.
            rvAdapter.setDefSelect(-1)
        }


    }


    override fun initData() {
        // Cancelling the previous collector prevents two flows from writing mDevice at once.
        if (job_canle != null) {
            job_canle!!.cancel();
        }
        job_canle = safeLaunch {
            // Each emitted device replaces mDevice, so later commands read its latest actions
            // JSON.
            viewModel.observeDevice(mDevice.id)
                .catch {
                    // errors from the device flow are ignored
                }
                .collect { device ->
                    mDevice = device
                }
        }
    }


    override fun bindListener() {
        // The option is the tapped position; values outside 0 to 7 match no branch and do nothing.
        rvAdapter.onItemOptionClickListener = { _, _, option ->
            when (option) {
                0 -> setBrightnessColorTemp("01", 90, 60)
                1 -> setBrightnessColorTemp("01", 90, 90)
                2 -> setBrightnessColorTemp("01", 90, 40)
                3 -> setBrightnessColorTemp("01", 90, 5)
                4 -> setBrightnessColorTemp("01", 100, 100)
                5 -> setBrightnessColorTemp("01", 80, 38)
                6 -> setBrightnessColorTemp("01", 50, 1)
                7 -> setBrightnessColorTemp("01", 4, 1)
            }
        }
    }

    private fun setBrightnessColorTemp(switchState: String, brightness: Int, colorTemp: Int) {
        //        修改本地数据
        safeLaunch {
            var doubleColorTempAction =
                Gson().fromJson(mDevice.actions, DoubleColorTempAction::class.java)
            if (doubleColorTempAction == null) doubleColorTempAction = DoubleColorTempAction()

            doubleColorTempAction?.apply {
                // The values are stored as strings, and the mode is always set to "83" for these
                // presets.
                setColorTemperature = colorTemp.toString()
                setBrightness = brightness.toString()
                this.switchState = switchState
                mode = "83"
                viewModel.openTempLocalDB(
                    mDevice.id,
                    Gson().toJson(this)
                )
                Log.d("SubscribeonEvent: ", "fragment2-openTempLocalDB激活一次")
            }
        }

        // This runs in its own coroutine, so the control command is not ordered after the local
        // write above.
        setViewModelBrightnessColorTemp(brightness, colorTemp)
    }

    private fun setViewModelBrightnessColorTemp(brightness: Int, colorTemp: Int) {
        safeLaunch {
            viewModel.controlBrightnessColorTemp(mDevice, brightness, colorTemp)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}

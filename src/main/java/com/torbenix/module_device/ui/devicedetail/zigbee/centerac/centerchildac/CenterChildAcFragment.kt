/*
 * Shows and controls one child air-conditioner unit of a central AC system. initView collects the
 * observed device, parses its actions JSON into viewModel.acAction, and renders power, mode, fan
 * speed and temperature from it. Each handler in bindListener first edits that shared acAction,
 * then sends one command through the view model, passing both mDevice and the sticky eventDevice.
 * The view is rebuilt from acAction whenever the observed device emits again, so anything set only
 * locally is overwritten then. Start registers for EventBus and stop unregisters, so eventDevice
 * only updates while the fragment is started.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.centerac.centerchildac

import android.widget.SeekBar
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ACAction
import com.google.gson.Gson

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.widget.ArcSeekBar

class CenterChildAcFragment(mDevice: Device):
    BaseDeviceDetailFragment<CenterChildAcViewModel>(mDevice) {
    /**
     * Set from a sticky EventBus Device event, so a Device posted before this fragment starts
     * still arrives once it registers. Every control call passes it through eventDevice?.let, so
     * while it is null the local state and UI change but no command is sent.
     */
    internal var eventDevice: Device? = null

    override fun getLayoutId() = R.layout.fragment_center_child_ac

    private val windSpeeds = arrayOf("低速", "中速", "高速")

    /**
     * Indexed directly by ACAction.mode. Slot 0 has no label, and 1 to 4 match the refrigeration,
     * dehumidification, fresh air and heating cards and the mode numbers their handlers send.
     */
    val modes = arrayOf("", "制冷", "除湿", "新风", "制热")

    companion object {
        fun newInstance(device: Device) =
            CenterChildAcFragment(device)
    }

    override fun onStart() {
        super.onStart()
        // Because the subscriber below is sticky, registering here at once delivers the last
        // posted Device, if one was posted.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(newdevice: Device) {
        this.eventDevice = newdevice
    }

    override fun initView() {
        // This 16 to 30 range matches the bounds that the plus and minus temperature buttons clamp
        // to.
        requireView().findViewById<ArcSeekBar>(R.id.seekbar_temp).maxValue = 30f
        requireView().findViewById<ArcSeekBar>(R.id.seekbar_temp).minValue = 16f

        safeLaunch {
            // Any error from the flow is swallowed here, and the collection then ends, so the view
            // stops following the device.
            viewModel.observeDevice(mDevice.id).catch {

            }.collect {
                // mDevice is replaced on each emission, so later commands target the latest device
                // record.
                mDevice = it
                // When actions is null, the previous acAction stays in place and is rendered again
                // unchanged.
                it.actions?.let { action ->
                    viewModel.acAction = Gson().fromJson(action, ACAction::class.java)
                }
                val acAction= viewModel.acAction
                // The four mode cards below are selected only from this observed mode, never by
                // their own click handlers.
                requireView().findViewById<TextView>(R.id.tv_mode).text = modes[acAction.mode]
                requireView().findViewById<CardView>(R.id.cv_mode_refrigeration).isSelected =
                    acAction.mode == 1
                requireView().findViewById<CardView>(R.id.cv_mode_dehumidification).isSelected =
                    acAction.mode == 2
                requireView().findViewById<CardView>(R.id.cv_mode_fresh_air).isSelected =
                    acAction.mode == 3
                requireView().findViewById<CardView>(R.id.cv_mode_heating).isSelected =
                    acAction.mode == 4
                // airSpeed is stored as the raw seekbar progress, which starts at 0.
                requireView().findViewById<SeekBar>(R.id.seekbar_speed).progress =
                    acAction.airSpeed
                requireView().findViewById<TextView>(R.id.tv_temp).text =
                    acAction.tem.toString()
                requireView().findViewById<ArcSeekBar>(R.id.seekbar_temp).currentValue =
                    acAction.tem.toFloat()
                requireView().findViewById<CardView>(R.id.cv_ac_switch).isSelected =
                    acAction.isOpen
            }
        }


    }

    override fun initData() {
    }

    override fun bindListener() {
        requireView().findViewById<CardView>(R.id.cv_ac_switch).setOnClickListener {
            safeLaunch{
                // Unlike the mode handlers, the switch flips its card selection at once, without
                // waiting for the next device emission.
                viewModel.acAction.isOpen = !viewModel.acAction.isOpen
                requireView().findViewById<CardView>(R.id.cv_ac_switch).isSelected =
                    viewModel.acAction.isOpen
                eventDevice?.let {
                    viewModel.controlACSwitch(mDevice, viewModel.acAction.isOpen, it)
                }
            }
        }
        requireView().findViewById<CardView>(R.id.cv_mode_refrigeration).setOnClickListener {
            safeLaunch{
                // Choosing any mode also marks the unit as on in local state.
                viewModel.acAction.isOpen = true
                viewModel.acAction.mode = 1
                eventDevice?.let {
                    viewModel.controlACMode(mDevice, 1, it)
                }
            }
        }
        requireView().findViewById<CardView>(R.id.cv_mode_dehumidification).setOnClickListener {
            safeLaunch{
                viewModel.acAction.isOpen = true
                viewModel.acAction.mode = 2
                eventDevice?.let {
                    viewModel.controlACMode(mDevice,  2, it)
                }
            }
        }
        requireView().findViewById<CardView>(R.id.cv_mode_fresh_air).setOnClickListener {
            safeLaunch{
                viewModel.acAction.isOpen = true
                viewModel.acAction.mode = 3
                eventDevice?.let {
                    viewModel.controlACMode(mDevice, 3, it)
                }
            }
        }
        requireView().findViewById<CardView>(R.id.cv_mode_heating).setOnClickListener {
            safeLaunch{
                viewModel.acAction.isOpen = true
                viewModel.acAction.mode = 4
                eventDevice?.let {
                    viewModel.controlACMode(mDevice, 4, it)
                }
            }
        }
        requireView().findViewById<SeekBar>(R.id.seekbar_speed).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {

            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {

                safeLaunch{
                    viewModel.acAction.isOpen = true
                    // The stored speed keeps the 0-based progress, but the command sends progress
                    // + 1. For example, progress 0 stores 0 and sends 1, and progress 2 stores 2
                    // and sends 3.
                    viewModel.acAction.airSpeed =
                        requireView().findViewById<SeekBar>(R.id.seekbar_speed).progress
                    eventDevice?.let {
                        viewModel.controlACWindSpeed(
                            mDevice,  requireView().findViewById<SeekBar>(R.id.seekbar_speed).progress + 1,
                            it
                        )
                    }
                }
            }

        })
        requireView().findViewById<CardView>(R.id.cv_temp_plus).setOnClickListener {
            safeLaunch{
                // The temperature steps up by 1 up to 30. At 30 it stays 30, and the same value is
                // still shown and sent again.
                var temp = viewModel.acAction.tem
                if (temp < 30) {
                    temp += 1
                }
                viewModel.acAction.isOpen = true
                requireView().findViewById<TextView>(R.id.tv_temp).text =
                    temp.toString()
                viewModel.acAction.tem = temp
                eventDevice?.let {
                    viewModel.controlACTemp(mDevice, temp, it)
                }
            }
        }
        requireView().findViewById<CardView>(R.id.cv_temp_reduce).setOnClickListener {
            safeLaunch{
                // The temperature steps down by 1 to no lower than 16. At 16 the same value is
                // still shown and sent again.
                var temp = viewModel.acAction.tem
                if (temp > 16) {
                    temp -= 1
                }
                viewModel.acAction.isOpen = true
                requireView().findViewById<TextView>(R.id.tv_temp).text =
                    temp.toString()
                viewModel.acAction.tem = temp
                eventDevice?.let {
                    viewModel.controlACTemp(mDevice, temp, it)
                }
            }
        }
        requireView().findViewById<ArcSeekBar>(R.id.seekbar_temp).setOnProgressChangeListener { value, finish ->
            safeLaunch{
                // The label follows every intermediate value while dragging. acAction and the
                // command update only once finish is true, so one drag sends a single temperature.
                requireView().findViewById<TextView>(R.id.tv_temp).text = value.toString()
                if (finish) {
                    viewModel.acAction.isOpen = true
                    viewModel.acAction.tem = value
                    eventDevice?.let {
                        viewModel.controlACTemp(mDevice, value, it)
                    }
                }
            }
        }
    }

}

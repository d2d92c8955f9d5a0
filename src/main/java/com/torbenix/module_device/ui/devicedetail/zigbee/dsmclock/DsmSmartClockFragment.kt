/*
 * Shows the detail screen for a Zigbee lock-type device. It displays the date and weekday, a
 * battery icon from dianya, how long ago the device switched, and today's log, and it links to the
 * log, temporary-password and invitation screens. onDeviceChanged drives each refresh: it parses
 * the device's actions JSON, updates the icon and image, reloads the log through the view model
 * and rebuilds the elapsed-time text. Sliding the toggle opens NumPasswordDialog, and the entered
 * password goes to viewModel.passwordOpen. Both that call's reply and the EventBus events handled
 * at the end drive the dialog's static Success/Fail/dismiss calls.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.invitation.InvitationActivity
import com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.invitation.share.InvitationShareActivity
import com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.temporary.TemporaryActivity
import com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.temporary.share.TemporaryShareActivity
import com.torbenix.module_device.ui.devicelog.DeviceLogActivity
import com.torbenix.module_device.widget.SlideToggleView
import com.torbenix.module_mqtt.entity.MqttLockAction
import com.torbenix.module_mqtt.entity.MqttLockPwd
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.SensorAction
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.dialog.NumPasswordDialog
import pers.dpal.common.event.DeviceAddStateEvent
import pers.dpal.common.event.LockPwdDeviceEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.util.imageloader.ImageLoader

class DsmSmartClockFragment(device: Device) :
    ZigbeeDeviceDetailFragment<DsmSmartClockViewModel>(device) {

    companion object {
        /**
         * Passes the device straight to the constructor rather than through a Bundle of arguments.
         */
        fun newInstance(device: Device): DsmSmartClockFragment = DsmSmartClockFragment(device)
    }

    /**
     * Holds the running temporary-password lookup, so that a new tap cancels the previous one
     * before it launches another; invitationjob above does the same for invitations.
     */
    var invitationjob: Job? = null
    var temporaryjob: Job? = null
    override fun getChildLayoutId() = R.layout.dsm_smart_clock_fragment
    override fun initChildView() {
        // Registers the two @Subscribe handlers at the bottom of the class; onDestroy unregisters
        // them, so these two calls must stay paired.
        EventBus.getDefault().register(this)
        val s1 = SimpleDateFormat("yyyy").format(Date(System.currentTimeMillis()))
        requireView().findViewById<TextView>(R.id.tv_date).text=s1
        var week = ""
        val s = SimpleDateFormat("MM月dd日").format(Date(System.currentTimeMillis()))
        val cal: Calendar = Calendar.getInstance()
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; for example, a Wednesday
        // gives 4, which picks the Wednesday label below.
        val index = cal[Calendar.DAY_OF_WEEK]
        when(index){
            1 -> week = "星期日"
            2 -> week = "星期一"
            3 -> week = "星期二"
            4 -> week = "星期三"
            5 -> week = "星期四"
            6 -> week = "星期五"
            7 -> week = "星期六"
        }
        // Joins the month/day text with the weekday label, separated by two spaces.
        requireView().findViewById<TextView>(R.id.tv_week).text = "$s  $week"
        requireView().findViewById<RecyclerView>(R.id.rv_log).layoutManager =
            NewLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_log)
            .addItemDecoration(
                LinearItemDecoration(
                    context!!,
                    12f,
                    ResourcesCompat.getColor(resources, android.R.color.transparent, null),
                    0f
                ).apply {
                    showTop = true
                }
            )
        // smartRVAdapter is a field initializer that runs when the fragment is constructed, so it
        // already exists here, before any log data arrives.
        requireView().findViewById<RecyclerView>(R.id.rv_log).adapter = smartRVAdapter

    }

    override fun initChildData() {


    }

    override fun bindChildListener() {
        requireView().findViewById<TextView>(R.id.tv_log_more).setOnClickListener {
            val intent = Intent(context, DeviceLogActivity::class.java)
            // The log screen reads the device under the "device_log" key, not the "device" key
            // that the other screens use.
            intent.putExtra("device_log", mDevice)
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_temporary_password).setOnClickListener {
            // Goes on only when IdsUtils.isFastClick() returns true; a home marked as shared by
            // the stored "id_shared_home" flag gets a no-permission toast instead.
            if (IdsUtils.isFastClick()) {
                if (SPUtil.getBoolean("id_shared_home", false)) {
                    ToastUtils.showToast("分享家庭没有该权限")
                    return@setOnClickListener
                }
                temporaryjob?.cancel()
                // Routing by the "once" lookup: a success with data whose state isn't "1" opens
                // the share screen. A success with null data or state "1" opens TemporaryActivity.
                // A failure opens TemporaryActivity only when the data is null, otherwise nothing
                // happens. The empty catch means a thrown error also opens nothing.
                temporaryjob = safeLaunch {
                    viewModel.fetchDeviceMacPwd(mDevice, "once")
                        .catch {
                        }.collect {
                            if (it.success) {
                                if (it.dataObject!=null && !it.dataObject!!.state.equals("1")){
                                    val intent = Intent(context, TemporaryShareActivity::class.java)
                                    intent.putExtra("device", mDevice)
                                    startActivity(intent)
                                }else{
                                    val intent = Intent(context, TemporaryActivity::class.java)
                                    intent.putExtra("device", mDevice)
                                    startActivity(intent)
                                }
                            } else {
                                if (it.dataObject ==null){
                                    val intent = Intent(context, TemporaryActivity::class.java)
                                    intent.putExtra("device", mDevice)
                                    startActivity(intent)
                                }
                            }
                        }
                }
            }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_invitation).setOnClickListener {
            if (IdsUtils.isFastClick()) {
                if (SPUtil.getBoolean("id_shared_home", false)) {
                    ToastUtils.showToast("分享家庭没有该权限")
                    return@setOnClickListener
                }
                invitationjob?.cancel()
                // Follows the same routing as the temporary-password handler, but with the
                // "many_times" lookup and the invitation screens.
                invitationjob = safeLaunch {
                    viewModel.fetchDeviceMacPwd(mDevice, "many_times")
                        .catch {
                        }.collect {
                            if (it.success) {
                                if (it.dataObject!=null && !it.dataObject!!.state.equals("1")){
                                    val intent = Intent(context, InvitationShareActivity::class.java)
                                    intent.putExtra("device", mDevice)
                                    startActivity(intent)
                                }else{
                                    val intent = Intent(context, InvitationActivity::class.java)
                                    intent.putExtra("device", mDevice)
                                    startActivity(intent)
                                }
                            } else {
                                if (it.dataObject ==null){
                                    val intent = Intent(context, InvitationActivity::class.java)
                                    intent.putExtra("device", mDevice)
                                    startActivity(intent)
                                }
                            }
                        }
                }
            }
        }

        requireView().findViewById<SlideToggleView>(R.id.slideToggleView).setSlideToggleListener(object :
            SlideToggleView.SlideToggleListener {
            override fun onSlideOpen(view: SlideToggleView) {
                // Opens the password dialog, then snaps the toggle shut right away so that it can
                // be slid again for the next attempt.
                needAccountToLogin()
                requireView().findViewById<SlideToggleView>(R.id.slideToggleView).closeToggle()
            }

            override fun onBlockPositionChanged(
                view: SlideToggleView,
                left: Int,
                total: Int,
                slide: Int
            ) {

            }

        })
    }

    val smartRVAdapter = DsmSmartClockRVAdapter()
    /**
     * Reloads today's log into the shared adapter; it is called from onDeviceChanged on every
     * device update.
     */
    fun fetchDeviceTodayLog() {
        safeLaunch {
            viewModel.fetchDeviceTodayLog(mDevice)
                .catch {}
                .collect {
                    // Clears the adapter on every emission, so a failed response leaves an empty
                    // list rather than the old entries.
                    smartRVAdapter.clear()
                    if (it.success) {
                        // ll_log is made visible when the successful result is null or empty and
                        // hidden when there are entries; notifyDataSetChanged at the end covers
                        // every branch, including the failure path.
                        if (it.dataObject.isNullOrEmpty()){
                            requireView().findViewById<LinearLayout>(R.id.ll_log).visibility = View.VISIBLE
                        }else{
                            requireView().findViewById<LinearLayout>(R.id.ll_log).visibility = View.GONE
                            smartRVAdapter.addAll(it.dataObject!!)
                        }
                    }


                    smartRVAdapter.notifyDataSetChanged()
                }
        }
    }

    override fun onDeviceChanged(device: Device) {
        super.onDeviceChanged(device)
        val actions = Gson().fromJson(device.actions, SensorAction::class.java)
        fetchDianliang(actions)
        ImageLoader.loadImage(device.imgUrl ?: "", requireView().findViewById(R.id.img_srclock))
        fetchDeviceTodayLog()
        // subTime is the number of milliseconds since device.switchTime; a switchTime later than
        // now gives a negative value, which falls through to the seconds branch.
        val subTime = System.currentTimeMillis() - device.switchTime

        val targetCalendar = Calendar.getInstance().apply {
            timeInMillis = device.switchTime
        }
        val startTime = Calendar.getInstance()

        // Picks the largest unit that subTime exceeds and truncates with integer division. For
        // example, 90,000,000 ms (25 h) is below 30 days (2,592,000,000) but above one day
        // (86,400,000), so it gives 1 in the days text. The top unit is 30*365 days; its constant
        // reaches Long through the trailing 1000L.
        val usedTime = when {
            subTime > 30 * 365 * 24 * 60 * 60 * 1000L -> {
                "${subTime / (30 * 365 * 24 * 60 * 60 * 1000L)}年前使用"
            }
            subTime > 30 * 24 * 60 * 60 * 1000L -> {
                "${subTime / (30 * 24 * 60 * 60 * 1000L)}月前使用"
            }
            subTime > 24 * 60 * 60 * 1000L -> {
                "${subTime / (24 * 60 * 60 * 1000L)}天前使用"
            }
            subTime > 60 * 60 * 1000L -> {
                "${subTime / (60 * 60 * 1000L)} 时前使用"
            }
            subTime > 60 * 1000L -> {
                "${subTime / (60 * 1000L)}分钟前使用"
            }
            else -> {
                "${subTime / 1000L}秒前使用"
            }
        }

        requireView().findViewById<TextView>(R.id.tv_time).text = usedTime

    }
    /**
     * Once dianya is known to be positive, it chooses the icon by range: above 3.1 gives ample;
     * (2.9, 3.1] gives ample75; (2.7, 2.9] gives ample50; (2.5, 2.7] gives ample20; and anything
     * above 0 up to 2.5 gives short. For example, 2.8 shows ample50.
     */
    fun fetchDianliang(action: SensorAction){
        // dianya is a string. A value that isn't numeric, or is zero or below, leaves the icon in
        // its current visibility and image.
        if ((action.dianya.toFloatOrNull() ?: 0f)>0){
            requireView().findViewById<ImageView>(R.id.img_dianliang).visibility = View.VISIBLE
        }else{
            return
        }
        if (action.dianya.toFloat() > 3.1) {
            requireView().findViewById<ImageView>(R.id.img_dianliang).setImageResource(R.drawable.icon_electricity_ample)
        } else if (action.dianya.toFloat() > 2.5 && action.dianya.toFloat() <= 2.7) {
            requireView().findViewById<ImageView>(R.id.img_dianliang).setImageResource(R.drawable.icon_electricity_ample20)
        } else if (action.dianya.toFloat() > 2.7 && action.dianya.toFloat() <= 2.9) {
            requireView().findViewById<ImageView>(R.id.img_dianliang).setImageResource(R.drawable.icon_electricity_ample50)
        } else if (action.dianya.toFloat() > 2.9 && action.dianya.toFloat() <= 3.1) {
            requireView().findViewById<ImageView>(R.id.img_dianliang).setImageResource(R.drawable.icon_electricity_ample75)
        } else {
            requireView().findViewById<ImageView>(R.id.img_dianliang).setImageResource(R.drawable.icon_electricity_short)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after super.onDestroy(), which balances the register call in initChildView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The dialog's negative listener receives the entered password as it.
     * NumPasswordDialog.SuccessApi() is called before the request, then Success or Fail follows
     * from the reply, and a failure also shows the server's msg. A thrown error is swallowed, so
     * the dialog gets neither call from this path.
     */
    private fun needAccountToLogin() {

        val dialog = NumPasswordDialog()
        dialog.setNegativeListener {
            NumPasswordDialog.SuccessApi()
            // runs in the dialog's own scope
            dialog.safeLaunch {
                viewModel.passwordOpen(it)
                    .catch {
                    }.collect {
                        if (it.success) {
                            NumPasswordDialog.Success()
                        } else {
                            NumPasswordDialog.Fail()
                            ToastUtils.showToast(it.msg)
                        }
                    }
            }

        }
        // Shows the dialog on the child fragment manager under the tag "register".
        dialog.show(childFragmentManager, "register")

    }

    /**
     * Parses the event data as MqttLockAction. It matches when dataType is "00" and any one of
     * odIndex "0FBF", deviceType "02" or productType "02" holds. A match shows the door-opened
     * toast, then calls Fail and dismisses the dialog. A null parse result fails every comparison,
     * so nothing happens.
     */
    @Subscribe
    fun onEvent(deviceAddStateEvent: DeviceAddStateEvent) {
        val mdata = Gson().fromJson(deviceAddStateEvent.data, MqttLockAction::class.java)
        if ((mdata?.odIndex.equals("0FBF") || mdata?.deviceType.equals("02") || mdata?.productType.equals("02")) && mdata?.dataType.equals("00")) {
            ToastUtils.showToast("开门成功")
            NumPasswordDialog.Fail()
            NumPasswordDialog.dismiss()
        }
    }
    /**
     * Acts only on "lock/psd/key" events with childOd "08" and dataType "82". State "33" shows
     * wrong password, "87" shows a wrong or expired dynamic key, and "44" shows battery too low to
     * work; each of these also marks the dialog failed. Any other state is ignored.
     */
    @Subscribe
    fun onEvent(lockPwdDeviceEvent: LockPwdDeviceEvent) {
        val data = Gson().fromJson(lockPwdDeviceEvent.data, MqttLockPwd::class.java)
        if (data?.type.equals("lock/psd/key") && data?.childOd.equals("08") && data?.dataType.equals("82")) {
            when(data?.state){
                "33" ->{ ToastUtils.showToast("密码错误")
                    NumPasswordDialog.Fail()}
                "87" ->{ ToastUtils.showToast("动态密钥错误或过期")
                    NumPasswordDialog.Fail()}
                "44" ->{ ToastUtils.showToast("电量低无法工作")
                    NumPasswordDialog.Fail()}
            }
        }
    }
}

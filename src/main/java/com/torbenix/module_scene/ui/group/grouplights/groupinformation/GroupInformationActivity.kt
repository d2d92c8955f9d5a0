/*
 * Shows one group received through the intent: its name, the control section for its type, and a
 * swipeable list of its bound devices, with actions to rename it, delete it, and bind or unbind
 * devices. Every editing action first reads the "id_shared_home" flag from SPUtil and stops with a
 * toast when it is true. Swiping a row and tapping unbind looks up the matching relation in gaar
 * and opens one of two confirm dialogs, depending on whether the row's device is stored locally.
 * GroupDeviceEvent replies arriving over EventBus cancel the six-second uptimer and close the
 * loading dialog; if no such reply comes, the timer closes the dialog with a timeout toast.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupinformation

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.torbenix.gthome.ui.main.MainActivity
import com.torbenix.module_mqtt.entity.MqttDeviceGroup
import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.EventMessage
import com.torbenix.module_scene.ui.group.grouplights.bindingdevice.GroupBindingDeviceActivity
import pers.dpal.common.util.NewLinearLayoutManager
import com.torbenix.module_scene.ui.group.grouplights.unbindingdevice.GroupUnBindingDeviceActivity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import com.google.gson.Gson
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem

import kotlinx.android.synthetic.main.activity_group_information.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.dialog.LoadingDialog
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.event.GroupDeviceEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

import java.util.UUID

class GroupInformationActivity : BaseViewModelActivity<GroupInformationViewModel>() {

    /**
     * Read from the "GROUP_INFOR" extra in initView. If the extra is missing it stays null: name
     * and the sections are then left as they are, and the delete action's group!! throws.
     */
    var group: Group? = null
    /**
     * Relations of this group. The list is passed to both bind screens under "aar", searched by
     * the swipe-unbind handler to find the relation behind a tapped row, and cleared in onDestroy.
     */
    var gaar = arrayListOf<GroupDeviceRelationBean>()

    /**
     * Filled from group in initView, and used to prefill the rename dialog.
     */
    var name = ""

    /**
     * Inflated lazily by showEmpty from the vs_groupinfor_empty ViewStub, so every other use
     * checks isInitialized first.
     */
    lateinit var emptyView: View

    /**
     * The swipe handler checks this list to decide whether a relation's device is stored locally.
     */
    var deviceList = arrayListOf<Device>()
    val rvAdapter = GroupInformationAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_group_information
    }

    override fun initView() {
        // Paired with unregister in onDestroy, so both @Subscribe onEvent methods only receive
        // events between these two calls.
        EventBus.getDefault().register(this)
        // The menu creator and menu click listener are set on rv_execute before its adapter is
        // assigned below, because SwipeRecyclerView applies the menu setup when setAdapter is
        // called.
        initSwipeMenu()
        group = intent.getParcelableExtra("GROUP_INFOR")

        // With a cache size of zero, a row that scrolls back into view is always rebound rather
        // than reused unchanged from the cache.
        rv_execute.setItemViewCacheSize(0)
        rv_execute.layoutManager = NewLinearLayoutManager(AppHelper.getContext())
        rv_execute.addItemDecoration(
            LinearItemDecoration(
                AppHelper.getContext()!!,
                1f,
                ResourcesCompat.getColor(resources, R.color.grey4, null)
            )
        )
        rv_execute.adapter = rvAdapter

        if (group != null) {
            name = group!!.name
            item_groupupdate_name.setContent(name)

            // Only "light", "curtain" and "rgbw" select a section. Any other type leaves ll_light,
            // ll_curtains and ll_rgbw at their layout visibility.
            if (group!!.type.equals("light")) {
                ll_light.visibility = View.VISIBLE
                line_light.visibility = View.VISIBLE

                ll_curtains.visibility = View.GONE
                line_curtains.visibility = View.GONE

                ll_rgbw.visibility = View.GONE
                line_rgbw.visibility = View.GONE
            } else if (group!!.type.equals("curtain")) {
                ll_light.visibility = View.GONE
                line_light.visibility = View.GONE

                ll_curtains.visibility = View.VISIBLE
                line_curtains.visibility = View.VISIBLE

                ll_rgbw.visibility = View.GONE
                line_rgbw.visibility = View.GONE
            } else if (group!!.type.equals("rgbw")) {
                ll_rgbw.visibility = View.VISIBLE
                line_rgbw.visibility = View.VISIBLE

                ll_light.visibility = View.GONE
                line_light.visibility = View.GONE

                ll_curtains.visibility = View.GONE
                line_curtains.visibility = View.GONE
            }
        }
    }

    override fun initData() {
        safeLaunch(this, InitDataBlock(this))
    }

    fun showEmpty() {
        // The list is emptied before the placeholder is shown, so old rows never appear behind it.
        rvAdapter.clear()
        rvAdapter.notifyDataSetChanged()
        // A ViewStub can be inflated only once, so inflate and the click setup in initEmpty run on
        // the first call only. Later calls just make the view visible again.
        if (!this::emptyView.isInitialized) {
            //空数据
            this.emptyView = vs_groupinfor_empty.inflate()
            initEmpty()
        }
        if (emptyView.visibility == View.GONE) {
            emptyView.visibility = View.VISIBLE
        }
    }

    private fun initEmpty() {
        emptyView.findViewById<TextView>(R.id.tv_device_add).text = "去绑定"
        emptyView.findViewById<TextView>(R.id.tv_device_add).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            // The bind screen opens only when IdsUtils.isFastClick() returns true, the same guard
            // used by the other click handlers here.
            if (IdsUtils.isFastClick()) {
                val intent = Intent(this, GroupBindingDeviceActivity::class.java)
                intent.putExtra("group", group)
                intent.putExtra("aar", gaar)
                startActivity(intent)
            }
        }
    }

    fun showGroupDeviceRelationList(groupDeviceRelationBeans: List<GroupDeviceRelationBean>) {
        // The empty view may never have been inflated, so it is hidden only if it exists.
        if (this::emptyView.isInitialized) {
            emptyView.visibility = View.GONE
        }
        // Each relation is handed to addDeviceRelation in its own coroutine started through
        // safeLaunch.
        groupDeviceRelationBeans.forEach { groupDeviceRelationBean ->
            safeLaunch(this) {
                addDeviceRelation(groupDeviceRelationBean)
            }
        }
        rvAdapter.notifyDataSetChanged()
    }

    override fun bindListener() {
        item_groupupdate_name.setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            if (IdsUtils.isFastClick()) {
                showSetSceneNameDialog()
            }
        }
        tb_titleinfor.setOnRightTextClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnRightTextClickListener
            }
            // Unlike the other actions, this one has no isFastClick guard before the confirm
            // dialog opens.
            deleteGroup(group!!)
        }
        iv_add_execute.setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            if (IdsUtils.isFastClick()) {
                val intent = Intent(this, GroupBindingDeviceActivity::class.java)
                intent.putExtra("group", group)
                intent.putExtra("aar", gaar)
                startActivity(intent)
            }
        }
        // The unbind screen receives the same group and gaar extras as the bind screen.
        iv_jian_execute.setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            if (IdsUtils.isFastClick()) {
                val intent = Intent(this, GroupUnBindingDeviceActivity::class.java)
                intent.putExtra("group", group)
                intent.putExtra("aar", gaar)
                startActivity(intent)
            }
        }
    }

    /**
     * 菜单选项
     */
    val mSwipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, position ->
        val deleteItem = SwipeMenuItem(AppHelper.getContext())
        // Every row gets this one red unbind item on its right side, 54.5 dp wide and as tall as
        // the row. leftMenu and position are ignored, so no row has a left menu and all rows look
        // the same.
        deleteItem.apply {
            setText("解绑")
            setTextSize(14)
            setTextColor(Color.WHITE)
            setWidth(DensityUtil.dp2px(54.5f))
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(ResourcesCompat.getColor(resources, R.color.red, null))
        }
        rightMenu?.addMenuItem(deleteItem)
    }

    /**
     * 初始化菜单
     */
    private fun initSwipeMenu() {
        rv_execute.setSwipeMenuCreator(mSwipeMenuCreator)
        rv_execute.setOnItemMenuClickListener { bridge, position ->
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnItemMenuClickListener
            }
            bridge.closeMenu()
            // Only the right menu has an item, and only direction -1 is handled here.
            if (bridge.direction == -1) {
                //删除
                for (groupDeviceRelationBean in gaar) {
                    // A row whose device id is null or empty stands for a relation whose device
                    // is not stored locally; that relation is unbound only locally.
                    if (rvAdapter.getItem(position).id.isNullOrEmpty() && (groupDeviceRelationBean.deviceId.isNullOrEmpty() || deviceList.none { it.id == groupDeviceRelationBean.deviceId })) {
                        deleteDeviceGroupNoMqtt(groupDeviceRelationBean, position)
                        break
                    }
                    if (groupDeviceRelationBean.deviceId == rvAdapter.getItem(position).id) {
                        deleteDeviceGroup(groupDeviceRelationBean, position)
                        break
                    }
                }
            }
        }
    }

    @Subscribe
    fun onEvent(groupDeviceEvent: GroupDeviceEvent) {
        // The event's data is a JSON string parsed into MqttDeviceGroup. For the matching reply,
        // relationId must be present, because the !! below throws on null.
        val data: MqttDeviceGroup = Gson().fromJson(groupDeviceEvent.data, MqttDeviceGroup::class.java)
        // Only a reply with mode "04" and code "00" counts as a confirmed unbind and cancels the
        // timeout; after any other reply the timeout still closes the loading dialog.
        if (data.mode == "04" && data.code == "00") {
            // The timer is cancelled before the dialog closes, so its onFinish cannot show the
            // timeout toast after a successful unbind.
            uptimer.cancel()
            safeLaunch(this) {
                // 在本地删除
                viewModel.deleteDeviceGroupBenDi(data.relationId!!)
            }
            LoadingDialog.dismiss()
            ToastUtils.showToast("解绑成功！")
            rvAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 隐式删除
     */
    private fun deleteDeviceGroupNoMqtt(groupDeviceRelationBean: GroupDeviceRelationBean, position: Int) {
        val title = "删除绑定设备"
        val content = "确定解绑这个设备吗?"
        val cancel = getString(R.string.common_cancel)
        val ok = getString(R.string.common_sure2)
        CommonDialog(title, content, cancel, ok).apply {
            setNegativeListener(DismissNoMqttDialog(this))
            setPositiveListener(DeleteDeviceGroupNoMqttConfirm(this, this@GroupInformationActivity, groupDeviceRelationBean, position))
        }.show(supportFragmentManager, "delete")
    }

    /**
     * 删除
     */
    private fun deleteDeviceGroup(groupDeviceRelationBean: GroupDeviceRelationBean, position: Int) {
        val title = "删除绑定设备"
        val content = "确定解绑这个设备吗?"
        val cancel = getString(R.string.common_cancel)
        val ok = getString(R.string.common_sure2)
        CommonDialog(title, content, cancel, ok).apply {
            setNegativeListener(DismissDeviceGroupDialog(this))
            setPositiveListener(DeleteDeviceGroupConfirm(this, this@GroupInformationActivity, groupDeviceRelationBean))
        }.show(supportFragmentManager, "delete")
    }

    /**
     * 计时器 6s，未响应，则超时
     */
    var uptimer: CountDownTimer = object : CountDownTimer(6 * 1000L, 6 * 1000L) {
        // The interval equals the whole duration, so nothing happens between start and finish;
        // onTick is empty anyway.
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            // Closes whatever loading dialog is still open through the static
            // LoadingDialog.dismiss, the same call used on success.
            LoadingDialog.dismiss()
            ToastUtils.showToast("指令超时，清重试!")
        }
    }

    /**
     * 删除分组
     */
    private fun deleteGroup(group: Group) {
        val title = "删除群组"
        val content = "确定删除这个群组吗?"
        val cancel = getString(R.string.common_cancel)
        val ok = getString(R.string.common_sure2)
        // The group is handed to DeleteGroupConfirmAction together with the dialog and this
        // activity, and is used only after the user confirms.
        CommonDialog(title, content, cancel, ok).apply {
            setNegativeListener(DismissDialogAction(this))
            setPositiveListener(DeleteGroupConfirmAction(this, this@GroupInformationActivity, group))
        }.show(supportFragmentManager, "delete")
    }

    private fun showSetSceneNameDialog() {
        val title = getString(R.string.scene_group_set_name_title)
        val content = name
        val cancel = getString(R.string.common_cancel)
        val ok = getString(R.string.common_sure2)
        SimpleEditDialog(title, content, cancel, ok).apply {
            setNegativeListener {
                dismiss()
            }
            // The entered name is trimmed before it goes to setSceneName, so leading and trailing
            // spaces are never kept.
            setPositiveListener { content ->
                setSceneName(this, content.trim())
            }
        }.show(supportFragmentManager, "set_name")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The relations and adapter rows are dropped together with the EventBus registration.
        gaar.clear()
        rvAdapter.clear()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(eventMessage: EventMessage) {
        // Any EventMessage, whatever it contains, triggers a new fetch through fetchGroupScenes.
        fetchGroupScenes()
    }

    fun fetchGroupScenes() {
        safeLaunch(this, FetchGroupScenesBlock(this))
    }

    fun showLoading() {
        // Each call shows a new LoadingDialog tagged "unbindinggateway". It is closed through the
        // static LoadingDialog.dismiss in onEvent or in uptimer.
        LoadingDialog().show(supportFragmentManager, "unbindinggateway")
    }
}

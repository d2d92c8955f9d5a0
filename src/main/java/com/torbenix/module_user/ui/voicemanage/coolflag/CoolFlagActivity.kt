/*
 * Shows the user's KuqiBean devices in a swipeable list and handles renaming, editing, syncing,
 * deleting and adding them by QR scan. initData loads the list through getCool, which collects the
 * view model's flow and either fills the adapter or switches to the empty view. Each server action
 * runs as a suspend call inside safeLaunch. On success it either updates one row, reloads the
 * whole list or just shows the response message. Adding a device goes through the camera
 * permission, then scanCode, then onActivityResult, then DeviceInformationActivity, whose result
 * code decides between reloading the list and showing the already-bound dialog.
 */
package com.torbenix.module_user.ui.voicemanage.coolflag

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.torbenix.module_user.R
import com.torbenix.module_user.entity.KuqiBean
import com.torbenix.module_user.ui.voicemanage.coolflag.deviceinformation.DeviceInformationActivity
import com.torbenix.module_user.ui.voicemanage.coolflag.edit.CoolFlagEditActivity
import com.example.penn.jz_core.util.BytesUtil
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig
import kotlinx.android.synthetic.main.activity_cool_flag.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.dialog.VerificationDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils

/**
 * Custom result code that a child screen can return; onActivityResult checks it only when the
 * result is not RESULT_OK, and then shows the already-bound dialog.
 */
const val RESULT_COOL = 111

class CoolFlagActivity : BaseViewModelActivity<CoolFlagViewModel>() {
    lateinit var rvAdapter: CoolFlagRVAdapter
    /**
     * Request code for the scanner; its result is forwarded to the device-information screen
     * rather than handled here.
     */
    val REQUEST_CODE_AAA = 1000
    /**
     * Shared by the edit screen and the device-information screen, so either one finishing with
     * RESULT_OK triggers a full reload in onActivityResult.
     */
    val REQUEST_ADD = 1001
    override fun getLayoutId(): Int {
        return R.layout.activity_cool_flag
    }

    override fun initView() {
        initSwipeMenu()
        // The adapter is the only list store; getCool, showEmpty and the click handlers all read
        // and replace rows through it.
        rvAdapter = CoolFlagRVAdapter(viewModel)
        tv_recycle.layoutManager = NewLinearLayoutManager(AppHelper.getContext())
        tv_recycle.addItemDecoration(
            LinearItemDecoration(
                AppHelper.getContext()!!,
                1f,
                ResourcesCompat.getColor(resources, R.color.grey4, null)
            )
        )
        tv_recycle.adapter = rvAdapter
    }

    override fun initData() {
        getCool()
    }

    override fun bindListener() {
        // Scanning needs the camera; without the permission it is requested with code 200, and the
        // scan resumes in onRequestPermissionsResult.
        tb_title.setOnRightIconClickListener {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this@CoolFlagActivity,
                    permissionListTmp,
                    200
                )
            } else {
                scanCode()
            }
        }
        rvAdapter.setOnItemNameClickListener { item, position ->
            val dialog =
                SimpleEditDialog("修改名称", item.name, getString(R.string.common_cancel), getString(
                    R.string.common_sure2
                ))
            dialog.setNegativeListener { dialog.dismiss() }
            dialog.setPositiveListener { name: String ->
                dialog.dismiss()
                // Only on success is the cached item's name overwritten and just that row redrawn,
                // so the list is not reloaded from the server.
                dialog.safeLaunch {
                    val response = viewModel.updateKuQi(item.id, name, item.homeId)
                    if (response.success) {
                        rvAdapter.getItem(position).name = name
                        rvAdapter.notifyItemChanged(position)
                        ToastUtils.showToast(response.msg)
                    }
                }

            }
            dialog.show(
                supportFragmentManager,
                "modify_home"
            )
        }
        // The edit screen receives id, homeid and name; returning RESULT_OK for REQUEST_ADD makes
        // onActivityResult reload the list.
        rvAdapter.setOnItemEditClickListener { item, position ->
            var mIntent = Intent(AppHelper.getContext(), CoolFlagEditActivity::class.java)
            mIntent.putExtra("id", item.id)
            mIntent.putExtra("homeid", item.homeId)
            mIntent.putExtra("name", item.name)
            startActivityForResult(mIntent, REQUEST_ADD)
        }
        rvAdapter.setOnItemSynchronizationClickListener { kuqiBean, position ->
            this.safeLaunch {
                // A failed sync shows nothing; only a successful response surfaces its message.
                val response = viewModel.getSynchronization(kuqiBean.id)
                if (response.success) {
                    ToastUtils.showToast(response.msg)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 200) {
            // Android returns an empty grantResults when the request is cancelled, so that case is
            // handled like a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanCode()
            } else {
                ToastUtils.showToast("未开启定位权限，请手动到设置去开去权限")
            }
        }
    }

    /**
     * Holds only the camera permission; it is passed to requestPermissions from the right-icon
     * click handler.
     */
    var permissionListTmp = arrayOf(
        Manifest.permission.CAMERA
    )

    private fun initSwipeMenu() {

        tv_recycle.setSwipeMenuCreator(mSwipeMenuCreator)
        tv_recycle.setOnItemMenuClickListener() { bridge, position ->
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            bridge.closeMenu()
            val direction: Int = bridge.getDirection() // 左侧还是右侧菜单。
            val menuPosition: Int = bridge.getPosition() // 菜单在RecyclerView的Item中的Position。
            // 删除
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                // Only the right-side menu triggers an action; position is the adapter row, which
                // deleteCombinedControl maps to its KuqiBean.
                deleteCombinedControl(position)
            }
        }
    }

    /**
     * 创建菜单：
     */
    val mSwipeMenuCreator: SwipeMenuCreator =
        SwipeMenuCreator { leftMenu, rightMenu, position ->
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            val deleteItem = SwipeMenuItem(AppHelper.getContext()) // 各种文字和图标属性设置。
                .setText(R.string.common_delete) // 文字。
                .setTextSize(14) // 文字大小。
                .setTextColor(Color.WHITE) // 文字颜色。
                .setWidth(DensityUtil.dp2px(54.5f))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackground(R.color.red)
            // Each row gets a single red delete item on the right, and nothing is added to
            // leftMenu.
            rightMenu?.addMenuItem(deleteItem)
        }

    private fun deleteCombinedControl(position: Int) {
        // Looks up the bean by adapter position so the delete dialog acts on that row's id.
        var kuqiBean=rvAdapter.getItem(position)
        deleteposition(kuqiBean)
    }
    fun getCool() {
        this.safeLaunch {
            // The empty catch swallows flow errors, so a failed load leaves the current rows and
            // visibility as they were.
            viewModel.getCoolFlag().catch { }.collect { list ->
                val itemInfos=list
                // A null or empty list switches to the empty view instead of showing an empty
                // RecyclerView.
                if (itemInfos.isNullOrEmpty()) {
                    showEmpty()
                } else {
                    tv_show.visibility = View.GONE
                    tv_recycle.visibility = View.VISIBLE
                    // Clearing before addAll replaces every row rather than appending, so repeated
                    // reloads do not duplicate items.
                    rvAdapter.clear()
                    rvAdapter.addAll(itemInfos)
                    rvAdapter.notifyDataSetChanged()
                }
            }
        }


    }

    internal fun showEmpty() {
        // Clears the adapter as well as hiding it, so rows from an earlier load cannot reappear
        // when the list is shown again.
        rvAdapter.clear()
        rvAdapter.notifyDataSetChanged()
        tv_show.visibility = View.VISIBLE
        tv_recycle.visibility =View.GONE
    }

    private fun deleteposition(kuqiBean: KuqiBean) {
        val dialog: CommonDialog = CommonDialog(
            "删除酷旗语音设备",
            "确定要删除这个酷旗吗?",
            getString(R.string.common_cancel),
            getString(
                R.string.common_sure2
            )
        )
        dialog.setNegativeListener { dialog.dismiss() }
        dialog.setPositiveListener {
            dialog.dismiss()
            dialog.safeLaunch {
                // On success the list is reloaded through getCool rather than removing the row
                // locally, so unbinding the last device ends in showEmpty.
                val response =viewModel.setUnBindCoolFlag(kuqiBean.id)
                if (response.success) {
                    getCool()
                    ToastUtils.showToast(response.msg)
                }
            }
        }
        dialog.show(
            supportFragmentManager,
            "delete"
        )
    }


    private fun scanCode() {
        val intent = Intent(this, CaptureActivity::class.java)
        /*ZxingConfig是扫码配置类*/
        val config = ZxingConfig()
        config.isPlayBeep = true //是否播放扫描声音
        config.isShake = true //是否震动
        // Barcode decoding is off, so only QR codes are read.
        config.isDecodeBarCode = false //是否扫描条形码
        config.reactColor = R.color.app_color //扫描框角颜色
        config.frameLineColor = R.color.app_color //扫描框线颜色
        config.isFullScreenScan = false //是否全屏扫描
        config.isShowbottomLayout = false //是否显示底部布局
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, REQUEST_CODE_AAA)
    }

    fun deniedGo() {
        ToastUtils.showToast("扫码添加酷旗语音面板需要相机权限")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are routed by request code; RESULT_COOL is checked no matter
        // which request produced it.
        if (resultCode ==RESULT_OK) {
            if (requestCode == REQUEST_CODE_AAA) {
                if (data != null) {
                    // codedContent carries the scanned text, which is passed through
                    // BytesUtil.hexStr2Str before going to DeviceInformationActivity as
                    // DeviceInformation.
                    val result = data.getStringExtra("codedContent")
                    val mIntent = Intent(AppHelper.getContext(), DeviceInformationActivity::class.java)
                    mIntent.putExtra("DeviceInformation", BytesUtil.hexStr2Str(result))
                    // Opened with REQUEST_ADD so a successful bind on that screen leads to
                    // getCool.
                    startActivityForResult(mIntent, REQUEST_ADD)
                }
            }else if (requestCode ==REQUEST_ADD){
                getCool()
            }
        } else if (resultCode ==RESULT_COOL){
            DeviceVerification()
        }
    }

    /**
     * Shows the already-bound notice with a single confirm button that only dismisses it; no
     * request is made.
     */
    private fun DeviceVerification(){
        var dialog: VerificationDialog = VerificationDialog(
            "提示",
            "该设备已被绑定",
            getString(
                R.string.common_sure2
            )
        )
        dialog.setPositiveListener {
            dialog.dismiss()
        }
        dialog.show(
            supportFragmentManager,
            "delete"
        )
    }
}

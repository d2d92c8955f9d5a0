/*
 * Shows a smart lock's locally stored fingerprints in a swipeable list and lets the user delete or
 * edit them. initView reads the Device from the intent and prepares the list and swipe menu, then
 * initData collects the view model's fingerprint flow into the adapter. Tapping a swipe-menu item
 * deletes that fingerprint, and tapping a row opens an edit dialog. Both actions are refused with
 * a toast when the "id_shared_home" preference is true. Each request goes through the view model,
 * and its result message is shown as a toast.
 */
package com.torbenix.module_device.ui.deviceinfo.newsmartlock

import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.torbenix.module_device.R
import com.torbenix.module_device.dialog.SmartLockFingerprintDialog
import com.torbenix.module_device.ui.deviceinfo.smartlock.SmartLockFingerprintRVAdapter
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.SmartLockFingerprint
import com.yanzhenjie.recyclerview.OnItemClickListener
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import kotlinx.android.synthetic.main.activity_new_smart_lock_info.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class NewSmartLockInfoActivity : BaseViewModelActivity<NewSmartLockInfoViewModel>() {

    var device:Device? = null
    final val fingerprintRVAdapter = SmartLockFingerprintRVAdapter()

    override fun getLayoutId() = R.layout.activity_new_smart_lock_info

    override fun initView() {
        // If the "device" extra is absent, device stays null and initData loads nothing.
        device = intent.getParcelableExtra("device")
        // The swipe menu creator and the click listeners are attached before the adapter is
        // assigned below, because the swipe library rejects them once setAdapter has been called.
        initSwipeMenu()
        rv_fingerprint.layoutManager = NewLinearLayoutManager(this)
        rv_fingerprint.addItemDecoration(LinearItemDecoration(this,1f,
            ResourcesCompat.getColor(resources, R.color.grey4, null)
        ))
        rv_fingerprint.isNestedScrollingEnabled = false
        rv_fingerprint.adapter = fingerprintRVAdapter
        rv_fingerprint.overScrollMode=View.OVER_SCROLL_NEVER

    }

    override fun initData() {
        safeLaunch {
            device?.run {
                viewModel.fetchLocalFingerprints(this)
                    .collect{
                        fingerprintRVAdapter.run {
                            clear()
                            addAll(it)
                            notifyDataSetChanged()
                        }
                    }
            }
        }
    }

    override fun bindListener() {

    }
    /**
     * Adds one delete item to the right-hand menu only, 54dp wide and as tall as the row, on a red
     * background; rightMenu is null-checked before use.
     */
    private val mSwipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
        val item = SwipeMenuItem(this)
        item.setImage(R.drawable.icon_delete)
        item.width = DensityUtil.dp2px(54f)
        item.height = ViewGroup.LayoutParams.MATCH_PARENT
        item.setBackgroundColor( ResourcesCompat.getColor(resources, R.color.red, null))
        rightMenu?.addMenuItem(item)
    }

    private fun initSwipeMenu(){
        rv_fingerprint.setSwipeMenuCreator(mSwipeMenuCreator)
        rv_fingerprint.setOnItemMenuClickListener(object :OnItemMenuClickListener{
            override fun onItemClick(
                bridge: SwipeMenuBridge,
                position: Int
            ) {
                // The menu is closed before the permission check, so it also closes when the
                // delete is refused.
                bridge.closeMenu()
                safeLaunch {
                    // Members of a shared home may not change fingerprints
                    if (SPUtil.getBoolean("id_shared_home",false)){
                        ToastUtils.showToast("分享家庭没有该权限")
                        return@safeLaunch
                    }

                    deleteFingerprint(fingerprintRVAdapter.getItem(position))
                }
            }

        })
        rv_fingerprint.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(itemView: View, adapterPosition: Int) {
                safeLaunch {
                    if (SPUtil.getBoolean("id_shared_home",false)){
                        ToastUtils.showToast("分享家庭没有该权限")
                        return@safeLaunch
                    }

                    showFingerprintDialog(fingerprintRVAdapter.getItem(adapterPosition))
                }
            }

        })
    }

    private fun deleteFingerprint(fingerprint:SmartLockFingerprint){
        safeLaunch {
            viewModel.deleteSmartLockFingerprint(fingerprint)
                .catch {  }
                .collect {
                    ToastUtils.showToast(it.msg)
                }
        }
    }

    private fun modifyFingerprint(fingerprint: SmartLockFingerprint){
        safeLaunch {
            viewModel.modifySmartLockFingerprint(fingerprint)
                .catch {  }
                .collect {
                    ToastUtils.showToast(it.msg)
                }
        }
    }

    fun showFingerprintDialog(fingerprint:SmartLockFingerprint){
        // The dialog edits a copy, so the item held by the adapter is not changed by the edit
        // itself.
        SmartLockFingerprintDialog(fingerprint.copy()).run {
            setPositiveListener { it, scene ->
                scene?.run {
                    it.sceneId=id
                    it.sceneName=name
                }
                modifyFingerprint(it)
            }
            show(supportFragmentManager,"fingerprint")
        }
    }
}

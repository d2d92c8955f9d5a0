/*
 * Shows a smart lock's details screen built on DeviceInfoFragment. It fills the fingerprint count
 * from the view model's local fingerprint flow and the push-setting item from the device's
 * pushType. Tapping the push item opens an option dialog whose choice is written back to the
 * device, unless the current home is shared. Tapping the fingerprint item opens
 * NewSmartLockInfoActivity with the device. Each view-model call returns a flow collected inside
 * safeLaunch.
 */
package com.torbenix.module_device.ui.deviceinfo.smartlock

import android.content.Intent
import com.torbenix.module_device.R
import com.torbenix.module_device.dialog.SmartLockFingerprintDialog
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoFragment
import com.torbenix.module_device.ui.deviceinfo.newsmartlock.NewSmartLockInfoActivity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.SmartLockFingerprint
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import layout.SelectOptionsDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView

class SmartLockInfoFragment(mDevice: Device) : DeviceInfoFragment<SmartLockInfoViewModel>(mDevice) {
    companion object {
        fun newInstance(device: Device): SmartLockInfoFragment{
            return SmartLockInfoFragment(device)
        }
    }

    override fun getChildLayoutId(): Int {
        return R.layout.fragment_smart_lock_info
    }

    override fun initChildView() {

    }

    /**
     * The remote fetch and the local count run in separate coroutines, so neither waits on the
     * other.
     */
    override fun initChildData() {
        safeLaunch {
            viewModel.fetchSmartLockFingerprints(mDevice)
                .catch {

                }
                .collect {

                }

        }

        safeLaunch {
            viewModel.fetchLocalFingerprints(mDevice)
                .collect {
                    // The count item is rewritten on every emission; a list of three fingerprints
                    // gives "已录入3枚指纹".
                    requireView().findViewById<SimpleItemView>(R.id.item_fingerprint)
                        .setContent("已录入${it.size}枚指纹")
                }
        }

        // pushType 1 to 4 means push on both arming and disarming, push on arming, push on
        // disarming, and never push; any other value leaves the item's content as the layout set
        // it.
        if (mDevice.pushType == 1){
            requireView().findViewById<SimpleItemView>(R.id.item_putsh_set)
                .setContent("布防撤防都推送")
        }else if (mDevice.pushType == 2){
            requireView().findViewById<SimpleItemView>(R.id.item_putsh_set)
                .setContent("布防时推送")
        }else if (mDevice.pushType == 3){
            requireView().findViewById<SimpleItemView>(R.id.item_putsh_set)
                .setContent("撤防时推送")
        }else if (mDevice.pushType == 4){
            requireView().findViewById<SimpleItemView>(R.id.item_putsh_set)
                .setContent("永不推送")
        }


    }

    override fun bindChildListener() {
        requireView().findViewById<SimpleItemView>(R.id.item_putsh_set)
            .setOnClickListener {
                // The flag defaults to false, so the dialog opens when the shared-home flag was
                // never stored.
                if (SPUtil.getBoolean("id_shared_home",false)){
                    ToastUtils.showToast("分享家庭没有该权限")
                    return@setOnClickListener
                }
                showPushSetDialog()
            }
        requireView().findViewById<SimpleItemView>(R.id.item_fingerprint)
            .setOnClickListener {
                val intent = Intent(context, NewSmartLockInfoActivity::class.java)
                // The whole Device is passed as an extra under the key "device".
                intent.putExtra("device", mDevice)
                startActivity(intent)
            }


    }

    private fun deleteFingerprint(fingerprint: SmartLockFingerprint) {
        safeLaunch {
            viewModel.deleteSmartLockFingerprint(fingerprint)
                .catch {

                }
                .collect {
                    // Each result the delete flow emits shows its msg as a toast.
                    ToastUtils.showToast(it.msg)
                }
        }
    }

    private fun modifyFingerprint(fingerprint: SmartLockFingerprint) {
        safeLaunch {
            viewModel.modifySmartLockFingerprint(fingerprint)
                .catch {

                }
                .collect {

                }
        }
    }

    private fun showFingerprintDialog(fingerprint: SmartLockFingerprint) {
        SmartLockFingerprintDialog(fingerprint).apply {
            // The lambda's fingerprint shadows the method parameter, and a null scene leaves
            // sceneId and sceneName unchanged before the modify request.
            setPositiveListener { fingerprint, scene ->
                scene?.let {
                    fingerprint.sceneId = it.id
                    fingerprint.sceneName = it.name
                }
                modifyFingerprint(fingerprint)
            }
        }.show(childFragmentManager, "fingerprint")
    }


    private fun showPushSetDialog(){
        // The option order must follow pushType order because the chosen index plus one is stored;
        // picking the third entry (id 2) sets pushType 3, push on disarming.
        val pushList = arrayListOf(
            getString(R.string.device_info_push_all),
            getString(R.string.device_info_push_protection),
            getString(R.string.device_info_push_removal),
            getString(R.string.device_info_push_all_no),
        )

        SelectOptionsDialog(getString(R.string.device_info_push_set), pushList).apply {
            setPositiveListener { push,id->
                requireView().findViewById<SimpleItemView>(R.id.item_putsh_set)
                    .setContent(push)
                // Push types are 1-based while the option index is 0-based
                mDevice.pushType = id+1
                // pushType is set on mDevice before modifyDevice runs, so that call sees the new
                // value.
                modifyDevice()
            }
        }.show(childFragmentManager, "push")
    }



}

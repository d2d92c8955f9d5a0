/*
 * Hosts a per-device detail fragment in which the user sets up a scene action, then returns that
 * action to the caller. preInitView stores the Device from the launching Intent in the view model.
 * initView uses it to choose one fragment and add it to fl_container. Tapping the title bar's
 * right text collects the fragment's actions and returns them as a Gson list of SmartExecuteDevice
 * with RESULT_OK.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail

import android.content.Intent

import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.acfunctiondetail.ACFunctionDetailFragment
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.acpanelfunctiondetail.AcPanelFunctionDetailFragment
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.centerchildac.SceneCenterChildAcFragment
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.heatpanelfunctiondetail.HeatPanelFunctionDetailFragment
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.lampfunctiondetail.LampFunctionDetailFragment
import com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail.musicbgfunctiondetail.MusicBgFunctionDetailFragment
import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.widget.titlebar.TitleBar

class SelectFunctionDetailActivity : BaseViewModelActivity<SelectFunctionDetailViewModel>() {
    /**
     * Set once in initView; it stays null when no branch matches, and then the confirm tap does
     * nothing.
     */
    var childFragment: BaseFunctionDetailFragment<*>? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_select_function_detail
    }

    override fun preInitView() {
        // Throws if the Intent has no Device under DEVICE_FUNCTION; later callbacks dereference
        // this device with !!.
        viewModel.device = intent.getParcelableExtra(DEVICE_FUNCTION)!!
    }

    override fun initView() {
        // Pick the detail fragment by the device's object dictionary id, panel index or type
        childFragment = when {
            viewModel.device?.od == "0FE60207" -> {
                SceneCenterChildAcFragment.newInstance(
                    viewModel.device!!
                )
            }
            viewModel.device?.od == "0FE60203" -> {
                MusicBgFunctionDetailFragment.newInstance(viewModel.device!!)
            }
            viewModel.device?.od == "0FAA0B02" -> {
                LampFunctionDetailFragment.newInstance(viewModel.device!!)
            }
            // Elvis binds tighter than ==, so a null odIndex just fails this check; here
            // deviceType "02" picks the AC panel and any other value the heat panel.
            viewModel.device?.odIndex ?: "" == "0FAC" -> {
                if (viewModel.device?.deviceType == "02") {
                    AcPanelFunctionDetailFragment.newInstance(
                        viewModel.device!!
                    )
                } else {
                    HeatPanelFunctionDetailFragment.newInstance(
                        viewModel.device!!
                    )
                }
            }
            viewModel.device?.type == 4 -> {
                ACFunctionDetailFragment.newInstance(viewModel.device!!)
            }
            // Type 7 reaches the same fragment as the first od branch, but only type 7 makes the
            // confirm handler read a list of actions.
            viewModel.device?.type == 7 -> {
                SceneCenterChildAcFragment.newInstance(viewModel.device!!)
            }
            else -> {
                null
            }
        }
        if (childFragment != null) {
            val beginTransaction = supportFragmentManager.beginTransaction()
            beginTransaction.add(R.id.fl_container, childFragment!!)
            beginTransaction.commit()
        }

    }

    override fun initData() {
    }

    override fun bindListener() {
        findViewById<TitleBar>(R.id.tb_title).setOnRightTextClickListener {
            if (childFragment == null) {
                return@setOnRightTextClickListener
            }
            CoroutineScope(Dispatchers.IO).safeLaunch {
                val list = arrayListOf<SmartExecuteDevice>()
                // Type 7 devices add every entry of getExecutesList, or none if it returns null;
                // other devices add at most one action from getExecutes.
                if (viewModel.device != null && viewModel.device!!.type == 7) {
                    val executes =
                        childFragment!!.getExecutesList()
                    executes?.forEach {
                        list.add(it)
                    }
                } else {
                    val executes = childFragment!!.getExecutes()
                    if (executes != null) {
                        list.add(executes)
                    }
                }

                val intent = Intent()
                // The result is always a JSON array, for example one element for a lamp action, or
                // empty when the fragment yields nothing.
                intent.putExtra("add_execute", Gson().toJson(list))
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

}

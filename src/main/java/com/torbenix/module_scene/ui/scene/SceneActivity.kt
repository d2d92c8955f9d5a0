/*
 * Runs one editor screen that creates or changes a scene or an automation, picked by the
 * scene_type extra. initView copies the intent extras into SceneViewModel, builds an empty entity
 * when none was passed, and adds a head fragment and the shared ExecuteDeviceFragment. A tap on
 * the title bar's right text checks the name, the icon, the execute list and, for automations, the
 * triggers. It then picks add or modify by whether the id is empty. All four request methods share
 * the requesting flag and show a loading dialog, while initData loads the gateway and two scene
 * counts into fields.
 */
package com.torbenix.module_scene.ui.scene

import android.text.TextUtils
import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.ui.scene.autohead.AutoHeadFragment
import com.torbenix.module_scene.ui.scene.executedevice.ExecuteDeviceFragment
import com.torbenix.module_scene.ui.scene.scenehead.SceneHeadFragment
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_scene.db.entity.AutoScene
import com.torbenix.service_scene.db.entity.Scene
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar

/**
 * Intent extra keys; initView reads the same values as the literals "scene", "auto" and
 * "scene_type".
 */
const val SCENE  = "scene"
const val AUTO = "auto"
const val SCENE_TYPE = "scene_type"
/**
 * 普通情景
 */
const val TYPE_SCENE = 0
/**联动情景
 */
const val TYPE_COMBINED_SCENE = 1
/**
 * 联动智能
 */
const val TYPE_AUTO = 2
/**
 * Used in initView as the add mode that builds an AutoScene with automateType = 1.
 */
const val TYPE_REMOTE_AUTO = 3

class SceneActivity : BaseViewModelActivity<SceneViewModel>() {

    // Holds the currently open scene screen for access from other screens
    class activityClass {
        companion object {
            /**
             * Set to this in initView, so it points at the most recently opened SceneActivity.
             */
            var sceneActivity: SceneActivity? = null
        }
    }

    /**
     * Created along with the activity, so the instance added to fl_execute_content is the one
     * saveScene and saveAuto later read through getExecuteDevices.
     */
    val executeFragment = ExecuteDeviceFragment.newInstance()
    var job: Job? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_scene
    }

    override fun initView() {
        activityClass.sceneActivity = this
        viewModel.scene = intent.getParcelableExtra("scene")
        viewModel.autoScene = intent.getParcelableExtra("auto")
        viewModel.sceneType = intent.getIntExtra("scene_type", TYPE_SCENE)
        // sceneType defaults to TYPE_SCENE when the extra is absent; a value outside 0–3 matches
        // no branch, so it sets no title and creates no entity.
        if (viewModel.scene == null && viewModel.autoScene == null) { // null 是：添加，非空：是修改
            when(viewModel.sceneType) {
                TYPE_SCENE -> { // 场景
                    findViewById<TitleBar>(R.id.tb_title).setTitle("添加场景")
                    // The empty first argument is the id, which later routes saveScene to
                    // addScene; the combined variant below differs only in its tenth argument, 0
                    // here versus 1.
                    viewModel.scene = Scene("",null,null,null, null,0,null,null,0,0,0)
                }
                TYPE_COMBINED_SCENE -> { // 组合场景
                    findViewById<TitleBar>(R.id.tb_title).setTitle("添加组合场景")
                    viewModel.scene = Scene("",null,null,null, null,0,null,null,0,1,0)
                }
                TYPE_AUTO -> { // 自动化
                    findViewById<TitleBar>(R.id.tb_title).setTitle("添加自动化")
                    // An empty id routes saveAuto to addAuto. automateType is 0 here and 1 for the
                    // remote combined variant.
                    viewModel.autoScene = AutoScene("", automateType = 0)
                }
                TYPE_REMOTE_AUTO -> { // 远程组合自动化
                    findViewById<TitleBar>(R.id.tb_title).setTitle("添加远程组合自动化")
                    viewModel.autoScene = AutoScene("", automateType = 1)
                }
            }
        } else { // null 是：添加，非空：是修改
            when(viewModel.sceneType) {
                TYPE_SCENE -> { // 场景
                    findViewById<TitleBar>(R.id.tb_title).setTitle("场景")
                }
                TYPE_COMBINED_SCENE -> { // 组合场景
                    findViewById<TitleBar>(R.id.tb_title).setTitle("组合场景")
                }
                TYPE_AUTO -> { // 自动化
                    findViewById<TitleBar>(R.id.tb_title).setTitle("自动化")
                }
                TYPE_REMOTE_AUTO -> { // 远程组合自动化
                    findViewById<TitleBar>(R.id.tb_title).setTitle("远程组合自动化")
                }
            }
        }
        // Both containers are filled in one transaction; scene types get SceneHeadFragment and the
        // two automation types get AutoHeadFragment.
        val transition = supportFragmentManager.beginTransaction()
        if (viewModel.sceneType == TYPE_SCENE || viewModel.sceneType == TYPE_COMBINED_SCENE) { // 场景或组合场景
            transition.add(R.id.fl_head_content, SceneHeadFragment.newInstance())
        } else { // 自动化或远程组合自动化
            transition.add(R.id.fl_head_content, AutoHeadFragment.newInstance())
        }
        transition.add(R.id.fl_execute_content, executeFragment)
        transition.commit()
    }

    override fun initData() {
        getFeathGateway()
    }

    override fun bindListener() {
        findViewById<TitleBar>(R.id.tb_title).setOnRightTextClickListener {
            // Only taps for which IdsUtils.isFastClick() returns true go on; a false result ends
            // the handler here.
            if (!IdsUtils.isFastClick()){
                return@setOnRightTextClickListener
            }
            // A true id_shared_home flag in SPUtil blocks every save and shows a message instead.
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnRightTextClickListener
            }
            if (viewModel.sceneType == TYPE_SCENE || viewModel.sceneType == TYPE_COMBINED_SCENE) { // 场景和组合场景
                saveScene()
            } else { // 自动化和远程组合自动化
                saveAuto()
            }
        }
    }
    private fun saveScene() {
        // The !! relies on initView having set scene, which it does for TYPE_SCENE and
        // TYPE_COMBINED_SCENE in add mode.
        val scene = viewModel.scene!!

        if (scene.name.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.scene_need_name)
            return
        }
        if (scene.imgUrl.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.scene_need_icon)
            return
        }
        // The JSON is stored on the scene before it is parsed, so the saved string is the one
        // checked here; for example "[]" parses to an empty list and the save stops with
        // scene_need_execute.
        scene.executeDeviceState = executeFragment.getExecuteDevices()
        val list: List<SmartExecuteDevice>? = Gson().fromJson(scene.executeDeviceState, object :
            TypeToken<List<SmartExecuteDevice>>() {}.type)
        if (list.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.scene_need_execute)
            return
        }
        if (scene.id.isEmpty()) { // id 为空添加场景
            addScene()
        } else {
            modifyScene()
        }
    }

    private fun addScene() {
        // requesting blocks a second request until the current flow emits or fails; both paths
        // reset it. The loading dialog is dismissed here only when the request fails.
        if (requesting) return
        requesting = true
        val dialog = CommonLoadingDialog("")
        dialog.show(supportFragmentManager, "scene")
        // safeLaunch is given this activity, and the flow is collected inside it; the dialog is
        // closed only in catch.
        safeLaunch(this) {
            viewModel.addScene()
                .catch {
                    requesting = false
                    dialog.dismiss()
                    ToastUtils.showToast(it.message)
                }
                .collect {
                    // Success only clears the flag; no message is shown here, and toastAdd and
                    // toastModify are public for other callers.
                    requesting = false
                }
        }
    }

    /**
     * gateway, sceneSize and autosceneSize are filled asynchronously by getFeathGateway, so reads
     * before those loads finish see null or 0.
     */
    var gateway: Gateway? = null
    var sceneSize: Int = 0
    var autosceneSize: Int = 0

    /**
     * Starts three independent coroutines; errors in the two scene flows are swallowed, which
     * leaves the matching count at 0.
     */
    fun getFeathGateway() {
        safeLaunch(this) {
            gateway = viewModel.getGateway()
        }
        safeLaunch(this) {
            viewModel.fetchLocalScenes()
                .catch {}
                .collect {
                    sceneSize = it.size
                }
        }
        safeLaunch(this) {
            viewModel.fetchAutoScenes()
                .catch {  }
                .collect {
                    autosceneSize = it.size
                }
        }
    }
    /**
     * Shared by addScene, modifyScene, addAuto and modifyAuto, so while any one request is running
     * every other call returns at once.
     */
    var requesting = false
    private fun modifyScene() {
        if (requesting) return
        requesting = true
        val dialog = CommonLoadingDialog("")
        dialog.show(supportFragmentManager, "scene")
        safeLaunch(this) {
            viewModel.modifyScene()
                .catch {
                    requesting = false
                    dialog.dismiss()
                    ToastUtils.showToast(it.message)
                }
                .collect {
                    requesting = false

                }
        }
    }

    private fun saveAuto() {
        // A null autoScene makes TextUtils.isEmpty(null) true, so it stops at the name check
        // before the !! below is reached.
        val autoScene = viewModel.autoScene
        if (TextUtils.isEmpty(autoScene?.name)) {
            ToastUtils.showToast(R.string.scene_need_name)
            return
        }
        if (TextUtils.isEmpty(autoScene?.imgUrl)) {
            ToastUtils.showToast(R.string.scene_need_icon)
            return
        }
        // The earlier name check returned on null, so autoScene is non-null here; the execute JSON
        // is stored before parsing, as in saveScene.
        autoScene!!.executeDeviceState = executeFragment.getExecuteDevices()
        val list: List<SmartExecuteDevice>? = Gson().fromJson(autoScene.executeDeviceState, object :
            TypeToken<List<SmartExecuteDevice>>() {}.type)
        if (list.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.scene_need_execute)
            return
        }
        if (list.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.scene_need_execute)
            return
        }
        // Triggers are checked only as a non-empty string and are not parsed, unlike the execute
        // list.
        if (autoScene.triggerDeviceState.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.scene_auto_need_trigger)
            return
        }
        // An empty id, as set by initView in add mode, creates a new automation; any other id
        // updates the existing one.
        if (autoScene.id.isEmpty()) { // id 为空添加自动化
            addAuto()
        } else {
            modifyAuto()
        }
    }

    /**
     * Same pattern as modifyScene: guarded by requesting, and the dialog is closed and the error
     * shown only on failure.
     */
    private fun modifyAuto() {
        if (requesting) return
        requesting = true
        val dialog = CommonLoadingDialog("")
        dialog.show(supportFragmentManager, "scene")
        safeLaunch(this) {
            viewModel.modifyAuto()
                .catch {
                    requesting = false
                    dialog.dismiss()
                    ToastUtils.showToast(it.message)
                }
                .collect {
                    requesting = false
                }
        }
    }

    /**
     * Same pattern as addScene, calling viewModel.addAuto for an automation whose id is empty.
     */
    private fun addAuto() {
        if (requesting) return
        requesting = true
        val dialog = CommonLoadingDialog("")
        dialog.show(supportFragmentManager, "scene")
        safeLaunch(this) {
            viewModel.addAuto()
                .catch {
                    requesting = false
                    dialog.dismiss()
                    ToastUtils.showToast(it.message)
                }
                .collect {
                    requesting = false
                }
        }
    }

    /**
     * Public helpers that show the success text; they are not called within this class.
     */
    fun toastAdd(){
        ToastUtils.showToast("场景保存成功")
    }
    fun toastModify(){
        ToastUtils.showToast("场景修改成功")
    }
}

/*
 * Shows the home's local scenes in a RecyclerView, swapping to an inflated empty view when the
 * scene flow emits nothing, and routes each row's execute, edit and delete actions to the view
 * model or to other screens. initData starts three separate loads: the local scene list, the
 * gateway and the automation scene count. The gateway and the count feed only the scene-limit
 * check behind the empty view's add button. A sticky HomeEvent, received while the fragment is
 * started, reloads the list after cancelling any earlier collection. Edit, delete and add are
 * refused with a toast when the id_shared_home preference is true.
 */
package com.torbenix.module_scene.ui.scenelist

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Vibrator
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SelectFunctionActivity
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SELECT_SCENE_TYPE
import com.torbenix.module_scene.ui.scene.SceneActivity
import com.torbenix.module_scene.ui.scene.TYPE_COMBINED_SCENE
import com.torbenix.module_scene.ui.scene.TYPE_SCENE
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_scene.db.entity.Scene

import kotlinx.android.synthetic.main.fragment_scene_list.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.event.HomeEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class SceneListFragment : BaseViewModelFragment<SceneListViewModel>() {

    val rvAdapter = SceneListRVAdapter()
    lateinit var emptyView: View
    /**
     * Set only in showSceneList from the latest non-empty list, and added to autosceneSize in the
     * add-button limit check.
     */
    var sceneSize = 0
    var autosceneSize = 0//自动化场景数量

    companion object {
        fun newInstance() = SceneListFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_scene_list

    var vibrator: Vibrator? = null
    /**
     * Filled asynchronously by getFetchGateway; while it is still null, initEmpty skips the limit
     * check entirely and opens the add screen.
     */
    var gateway: Gateway? = null


    override fun initView() {
        vibrator = ContextCompat.getSystemService(requireContext(), Vibrator::class.java)!!
        rv_scene.layoutManager = NewLinearLayoutManager(requireContext())
        rv_scene.addItemDecoration(
            LinearItemDecoration(
                requireContext(),
                12f,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null),
                12f
            ).apply {
                setShowTop(true)
            }
        )
        rv_scene.adapter = rvAdapter
        val hint = getString(R.string.smart_scene_hint)
        val ss = SpannableString(hint)

        // The image span replaces one character, the first character of this phrase inside the
        // hint, so the icon stands in for that character.
        val i = hint.indexOf("组为组合场景")
        val drawable = BitmapFactory.decodeResource(resources, R.drawable.icon_zu)
        val da = BitmapDrawable(resources, drawable)
        // Fixed 40 by 40 pixel bounds, independent of screen density.
        da.setBounds(0, 0, 40, 40)

        ss.setSpan(ImageSpan(da), i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tv_hint.text = ss
    }

    /**
     * The three loads run independently, so the list can appear before the gateway or the
     * automation count has arrived.
     */
    override fun initData() {
        fetchLocalScenes()
        getFetchGateway()
        getFetchAutoScenes()
    }

    fun getFetchGateway() {
        safeLaunch {
            gateway = viewModel.getGateway()
        }
    }


    fun getFetchAutoScenes() {
        val loadingDialog = CommonLoadingDialog("")
        // The dialog is dismissed when the first automation result is collected, or after the flow
        // ends, whichever comes first.
        loadingDialog.show(childFragmentManager, "scenelist")

        safeLaunch {
            viewModel.fetchAutoScenes()
                .catch {
                    ToastUtils.showToast(it.message)
                }.collect {
                    // An empty or null result resets autosceneSize to zero.
                    autosceneSize = it?.size ?: 0
                    CommonLoadingDialog.dismiss()
                }

            // Reached only when the flow ends, i.e. it failed or emitted nothing.
            CommonLoadingDialog.dismiss()


        }
    }


    override fun bindListener() {
        // The holder is passed through so the execute branch can start the loading animation on
        // that exact row.
        rvAdapter.onItemOptionsClickListener = { scene, operation, holder ->
            when (operation) {
                TYPE_EXECUTE -> {
                    // Vibrates for 200 ms only when the is_vibrate preference is on; a missing
                    // preference counts as off.
                    if (SPUtil.getBoolean("is_vibrate", false)) {
                        vibrator?.vibrate(200)
                    }
                    rvAdapter.showLoadingAnimation(holder)
                    executeScene(scene)
                }
                TYPE_SET -> {
                    if (SPUtil.getBoolean("id_shared_home", false)) {
                        ToastUtils.showToast("分享家庭没有该权限")
                    } else {
                        val intent = Intent(context, SceneActivity::class.java)
                        intent.putExtra("scene", scene)
                        // sceneType 0 opens SceneActivity as a plain scene; any other value opens
                        // it as a combined scene.
                        if (scene.sceneType == 0) intent.putExtra("scene_type", TYPE_SCENE) else intent.putExtra("scene_type", TYPE_COMBINED_SCENE)
                        startActivity(intent)
                    }
                }
                TYPE_DELETE -> {
                    if (SPUtil.getBoolean("id_shared_home", false)) {
                        ToastUtils.showToast("分享家庭没有该权限")
                    } else {
                        deleteScene(scene)
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here, paired with unregistering in onStop, limits event delivery to the
        // started state; because the subscriber is sticky, a HomeEvent posted earlier is delivered
        // again on each registration and triggers a reload.
        EventBus.getDefault().register(this)
    }


    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 这个方法，就是用来接收事件的，当onStart()注册了订阅者的时候，也需要注销，不然会报错
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HomeEvent) {
        fetchLocalScenes()
    }

    var job: Job? = null

    private fun fetchLocalScenes() {
        // Cancelling the previous collection keeps an older flow from overwriting the list after
        // initData and a HomeEvent both start fetchLocalScenes.
        job?.cancel()
        job = safeLaunch {
            viewModel.fetchLocalScenes()
                .catch {
                }.collect {
                    // Both a null and an empty emission switch to the empty view.
                    if (it.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        showSceneList(it)
                    }
                }
        }
    }

    private fun deleteScene(scene: Scene) {
        var msg = "确定要删除"
        // For example, a plain scene named Kitchen produces 确定要删除场景Kitchen, with no separator
        // before the name.
        msg += if (scene.sceneType ==  0) "场景" else "组合场景"
        msg += scene.name
        val dialog = CommonDialog(
            "删除场景",
            msg,
            getString(R.string.common_cancel),
            getString(R.string.common_sure2)
        )
        dialog.setNegativeListener { dialog.dismiss() }
        dialog.setPositiveListener {
            dialog.dismiss()
            // The delete request is launched from the dialog rather than the fragment, and only
            // after the user confirms.
            dialog.safeLaunch {
                viewModel.deleteScene(scene)
                    .catch {
                        ToastUtils.showToast(it.message)
                    }.collect {
                        ToastUtils.showToast(it.msg)
                    }
            }
        }
        dialog.show(childFragmentManager, "delete")
    }

    private fun executeScene(scene: Scene) {
        safeLaunch {
            viewModel.executeScene(scene)
                .catch {
                    ToastUtils.showToast(it.message)
                }.collect {
                    ToastUtils.showToast(it.msg)
                }
        }
    }

    private fun showEmpty() {
        rvAdapter.clear()
        rvAdapter.notifyDataSetChanged()
        // A ViewStub can be inflated only once, so the inflated view is kept in emptyView and its
        // click handler is set up on that first inflation only.
        if (!::emptyView.isInitialized) {
            emptyView = vs_scene_empty.inflate()
            initEmpty()
        }
        // Restores visibility after showSceneList has hidden the view; a view that is already
        // visible is left as it is.
        if (emptyView.visibility == View.GONE) {
            emptyView.visibility = View.VISIBLE
        }
    }

    private fun initEmpty() {
        emptyView.findViewById<TextView>(R.id.tv_add).text = "添加本地场景"
        emptyView.findViewById<TextView>(R.id.tv_add).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                if (gateway != null) {
                    // Only reached with a non-null gateway; a null, empty or non-numeric
                    // hardwareVersionNumber is treated as below 2111.
                    // Versions from 2111 up get the 98 limit, lower ones the 46 limit.
                    if (gateway?.hardwareVersionNumber?.toIntOrNull()?.let { it >= 2111 } == true) {
                        // With sceneSize 60 and autosceneSize 38 the total is 98, so a gateway at
                        // version 2111 or above refuses the add, while 59 and 38 would pass.
                        if ((sceneSize + autosceneSize) >= 98) {
                            ToastUtils.showToast("本地场景自动化已达上限98个")
                            return@setOnClickListener
                        }
                    } else if (!(gateway?.hardwareVersionNumber?.toIntOrNull()?.let { it >= 2111 } == true && gateway?.hardwareVersionNumber != null && !gateway?.hardwareVersionNumber.equals(""))) {
                        // With sceneSize 30 and autosceneSize 16 the total reaches 46, so the add
                        // is refused.
                        if ((sceneSize + autosceneSize) >= 46) {
                            ToastUtils.showToast("本地场景自动化已达上限46个")
                            return@setOnClickListener
                        }
                    }
                }


                // Reached when the home is not shared and either the gateway is still null or the
                // count is under the limit for its version.
                val intent = Intent(context, SelectFunctionActivity::class.java)
                intent.putExtra("function", SELECT_SCENE_TYPE)
                startActivity(intent)
            }
        }
    }

    private fun showSceneList(scenes: List<Scene>) {
        // The empty view is hidden only if it was ever inflated; before that, the ViewStub takes
        // no space.
        if (::emptyView.isInitialized) {
            emptyView.visibility = View.GONE
        }
        // Records the count before replacing the adapter contents, so the add-button check uses
        // the size of the list on screen.
        sceneSize = scenes.size
        rvAdapter.clear()
        rvAdapter.addAll(scenes)
        rvAdapter.notifyDataSetChanged()
    }
}

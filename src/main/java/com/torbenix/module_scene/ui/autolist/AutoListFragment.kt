/*
 * Lists the home's automation scenes in a swipeable RecyclerView and lets the user run, edit,
 * delete or add them. initView sets up the list and a hint line with an inline icon. initData
 * starts three separate coroutine loads: the automation list, the gateway and the local scene
 * count. The gateway and the count land in fields that the add button reads later. fetchAutoScenes
 * runs again whenever a sticky HomeEvent arrives while the fragment is started, and each run
 * cancels the previous collection through job. showEmpty and showAutoList switch between the
 * lazily inflated empty view and the list, and both dismiss the loading dialog.
 */
package com.torbenix.module_scene.ui.autolist

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Vibrator
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SelectFunctionActivity
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SELECT_AUTO_TYPE
import com.torbenix.module_scene.ui.scene.SceneActivity
import com.torbenix.module_scene.ui.scene.TYPE_AUTO
import com.torbenix.module_scene.ui.scene.TYPE_REMOTE_AUTO
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_scene.db.entity.AutoScene
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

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
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class AutoListFragment : BaseViewModelFragment<AutoListViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_auto_list
    }

    companion object {
        fun newInstance(): AutoListFragment = AutoListFragment()
    }

    /**
     * Inflated from a ViewStub on the first showEmpty call; other code checks isInitialized before
     * touching it.
     */
    lateinit var emptyView: View
    var vibrator: Vibrator? = null
    val rvAdapter: AutoRVAdapter = AutoRVAdapter()
    /**
     * Holds the running automation collection, so a new fetch can cancel the old one before
     * starting.
     */
    var job: Job? = null
    /**
     * Set in the background by getFetchGateway and null until that finishes; while it is null the
     * add button skips the capacity check.
     */
    var gateway: Gateway?= null

    override fun initView() {
        val context = context!!
        // The non-null assertion makes initView throw if the system returns no Vibrator service.
        vibrator = ContextCompat.getSystemService(context, Vibrator::class.java)!!
        val rv_auto = view!!.findViewById<SwipeRecyclerView>(R.id.rv_auto)
        rv_auto.layoutManager = NewLinearLayoutManager(context)
        // Puts 12f gaps between rows in a transparent colour; showTop also adds the gap above the
        // first row.
        rv_auto.addItemDecoration(
            LinearItemDecoration(
                context,
                12f,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null),
                12f
            ).apply { showTop = true }
        )
        rv_auto.adapter = rvAdapter

        val str1 =  getString(R.string.smart_auto_scene_hint)
        val spanStr1 = SpannableString(str1)
        val start1 = str1.indexOf("组为远程组合自动化")
        val bitmap1 = BitmapFactory.decodeResource(resources,R.drawable.icon_zu)
        val drawable1 = BitmapDrawable(resources,bitmap1)
        drawable1.setBounds(0,0,40, 40)
        // The span covers one character at the index where the searched substring starts, so that
        // character is replaced by the icon drawn at 40 by 40 pixels.
        spanStr1.setSpan(ImageSpan(drawable1),start1, start1+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        view!!.findViewById<TextView>(R.id.tv_hint).text = spanStr1
    }

    override fun initData() {
        // The three loads run in separate coroutines with no ordering between them.
        fetchAutoScenes()
        getFetchGateway()
        getFetchLocalScenes()
    }
    fun getFetchGateway(){

        safeLaunch {
            gateway = viewModel.getGateway()

        }
    }

    /**
     * The add button checks sceneSize (local scenes) plus autosceneSize (automations from the last
     * non-empty list) against the gateway limit.
     */
    var sceneSize: Int = 0
    var autosceneSize: Int = 0
    fun getFetchLocalScenes(){
        safeLaunch {
            // Errors are swallowed, so sceneSize keeps its last value (0 at first); every emission
            // overwrites it.
            viewModel.fetchLocalScenes()
                .catch { }
                .collect {
                    sceneSize = it.size
                }
        }
    }

    override fun bindListener() {
        // The lambda is labelled so the permission checks can return from the listener alone.
        rvAdapter.onItemOptionsClickListener = onItemOptionsClickListener@{ auto, option, holder ->
            when (option) {
                TYPE_EXECUTE -> {
                    // Vibrates for 200 ms only when the is_vibrate preference is true; the row's
                    // loading animation starts before the execute request is sent.
                    if (SPUtil.getBoolean("is_vibrate", false))
                        vibrator?.vibrate(200)
                    rvAdapter.showLoadingAnimation(holder)
                    executeAuto(auto)
                }
                TYPE_SET -> {
                    // When id_shared_home is true, edit and delete show a toast and stop here.
                    if(SPUtil.getBoolean("id_shared_home", false)){
                        ToastUtils.showToast("分享家庭没有该权限")
                        return@onItemOptionsClickListener
                    }
                    Intent(context,SceneActivity::class.java).apply {
                        putExtra("auto",auto)

                        // automateType 0 opens SceneActivity as TYPE_AUTO, and any other value
                        // opens it as TYPE_REMOTE_AUTO.
                        when(auto.automateType){
                            0 -> {
                                putExtra("scene_type",TYPE_AUTO)
                            }
                            else -> {
                                putExtra("scene_type",TYPE_REMOTE_AUTO)
                            }
                        }
                    }.let {
                        startActivity(it)
                    }
                }
                TYPE_DELETE -> {
                    if(SPUtil.getBoolean("id_shared_home", false)){
                        ToastUtils.showToast("分享家庭没有该权限")
                        return@onItemOptionsClickListener
                    }
                    deleteAuto(auto)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop keeps one registration per start. Because
        // the subscriber is sticky, the last HomeEvent posted is delivered on each register, so
        // returning to the fragment reloads the list.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: HomeEvent) {
        fetchAutoScenes()
    }

    private fun fetchAutoScenes() {
        // Shown on every call under the tag "auto"; it is dismissed by showEmpty, by showAutoList
        // or by the catch branch.
        CommonLoadingDialog("").show(childFragmentManager, "auto")
        // Clears the adapter and shows the empty view before the new load, so the screen stays
        // empty until the first emission.
        showEmpty()
        job?.cancel()
        job = safeLaunch {
            viewModel.fetchAutoScenes()
                .catch { e ->
                    CommonLoadingDialog.dismiss()
                    ToastUtils.showToast(e.message)
                }
                .collect {
                    // A null or empty emission shows the empty view; otherwise the emitted list
                    // replaces the adapter contents.
                    if (it.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        showAutoList(it)
                    }
                }
        }
    }

    fun showEmpty() {
        rvAdapter.clear()
        rvAdapter.notifyDataSetChanged()
        CommonLoadingDialog.dismiss()
        // A ViewStub can be inflated only once, so only the first call inflates it and wires its
        // button; later calls reuse emptyView.
        if (!this::emptyView.isInitialized) {
            emptyView = view!!.findViewById<ViewStub>(R.id.vs_auto_empty).inflate()
            initEmpty()
        }
        if (emptyView.visibility == View.GONE) {
            emptyView.visibility = View.VISIBLE
        }
    }

    private fun initEmpty() {
        emptyView.findViewById<TextView>(R.id.tv_add).text = "添加自动化"
        // The click handler reads gateway, sceneSize and autosceneSize when clicked, so it uses
        // whatever the background loads have stored by then.
        emptyView.findViewById<TextView>(R.id.tv_add)
            .setOnClickListener {
                if(SPUtil.getBoolean("id_shared_home", false)){
                    ToastUtils.showToast("分享家庭没有该权限")
                    return@setOnClickListener
                }
                // Gateways from hardware version 2111 on hold up to 98 local scenes and automations, older ones 46
                if(gateway!= null){
                    // Only reached with a non-null gateway; a null, blank or non-numeric
                    // hardwareVersionNumber is treated as an older gateway.
                    if((gateway?.hardwareVersionNumber?.toIntOrNull() ?: 0) >=2111){
                        // Example: 90 local scenes plus 8 automations is 98, so on a 2111-or-later
                        // gateway the add is blocked with a toast.
                        if(sceneSize+autosceneSize>=98){
                            ToastUtils.showToast("本地场景自动化已达上限98个")
                            return@setOnClickListener
                        }
                    }else if((gateway?.hardwareVersionNumber?.toIntOrNull() ?: 0) < 2111 || gateway?.hardwareVersionNumber == null || gateway?.hardwareVersionNumber.equals("")){
                        // Example: 40 scenes plus 6 automations is 46 and is blocked, while 45
                        // passes.
                        if(sceneSize+autosceneSize>=46){
                            ToastUtils.showToast("本地场景自动化已达上限46个")
                            return@setOnClickListener
                        }
                    }
                }

                Intent(context, SelectFunctionActivity::class.java).apply {
                    putExtra("function",SELECT_AUTO_TYPE)
                }.let {
                    startActivity(it)
                }
            }
    }

    fun showAutoList(list: List<AutoScene>) {
        if (this::emptyView.isInitialized) {
            emptyView.visibility = View.GONE
        }
        // Stored for the add button's limit check.
        autosceneSize = list.size
        rvAdapter.clear()
        rvAdapter.addAll(list)
        rvAdapter.notifyDataSetChanged()
        CommonLoadingDialog.dismiss()
    }

    /**
     * Builds one delete item for the right swipe menu, 40dp wide and full row height, with white
     * size-16 text on red.
     */
    val mSwipeMenuCreator: SwipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
        SwipeMenuItem(context).apply {
            setText(R.string.common_delete)
            textSize = 16
            setTextColor(Color.WHITE)
            width = DensityUtil.dp2px(40F)
            height = ViewGroup.LayoutParams.MATCH_PARENT
            setBackgroundColor(
                ResourcesCompat.getColor(resources, R.color.red, null)
            )
        }.let {
            rightMenu?.addMenuItem(it)
            return@SwipeMenuCreator
        }
    }

    private fun deleteAuto(autoScene: AutoScene) {
        // The automation name follows a prefix chosen by automateType, where any non-zero value
        // picks the combined-automation wording.
        val content = "确定要删除${if (autoScene.automateType != 0) "组合自动化" else "自动化"}${autoScene.name}"
        CommonDialog("删除自动化", content, getString(R.string.common_cancel), getString(R.string.common_sure2)).apply {
            setNegativeListener { dismiss() }
            // The dialog closes before the request is sent. Each result message, or the error
            // message, is shown as a toast, and the list is not fetched again here.
            setPositiveListener {
                dismiss()
                safeLaunch {
                    viewModel.deleteAuto(autoScene)
                        .catch { e -> ToastUtils.showToast(e.message) }
                        .collect { result -> ToastUtils.showToast(result.msg) }
                }
            }
        }.show(childFragmentManager, "delete")
    }

    private fun executeAuto(autoScene: AutoScene) {
        // Each result's msg is shown as a toast; if the flow fails, the exception message is
        // toasted instead.
        safeLaunch {
            viewModel.executeAuto(autoScene)
                .catch { e -> ToastUtils.showToast(e.message) }
                .collect { result -> ToastUtils.showToast(result.msg) }
        }
    }

}

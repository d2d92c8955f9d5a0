/*
 * Shows the cameras of one home and runs the sign-in chain that loads them. On data load it checks
 * the EZOpenSDK master token and fetches a new one when it is missing or close to expiry. It then
 * fetches the home's child account, reuses or refreshes that account's token, and finally requests
 * the camera list. The remote request is collected without reading its results, while a separate
 * flow keyed by the child id saved in SPUtil fills the adapter or shows the empty view. The child
 * token is kept in a field and in SPUtil so refresh and the detail screen can reuse it.
 */
package com.torbenix.module_ezviz.ui.cameralist

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.bean.EzChildAccountTokenBean
import com.torbenix.module_ezviz.db.entity.EzvizCamera
import com.torbenix.module_ezviz.db.entity.EzvizChildAccount
import com.torbenix.module_ezviz.ui.addcamera.addmethod.CameraAddMethodActivity
import com.torbenix.module_ezviz.ui.cameradetail.CameraDetailActivity
import com.torbenix.module_ezviz.ui.cameravideo.CameraVideoActivity
import com.google.gson.Gson
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.videogo.openapi.EZOpenSDK

import com.orhanobut.logger.Logger

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.recycleview.EmptyRecyclerView
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar

/**
 * Each network or database step goes through the view model inside safeLaunch, and each step
 * starts the next one from its collect block, so the chain runs in order.
 */
class CameraListActivity : BaseViewModelActivity<CameraListViewModel>() {
    /**
     * Inflated from the ViewStub on the first showEmpty call, which initView makes, so later code
     * can hide or show it.
     */
    lateinit var emptyView: View
    lateinit var homeId: String
    /**
     * Offset passed to the remote list request; refresh resets it to 0 and nothing here advances
     * it, so each request asks for offset 0 with size 100.
     */
    var pageStart = 0
    /**
     * Stays empty until a child token is obtained; refresh uses this emptiness to choose between
     * the full chain and a direct list reload, and the detail screen receives the token as an
     * extra.
     */
    var childToken = ""
    var pageSize = 100
    val cameraListRVAdapter = CameraListRVAdapter2()

    /**
     * Static slot that preInitView fills with the running instance so other screens can reach it;
     * it holds the reference until it is overwritten.
     */
    class activityClass {
        companion object {
            var cameraListActivity: CameraListActivity? = null
        }
    }

    override fun getLayoutId() = R.layout.activity_camera_list

    override fun preInitView() {
        activityClass.cameraListActivity = this

        // A missing extra becomes an empty id, which is still passed to fetchChildAccount.
        homeId = intent.getStringExtra("homeId") ?: ""
        Log.d("preInitView:homeId ", homeId)

        // The SDK is initialised only when no instance exists, with SDK logging and P2P turned off
        // before initLib.
        if (EZOpenSDK.getInstance() == null) {
            EZOpenSDK.showSDKLog(false)
            EZOpenSDK.enableP2P(false)
            EZOpenSDK.initLib(AppHelper.app, "YOUR_EZVIZ_APP_KEY")
        }
    }


    override fun initView() {
        // Pull-to-refresh only; load-more is turned off.
        findViewById<SmartRefreshLayout>(R.id.srl_camera).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.srl_camera).setRefreshHeader(ClassicsHeader(this@CameraListActivity))
        findViewById<EmptyRecyclerView>(R.id.rv_camera_list).layoutManager =
            LinearLayoutManager(this@CameraListActivity)
        findViewById<EmptyRecyclerView>(R.id.rv_camera_list).addItemDecoration(
            LinearItemDecoration(
                this, 1f, ResourcesCompat.getColor(resources, R.color.grey7, null)
            )
        )
        findViewById<EmptyRecyclerView>(R.id.rv_camera_list).adapter = cameraListRVAdapter
        // The screen starts with the empty view shown until the camera flow emits a non-empty
        // list.
        showEmpty()
    }

    /**
     * Entry point of the token chain, which refresh also reruns.
     */
    override fun initData() {
        val accessToken = EZOpenSDK.getInstance().eZAccessToken
        if (accessToken == null || TextUtils.isEmpty(accessToken.accessToken)) {
            fetchMasterAccountToken()
        } else {
            val ezAccessToken = EZOpenSDK.getInstance().eZAccessToken
            val expire = ezAccessToken.expire

            // Renew the master token when it expires within a day
            if (System.currentTimeMillis() + 1000 * 24 * 60 * 60 > expire) {
                fetchMasterAccountToken()
            } else {
                fetchChildAccount()
            }
        }
    }

    override fun bindListener() {
        findViewById<SmartRefreshLayout>(R.id.srl_camera).setOnRefreshListener {
            if (TextUtils.isEmpty(childToken)) {
                initData()
            } else {
                pageStart = 0
                fetchCameraList(childToken)
            }
        }

        // Adding a camera needs a non-shared home and a saved child id; with no child id yet, the
        // tap does nothing.
        findViewById<TitleBar>(R.id.tb_title).setOnRightTextClickListener {
            //参观者无法添加设备
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnRightTextClickListener
            }
            if (!TextUtils.isEmpty(SPUtil.getString("ezviz_child_id"))) {
                val intent = Intent(this, CameraAddMethodActivity::class.java)
                startActivity(intent)
            }

        }

        // This refresh listener reruns the full chain from initData whatever childToken holds, and
        // closes the header after 500 ms without waiting for the chain to finish.
        findViewById<SmartRefreshLayout>(R.id.srl_camera).setRefreshHeader(ClassicsHeader(this))
        findViewById<SmartRefreshLayout>(R.id.srl_camera).setOnRefreshListener {
            initData()
            findViewById<SmartRefreshLayout>(R.id.srl_camera).finishRefresh(500)
        }

        // Opens live video with the clicked camera passed as the "camera" extra.
        cameraListRVAdapter.onItemClickListener = { position: Int ->
            Log.d("bindListener: ", cameraListRVAdapter.getItem(position).toString())
            val intent = Intent(this@CameraListActivity, CameraVideoActivity::class.java)
            intent.putExtra("camera", cameraListRVAdapter.getItem(position))
            startActivity(intent)
        }

        // Shared homes are refused; otherwise the detail screen receives both the child token and
        // the camera.
        cameraListRVAdapter.setOnItemMoreClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnItemMoreClickListener
            }

            val intent = Intent(this@CameraListActivity, CameraDetailActivity::class.java)
            intent.putExtra("child_token", childToken)
            intent.putExtra("camera", cameraListRVAdapter.getItem(it))
            startActivity(intent)
        }

        // Requests a new snapshot for the tapped item; getItem's result is asserted non-null.
        cameraListRVAdapter.setOnRefreshPicListener {
            val item = cameraListRVAdapter.getItem(it)
            cameraCapture(item!!)
        }
    }

    //获取母账号token
    private fun fetchMasterAccountToken() {
        // On failure only a network toast shows and the chain stops; success must be true to reach
        // the child account step.
        safeLaunch {
            viewModel.fetchMasterAccountToken().catch {
                ToastUtils.showToast("网络异常，请检查您的网络状态")
            }.collect {
                if (it.success) {
                    fetchChildAccount()
                } else {
                    ToastUtils.showToast("GT智能摄像头账号验证失败，请刷新重试")
                }
            }
        }
    }


    //子账号验证
    fun fetchChildAccount() {
        safeLaunch {
            viewModel.fetchChildAccount(homeId).catch {
                ToastUtils.showToast(it.message)
            }.collect {
                // A null result stops the chain silently; otherwise the child id is saved first,
                // because fetchCameraList later reads it from SPUtil.
                if (it != null) {
                    SPUtil.putString("ezviz_child_id", it.ezvizId)
                    checkChildAccountToken(it)
                }
            }
        }
    }

    /**
     * The stored token is a JSON string of EzChildAccountTokenBean. It is reused only while now is
     * before expireTime; an expireTime equal to now counts as expired, and a new token is fetched.
     */
    fun checkChildAccountToken(childAccount: EzvizChildAccount) {
        if (childAccount.accountToken.isNullOrEmpty()) {
            fetchChildAccountToken(childAccount)
        } else {
            val childAccountToken =
                Gson().fromJson(childAccount.accountToken, EzChildAccountTokenBean::class.java)
            val currentTimeMillis = System.currentTimeMillis()

            if (currentTimeMillis < childAccountToken.expireTime) {
                childToken = childAccountToken.accessToken
                SPUtil.putString("ezviz_child_token", childAccountToken.accessToken)
                fetchCameraList(childAccountToken.accessToken)
            } else {
                fetchChildAccountToken(childAccount)
            }
        }
    }

    //获取子账号token
    private fun fetchChildAccountToken(childAccount: EzvizChildAccount) {
        safeLaunch {
            viewModel.fetchChildAccountToken(childAccount).catch {
                ToastUtils.showToast("摄像头账号验证失败，请刷新重试")
            }.collect {
                // Only code "200" counts as success; data is then asserted non-null, and its token
                // is kept in the field and in SPUtil before the list is requested.
                if (it.code == "200") {
                    childToken = it.data!!.accessToken
                    SPUtil.putString("ezviz_child_token", it.data!!.accessToken)
                    fetchCameraList(it.data!!.accessToken)
                } else {
                    ToastUtils.showToast("摄像头账号验证失败，请刷新重试")
                }
            }
        }
    }

    /**
     * Starts two independent coroutines. The first requests the remote list and ignores what it
     * emits; the second collects cameras for the saved child id, and the screen updates only from
     * that second flow.
     */
    fun fetchCameraList(childToken: String) {
        safeLaunch {
            viewModel.fetchCameraList(childToken, pageStart, pageSize).collect {}
        }

        safeLaunch {
            val ezvizChildId = SPUtil.getString("ezviz_child_id")
            Logger.d(ezvizChildId)
            // Errors from this flow are swallowed, leaving the current list on screen.
            viewModel.fetchLocalCameraPager2(ezvizChildId).catch {
            }.collect {
                // Null or empty emissions clear the adapter and show the empty view; any other
                // emission replaces the whole list.
                if (it == null || it.isEmpty()) {
                    showEmpty()
                } else {
                    showNotNullEmpty(it)
                }
            }
        }
    }


    /**
     * Clears the adapter before showing the empty view so no stale rows remain behind it.
     */
    fun showEmpty() {
        cameraListRVAdapter.clear()
        cameraListRVAdapter.notifyDataSetChanged()
        // A ViewStub can inflate only once, so the view is inflated on the first call and reused
        // after that.
        if (!this::emptyView.isInitialized) {
            emptyView = findViewById<ViewStub>(R.id.vs_ezviz_empty).inflate()
            initEmpty()
        }
        if (emptyView.visibility == View.GONE) {
            emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * Brings the inflated view above the list and wires its add button with the same checks as the
     * title bar button.
     */
    private fun initEmpty() {
        emptyView.bringToFront()
        emptyView.findViewById<TextView>(R.id.tv_add).text = "添加摄像头"
        emptyView.findViewById<TextView>(R.id.tv_add).setOnClickListener {
            //参观者无法添加设备
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(SPUtil.getString("ezviz_child_id"))) {
                val intent = Intent(this, CameraAddMethodActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Hides the empty view, then swaps the adapter contents wholesale; an empty list only triggers
     * a redraw and keeps the old rows.
     */
    fun showNotNullEmpty(ezvizCamera: List<EzvizCamera>) {
        if (this::emptyView.isInitialized) {
            emptyView.visibility = View.GONE
        }
        if (ezvizCamera.isEmpty()) {
            cameraListRVAdapter.notifyDataSetChanged()
        } else {
            cameraListRVAdapter.clear()
            cameraListRVAdapter.addAll(ezvizCamera)
            cameraListRVAdapter.notifyDataSetChanged()
        }
    }

    //请求截图
    private fun cameraCapture(camera: EzvizCamera) {
        // Requests a snapshot for the camera; the flow's emissions are ignored.
        safeLaunch {
            viewModel.fetchEzvizCameraCapture(camera).collect {}
        }
    }
}

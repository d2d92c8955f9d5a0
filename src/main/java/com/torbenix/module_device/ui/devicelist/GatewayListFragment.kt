/*
 * Shows the current home's gateway as a one-item, three-column grid, or a lazily inflated empty
 * view with an add-device button when there is none. fetchLocalHomeGateway cancels any earlier
 * collection and collects the view model's gateway flow; each emission clears the adapter, then
 * either shows the empty view or a single-item list. A non-null gateway is also posted on
 * EventBus. The fragment is registered with EventBus only between onStart and onStop, and a sticky
 * HomeEvent triggers a reload. Tapping an item opens the detail screen with that gateway as an
 * extra.
 */
package com.torbenix.module_device.ui.devicelist

import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.adddevice.selectdevice.SelectDeviceActivity
import com.torbenix.module_device.ui.gateway.detail.NewGatewayDetailActivity
import com.torbenix.service_device.db.entity.Gateway
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.event.HomeEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class GatewayListFragment : BaseViewModelFragment<DeviceListViewModel>() {

    /**
     * Holds at most one gateway, because showGatewayList clears it before adding.
     */
    val rvAdapter = GatewayListRVAdapter()

    /**
     * Tracks the running collection so that a new fetch can cancel it and only one collector
     * writes to the adapter.
     */
    var job: Job? = null

    /**
     * Set only when the first empty result inflates the ViewStub; isInitialized checks guard
     * against inflating the stub a second time.
     */
    lateinit var emptyView: View

    override fun getLayoutId(): Int = R.layout.device_list_fragment

    override fun initView() {
        // Three columns, matching setColumn(3) on the decoration below.
        view!!.findViewById<RecyclerView>(R.id.rv_device).layoutManager = GridLayoutManager(context, 3)
        view!!.findViewById<RecyclerView>(R.id.rv_device).addItemDecoration(GridItemDecoration(context!!, 12f, 10f, ContextCompat.getColor(context!!, android.R.color.transparent)).apply {
            setShowTop(true)
            setColumn(3)
        })
        view!!.findViewById<RecyclerView>(R.id.rv_device).adapter = rvAdapter
        // Moves the stub to the end of its parent's children, so the view inflated in its place
        // draws above the list.
        view!!.findViewById<ViewStub>(R.id.vs_device_empty).bringToFront()
    }

    override fun initData() {
        fetchLocalHomeGateway()
    }

    override fun bindListener() {

        rvAdapter.setOnItemClickListener { _, position ->
            val intent = Intent(context, NewGatewayDetailActivity::class.java)
            // The gateway goes under the "gateway" key for the detail screen to read.
            intent.putExtra("gateway", rvAdapter.getItem(position))
            startActivity(intent)
        }
    }

    fun fetchLocalHomeGateway() {
        // Cancels any earlier collection before starting a new one, so repeated HomeEvents do not
        // leave stale collectors running.
        job?.cancel()
        job = safeLaunch(this) {
            viewModel.fetchLocalGateway()
                .catch { Logger.e(it.message ?: "") }
                .collect { gateway ->
                    rvAdapter.clear()
                    if (gateway == null) {
                        showEmpty()
                    } else {
                        showGatewayList(gateway)
                        // Posted only for a non-null gateway.
                        EventBus.getDefault().post(gateway)
                    }
                    rvAdapter.notifyDataSetChanged()
                }
        }
    }

    override fun onStart() {
        super.onStart()
        // Because the subscription is sticky, registering here immediately redelivers the last
        // HomeEvent, so every start refetches.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    fun showEmpty() {
        rvAdapter.clear()
        rvAdapter.notifyDataSetChanged()

        // 处理空布局的显示
        if (!this::emptyView.isInitialized) {
            // Runs on the first empty result only; the flag text and click handler are set up
            // once.
            emptyView = view!!.findViewById<ViewStub>(R.id.vs_device_empty).inflate()
            initEmpty()
        }
        if (emptyView.visibility == View.GONE) {
            emptyView.visibility = View.VISIBLE
        }
    }

    fun showGatewayList(gateway: Gateway) {
        // If no empty result has come yet, there is no empty view to hide.
        if (this::emptyView.isInitialized) {
            emptyView.visibility = View.GONE
        }
        rvAdapter.clear()
        rvAdapter.add(gateway)
        rvAdapter.notifyDataSetChanged()
    }

    private fun initEmpty() {
        emptyView.findViewById<TextView>(R.id.tv_add_device).text = "添加设备"
        emptyView.findViewById<TextView>(R.id.tv_add_device).setOnClickListener {
            // When the flag is true (it defaults to false), a shared home gets a toast instead of
            // the device-selection screen.
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                startActivity(Intent(activity, SelectDeviceActivity::class.java))
            }
        }
    }

    /**
     * Delivered on the main thread; each HomeEvent, including the sticky one replayed on register,
     * reruns the fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: HomeEvent) {
        initData()
    }

    companion object {
        fun newInstance(): GatewayListFragment {
            return GatewayListFragment()
        }
    }
}

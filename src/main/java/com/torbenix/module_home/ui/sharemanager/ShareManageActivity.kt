/*
 * Shows the accounts a home is shared with and lets the user cancel or add a share. The home id is
 * read from the launching Intent into the lateinit homeId, so it must be set before initData or
 * any menu click uses it. initData asks the view model for the list and replaces the adapter's
 * whole contents with the result. Swiping a row shows a red delete button, which asks the view
 * model to cancel that account's share. The title bar's right text opens ShareHomeActivity, and an
 * OK result with request code 1000 reloads the list.
 */
package com.torbenix.module_home.ui.sharemanager

import android.content.Intent
import android.graphics.Color
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.torbenix.module_home.R
import com.torbenix.module_home.ui.sharehome.ShareHomeActivity
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar

class ShareManageActivity : BaseViewModelActivity<ShareManageViewModel>() {

    lateinit var homeId: String
    /**
     * Request code for ShareHomeActivity, matched in onActivityResult to decide whether to reload.
     */
    val REQUEST_ADD_SHARE = 1000

    val rvAdapter = ShareAccountRVAdapter()

    /**
     * 菜单创建器。
     */
    private val mSwipeMenuCreator: SwipeMenuCreator = object : SwipeMenuCreator {
        override fun onCreateMenu(
            leftMenu: SwipeMenu?,
            rightMenu: SwipeMenu?,
            viewType: Int
        ) {
            // Each delete button is 70dp wide and as tall as its row.
            val width = DensityUtil.dp2px(70f)
            val height = ViewGroup.LayoutParams.MATCH_PARENT

            //右侧添加一个删除按钮
            val deleteItem: SwipeMenuItem =
                SwipeMenuItem(this@ShareManageActivity)
                    .setText(R.string.common_delete)
                    .setTextSize(16)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height)
                    .setBackgroundColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.red,
                            null
                        )
                    )

            rightMenu?.addMenuItem(deleteItem)
        }
    }


    override fun getLayoutId() = R.layout.activity_share_manage

    override fun preInitView() {
        // A missing extra becomes an empty string. That value is then used for the list request,
        // for cancel requests and for the Intent that opens the add screen.
        homeId = intent.getStringExtra(SHARE_HOME) ?: ""
    }

    override fun initView() {
        findViewById<SwipeRecyclerView>(R.id.srv_shared_accounts).setSwipeMenuCreator(mSwipeMenuCreator)
        findViewById<SwipeRecyclerView>(R.id.srv_shared_accounts).setOnItemMenuClickListener(
            OnItemMenuClickListener { menuBridge, adapterPosition ->
                menuBridge.closeMenu()
                safeLaunch(this@ShareManageActivity) {
                    // A null account is sent as an empty string. Errors from the flow are caught
                    // with an empty block, so on failure no toast is shown and the list stays as
                    // it was.
                    viewModel.cancelShareHome(homeId, rvAdapter.getItem(adapterPosition).account ?: "")
                        .catch {

                        }.collect {
                            ToastUtils.showToast(it.msg)
                            // The row is removed only after the cancel request emits a result, and
                            // only when that result reports success.
                            if (!it.success) return@collect
                            // adapterPosition is the index captured when the menu item was
                            // clicked. The full redraw that follows also refreshes the rows below
                            // the removed one.
                            rvAdapter.items.removeAt(adapterPosition)
                            rvAdapter.notifyDataSetChanged()
                        }
                }
            }
        )
        findViewById<SwipeRecyclerView>(R.id.srv_shared_accounts).apply {
            layoutManager = NewLinearLayoutManager(this@ShareManageActivity)
            adapter = rvAdapter
            addItemDecoration(
                LinearItemDecoration(
                    this@ShareManageActivity, 1f, ResourcesCompat.getColor(
                        resources,
                        R.color.grey4,
                        null
                    )
                )
            )
        }
    }

    override fun initData() {
        safeLaunch(this) {
            viewModel.sharedAccountList(homeId).catch {

            }.collect {
                // The list is cleared before the success check. A result that fails or carries no
                // data therefore leaves the screen with an empty list.
                rvAdapter.clear()
                if (it.success && it.dataObject != null) rvAdapter.addAll(it.dataObject!!)
                rvAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun bindListener() {
        findViewById<TitleBar>(R.id.tb_title).setOnRightTextClickListener {
            // The same homeId is passed on, so the add screen shares the home this screen is
            // showing.
            startActivityForResult(
                Intent(
                    this,
                    ShareHomeActivity::class.java
                ).apply {
                    putExtra(SHARE_HOME, homeId)
                }, REQUEST_ADD_SHARE
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the result code and the request code must match. A cancelled or unrelated result
        // does not trigger a reload.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADD_SHARE) {
                initData()
            }
        }
    }
}

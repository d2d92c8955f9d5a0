/*
 * Shows the shared users of one home as a paged list with pull-to-refresh and load-more, fetched
 * through the view model's getSharedUsers flow. In edit mode, tapping a row toggles its check and
 * the row's id in viewModel.wxsharedList, and a bottom bar slides in. That bar's buttons change
 * the status of, or delete, the selected users. After a successful status change or delete, the
 * selection is cleared, edit mode ends and the host is told through EditStateListener. The host
 * must implement that interface before onAttach runs.
 */
package com.torbenix.module_home.ui.shareduserlist.listall

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_home.R
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils

class SharedUserListFragment(homeId: String, status: Int) : BaseShardUserFragment<SharedUserListViewModel>(homeId, status) {

    /**
     * Zero-based page number sent to getSharedUsers; refresh resets it to 0 and load-more
     * increments it.
     */
    var pageIndex = 0
    /**
     * Page size sent with each request; a page with fewer rows than this is treated as the last
     * one.
     */
    private val pageSize = 30
    val rvAdapter = SharedUsersRVAdapter()
    /**
     * Host callback, taken from the attaching Context.
     */
    private var listener: EditStateListener? = null

    override fun getLayoutId(): Int = R.layout.shared_user_list_fragment

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host Context must implement EditStateListener; otherwise this cast throws
        // ClassCastException.
        listener = context as EditStateListener
    }

    override fun initView() {
        // Both bottom bars start hidden; editState reveals one of them, chosen by number.
        requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn_qy).visibility = View.GONE
        // When number is 0, tv_btn keeps its layout background and gets one label. Otherwise it
        // gets the bg_btn_radius44 background and the other label.
        if (number == 0) {
            requireView().findViewById<TextView>(R.id.tv_btn).text = "禁用"
        } else {
            requireView().findViewById<TextView>(R.id.tv_btn).setBackgroundResource(R.drawable.bg_btn_radius44)
            requireView().findViewById<TextView>(R.id.tv_btn).text = "解除禁用"
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_shared_users).setRefreshHeader(
            ClassicsHeader(
                context
            )
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_shared_users).setRefreshFooter(
            ClassicsFooter(context)
        )
        requireView().findViewById<RecyclerView>(R.id.rv_shared_users).layoutManager =
            NewLinearLayoutManager(context)
        // Adds 12f of transparent spacing between rows, with no side inset; setShowTop also puts
        // that gap above the first row.
        requireView().findViewById<RecyclerView>(R.id.rv_shared_users).addItemDecoration(
            LinearItemDecoration(
                context!!,
                size = 12f,
                color = ResourcesCompat.getColor(resources, android.R.color.transparent, null),
                leftRightSize = 0f
            ).apply {
                setShowTop(true)
            }
        )
        requireView().findViewById<RecyclerView>(R.id.rv_shared_users).adapter = rvAdapter
    }

    /**
     * The first page loads as soon as data setup runs, with pageIndex still 0.
     */
    override fun initData() {
        getData()
    }

    override fun bindListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_shared_users)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refresh()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // pageIndex moves forward before the request and is stepped back if that
                    // request fails, so the next load-more asks for the same page again.
                    pageIndex++
                    getData()
                }
            })

        // tv_btn only acts when status is 0, and then requests new status 1.
        requireView().findViewById<TextView>(R.id.tv_btn).setOnClickListener {
            if (status == 0) {
                modifySharedUsersStatus(1)
            }
        }

        // tv_btn_qy and tv_btn_delete only act when status is non-zero; tv_btn_qy requests status
        // 0.
        requireView().findViewById<TextView>(R.id.tv_btn_qy).setOnClickListener {
            if (status != 0) {
                modifySharedUsersStatus(0)
            }
        }

        requireView().findViewById<TextView>(R.id.tv_btn_delete).setOnClickListener {
            if (status != 0) {
                deleteSharedUsers()
            }
        }

        // Taps matter only in edit mode. The check flag flips, and in both branches the row's id
        // is removed from wxsharedList if present and added if absent, so the list follows the
        // checks only while the two start in step.
        rvAdapter.onItemClickListener = { position ->
            if (rvAdapter.isEdit) {
                val wrapped = rvAdapter.getItem(position)
                wrapped.isCheck = !wrapped.isCheck
                rvAdapter.notifyItemChanged(position)

                if (!wrapped.isCheck) {
                    if (viewModel.wxsharedList.contains(wrapped.o.id)) {
                        viewModel.wxsharedList.remove(wrapped.o.id)
                    } else {
                        viewModel.wxsharedList.add(wrapped.o.id)
                    }
                } else {
                    if (viewModel.wxsharedList.contains(wrapped.o.id)) {
                        viewModel.wxsharedList.remove(wrapped.o.id)
                    } else {
                        viewModel.wxsharedList.add(wrapped.o.id)
                    }
                }

            }
        }

        // Outside edit mode, tapping a row's text opens a rename dialog whose hint is the current
        // remarkName.
        rvAdapter.onItemTextClickListener = { position ->
            if (rvAdapter.isEdit.not()) {
                val wrapped = rvAdapter.getItem(position)

                val title = "修改名称"
                val hint = wrapped.o.remarkName
                val contentCancel: String = getString(R.string.common_cancel)
                val contentSure: String = getString(R.string.common_sure2)
                val simpleEditDialog = SimpleEditDialog(title, hint, contentCancel, contentSure)
                simpleEditDialog.setNegativeListener {
                    simpleEditDialog.dismiss()
                }
                simpleEditDialog.setPositiveListener {
                    // The id is re-read from the adapter at confirm time, using the position
                    // captured when the dialog opened.
                    modifyHome(rvAdapter.getItem(position).o.id, it)
                    simpleEditDialog.dismiss()
                }
                simpleEditDialog.show(childFragmentManager, "modify_home")
            }
        }

    }

    /**
     * Renames one shared user. Errors from the flow are swallowed by the empty catch. Every
     * emitted result notifies the host and shows its msg, whether or not it succeeded.
     */
    fun modifyHome(id: String, name: String) {
        safeLaunch(this) {
            viewModel.modifySharedName(id, name)
                .catch {

                }.collect {
                    listener?.editComplete()
                    ToastUtils.showToast(it.msg)
                }
        }
    }


    /**
     * Starts over from page 0. Rows are cleared before the request, so the list stays empty if
     * that request fails.
     */
    fun refresh() {
        rvAdapter.clear()
        pageIndex = 0
        getData()
    }

    /**
     * Enters edit mode. The bar is slid up from one bar-height below its final place to 0 over 500
     * ms, and the adapter is redrawn so rows can show their checks.
     */
    fun editState() {
        if (number == 0) {
            // The height is read before the bar becomes VISIBLE, so it comes from the last layout
            // pass; a bar never laid out reports 0 and does not slide.
            val bottomAnimation =
                TranslateAnimation(
                    0f,
                    0f,
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn).height.toFloat(),
                    0f
                )
            bottomAnimation.duration = 500
            requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn).visibility = View.VISIBLE
            // The same animation is started right away and again 100 ms later, when it restarts
            // from the beginning.
            requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn).postDelayed(
                Runnable {
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn).startAnimation(
                        bottomAnimation
                    )
                }, 100
            )
            requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn).startAnimation(bottomAnimation)
        } else {
            val bottomAnimation =
                TranslateAnimation(
                    0f,
                    0f,
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn_qy).height
                        .toFloat(),
                    0f
                )
            bottomAnimation.duration = 500
            requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn_qy).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn_qy).postDelayed(
                Runnable {
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn_qy).startAnimation(
                        bottomAnimation
                    )
                }, 100
            )
            requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn_qy).startAnimation(bottomAnimation)
        }
        rvAdapter.isEdit = true
        rvAdapter.notifyDataSetChanged()
    }

    /**
     * Toggles select-all by comparing counts only. With 5 rows and 5 ids selected, every row is
     * unchecked and its id removed. With 5 rows and 3 selected, every row is checked and its id
     * added.
     */
    fun allSelect() {
        if (viewModel.wxsharedList.size == rvAdapter.items.size) {
            rvAdapter.items.forEach {
                it.isCheck = false
                viewModel.wxsharedList.remove(it.o.id)
            }
            rvAdapter.notifyDataSetChanged()
        } else {
            rvAdapter.items.forEach {
                it.isCheck = true
                viewModel.wxsharedList.add(it.o.id)
            }
            rvAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Leaves edit mode by sliding the bar down by its own height over 500 ms. The bar is set GONE
     * only in onAnimationEnd, so it stays visible while it moves.
     */
    fun cancelEditState() {
        if (number == 0) {
            val bottomAnimation =
                TranslateAnimation(
                    0f,
                    0f,
                    0f,
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn).height.toFloat()
                )
            bottomAnimation.duration = 500
            requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn).startAnimation(
                bottomAnimation
            )

            bottomAnimation.start()
            // The listener is attached after start but before the first frame runs, so
            // onAnimationEnd still fires for this run.
            bottomAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn).visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        } else {
            val bottomAnimation =
                TranslateAnimation(
                    0f,
                    0f,
                    0f,
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn_qy).height
                        .toFloat()
                )
            bottomAnimation.duration = 500
            requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn_qy).startAnimation(
                bottomAnimation
            )

            bottomAnimation.start()
            bottomAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_btn_qy).visibility =
                        View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
        // isEdit is cleared at once, not after the animation, so row taps stop toggling checks
        // immediately.
        rvAdapter.isEdit = false
        rvAdapter.notifyDataSetChanged()
    }


    /**
     * Loads the page at pageIndex and appends it to the adapter, with a loading dialog shown for
     * the duration. Both the refresh and load-more indicators are finished on every outcome.
     */
    fun getData() {
        CommonLoadingDialog.show(this)
        safeLaunch(this) {
            viewModel.getSharedUsers(homeId, status, pageIndex.toLong(), pageSize.toLong())
                .catch {
                    CommonLoadingDialog.dismiss()
                    ToastUtils.showToast(context, "获取数据发生错误")
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_shared_users).finishLoadMore()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_shared_users).finishRefresh()
                    // A failed request steps pageIndex back so the next load-more asks for the
                    // same page. At 0 it stays put, because the first page is never advanced past.
                    if (pageIndex > 0) pageIndex--
                }.collect {
                    CommonLoadingDialog.dismiss()

                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_shared_users).finishLoadMore()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_shared_users).finishRefresh()

                    if (it.success) {
                        // Each page is sorted by modifyTime, newest first, before it is appended.
                        // The order holds within a page only, and earlier pages keep their place
                        // above it.
                        it.dataObject?.sortedByDescending { item -> item.modifyTime }?.forEach { bean ->
                            rvAdapter.add(CheckWrapped(bean))
                            rvAdapter.notifyDataSetChanged()
                        }
                        if (it.dataObject != null) {
                            // Example: a page of 30 keeps load-more on, while a page of 12 (under
                            // pageSize 30) turns it off. A null dataObject also turns it off.
                            if (it.dataObject!!.size < pageSize) {
                                requireView().findViewById<SmartRefreshLayout>(R.id.srl_shared_users)
                                    .setEnableLoadMore(false)
                            } else {
                                requireView().findViewById<SmartRefreshLayout>(R.id.srl_shared_users)
                                    .setEnableLoadMore(true)
                            }
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.srl_shared_users)
                                .setEnableLoadMore(false)
                        }
                    } else {
                        // A result with success false is handled like a failure: the page number
                        // goes back one and the server's msg is shown.
                        if (pageIndex > 0) pageIndex--
                        ToastUtils.showToast(context, it.msg)
                    }
                }
        }
    }

    /**
     * This parameter shadows the fragment's status, so inside this method status means the
     * requested new status. An empty selection stops the call with a toast whose text depends on
     * that new status.
     */
    private fun modifySharedUsersStatus(status: Int) {
        if (viewModel.wxsharedList.isEmpty()) {
            if (status == 0) {
                ToastUtils.showToast("请选择您要启用的用户")
            } else {
                ToastUtils.showToast("请选择您要禁用的用户")
            }
            return
        }

        CommonLoadingDialog.show(this)
        safeLaunch(this) {
            // Only homeId and the new status are passed here. The ids to change stay in
            // viewModel.wxsharedList until success clears them.
            viewModel.modifySharedUsersStatus(homeId, status)
                .catch {
                    // On a thrown error only the dialog is dismissed; selection and edit mode are
                    // kept, so the user can try again.
                    CommonLoadingDialog.dismiss()
                }
                .collect {
                    if (it.success) {
                        viewModel.wxsharedList.clear()
                        cancelEditState()
                        listener?.editComplete()
                    } else {
                        ToastUtils.showToast(it.msg)
                    }
                    CommonLoadingDialog.dismiss()
                }
        }
    }

    /**
     * Same flow as modifySharedUsersStatus, but it deletes the users: it needs a non-empty
     * selection, clears the selection and edit mode on success, and toasts msg on failure.
     */
    private fun deleteSharedUsers() {
        if (viewModel.wxsharedList.isEmpty()) {
            ToastUtils.showToast("请选择您要删除的用户")
            return
        }

        CommonLoadingDialog.show(this)
        safeLaunch(this) {
            viewModel.deleteSharedUsers(homeId)
                .catch {
                    CommonLoadingDialog.dismiss()
                }.collect {
                    if (it.success) {
                        viewModel.wxsharedList.clear()
                        cancelEditState()
                        listener?.editComplete()
                    } else {
                        ToastUtils.showToast(it.msg)
                    }
                    CommonLoadingDialog.dismiss()
                }
        }
    }

    companion object {
        /**
         * Builds the fragment with homeId and status passed straight to the constructor.
         */
        fun newInstance(
            homeId: String,
            status: Int
        ): SharedUserListFragment {
            return SharedUserListFragment(homeId, status)
        }
    }

    /**
     * Implemented by the host Context; editComplete is called after a rename emits a result, and
     * after a status change or delete succeeds.
     */
    interface EditStateListener {
        fun editComplete()
    }


}

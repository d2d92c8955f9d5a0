/*
 * Shows a paged message list for one message type, with pull-to-refresh and load-more. The type is
 * read from the launching intent before the views are set up, and initData loads page 0. A refresh
 * resets pageIndex to 0, and a load-more raises it by one before fetching. Each fetch collects the
 * view model's flow and stops both indicators. It then replaces the rows on page 0 or appends
 * them, and after any failure it steps pageIndex back.
 */
package com.torbenix.module_user.ui.message.msgdetail

import com.torbenix.module_user.R
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlinx.android.synthetic.main.activity_message_detail.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils

class MessageDetailActivity : BaseViewModelActivity<MessageDetailViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_message_detail
    var msgType = 0
    var pageIndex = 0
    var pageSize = 20
    val msgRVAdapter = MessageDetailRVAdapter()

    override fun preInitView() {
        // Falls back to 0 when the intent carries no MSG_TYPE extra.
        msgType = intent.getIntExtra(MSG_TYPE, 0)
    }

    override fun initView() {
        srl_msg_detail.setRefreshHeader(ClassicsHeader(this))
        srl_msg_detail.setRefreshFooter(ClassicsFooter(this))
        rv_msg_detail.layoutManager = NewLinearLayoutManager(this)
        rv_msg_detail.adapter = msgRVAdapter
    }

    override fun initData() {
        fetchMessageList()
    }

    override fun bindListener() {
        srl_msg_detail.setOnRefreshListener {
            pageIndex = 0
            fetchMessageList()
        }
        srl_msg_detail.setOnLoadMoreListener {
            pageIndex++
            fetchMessageList()
        }
    }

    fun fetchMessageList() {
        safeLaunch {
            viewModel.fetchMessageList(msgType, pageIndex, pageSize)
                .catch {
                    srl_msg_detail.finishRefresh()
                    srl_msg_detail.finishLoadMore()
                    // Undoes the load-more increment so the next load-more asks for the same page
                    // again; page 0 is never decremented.
                    if (pageIndex > 0) pageIndex--
                }
                .collect {
                    srl_msg_detail.finishRefresh()
                    srl_msg_detail.finishLoadMore()
                    if (it.success) {
                        // Page 0 means a first load or a refresh, so the old rows are cleared
                        // before the new ones are added.
                        if (pageIndex == 0) {
                            msgRVAdapter.clear()
                        }
                        msgRVAdapter.addAll(it.dataObject!!)
                        msgRVAdapter.notifyDataSetChanged()
                    } else {
                        if (pageIndex > 0) pageIndex--
                        ToastUtils.showToast(it.msg)
                    }
                }
        }
    }
}

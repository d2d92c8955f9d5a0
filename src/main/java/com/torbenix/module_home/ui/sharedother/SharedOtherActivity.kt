package com.torbenix.module_home.ui.sharedother

import android.content.Intent
import android.widget.TextView
import com.torbenix.module_home.R
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.ToastUtils

/**
 * Shares the home given by the "homeid" extra with WeChat mini-program users: it asks the server
 * for a share token (`wx/token`) and hands it to the system share sheet. The users who then scan
 * it are managed in SharedUserListActivity.
 */
class SharedOtherActivity : BaseViewModelActivity<SharedOtherViewModel>() {

    private var homeId: String = ""
    private var shareToken: String = ""

    override fun getLayoutId(): Int = R.layout.activity_shared_other

    override fun initView() {
        // A missing extra becomes an empty home id, never null.
        homeId = intent.getStringExtra("homeid") ?: ""
    }

    override fun initData() {
        safeLaunch {
            // A failed home lookup is dropped silently; the name view keeps its layout text.
            viewModel.fetchHome(homeId).catch { }.collect {
                findViewById<TextView>(R.id.tv_home_name).text = it.name
            }
        }
        // The token is requested at once so it is usually ready by the first tap on share.
        fetchToken()
    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_share).setOnClickListener {
            if (!IdsUtils.isFastClick()) return@setOnClickListener
            // Without a token a tap only asks again; the user has to tap once more to share.
            if (shareToken.isEmpty()) {
                fetchToken()
                return@setOnClickListener
            }
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, shareToken)
            startActivity(Intent.createChooser(intent, findViewById<TextView>(R.id.tv_share).text))
        }
    }

    private fun fetchToken() {
        safeLaunch {
            viewModel.wxtoken(homeId, TOKEN_EXPIRE)
                .catch { ToastUtils.showToast(it.message) }
                .collect {
                    if (it.success) {
                        // A success with no data leaves the token empty, so the next tap asks
                        // again.
                        shareToken = it.dataObject ?: ""
                        findViewById<TextView>(R.id.tv_share_code).text = shareToken
                    } else {
                        ToastUtils.showToast(it.msg)
                    }
                }
        }
    }

    companion object {
        /** Validity asked for the share token: one day, in seconds. */
        private const val TOKEN_EXPIRE = 24 * 60 * 60L
    }
}

/*
 * Shows the agreement screen, where each of two item rows opens the shared web screen with its own
 * title and address. One address points at a page bundled in the app's assets, the other at a
 * remote page.
 */
package com.torbenix.module_user.ui.agreement

import android.content.Intent
import com.torbenix.module_user.R
import pers.dpal.common.base.BaseActivity
import pers.dpal.common.base.web.WebActivity
import pers.dpal.common.widget.itemview.SimpleItemView

/**
 * 用户协议界面
 */
class AgreementActivity : BaseActivity<Any>() {

    override fun getLayoutId(): Int = R.layout.activity_agreement

    override fun initView() {

    }

    override fun initData() {}

    override fun bindListener() {
        // Both item ids must exist in the layout from getLayoutId; if one is missing, findViewById
        // returns null and this call throws.
        findViewById<SimpleItemView>(R.id.item_user_agreement).setOnClickListener {
            val intent = Intent(this, WebActivity::class.java).apply {
                putExtra(WebActivity.WEB_TITLE, getString(R.string.agreement_user_agreement))
                putExtra(WebActivity.WEB_URL, "file:///android_asset/useragreement.html")
            }
            startActivity(intent)
        }
        findViewById<SimpleItemView>(R.id.item_privacy_agreement).setOnClickListener {
            val intent = Intent(this, WebActivity::class.java).apply {
                putExtra(WebActivity.WEB_TITLE, getString(R.string.agreement_privacy_agreement))
                putExtra(WebActivity.WEB_URL, "http://www.docs.example/video/iosyszc.html")
            }
            startActivity(intent)
        }
    }
}

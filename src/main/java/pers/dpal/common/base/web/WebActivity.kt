/*
 * Shows a web page in a screen with a title bar and a back button; callers pass the title and URL
 * as intent extras under WEB_TITLE and WEB_URL.
 */
package pers.dpal.common.base.web

import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import pers.dpal.common.R
import pers.dpal.common.base.BaseActivity

class WebActivity : BaseActivity<Any>() {
    companion object {
        val WEB_TITLE = "title"
        val WEB_URL = "url"
    }

    private var title: String? = null
    private var url: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initView() {
        title = intent.getStringExtra(WEB_TITLE)
        url = intent.getStringExtra(WEB_URL)
    }

    override fun initData() {
        // Reads the fields filled in initView, so it depends on initView running first; a missing
        // extra leaves its field null.
        findViewById<TextView>(R.id.tv_web_title).text = title
        findViewById<WebView>(R.id.wv).loadUrl(url)
    }

    override fun bindListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}

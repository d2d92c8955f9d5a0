/*
 * Puts a subclass layout inside a shared title-bar layout, then runs the same setup order as the
 * plain base activity, adding a back-button handler and a view model created from the class's type
 * argument. Subclasses drive the bar through protected helpers for the title text, two right-hand
 * icons and two right-hand text buttons. Coroutines started on the activity's main scope are
 * cancelled in onDestroy.
 */
package pers.dpal.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import pers.dpal.common.R
import pers.dpal.common.util.BaseUtil
import java.lang.reflect.ParameterizedType

abstract class BaseTitleActivity<T : ViewModel> : AppCompatActivity(), CoroutineScope by MainScope() {
    protected lateinit var viewModel: T
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_title)
        // With a non-null root, inflate attaches the subclass layout to the fl_container frame and
        // gives it that frame's layout params. This must happen before any hook calls findViewById
        // on the subclass's views.
        LayoutInflater.from(this).inflate(
            getLayoutId(), findViewById(
                R.id.fl_container
            )
        )
        ARouter.getInstance().inject(this)
        initBar()
        // The back handler is set before the subclass hooks, so initView may replace it or call
        // setIvBackGone.
        initTitleListener()
        initViewModel()
        preInitView()
        initView()
        initData()
        bindListener()
    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    abstract fun getLayoutId(): Int

    protected open fun preInitView() {

    }

    protected abstract fun initView()

    protected abstract fun initData()

    protected abstract fun bindListener()

    open fun initTitleListener() {
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener {
            BaseUtil.hintKb(this)
            finish()
        }
    }

    open fun initBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }

    open fun initViewModel() {
        // Reads T from the direct superclass declaration: for example, FooActivity :
        // BaseTitleActivity<FooViewModel>() yields FooViewModel. If the class extends a subclass
        // that is not itself parameterized, the cast throws ClassCastException.
        val type = (javaClass.genericSuperclass
                as ParameterizedType).actualTypeArguments[0]

        // ViewModelProvider(this) scopes the instance to this activity, so a configuration change
        // returns the same view model.
        viewModel =
            ViewModelProvider(this).get(type as Class<T>)
    }

    protected fun setIvBackGone() {
        findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
    }

    protected fun setTitleName(stringResId: Int) {
        findViewById<TextView>(R.id.tv_title).setText(stringResId)
    }

    protected fun getTitleName(): String {
        return findViewById<TextView>(R.id.tv_title).text.toString()
    }

    protected fun setTitleName(string: String) {
        findViewById<TextView>(R.id.tv_title).text = string
    }

    /**
     * Sets the image and click listener and makes the icon visible; a later call replaces both.
     */
    protected fun setTitleRight(resId: Int, listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.iv_right).setImageResource(resId)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(listener)
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
    }

    protected fun setTitleRight2(resId: Int, listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.iv_right2).setImageResource(resId)
        findViewById<ImageView>(R.id.iv_right2).setOnClickListener(listener)
        findViewById<ImageView>(R.id.iv_right2).visibility = View.VISIBLE
    }

    /**
     * Shows the text but attaches no click handler; pair it with setTitleTvRightClick.
     */
    protected fun setTitleTvRight(res: Int) {
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).setText(res)
    }

    protected fun setTitleTvRight2(res: Int) {
        findViewById<TextView>(R.id.tv_right2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right2).setText(res)
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    protected fun setTitleTvRightVisibility(visible: Int) {
        findViewById<TextView>(R.id.tv_right).visibility = visible
    }

    protected fun setTitleTvRight2Visibility(visible: Int) {
        findViewById<TextView>(R.id.tv_right2).visibility = visible
    }

    protected fun setTitleTvRightClick(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_right).setOnClickListener(listener)
    }

    protected fun setTitleTvRight2Click(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_right2).setOnClickListener(listener)
    }
}

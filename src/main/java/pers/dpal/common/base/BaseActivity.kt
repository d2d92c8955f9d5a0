/*
 * Builds a screen in a fixed order on creation: layout, injection of route arguments, status bar,
 * view model, then the subclass's view, data and listener hooks. The activity is its own
 * main-thread coroutine scope.
 */
package pers.dpal.common.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import pers.dpal.common.R

abstract class BaseActivity<T> :
    AppCompatActivity(), CoroutineScope by MainScope() {

    /**
     * Injection follows setContentView and precedes every hook, so the hooks can read injected
     * fields; initView runs before initData and bindListener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        ARouter.getInstance().inject(this)
        initBar()
        initViewModel()
        preInitView()
        initView()
        initData()
        bindListener()
    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onDestroy() {
        // Cancels every coroutine started on this scope before the activity is torn down.
        cancel()
        super.onDestroy()
    }

    abstract fun getLayoutId(): Int

    protected open fun preInitView() {

    }

    protected abstract fun initView()

    protected abstract fun initData()

    protected abstract fun bindListener()

    open fun initBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }

    open fun initViewModel() {
    }
}

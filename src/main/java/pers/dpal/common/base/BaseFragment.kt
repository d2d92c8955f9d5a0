package pers.dpal.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

/**
 * Inflates getLayoutId() and then runs initViewModel, initView, initData and bindListener in that
 * order once the view exists. Coroutines launched from this scope run on the main thread and are
 * cancelled with the fragment. The type parameter is not used in this class.
 */
abstract class BaseFragment<T> : Fragment(), CoroutineScope by MainScope() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order is fixed: view models exist before initView, and listeners are bound only
        // after initData has run.
        initViewModel()
        initView()
        initData()
        bindListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineContext.cancelChildren() // the scope stays usable: a pager hands the same page instance back after destroying it
    }

    abstract fun getLayoutId(): Int

    open fun initViewModel() {
    }

    abstract fun initView()

    abstract fun initData()

    abstract fun bindListener()
}

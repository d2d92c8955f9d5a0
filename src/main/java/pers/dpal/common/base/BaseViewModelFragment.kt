/*
 * Fragment version that resolves the view model class once, caching it in mClazz, and takes the
 * instance from the host activity's provider.
 */
package pers.dpal.common.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

abstract class BaseViewModelFragment<T : ViewModel> : BaseFragment<Any>() {
    lateinit var viewModel: T
        protected set
    var mClazz: Class<T>? = null
    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun initViewModel() {
        // Setting mClazz before this runs skips the reflection lookup.
        if (mClazz == null) {
            val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
            mClazz = type as Class<T>
        }
        // shared with the host activity so fragments see the same instance
        viewModel = ViewModelProvider(getActivity()!!).get(mClazz!!)
    }

}

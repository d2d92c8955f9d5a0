/*
 * Adds a view model of type T to the base activity. The type is read from the subclass's type
 * argument, and the instance is scoped to the activity by ViewModelProvider.
 */
package pers.dpal.common.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

abstract class BaseViewModelActivity<T : ViewModel> : BaseActivity<Any>() {
    lateinit var viewModel: T
        protected set

    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun initViewModel() {
        // Works only when the concrete activity extends this class directly with a concrete type
        // argument.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        viewModel = ViewModelProvider(this).get(type as Class<T>)
    }

}

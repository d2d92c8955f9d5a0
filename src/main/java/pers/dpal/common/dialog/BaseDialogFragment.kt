package pers.dpal.common.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Base of the app's dialogs: inflates getLayoutId(), then calls initView and bindListener. Width,
 * height, gravity and outside-touch cancelling set from initView are applied to the window when
 * the dialog starts. The type parameter is not used in this class. The dialog is itself a coroutine
 * scope that outlives its window: callers dismiss it and then launch the request it confirmed in it.
 */
abstract class BaseDialogFragment<T> : DialogFragment(), CoroutineScope by MainScope() {

    private var dialogWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    private var dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    private var dialogGravity = Gravity.CENTER

    /**
     * The renamed setter avoids a JVM signature clash with the setCanceledOnTouchOutside(Boolean)
     * function below.
     */
    @set:JvmName("changeCanceledOnTouchOutside")
    var isCanceledOnTouchOutside = true

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun bindListener() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindListener()
    }

    override fun onStart() {
        super.onStart()
        // There is no dialog when the fragment is shown embedded, so there is no window to size.
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = window.attributes
            params.width = dialogWidth
            params.height = dialogHeight
            params.gravity = dialogGravity
            // Reassigning attributes is what pushes the changed params to the window.
            window.attributes = params
        }
    }

    fun setDialogWidth(width: Int) {
        dialogWidth = width
    }

    fun setDialogWidthAndHeight(width: Int, height: Int) {
        dialogWidth = width
        dialogHeight = height
    }

    fun setGravity(gravity: Int) {
        dialogGravity = gravity
    }

    /**
     * Also applies to a dialog that already exists. The stored flag is reapplied on every onStart.
     */
    fun setCanceledOnTouchOutside(cancel: Boolean) {
        isCanceledOnTouchOutside = cancel
        dialog?.setCanceledOnTouchOutside(cancel)
    }
}

package com.torbenix.module_ezviz.dialog

import android.content.Context
import android.text.InputType
import android.app.AlertDialog
import android.widget.EditText
import com.torbenix.module_ezviz.R

/**
 * Prompt for the verify code of an encrypted camera.
 */
object VerifyCodeInput {

    /** Whether the next dialog built shows its title. */
    @JvmStatic
    var showTitle = true

    interface VerifyCodeInputListener {
        fun onInputVerifyCode(verifyCode: String)
    }

    /** Builds (does not show) the prompt; the listener gets the typed code when it is not empty. */
    @JvmStatic
    fun VerifyCodeInputDialog(context: Context, listener: VerifyCodeInputListener): AlertDialog {
        val editText = EditText(context)
        // The password variation masks the code as it is typed.
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        editText.setHint(R.string.config_net_camera_verify_code)
        val builder = AlertDialog.Builder(context)
            .setView(editText)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val code = editText.text.toString().trim()
                // Input of only spaces counts as empty: the dialog closes and the listener is not
                // called.
                if (code.isNotEmpty()) listener.onInputVerifyCode(code)
            }
        // showTitle is read only here, so changing it later does not affect a dialog already
        // built.
        if (showTitle) builder.setTitle(R.string.config_net_camera_verify_code)
        return builder.create()
    }
}

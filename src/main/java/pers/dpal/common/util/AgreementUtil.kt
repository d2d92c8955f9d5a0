/*
 * Shows AgreementDialog until the user accepts it. Accepting stores user_agreement as true in
 * SPUtil and closes the dialog, so later calls return at once. Declining ends the process.
 */
package pers.dpal.common.util

import androidx.appcompat.app.AppCompatActivity
import pers.dpal.common.dialog.AgreementDialog
import kotlin.system.exitProcess

class AgreementUtil {
    companion object {
        fun showDialog(activity: AppCompatActivity){
            if (SPUtil.getBoolean("user_agreement", false)) {
                return
            }
            val dialog = AgreementDialog()
            dialog.setPositiveListener {
                SPUtil.putBoolean("user_agreement", true)
                dialog.dismiss()
            }
            dialog.setNegativeListener {
                // exitProcess(0) stops the whole app with exit status 0.
                exitProcess(0)
            }
            dialog.show(activity.supportFragmentManager, "agreement")
        }
    }
}

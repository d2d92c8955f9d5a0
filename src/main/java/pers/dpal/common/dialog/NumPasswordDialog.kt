/*
 * Dialog for entering a six-character password and tracking what happens after it is sent. On
 * setup it records itself in the companion and posts a delayed message whose handler toggles the
 * soft keyboard. Confirming hides the keyboard, rejects short input, swaps the button for a status
 * line and passes the code to negativeListener. Callers then drive the status through the
 * companion: SuccessApi shows progress text, Success starts a 15-second countdown, and Fail
 * cancels it and restores the button.
 */
package pers.dpal.common.dialog

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import pers.dpal.common.R
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.newverifyedit.NewVerifyEditText

/**
 * padlock弹窗
 */
class NumPasswordDialog() : BaseDialogFragment<Any?>() {
    override fun getLayoutId(): Int = R.layout.new_password_dialog

    val BOND = 0x1

    companion object {
        /**
         * Holds the last instance that ran initView; the static status functions act on its view.
         */
        var numPasswordDialog: NumPasswordDialog? = null
        fun dismiss() {
            try {
                numPasswordDialog?.dismissAllowingStateLoss()
            } catch (e: IllegalStateException) {
            }
        }
        fun SuccessApi() {
            numPasswordDialog?.requireView()?.findViewById<TextView>(R.id.tv_success_content)?.text = "正在生成密钥..."
            numPasswordDialog?.requireView()?.findViewById<TextView>(R.id.tv_success_content)?.setTextColor(Color.parseColor("#1EC290"))
        }


        /**
         * Shared by all instances, so onDestroyView cancels whichever countdown is running.
         */
        var uptimer: CountDownTimer? = null
        fun Success() {
            uptimer = object : CountDownTimer(15000, 1000.toLong()){  //总时长,步伐
                override fun onTick(ms: Long) { 
                    // Integer division truncates, so 14999 ms remaining shows as 14s.
                    val sec = ms / 1000
                    numPasswordDialog?.requireView()?.findViewById<TextView>(R.id.tv_success_content)?.text = "密钥生成成功,正在发送密码(${sec}s)"
                    numPasswordDialog?.requireView()?.findViewById<TextView>(R.id.tv_success_content)?.setTextColor(Color.parseColor("#1EC290"))
                }
                override fun onFinish() {
                    // On timeout the button reappears so the user can submit again.
                    numPasswordDialog?.requireView()?.findViewById<TextView>(R.id.tv_success)?.visibility = View.VISIBLE
                    numPasswordDialog?.requireView()?.findViewById<TextView>(R.id.tv_success_content)?.visibility = View.INVISIBLE
                    ToastUtils.showToast("请求超时")
                }
            }
            uptimer?.start()
        }

        fun Fail() {
            // Cancelling first keeps a pending onFinish from showing the timeout toast after the
            // failure.
            uptimer?.cancel()
            numPasswordDialog?.requireView()?.findViewById<TextView>(R.id.tv_success)?.visibility = View.VISIBLE
            numPasswordDialog?.requireView()?.findViewById<TextView>(R.id.tv_success_content)?.visibility = View.INVISIBLE
        }
    }

    override fun initView() {
        numPasswordDialog = this
        // The keyboard toggle runs through handler 100 ms after setup rather than inline.
        handler.sendEmptyMessageDelayed(BOND, 100)
    }

    override fun onDestroyView() {
        uptimer?.cancel()
        super.onDestroyView()
    }

    override fun bindListener() {
        requireView().findViewById<ImageView>(R.id.img_fork).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                this@NumPasswordDialog.dismiss()
            }
        })
        requireView().findViewById<TextView>(R.id.tv_success).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                HideKeyboard(requireView().findViewById<TextView>(R.id.tv_success))
                val code = requireView().findViewById<NewVerifyEditText>(R.id.et_input_code).content
                // Only the length is checked, so any content of six or more characters reaches
                // negativeListener.
                if (code.length < 6) {
                    ToastUtils.showToast("请先输入六位密码")
                    return
                }
                // Hiding the button blocks a second submission until Fail or the countdown's
                // onFinish shows it again.
                requireView().findViewById<TextView>(R.id.tv_success).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_success_content).visibility = View.VISIBLE
                negativeListener?.invoke(requireView().findViewById<NewVerifyEditText>(R.id.et_input_code).content)
            }
        })
    }

    fun HideKeyboard(v: View) {
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding is attempted only when the input method manager reports it is active.
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
        }
    }

    fun ShowKeyboard() {
        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(0, 18)
    }

    /**
     * Reads context with !! when the BOND message arrives, 100 ms after initView.
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == BOND) {
                val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(0, 18)
            }
        }
    }

    /**
     * The renamed setter avoids a JVM clash with setNegativeListener below, which has the same
     * signature.
     */
    @set:JvmName("assignNegativeListener")
    var negativeListener: ((String) -> Unit)? = null
    fun setNegativeListener(listener: (String) -> Unit) {
        negativeListener = listener
    }

}

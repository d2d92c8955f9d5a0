/*
 * Shows a dialog with four toggleable switch rows and returns which of them are selected. Each row
 * keeps its on/off state in its view's selected flag, which its click listener flips. The positive
 * button reads the four flags at click time and turns them into an array of switch numbers for the
 * callback. Both buttons close the dialog afterwards.
 */
package com.torbenix.module_device.dialog

import android.widget.RelativeLayout
import android.widget.TextView
import com.torbenix.module_device.R
import pers.dpal.common.dialog.BaseDialogFragment
import pers.dpal.common.util.DensityUtil

class MultiPanelConfigGestureDialog : BaseDialogFragment<Any>() {
    /**
     * Setter renamed on the JVM so it doesn't clash with setPositiveListener, which takes the same
     * function type.
     */
    @set:JvmName("assignPositiveListener")
    var positiveListener: ((IntArray) -> Unit)? = null
    fun setPositiveListener(listener: (IntArray) -> Unit) {
        positiveListener = listener
    }
    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_multi_panel_config_gesture_dialog
    }

    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(225f))
    }

    override fun bindListener() {
        requireView().findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            negativeListener?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            // Checks rows in order 1 to 4, so numbers come out ascending. With rows 2 and 4
            // selected the callback gets [2, 4]; with none selected it gets an empty array.
            val gesture1 = ArrayList<Int>()
            if(requireView().findViewById<RelativeLayout>(R.id.rl_switch1).isSelected) gesture1.add(1);
            if(requireView().findViewById<RelativeLayout>(R.id.rl_switch2).isSelected) gesture1.add(2);
            if(requireView().findViewById<RelativeLayout>(R.id.rl_switch3).isSelected) gesture1.add(3);
            if(requireView().findViewById<RelativeLayout>(R.id.rl_switch4).isSelected) gesture1.add(4);
            // Copies the boxed list into a primitive IntArray to match the callback's parameter
            // type.
            val result = IntArray(gesture1.size)
            for (i in gesture1.indices) {
                result[i] = gesture1[i]
            }
            positiveListener?.invoke(result)
            dismiss()
        }
        // Each row toggles itself; the state lives only in the view, not in a field.
        requireView().findViewById<RelativeLayout>(R.id.rl_switch1).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rl_switch1).isSelected = !requireView().findViewById<RelativeLayout>(R.id.rl_switch1).isSelected
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_switch2).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rl_switch2).isSelected = !requireView().findViewById<RelativeLayout>(R.id.rl_switch2).isSelected
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_switch3).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rl_switch3).isSelected = !requireView().findViewById<RelativeLayout>(R.id.rl_switch3).isSelected
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_switch4).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rl_switch4).isSelected = !requireView().findViewById<RelativeLayout>(R.id.rl_switch4).isSelected
        }
    }
}

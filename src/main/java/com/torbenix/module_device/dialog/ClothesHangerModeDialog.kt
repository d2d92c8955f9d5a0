package com.torbenix.module_device.dialog

import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.torbenix.module_device.R
import pers.dpal.common.dialog.BaseDialogFragment
import pers.dpal.common.util.DensityUtil

/**
 * Dialog 250dp wide for picking a run time for a mode. The mode number sets the title, the hint
 * and the list of minute options. Modes 1 and 2 offer 30, 60, 90 and 120 minutes; modes 3 and 4
 * offer only 20. The spinner shows those numbers with a unit suffix. The positive button maps the
 * chosen spinner position back to its minute value for positiveListener.
 */
class ClothesHangerModeDialog(val mode: Int) : BaseDialogFragment<Any>() {
    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }
    @set:JvmName("assignPositiveListener")
    var positiveListener: ((Int) -> Unit)? = null
    fun setPositiveListener(listener: (Int) -> Unit) {
        positiveListener = listener
    }

    override fun getLayoutId(): Int = R.layout.layout_clothes_hanger_mode_dialog

    /**
     * Kept in the same order as the spinner entries, so a spinner position indexes straight into
     * this list.
     */
    val times = arrayListOf<Int>()

    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(250f))
        // The same item layout is used for both the closed spinner and its drop-down rows;
        // context!! throws if the fragment is not attached.
        val adapter = ArrayAdapter<String>(context!!, R.layout.item_clothes_hanger_mode_dialog_time).apply {
            setDropDownViewResource(R.layout.item_clothes_hanger_mode_dialog_time)
        }
        requireView().findViewById<AppCompatSpinner>(R.id.sp_time).setAdapter(adapter)
        // Any mode other than 1 to 4 keeps the layout's own title and hint and leaves times, and
        // so the spinner, empty.
        when (mode) {
            1 -> {
                requireView().findViewById<TextView>(R.id.tv_dialog_title).setText(R.string.clothes_hanger_mode_dry)
                times.addAll(arrayListOf(30, 60, 90, 120))
                requireView().findViewById<TextView>(R.id.tv_mode_hint).setText(R.string.clothes_hanger_mode_notice1)
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tv_dialog_title).setText(R.string.clothes_hanger_mode_air_dry)
                times.addAll(arrayListOf(30, 60, 90, 120))
                requireView().findViewById<TextView>(R.id.tv_mode_hint).setText(R.string.clothes_hanger_mode_notice1)
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.tv_dialog_title).setText(R.string.clothes_hanger_mode_disinfect)
                times.addAll(arrayListOf(20))
                requireView().findViewById<TextView>(R.id.tv_mode_hint).setText(R.string.clothes_hanger_mode_notice2)
            }
            4 -> {
                requireView().findViewById<TextView>(R.id.tv_dialog_title).setText(R.string.clothes_hanger_mode_anion)
                times.addAll(arrayListOf(20))
                requireView().findViewById<TextView>(R.id.tv_mode_hint).setText(R.string.clothes_hanger_mode_notice2)
            }
        }

        // Each label is the number followed by the unit suffix: 90 becomes "90分钟".
        adapter.addAll(times.map { "${it}分钟" })
        adapter.notifyDataSetChanged()
        // Selection 0 is the first option, so for mode 1 the dialog opens at 30 minutes.
        requireView().findViewById<AppCompatSpinner>(R.id.sp_time).setSelection(0)
    }

    override fun bindListener() {
        requireView().findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            negativeListener?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            // For mode 1 with the third entry chosen, position 2 maps to times[2] = 90, and 90 is
            // passed to the listener.
            positiveListener?.invoke(times[requireView().findViewById<AppCompatSpinner>(R.id.sp_time).selectedItemPosition])
            dismiss()
        }
    }
}

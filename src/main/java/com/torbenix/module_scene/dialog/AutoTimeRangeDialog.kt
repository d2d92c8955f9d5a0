/*
 * Dialog that lets the user pick a start hour and an end hour on two cyclic wheels, preset from
 * start and end. initView fills both hour lists with 25 labels for hours 0 through 24, attaches
 * the wheels and then sets their positions. On confirm, bindListener reads each wheel's current
 * item at click time and passes both to positiveListener. Either button runs its listener first
 * and then dismisses the dialog.
 */
package com.torbenix.module_scene.dialog

import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.torbenix.module_scene.R
import pers.dpal.common.dialog.BaseDialogFragment
import pers.dpal.common.util.DensityUtil

class AutoTimeRangeDialog(
    val start: Int,
    val end: Int
) : BaseDialogFragment<Any>() {

    /**
     * A label's index equals its hour, so a wheel position can be returned as the hour.
     */
    private val startHours = ArrayList<String>()

    private val endHours = ArrayList<String>()

    private var startAdapter = ArrayWheelAdapter(startHours)

    private var endAdapter = ArrayWheelAdapter(endHours)

    /**
     * JvmName on the generated setter avoids a JVM signature clash with the explicit
     * setPositiveListener, which takes the same function type.
     */
    @set:JvmName("assignPositiveListener")
    var positiveListener : ((Int, Int) -> Unit)? = null
    fun setPositiveListener(listener: (Int, Int) -> Unit) {
        positiveListener = listener
    }

    @set:JvmName("assignNegativeListener")
    var negativeListener : (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }

    override fun getLayoutId() = R.layout.layout_auto_time_range_dialog

    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(225f))

        // Inclusive range: adds 25 labels, hours 0 through 24.
        for (i in 0..24) {
            startHours.add("${i}时")
            endHours.add("${i}时")
        }

        view!!.findViewById<WheelView>(R.id.wv_start).apply {
            //设置是否循环滚动
            setLineSpacingMultiplier(2.5f)
            setTextSize(15f)
            isCenterLabel(true)
            adapter = startAdapter
            setCyclic(true)
        }

        view!!.findViewById<WheelView>(R.id.wv_end).apply {
            //设置是否循环滚动
            setLineSpacingMultiplier(2.5f)
            setTextSize(15f)
            isCenterLabel(true)
            adapter = endAdapter
            setCyclic(true)
        }

        // Presets are applied after the adapters are attached; start and end are used as list
        // indices, which equal the hours.
        view!!.findViewById<WheelView>(R.id.wv_start).currentItem = start

        view!!.findViewById<WheelView>(R.id.wv_end).currentItem = end

    }

    override fun bindListener() {
        view!!.findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            negativeListener?.invoke()
            dismiss()
        }

        view!!.findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            positiveListener?.invoke(view!!.findViewById<WheelView>(R.id.wv_start).currentItem, view!!.findViewById<WheelView>(R.id.wv_end).currentItem)
            dismiss()
        }
    }
}

/*
 * Shows a titled, non-cyclic wheel picker over a fixed list of strings, starting at the first
 * entry. The confirm button passes the selected string and its index to the positive listener, and
 * either button dismisses the dialog.
 */
package layout

import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import pers.dpal.common.R
import pers.dpal.common.dialog.BaseDialogFragment
import pers.dpal.common.util.DensityUtil

class SelectOptionsDialog(val title: String, val options: List<String>) : BaseDialogFragment<Any>() {

    /**
     * Built once from the constructor list, so the wheel shows exactly these entries in this
     * order.
     */
    private var optionAdapter = ArrayWheelAdapter(options)

    override fun getLayoutId() = R.layout.layout_select_options

    override fun initView() {
        setDialogWidth(DensityUtil.dp2px(225F))

        requireView().findViewById<TextView>(R.id.tv_dialog_title).text = title

        requireView().findViewById<WheelView>(R.id.wv_options).apply {
            setLineSpacingMultiplier(2.5F)
            setTextSize(15F)
            adapter = optionAdapter
            setCyclic(false)
            currentItem = 0
        }
    }

    override fun bindListener() {
        requireView().findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            negativeListener?.invoke()
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            // The wheel index also indexes options, so with options [a, b, c] and item 2 selected
            // the listener gets ("c", 2).
            positiveListener?.invoke(options[requireView().findViewById<WheelView>(R.id.wv_options).currentItem], requireView().findViewById<WheelView>(R.id.wv_options).currentItem)
            dismiss()
        }
    }

    /**
     * Renames the property setter so it does not clash on the JVM with setNegativeListener, which
     * has the same signature.
     */
    @set:JvmName("assignNegativeListener")
    var negativeListener: (() -> Unit)? = null
    fun setNegativeListener(listener: () -> Unit) {
        negativeListener = listener
    }
    @set:JvmName("assignPositiveListener")
    var positiveListener: ((String, Int) -> Unit)? = null
    fun setPositiveListener(listener: (String, Int) -> Unit) {
        positiveListener = listener
    }
}

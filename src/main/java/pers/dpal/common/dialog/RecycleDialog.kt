/*
 * Shows a titled checklist of GroupCheck items in a RecyclerView and lets the user toggle them,
 * keeping checked items plus already joined groups at 8 or fewer. initView loads newShowGroup into
 * the adapter, and bindListener wires the two buttons and item taps. On confirm, the items of
 * group with isCheck set are gathered into newgroup and posted on the default EventBus before
 * positiveListener runs, so subscribers receive that list as the result.
 */
package pers.dpal.common.dialog

import android.util.Log
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.R
import pers.dpal.common.app.AppHelper
import pers.dpal.common.dialog.dialogadapter.RecycleDialogAdapter
import pers.dpal.common.dialog.dialogviewholder.RecycleViewHolder
import pers.dpal.common.entity.GroupCheck
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils

class RecycleDialog(var title:String,var group: ArrayList<GroupCheck> = ArrayList(),var newShowGroup: ArrayList<GroupCheck> = ArrayList(),var initialCount:Int): BaseDialogFragment<RecycleViewHolder?>(){
    @set:JvmName("assignPositiveListener")
    var positiveListener: (() -> Unit)? = null
    fun setPositiveListener(listener: () -> Unit) {
        positiveListener = listener
    }
    @set:JvmName("assignNegativeListener")
    var negativeListener: (()->Unit)? = null
    fun setNegativeListener(listener: ()->Unit) {
        negativeListener = listener
    }
    @set:JvmName("assignOnitemrecycleListener")
    var onitemrecycleListener:(() ->Unit)? = null
    fun setOnitemrecycleListener(listener: () ->Unit) {
        onitemrecycleListener = listener
    }
    var selectcount:Int = 0 //已加入的群组数，selectcount+checkedCount不超过8时才能点击选择
    /**
     * Net taps during this dialog: +1 for checking an item, -1 for unchecking one. It starts at 0,
     * so items already checked in newShowGroup are not counted, and unchecking one of them makes
     * it negative.
     */
    var checkedCount:Int = 0
    val rvAdapter = RecycleDialogAdapter()
    /**
     * Reused on every confirm and cleared first, so repeated confirms do not pile up earlier
     * picks.
     */
    var newgroup = ArrayList<GroupCheck>()

    override fun getLayoutId(): Int {
        return R.layout.layout_common_recycle_dialog
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_dialog_title).text = title
        // Reseeds the joined-group count from the constructor each time the view is built.
        selectcount = initialCount
        requireView().findViewById<RecyclerView>(R.id.tv_recycle).layoutManager = NewLinearLayoutManager(AppHelper.context)
        requireView().findViewById<RecyclerView>(R.id.tv_recycle).adapter = rvAdapter
        if (newShowGroup.isNotEmpty()){
            rvAdapter.addAll(newShowGroup)
            rvAdapter.notifyDataSetChanged()
        }
    }
    override fun bindListener(){
        super.bindListener()
        //取消按钮的点击事件
        requireView().findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            dismiss()
            rvAdapter.clear()
            negativeListener?.invoke()
        }
        //确定按钮的点击事件
        requireView().findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            dismiss()
            rvAdapter.clear()
            newgroup.clear()
            // The result is read from group, while the taps below change isCheck on the adapter's
            // items.
            for (group_item in group){
                if(group_item.isCheck) newgroup.add(group_item)
            }
            EventBus.getDefault().post(newgroup)
            positiveListener?.invoke()
        }
        //recyclerItem的点击事件
        rvAdapter.setOnItemClickListener { _, position ->
            if (rvAdapter.getItem(position).isCheck) checkedCount -= 1
            else checkedCount += 1
            Log.d("initView:selectcount ", checkedCount.toString())
            // Example: initialCount 6 with two items checked gives 8, which is allowed. A third
            // tap makes checkedCount 3 and the sum 9, so the count rolls back to 2 and the item
            // stays unchecked. Unchecking lowers the sum, so only a check can reach this branch.
            if(checkedCount +selectcount >8){
                checkedCount -= 1
                ToastUtils.showToast("设备可加入的群组数量超过上限8个")
                rvAdapter.getItem(position).isCheck = false
                rvAdapter.notifyItemChanged(position)
            }else{
            rvAdapter.getItem(position).isCheck = !rvAdapter.getItem(position).isCheck
                rvAdapter.notifyItemChanged(position)
            }
        }
    }
}

/*
 * Shows a swipeable list of hotel entries loaded through DuerosHotelViewModel and lets the user
 * add, edit or delete them. initView sets up the list's layout manager, swipe menu, divider and
 * adapter, and initData starts the first load. Adding and editing go through DuerosHotelDialog,
 * while deleting goes through the swipe menu. Each of these calls a ViewModel flow, shows the
 * returned message, and on success calls getHotelDueros to reload the whole list into the shared
 * rvAdapter.
 */
package com.torbenix.module_user.ui.voicemanage.dueroshotel

import android.graphics.Color
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.torbenix.module_user.R
import com.torbenix.module_user.entity.DuerosHotelParam
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar

class DuerosHotelActivity : BaseViewModelActivity<DuerosHotelViewModel>()  {

    /**
     * Single list holder shared by the click handlers, which read items by position, and by
     * getHotelDueros, which replaces its contents.
     */
    val rvAdapter = DuerosHotelRVAdapter()
    override fun getLayoutId() = R.layout.activity_dueros_hotel

    override fun initView() {
        findViewById<SwipeRecyclerView>(R.id.rv_hotel_assistant).layoutManager = NewLinearLayoutManager(this)
        // Registers the delete menu and the item click listeners on the same list view.
        setSwipeMenu()
        findViewById<SwipeRecyclerView>(R.id.rv_hotel_assistant).addItemDecoration(
            LinearItemDecoration(
                this, 1f, ResourcesCompat.getColor(resources, R.color.grey4, null)
            )
        )
        findViewById<SwipeRecyclerView>(R.id.rv_hotel_assistant).adapter = rvAdapter
    }

    override fun initData() {
        //获取酒店管家列表
        getHotelDueros()
    }

    override fun bindListener() {
        // Opening the dialog with no param gives an empty form for a new entry.
        findViewById<TitleBar>(R.id.tb_title).setOnRightTextClickListener { addDuerosHotelDialog() }
    }

    //修改/新增酒店管家弹窗
    private fun addDuerosHotelDialog(param: DuerosHotelParam? = null) {
        //不管是新增还是修改都调用这个弹窗
        val dialog = DuerosHotelDialog(param)
            .apply {
                setPositiveListener {
                    // An entry that carries an id is modified, and one without an id is added.
                    if (it.id != null) {
                        modifyHotelDueros(it)
                    } else {
                        addHotelDueros(it)
                    }
                }
            }

        // The same dialog serves both the add and the edit cases.
        dialog.show(supportFragmentManager, "hotel")
    }

    //设置侧滑删除
    private fun setSwipeMenu() {
        val mSwipemenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
            val deleteItem = SwipeMenuItem(this@DuerosHotelActivity).apply {
                setText(R.string.common_delete) //文字
                textSize = 16
                setTextColor(Color.WHITE)
                width = DensityUtil.dp2px(70f)//宽
                height = ViewGroup.LayoutParams.MATCH_PARENT //高
                setBackgroundColor(ResourcesCompat.getColor(resources, R.color.red, null)) //背景
            }
            rightMenu?.addMenuItem(deleteItem)
        }

        // Closes the menu first, then deletes the entry at the swiped position by its id.
        findViewById<SwipeRecyclerView>(R.id.rv_hotel_assistant).setOnItemMenuClickListener { menuBridge, position ->
            menuBridge.closeMenu()
            //删除
            val item = rvAdapter.getItem(position)
            delHotelDueros(item.id)
        }

        //子项点击
        findViewById<SwipeRecyclerView>(R.id.rv_hotel_assistant).setOnItemClickListener { _, position ->
            val item = rvAdapter.getItem(position)
            //编辑
            addDuerosHotelDialog(item)
        }

        findViewById<SwipeRecyclerView>(R.id.rv_hotel_assistant).setSwipeMenuCreator(mSwipemenuCreator)
    }

    //新增酒店管家
    private fun addHotelDueros(param: DuerosHotelParam) {
        safeLaunch(this) {
            // The message is toasted whether or not the call succeeded.
            viewModel.addHotelDueros(param).collect {
                ToastUtils.showToast(it.msg)
                if (it.success) {
                    //重新获取
                    getHotelDueros()
                }
            }
        }
    }

    //获取酒店管家列表
    fun getHotelDueros() {
        safeLaunch(this) {
            viewModel.getHotelDueros()
                .collect {
                    // Clearing happens before the success check, so a failed load leaves the list
                    // empty instead of keeping the old rows.
                    rvAdapter.clear()
                    if (it.success)
                        rvAdapter.addAll(it.dataObject!!)
                    // Notifies a full refresh because the whole contents were replaced.
                    rvAdapter.notifyDataSetChanged()
                }
        }
    }

    //修改酒店管家
    private fun modifyHotelDueros(param: DuerosHotelParam) {
        safeLaunch(this) {
            viewModel.modifyHotelDueros(param).collect {
                ToastUtils.showToast(it.msg)
                if (it.success) {
                    //重新获取
                    getHotelDueros()
                }
            }
        }
    }


    //删除酒店管家
    private fun delHotelDueros(id: String) {
        safeLaunch(this) {
            viewModel.delHotelDueros(id).collect {
                ToastUtils.showToast(it.msg)
                // After a successful delete the list is reloaded from the ViewModel rather than
                // the row being removed locally.
                if (it.success) {
                    //重新获取
                    getHotelDueros()
                }
            }
        }
    }

}

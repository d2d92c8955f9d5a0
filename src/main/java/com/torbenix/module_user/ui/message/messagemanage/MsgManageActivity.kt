/*
 * Shows a fixed list of four message categories built from string and integer array resources, and
 * routes taps on them. Three categories open the message detail screen with their type code, and
 * the fourth goes to the device log route. initView attaches the adapter that initData fills and
 * that bindListener reads back by position.
 */
package com.torbenix.module_user.ui.message.messagemanage

import android.content.Intent

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_user.R
import com.torbenix.module_user.entity.MsgType
import com.torbenix.module_user.ui.message.msgdetail.MessageDetailActivity

import kotlinx.android.synthetic.main.activity_msg_manage.*

import pers.dpal.common.base.BaseActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.util.NewLinearLayoutManager

class MsgManageActivity : BaseActivity<Any>() {

    /**
     * Shared by all three hooks; click positions map to items in the order initData added them.
     */
    val rvAdapter = MsgTypeRVAdapter()
    override fun getLayoutId(): Int {
        return R.layout.activity_msg_manage
    }

    override fun initView() {
        rv_msg_type.layoutManager = NewLinearLayoutManager(this)
        rv_msg_type.addItemDecoration(
            LinearItemDecoration(
                context = this,
                size = 10f,
                color = ContextCompat.getColor(this, android.R.color.transparent),
                leftRightSize = 12f
            ).apply {
                showTop = true
            })
        rv_msg_type.adapter = rvAdapter
    }

    override fun initData() {
        // All three arrays are read at indexes 0 to 3, so each needs at least four entries or
        // initData throws.
        val msgNames = resources.getStringArray(R.array.message_category)
        val msgDesc = resources.getStringArray(R.array.message_category_desc)
        val iconIds = resources.getIntArray(R.array.message_category_icon)
        val list = arrayListOf<MsgType>()
        list.apply {
            // The first argument is the type code later sent as msg_type; the add order fixes each
            // category's list position.
            add(MsgType(8, msgNames[0], iconIds[0], msgDesc[0]))
            add(MsgType(6, msgNames[1], iconIds[1], msgDesc[1]))
            add(MsgType(7, msgNames[2], iconIds[2], msgDesc[2]))
            add(MsgType(0, msgNames[3], iconIds[3], msgDesc[3]))
        }
        rvAdapter.addAll(list)
        rvAdapter.notifyDataSetChanged()
    }

    override fun bindListener() {
        rvAdapter.setOnItemClickListener { viewHolder, position ->
            // The fourth category opens the device log page instead of the message list
            if (position == 3) {
                ARouter.getInstance().build("/device/log").navigation()
            } else {
                // For positions 0, 1 and 2 this sends type 8, 6 and 7 respectively as the msg_type
                // extra.
                startActivity(
                    Intent(this, MessageDetailActivity::class.java)
                        .putExtra("msg_type", rvAdapter.getItem(position).type)
                )
            }
        }
    }
}

/*
 * Lets the user choose which homes belong to one KuQi, identified by the id, name and homeid
 * extras. initView parses the already-chosen home ids into selects. initData loads the homes and
 * pre-checks the rows that match. Item clicks toggle rows and record the changes in the view
 * model's selectHome and unSelectHome lists, and the title bar's right text submits them through
 * updateKuQi. The collector in initData reads selects, so selects must be filled before the home
 * list arrives.
 */
package com.torbenix.module_user.ui.voicemanage.coolflag.edit

import android.app.Activity
import androidx.core.content.res.ResourcesCompat
import com.torbenix.module_user.R
import com.torbenix.module_user.ui.voicemanage.coolflag.choice.CoolFlagChoiceRVAdapter
import kotlinx.android.synthetic.main.activity_cool_flag_edit.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.json.JSONArray
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils

class CoolFlagEditActivity : BaseViewModelActivity<CoolFlagEditViewModel>() {
    val rvAdapter = CoolFlagChoiceRVAdapter()

    //库齐id
    var id = ""

    //已选择家庭id（JSON数组字符串）
    var homeid = ""

    //库齐名称
    var name = ""

    /**
     * Home ids parsed from homeid; read only when the home list arrives, to decide which rows
     * start checked.
     */
    val selects = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_cool_flag_edit
    }

    override fun initView() {
        id = intent.getStringExtra("id") ?: ""
        homeid = intent.getStringExtra("homeid") ?: ""
        name = intent.getStringExtra("name") ?: ""
        // homeid must hold a JSON array string, so ["3","7"] gives selects = 3, 7; the JSONArray
        // constructor throws on an empty or non-array string.
        val jsonArray = JSONArray(homeid)
        for (i in 0 until jsonArray.length()) {
            selects.add(jsonArray.getString(i))
        }

        rv_recycle.addItemDecoration(
            LinearItemDecoration(
                this,
                1f,
                ResourcesCompat.getColor(resources, R.color.grey6, null)
            )
        )
        rv_recycle.layoutManager = NewLinearLayoutManager(this)
        rv_recycle.adapter = rvAdapter
    }

    override fun initData() {
        safeLaunch {
            // Errors from getHome are swallowed by the empty catch, which leaves the list empty.
            viewModel.getHome()
                .catch { }
                .collect {
                    // Only homes whose appUserHomeRelation is 0 get a row; a home whose id is in
                    // selects starts checked and is also put in selectHome.
                    it.forEach { home ->
                        if (home.appUserHomeRelation == 0) {
                            val checkWrapped = CheckWrapped(home)
                            selects.forEach {
                                if (it==home.id){
                                    checkWrapped.isCheck=true
                                    viewModel.selectHome.add(checkWrapped.o)
                                }
                            }
                            rvAdapter.add(checkWrapped)
                        }
                    }
                    // One full refresh after all rows are added, instead of a notify for each
                    // item.
                    rvAdapter.notifyDataSetChanged()
                }
        }
    }

    override fun bindListener() {
        tb_title.setOnRightTextClickListener {
            safeLaunch {
                // On a failed response nothing is shown and the screen stays open; on success the
                // caller receives RESULT_OK.
                val response = viewModel.updateKuQi(id, name)
                if (response.success) {
                    ToastUtils.showToast(response.msg)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
        rvAdapter.setOnItemClickListener { holder, position ->
            val checkWrapped = rvAdapter.getItem(position)
            checkWrapped.isCheck = !checkWrapped.isCheck
            rvAdapter.notifyItemChanged(position)
            // Each toggle first cancels a pending opposite change before recording a new one:
            // checking an unchecked home adds it to selectHome, and unchecking it again removes
            // it, so neither list holds it.
            if (!checkWrapped.isCheck) {
                if (viewModel.selectHome.contains(checkWrapped.o)) {
                    viewModel.selectHome.remove(checkWrapped.o)
                } else {
                    viewModel.unSelectHome.add(checkWrapped.o)
                }
            } else {
                if (viewModel.unSelectHome.contains(checkWrapped.o)) {
                    viewModel.unSelectHome.remove(checkWrapped.o)
                } else {
                    viewModel.selectHome.add(checkWrapped.o)
                }
            }
        }
    }

}

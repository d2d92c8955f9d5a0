/*
 * Lets the user pick scenes for a combined scene and returns them to the caller as JSON.
 * Already-chosen executes arrive in the "selected_execute" extra and are kept on the view model to
 * enforce the size limit. initData fills the adapter from viewModel.fetchLocalScene inside
 * safeLaunch. Tapping a row toggles its check flag. Saving converts each checked scene through
 * getEmptyExecuteDevice and finishes with RESULT_OK.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectcombinedscene

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.service_scene.db.entity.Scene
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils

class SelectCombinedSceneActivity :
    BaseViewModelActivity<SelectCombinedSceneViewModel>() {
    var intentScene: Scene? = null

    val rvAdapter = SelectCombinedSceneRVAdapter()

    override fun getLayoutId(): Int = R.layout.activity_select_combined_scene

    override fun initView() {
        // With no extra, executeDevices keeps its default, and the limit check treats a null list
        // as zero entries.
        intent.getStringExtra("selected_execute")?.let {
            viewModel.executeDevices =
                Gson().fromJson(it, object : TypeToken<List<SmartExecuteDevice>>() {}.type)
        }

        findViewById<RecyclerView>(R.id.rv_select_scene).layoutManager =
            NewLinearLayoutManager(this@SelectCombinedSceneActivity)
        // With the animator removed, notifyItemChanged on a toggle redraws the row without the
        // change animation.
        findViewById<RecyclerView>(R.id.rv_select_scene).itemAnimator = null
        findViewById<RecyclerView>(R.id.rv_select_scene).addItemDecoration(
            LinearItemDecoration(
                this@SelectCombinedSceneActivity,
                12F,
                ResourcesCompat.getColor(
                    this@SelectCombinedSceneActivity.resources,
                    android.R.color.transparent,
                    null
                ),
                12F
            ).apply { showTop = true }
        )
        findViewById<RecyclerView>(R.id.rv_select_scene).adapter = rvAdapter
    }

    override fun initData() {
        safeLaunch {
            // notifyDataSetChanged follows addAll because the adapter is not told about the added
            // items otherwise.
            rvAdapter.addAll(viewModel.fetchLocalScene())
            rvAdapter.notifyDataSetChanged()
        }
    }

    override fun bindListener() {
        rvAdapter.setOnItemClickListener { holder, position ->
            rvAdapter.getItem(position).isCheck = !rvAdapter.getItem(position).isCheck
            rvAdapter.notifyItemChanged(position)
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {

            val selectedList = mutableListOf<Scene>()
            // Checked scenes are collected in adapter order, which is also the order of the
            // returned list.
            rvAdapter.items.forEach {
                if (it.isCheck) {
                    selectedList.add(it.o)
                }
            }
            if (selectedList.size == 0) {
                ToastUtils.showToast("请先选择场景")
                return@setOnClickListener
            } else if (selectedList.size + (viewModel.executeDevices?.size ?: 0) > 10) {
                ToastUtils.showToast("组合场景最多只能选10个场景")
                return@setOnClickListener
            }
            val retList = mutableListOf<SmartExecuteDevice>()
            // Only the newly selected scenes are returned under "add_execute"; the existing
            // executes read from the incoming extra are not included.
            selectedList.forEach { retList.add(viewModel.getEmptyExecuteDevice(it)) }
            val intent = Intent()
            intent.putExtra("add_execute", Gson().toJson(retList))
            setResult(Activity.RESULT_OK, intent)
            finish()

        }
    }
}

/*
 * Shows the locally stored scenes as a single-choice list and returns the chosen one. initView
 * reads the current scene id from the "/scene/select" extra. initData loads local scenes through
 * the view model in a coroutine, wraps each in CheckWrapped with the check set on the matching id,
 * and stores that index in the adapter's selected. Taps move the check to the tapped row. The
 * complete button posts the chosen Scene on the default EventBus and also returns it under
 * "/scene/select".
 */
package com.torbenix.module_scene.ui.selectscene

import android.app.Activity
import android.content.Intent

import androidx.core.content.res.ResourcesCompat

import com.torbenix.module_scene.R

import kotlinx.android.synthetic.main.activity_select_scene.*

import org.greenrobot.eventbus.EventBus

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils

class SelectSceneActivity :
    BaseViewModelActivity<SelectSceneViewModel>() {

    var sceneId = ""

    val rvAdapter = SelectSceneRVAdapter()

    override fun getLayoutId(): Int = R.layout.activity_select_scene

    override fun initView() {
        sceneId = intent.getStringExtra("/scene/select") ?: ""

        rv_scene.layoutManager = NewLinearLayoutManager(this)
        rv_scene.adapter = rvAdapter
        // With no item animator, notifyItemChanged redraws a row at once instead of running the
        // default change animation.
        rv_scene.itemAnimator = null
        rv_scene.addItemDecoration(
            LinearItemDecoration(
                this,
                12f,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null),
                12f
            ).apply {
                setShowTop(true)
            }
        )
    }

    override fun initData() {
        // 只获取本地场景
        safeLaunch {
            val scenes = viewModel.fetchLocalScenes()
            // Clearing first means a repeated load replaces the rows instead of appending
            // duplicates.
            rvAdapter.clear()
            for ((index, scene) in scenes.withIndex()) {
                // If no scene id matches, selected stays -1 and no row is checked until the user
                // taps one.
                if (scene.id == sceneId) {
                    rvAdapter.selected = index
                    rvAdapter.add(CheckWrapped(scene, true))
                } else {
                    rvAdapter.add(CheckWrapped(scene, false))
                }
            }
            rvAdapter.notifyDataSetChanged()
        }
    }

    override fun bindListener() {

        rvAdapter.setOnItemClickListener { holder, position ->
            if (rvAdapter.selected >= 0) {
                for (scene in rvAdapter.items) {
                    scene.isCheck = false
                    rvAdapter.notifyDataSetChanged()
                }
            }
            // The tapped position becomes the single selection that the complete button reads.
            rvAdapter.selected = position
            rvAdapter.getItem(position).isCheck = true
            rvAdapter.notifyItemChanged(position)
        }

        tv_complete.setOnClickListener {
            // selected is still -1 when nothing matched on load and no row has been tapped.
            if (rvAdapter.selected < 0) {
                ToastUtils.showToast("请先选择场景")
            } else {
                // Subscribers on the default bus receive the Scene itself, unwrapped from
                // CheckWrapped, in addition to the result intent.
                EventBus.getDefault().post(rvAdapter.getItem(rvAdapter.selected).o)
                val intent = Intent()
                intent.putExtra(
                    "/scene/select",
                    rvAdapter.getItem(rvAdapter.selected).o
                )
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }
}

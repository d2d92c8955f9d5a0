/*
 * Lets the user pick at most one scene and hands the choice back to the calling screen. An id
 * passed in as the "sceneid" extra marks the matching scene as already chosen once the view
 * model's scene list arrives. Row taps update the adapter's select index and the label. The
 * confirm button returns the chosen Scene under "scene" with RESULT_OK.
 */
package com.torbenix.module_device.ui.gateway.timetask.selectscene

import android.content.Intent
import androidx.core.content.res.ResourcesCompat
import com.torbenix.module_device.R
import kotlinx.android.synthetic.main.activity_select_time_scene.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager

class SelectTimeSceneActivity : BaseViewModelActivity<SelectTimeSceneViewModel>() {
    var rvAdapter = SelectTimeSceneRVAdapter()
    var sceneId = ""
    override fun getLayoutId() = R.layout.activity_select_time_scene
    override fun initView() {
        intent.getStringExtra("sceneid").let {
            // A missing extra leaves sceneId empty.
            sceneId = it ?: ""
        }
        rv_scenes.layoutManager = NewLinearLayoutManager(this)
        rv_scenes.adapter = rvAdapter
        rv_scenes.itemAnimator = null
        rv_scenes.addItemDecoration(
            LinearItemDecoration(
                this,
                12f,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null)
            )
        )
    }

    override fun initData() {
        safeLaunch(this) {
            // Any error from the fetch is swallowed, leaving the list empty with no message.
            viewModel.fetchScenes().catch { }.collect {
                for (i in it.indices) {
                    // Preselect the scene whose id was passed in
                    if (it[i].id == sceneId) {
                        // Index i equals the adapter position only because every scene is appended
                        // in list order to an adapter that starts empty.
                        rvAdapter.select = i
                        tv_text.text = "已选择${it[i].name}"
                    }
                    rvAdapter.add(CheckWrapped(it[i]))
                    rvAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun bindListener() {
        rvAdapter.setOnItemClickListener { holder, position ->
            if (rvAdapter.select == position) {
                rvAdapter.select = -1
            } else {
                rvAdapter.select = position;
            }

            tv_text.text = "已选择${rvAdapter.getItem(position).o.name}"
            rvAdapter.notifyDataSetChanged()
        }


        tv_sure.setOnClickListener {
            val intent = Intent()
            // With nothing selected, RESULT_OK is still returned but the intent has no "scene"
            // extra, so the caller must handle its absence.
            if (rvAdapter.select >= 0) {
                intent.putExtra("scene", rvAdapter.getItem(rvAdapter.select).o)
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }
}

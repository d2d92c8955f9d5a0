/*
 * Lets the user choose which stored scenes are marked as common, then saves that choice. Local
 * scenes stream from the view model into the list adapter, sorted by their sort value, or an empty
 * view appears instead. Tapping a row flips its isShow flag between 1 and 0 and reports the add or
 * removal to the view model, while a second stream updates the selection label. Pressing complete
 * cancels the scene stream before saving and closes the screen only when the save reports success.
 */
package com.torbenix.module_scene.ui.selectcommon

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_scene.R
import com.torbenix.service_scene.db.entity.Scene
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import okhttp3.internal.format
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils

class SelectCommonActivity : BaseViewModelActivity<SelectCommonViewModel>() {

    val rvAdapter = SelectCommonRVAdapter()
    /**
     * Inflated from the ViewStub on the first empty result only; showScene checks isInitialized so
     * it never causes the inflation itself.
     */
    lateinit var emptyView: View
    /**
     * Holds the scene-list collection so a repeated initData can cancel the old collector first,
     * and the complete button can stop list refreshes during the save.
     */
    var job: Job? = null

    override fun getLayoutId(): Int = R.layout.activity_select_common

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_scene).apply {
            layoutManager = NewLinearLayoutManager(this@SelectCommonActivity)
            adapter = rvAdapter
            // With no item animator, the notifyItemChanged on each tap redraws the row without a
            // change animation.
            itemAnimator = null
            addItemDecoration(
                LinearItemDecoration(
                    this@SelectCommonActivity,
                    12f,
                    ResourcesCompat.getColor(resources, android.R.color.transparent, null),
                    12f
                ).apply {
                    setShowTop(true)
                }
            )
        }
    }

    override fun initData() {
        job?.cancel()
        job = safeLaunch(this) {
            viewModel.fetchLocalScenes().collect {
                // Both a null and an empty list switch to the empty view.
                if (it.isNullOrEmpty()) {
                    showEmpty()
                } else {
                    showScene(it)
                }
            }
        }

        safeLaunch(this) {
            viewModel.observeSelectScene().collect {
                findViewById<TextView>(R.id.tv_select).text =
                    format(getString(R.string.select_common_scene_selected, it))
            }
        }
    }

    fun showEmpty() {
        rvAdapter.clear()
        rvAdapter.notifyDataSetChanged()
        if (!::emptyView.isInitialized) {
            emptyView = findViewById<ViewStub>(R.id.vs_select_common_empty).inflate()
        }
        if (emptyView.isGone) {
            emptyView.isVisible = true
        }
    }

    fun showScene(scenes: List<Scene>) {
        if (::emptyView.isInitialized) {
            emptyView.isGone = true
        }
        // sortedBy is stable, so scenes with equal sort values keep their emitted order; for
        // example, sorts 3, 1a, 1b become 1a, 1b, 3.
        val sorted = scenes.sortedBy { scene -> scene.sort }
        rvAdapter.clear()
        rvAdapter.addAll(sorted)
        rvAdapter.notifyDataSetChanged()
    }

    override fun bindListener() {
        rvAdapter.setOnItemClickListener { _, position ->
            val item = rvAdapter.getItem(position)
            // Any isShow value other than 1 counts as unselected and becomes 1.
            if (item.isShow == 1) {
                item.isShow = 0
                viewModel.removeCommonScene(item)
            } else {
                item.isShow = 1
                viewModel.addCommonScene(item)
            }
            rvAdapter.notifyItemChanged(position)
        }

        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            job?.cancel()
            safeLaunch(this) {
                // An error is shown as a toast and ends the flow; a false emission leaves the
                // screen open.
                viewModel.saveCommonScenes().catch {
                    ToastUtils.showToast(it.message)
                }.collect { success ->
                    if (success) {
                        ToastUtils.showToast(R.string.select_common_scene_success)
                        finish()
                    }
                }
            }
        }
    }
}

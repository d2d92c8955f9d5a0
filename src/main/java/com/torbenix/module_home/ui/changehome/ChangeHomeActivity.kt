/*
 * Shows the user's homes in a list, lets them pick one as the current home, and offers a final row
 * that opens home management. initData collects the view model's home list into the adapter and
 * appends an empty HomeDelegate as that final row. The click listener in bindListener relies on
 * that row being last. A picked home's id is stored through SPUtil under "home_id", the activity
 * returns RESULT_OK and closes. The adapter reads the same key when it is built to decide which
 * row shows the check mark.
 */
package com.torbenix.module_home.ui.changehome

import android.content.Intent
import android.util.Log

import androidx.core.content.res.ResourcesCompat

import com.torbenix.module_home.R
import com.torbenix.module_home.bean.HomeDelegate
import com.torbenix.module_home.ui.homemanage.HomeManageActivity

import kotlinx.android.synthetic.main.activity_change_home.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.SPUtil

class ChangeHomeActivity : BaseViewModelActivity<ChangeHomeViewModel>() {
    val rvAdapter = ChangeHomeRVAdapter()

    override fun getLayoutId() = R.layout.activity_change_home

    override fun initView() {
        rv_home.layoutManager = NewLinearLayoutManager(this)
        rv_home.adapter = rvAdapter
        rv_home.addItemDecoration(
            LinearItemDecoration(
                this, 12f, ResourcesCompat.getColor(
                    resources,
                    android.R.color.transparent,
                    null
                ), 12f
            ).apply {
                this.showTop = true
            }
        )
    }

    override fun initData() {
        safeLaunch {
            viewModel.fetchLocalHomes()
                .catch {
                    // Load errors are ignored
                }
                .collect {
                    // Clearing first makes each emission replace the list instead of appending to
                    // it, so the trailing manage entry is never duplicated.
                    rvAdapter.clear()
                    rvAdapter.addAll(it)
                    // Trailing entry for the "manage homes" row
                    rvAdapter.add(HomeDelegate())
                    rvAdapter.notifyDataSetChanged()
                }
        }
    }

    override fun bindListener() {
        rvAdapter.setOnItemClickListener { vh, position ->
            if (position < rvAdapter.itemCount - 1) {
                val home = rvAdapter.getItem(position).home!!
                // Updating homeId and refreshing moves the check mark to the tapped row before the
                // activity finishes.
                rvAdapter.homeId = home.id
                rvAdapter.notifyDataSetChanged()
                SPUtil.putString("home_id", home.id)
                Log.d("bindListener: ",SPUtil.getString("home_id"))
                // The same id is also saved under the home's userId as key, next to the shared
                // "home_id" entry.
                SPUtil.putString(home.userId, home.id)
                setResult(RESULT_OK)
                finish()
            } else {
                startActivity(Intent(this, HomeManageActivity::class.java))
            }
        }
    }
}

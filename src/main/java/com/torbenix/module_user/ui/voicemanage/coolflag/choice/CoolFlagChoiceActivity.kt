/*
 * Lets the user tick homes from a list, then sends a bind request for the device named by the
 * launching intent's key and name. Homes come from the view model's flow. Taps record pending
 * changes in the view model's selectHome and unSelectHome lists. The start button calls
 * getBindCoolFlag with only the device key, serial and name, so any selection reaches the request
 * through view model state. On success the screen returns RESULT_OK and closes.
 */
package com.torbenix.module_user.ui.voicemanage.coolflag.choice

import android.app.Activity
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_user.R
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils

class CoolFlagChoiceActivity : BaseViewModelActivity<CoolFlagChoiceViewModel>() {
    val rvAdapter = CoolFlagChoiceRVAdapter()
    var key = ""
    var name = ""
    var devicekey = ""
    var devicesn = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_cool_flag_choice
    }

    override fun initView() {
        // A missing extra becomes "", which skips the split below and leaves devicekey and
        // devicesn empty.
        key = intent.getStringExtra("key") ?: ""
        // key has the form "<devicekey>_<devicesn>"
        if (!key.equals("")) {
            val keys = key.split("_")
            devicekey = keys[0]
            devicesn = keys[1]
        }
        name = intent.getStringExtra("name") ?: ""
        val rvRecycle = findViewById<RecyclerView>(R.id.rv_recycle)
        rvRecycle.addItemDecoration(
            LinearItemDecoration(
                this,
                1f,
                ResourcesCompat.getColor(resources, R.color.grey6, null)
            )
        )
        rvRecycle.layoutManager = NewLinearLayoutManager(this)
        rvRecycle.adapter = rvAdapter
        safeLaunch {
            // Errors from the flow are swallowed, so a failed load leaves the list as it is with
            // no message.
            viewModel.getHome().catch { }.collect {
                for (h in it) {
                    // Only homes whose appUserHomeRelation is 0 are offered. Each is wrapped so it
                    // carries its own check flag.
                    if (h.appUserHomeRelation == 0)
                        rvAdapter.add(CheckWrapped(h))
                }
                // One full refresh after each emission's batch, rather than one per added item.
                rvAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun bindListener() {
        rvAdapter.setOnItemClickListener { holder, position ->
            rvAdapter.getItem(position).apply {
                // Flip the flag first, so the branch below sees the new state.
                isCheck = !isCheck
                rvAdapter.notifyItemChanged(position)
                // A tap cancels a pending change before it adds a new one. For example, checking
                // an unchecked home adds it to selectHome, and unchecking it again removes it, so
                // the net change is zero.
                if (!isCheck) {
                    if (viewModel.selectHome.contains(
                            this.o
                        )
                    )
                        viewModel.selectHome.remove(
                            this.o
                        )
                    else
                        viewModel.unSelectHome.add(this.o)
                } else {
                    if (viewModel.unSelectHome.contains(
                            this.o
                        )
                    )
                        viewModel.unSelectHome.remove(
                            this.o
                        )
                    else
                        viewModel.selectHome.add(this.o)
                }
            }
        }
        findViewById<Button>(R.id.tv_start).setOnClickListener {
            safeLaunch {
                val resp = viewModel.getBindCoolFlag(
                    devicekey, devicesn, name
                )
                // On failure nothing is shown and the screen stays open.
                if (resp.success) {
                    ToastUtils.showToast(resp.msg)
                    setResult(Activity.RESULT_OK)
                    finish()
                }


            }
        }
    }

    override fun initData() {
    }
}

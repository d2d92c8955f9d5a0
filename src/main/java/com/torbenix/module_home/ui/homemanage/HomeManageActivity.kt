/*
 * Shows the user's homes in two lists and lets the user add a home or cancel a shared one.
 * initData collects a flow of homes from the view model, and each emission replaces the contents
 * of both adapters. The title bar's right icon opens a name dialog whose confirmed text goes to
 * addHome. Tapping an own home opens HomeDetailActivity with its id. A shared row's cancel action
 * calls cancelSharedHome. Both add and cancel report results through toasts.
 */
package com.torbenix.module_home.ui.homemanage

import android.content.Intent
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_home.R
import com.torbenix.module_home.ui.homedetail.HomeDetailActivity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar

class HomeManageActivity : BaseViewModelActivity<HomeManageViewModel>() {

    /**
     * Set before an add starts and cleared when the add flow emits or fails; while it is true,
     * further addHome calls return at once.
     */
    var addHomeing = false
    val ownRVAdapter = OwnHomeRVAdapter()
    val sharedRVAdapter = SharedHomeRVAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_home_manage
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_own_home).run {
            layoutManager = NewLinearLayoutManager(this@HomeManageActivity)
            adapter = ownRVAdapter
        }
        findViewById<RecyclerView>(R.id.rv_own_home).addItemDecoration(
            LinearItemDecoration(this, 1f, ResourcesCompat.getColor(resources, R.color.grey6, null))
        )
        findViewById<RecyclerView>(R.id.rv_shared_home).run {
            layoutManager = NewLinearLayoutManager(this@HomeManageActivity)
            adapter = sharedRVAdapter
        }
        findViewById<RecyclerView>(R.id.rv_shared_home).addItemDecoration(
            LinearItemDecoration(this, 1f, ResourcesCompat.getColor(resources, R.color.grey6, null))
        )
    }

    override fun initData() {
        safeLaunch {
            viewModel.fetchLocalHomes().catch {
                // load errors are ignored
            }.collect { homes ->
                ownRVAdapter.clear()
                sharedRVAdapter.clear()
                for (home in homes) {
                    // Relation 0 goes to the own list and any other value goes to the shared list;
                    // for relations [0, 1, 2], one home is own and two are shared.
                    if (home.appUserHomeRelation == 0) {
                        ownRVAdapter.add(home)
                    } else {
                        sharedRVAdapter.add(home)
                    }
                }
                // Both lists are redrawn once, after the whole emission has been split between
                // them.
                ownRVAdapter.notifyDataSetChanged()
                sharedRVAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun bindListener() {
        findViewById<TitleBar>(R.id.tb_title).apply {
            setOnRightIconClickListener {
                val dialog = SimpleEditDialog(
                    getString(R.string.home_manage_add_home), "", getString(R.string.common_cancel), getString(R.string.common_sure2)
                )
                dialog.setNegativeListener {
                    dialog.dismiss()
                }
                // The dialog closes right after the entered name is handed to addHome, without
                // waiting for the result.
                dialog.setPositiveListener {
                    addHome(it)
                    dialog.dismiss()
                }
                dialog.show(supportFragmentManager, "add_home")
            }
        }
        ownRVAdapter.setOnItemClickListener { _, position ->
            Intent(this@HomeManageActivity, HomeDetailActivity::class.java).also { intent ->
                intent.putExtra("home_id", ownRVAdapter.getItem(position).id)
                startActivity(intent)
            }
        }
        sharedRVAdapter.setCancelShareListener {
            // The holder's position is read at the moment of the click, so it reflects the list as
            // it is then.
            val position = it.absoluteAdapterPosition
            val item = sharedRVAdapter.getItem(position)
            cancelSharedHome(item.id)
        }
    }

    fun addHome(name: String) {
        if (addHomeing) return
        addHomeing = true
        safeLaunch {
            viewModel.addHome(name).catch {
                addHomeing = false
                ToastUtils.showToast(it.message)
            }.collect {
                addHomeing = false
                // A toast appears only on success, using the returned message or the default text
                // when that message is null.
                if (it.success) {
                    ToastUtils.showToast(it.msg ?: getString(R.string.home_manage_add_home_success))
                }
            }
        }
    }

    private fun cancelSharedHome(homeId: String) {
        safeLaunch {
            viewModel.cancelSharedHome(homeId).catch {
                ToastUtils.showToast(it.message)
            }.collect {
                // A failed result with no exception shows no toast.
                if (it.success) {
                    ToastUtils.showToast(it.msg)
                }
            }
        }
    }
}

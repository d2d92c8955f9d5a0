/*
 * Shows the lamp mode choices in a two-column grid and keeps the chosen mode in the shared
 * NewLampControlViewModel. initView fills the adapter with three fixed modes, and initData
 * restores a selection the view model already holds. Each tap writes both the 1-based modeIndex
 * and the mode name back to the view model and moves the highlight.
 */
package com.torbenix.module_scene.ui.addsceneexecute.newlampcontrol.mode

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.SelectType
import com.torbenix.module_scene.ui.addsceneexecute.newlampcontrol.NewLampControlViewModel
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration

class NewLampModeFragment : BaseViewModelFragment<NewLampControlViewModel>() {
    companion object {
        fun newInstance(): NewLampModeFragment {
            return NewLampModeFragment()
        }
    }

    /**
     * Created along with the fragment, so initView, initData and the click listener all work on
     * the same item list.
     */
    val rvAdapter = NewLampModeAdapter()

    override fun getLayoutId(): Int {
        return R.layout.new_lamp_mode_fragment
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.type_recycle).layoutManager =
            GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.type_recycle).adapter = rvAdapter
        //分割线
        requireView().findViewById<RecyclerView>(R.id.type_recycle).addItemDecoration(
            GridItemDecoration(
                context!!, 12.0f, 16.0f,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null)
            ).apply {
                showTop = true
                column = 2
            })
        // The order of these adds defines modeIndex: the first item is mode 1 and the third is
        // mode 3.
        rvAdapter.add(SelectType("七彩渐变模式", 1, ""))
        rvAdapter.add(SelectType("七彩跳变模式", 1, ""))
        rvAdapter.add(SelectType("呼吸灯模式", 1, ""))
        rvAdapter.notifyDataSetChanged()
    }

    override fun initData() {
        // modeIndex is 1-based. Only three items are added in initView, so only modeIndex 1 to 3
        // maps to an item in the list.
        if (viewModel.modeIndex == 1 || viewModel.modeIndex == 2 || viewModel.modeIndex == 3) {
            // modeName is overwritten from the list so that it matches the restored index.
            viewModel.modeName = rvAdapter.getItem(viewModel.modeIndex - 1).name
            rvAdapter.setDefSelect(viewModel.modeIndex - 1)
        }
    }

    override fun bindListener() {
        rvAdapter.setOnItemClickListener { _, position ->
            viewModel.modeIndex = position + 1
            viewModel.modeName = rvAdapter.getItem(position).name
            rvAdapter.setDefSelect(position)
        }
    }

}

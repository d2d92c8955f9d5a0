/*
 * Shows a two-column grid of linkage modes plus a five-step duration bar, and keeps both in sync
 * with LinkageControlOrModeViewModel. initView builds the grid and fills the adapter. initData
 * then copies the view model's 1-based modeIndex and modeDuration into the adapter selection and
 * the bar, and bindListener writes user changes back. initData relies on initView having filled
 * the list first, since the selection is only a position.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.twocolortemperature.mode

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.LinkageModeEntity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.twocolortemperature.LinkageControlOrModeViewModel

import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.widget.NewProgressBar

class LinkageModeFragment: BaseViewModelFragment<LinkageControlOrModeViewModel>() {
    companion object {
        fun newInstance(): LinkageModeFragment {
            return LinkageModeFragment()
        }
    }

    /**
     * Created with the fragment, so initView, initData and bindListener all reach the same
     * adapter.
     */
    val rvAdapter = LinkageModeAdapter()

    override fun getLayoutId(): Int {
        return R.layout.linkage_mode_fragment
    }

    override fun initView() {
        val layoutManager = GridLayoutManager(context, 2)
        // A type-2 row spans both columns of the 2-span grid, while a type-1 row takes one column,
        // so two type-1 modes sit side by side. The lookup reads the adapter from the RecyclerView
        // at call time, so the view must exist and the adapter must be attached.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val adapter = requireView().findViewById<RecyclerView>(R.id.type_recycle).adapter!!
                return when (adapter.getItemViewType(position)) {
                    2 -> 2
                    else -> 1
                }
            }
        }//类型 2 的条目占满一整行

        requireView().findViewById<RecyclerView>(R.id.type_recycle).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.type_recycle).adapter = rvAdapter
        // The decoration is given two columns to match the layout manager's span count.
        requireView().findViewById<RecyclerView>(R.id.type_recycle).addItemDecoration(
            GridItemDecoration(
                context!!,
                12f,
                16f,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null)
            ).apply {
                this.setShowTop(true)
                this.setColumn(2)
            }
        )
        // Eight type-1 modes come first, filling four rows of pairs, and the type-2 entry follows
        // on its own full-width row.
        rvAdapter.add(LinkageModeEntity("冷光呼吸", 1, ""))
        rvAdapter.add(LinkageModeEntity("暖光呼吸", 1, ""))
        rvAdapter.add(LinkageModeEntity("日光呼吸", 1, ""))
        rvAdapter.add(LinkageModeEntity("强冷暖呼吸", 1, ""))
        rvAdapter.add(LinkageModeEntity("弱冷暖呼吸", 1, ""))
        rvAdapter.add(LinkageModeEntity("冷暖呼吸交替", 1, ""))
        rvAdapter.add(LinkageModeEntity("冷暖渐变", 1, ""))
        rvAdapter.add(LinkageModeEntity("冷暖日光跳变", 1, ""))
        rvAdapter.add(LinkageModeEntity("停止模式", 2, ""))
        rvAdapter.notifyDataSetChanged()
    }

    override fun initData() {
        // modeIndex is 1-based in the view model. modeIndex 3 highlights position 2, and modeIndex
        // 0 gives -1, which leaves every row unselected.
        rvAdapter.setDefSelect(viewModel.modeIndex - 1)
        // Durations 1 to 5 map to progress 0, 25, 50, 75 and 100; any other value leaves the bar
        // where it was.
        when (viewModel.modeDuration) {
            1 -> {
                requireView().findViewById<NewProgressBar>(R.id.mode_proger).progress = 0
            }
            2 -> {
                requireView().findViewById<NewProgressBar>(R.id.mode_proger).progress = 25
            }
            3 -> {
                requireView().findViewById<NewProgressBar>(R.id.mode_proger).progress = 50
            }
            4 -> {
                requireView().findViewById<NewProgressBar>(R.id.mode_proger).progress = 75
            }
            5 -> {
                requireView().findViewById<NewProgressBar>(R.id.mode_proger).progress = 100
            }
        }
    }


    override fun bindListener() {
        // A tap stores the 1-based index and moves the highlight; for example, position 8 becomes
        // modeIndex 9.
        rvAdapter.setOnItemClickListener { holder, position ->
            viewModel.modeIndex=position+1
            rvAdapter.setDefSelect(position)
        }
        // This is the inverse of the mapping in initData. Only the five exact step values update
        // modeDuration, and any other progress value leaves the stored duration unchanged.
        requireView().findViewById<NewProgressBar>(R.id.mode_proger)
            .onProgressListener = { value ->
                when (value) {
                    0 -> {
                        viewModel.modeDuration = 1
                    }
                    25 -> {
                        viewModel.modeDuration = 2
                    }
                    50 -> {
                        viewModel.modeDuration = 3
                    }
                    75 -> {
                        viewModel.modeDuration = 4
                    }
                    100 -> {
                        viewModel.modeDuration = 5
                    }
                }
            }
    }

}

/*
 * Builds the mode-choosing page of the linkage-update screen. It fills the adapter with a fixed
 * list of modes and lays them out in two columns, and the stop entry spans the full width. The
 * page shows the choice stored in the shared UpdateLinkageViewModel and writes the user's choice
 * back to it. The mode index and the duration progress bar are turned into the ViewModel's
 * one-based modeIndex and its duration step from 1 to 5.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateLinkage.mode

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.LinkageModeEntity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateLinkage.UpdateLinkageViewModel

import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.widget.NewProgressBar

class UpdateLinkageModeFragment : BaseViewModelFragment<UpdateLinkageViewModel>() {

    /**
     * The adapter is created with the fragment, so its items survive when initView runs again, and
     * the empty check below depends on this.
     */
    val rvAdapter = UpdateLinkageModeAdapter()

    companion object {
        fun newInstance(): UpdateLinkageModeFragment {
            return UpdateLinkageModeFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.update_linkage_mode_fragment
    override fun initView() {
        val mager = GridLayoutManager(context, 2).apply {
            // Entries of type 2 take both columns. With 8 type-1 modes in 4 rows of two, the ninth
            // entry, the stop mode, fills a fifth row alone.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (requireView().findViewById<RecyclerView>(R.id.upd_type_recycle).adapter!!.getItemViewType(
                            position
                        ) == 2
                    ) {
                        2
                    } else {
                        1
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.upd_type_recycle).layoutManager = mager
        requireView().findViewById<RecyclerView>(R.id.upd_type_recycle).adapter = rvAdapter
        requireView().findViewById<RecyclerView>(R.id.upd_type_recycle).addItemDecoration(
            GridItemDecoration(
                context!!,
                12F,
                16F,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null)
            ).apply {
                setShowTop(true)
                setColumn(2)
            }
        )
        // Items are added only when the list is empty, so running initView again does not add
        // duplicates.
        if (rvAdapter.itemCount == 0) rvAdapter.apply {
            add(LinkageModeEntity("冷光呼吸", 1, ""))
            add(LinkageModeEntity("暖光呼吸", 1, ""))
            add(LinkageModeEntity("日光呼吸", 1, ""))
            add(LinkageModeEntity("强冷暖呼吸", 1, ""))
            add(LinkageModeEntity("弱冷暖呼吸", 1, ""))
            add(LinkageModeEntity("冷暖呼吸交替", 1, ""))
            add(LinkageModeEntity("冷暖渐变", 1, ""))
            add(LinkageModeEntity("冷暖日光跳变", 1, ""))
            add(LinkageModeEntity("停止模式", 2, ""))
        }
        rvAdapter.notifyDataSetChanged()
    }

    override fun initData() {
        // modeIndex is one-based, so the default of 1 highlights position 0.
        rvAdapter.setDefSelect(viewModel.modeIndex - 1)
        // Steps 1 to 5 map to progress (step - 1) * 25. Any other value leaves the bar unchanged.
        when (viewModel.modeDuration) {
            1 -> {
                //0%
                requireView().findViewById<NewProgressBar>(R.id.mode_proger).progress = 0
            }
            2 -> {
                //25%
                requireView().findViewById<NewProgressBar>(R.id.mode_proger).progress = 25
            }
            3 -> {
                //50%
                requireView().findViewById<NewProgressBar>(R.id.mode_proger).progress = 50
            }
            4 -> {
                //75%
                requireView().findViewById<NewProgressBar>(R.id.mode_proger).progress = 75
            }
            5 -> {
                //100%
                requireView().findViewById<NewProgressBar>(R.id.mode_proger).progress = 100
            }
        }
    }

    override fun bindListener() {
        // A click at position i stores i + 1, the one-based form that initData expects, and then
        // moves the highlight.
        rvAdapter.setOnItemClickListener { _, i ->
            viewModel.modeIndex = i + 1
            rvAdapter.setDefSelect(i)
        }

        requireView().findViewById<NewProgressBar>(R.id.mode_proger).apply {
            // Only the exact values 0, 25, 50, 75 and 100 change modeDuration, so any other
            // progress value keeps the previous step.
            onProgressListener = {
                when (it) {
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
}

/*
 * Lets the user pick one of nine fixed modes from a two-column grid and a duration step from a
 * progress bar, keeping both choices in the shared TwoColorTemperatureViewModel. initView builds
 * the grid and adds the entries in a fixed order. initData turns the view model's stored mode
 * index and duration into a highlighted row and a bar position, and bindListener writes the user's
 * taps and drags back the other way. Because initData indexes the adapter by position, the entries
 * must already be added when it runs.
 */
package com.torbenix.module_scene.ui.addsceneexecute.twocolortemperature.type

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.SelectType
import com.torbenix.module_scene.ui.addsceneexecute.twocolortemperature.TwoColorTemperatureViewModel

import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.widget.NewProgressBar

class SelectTypeFragment : BaseViewModelFragment<TwoColorTemperatureViewModel>() {

    companion object {
        fun newInstance() = SelectTypeFragment()
    }

    /**
     * Created with the fragment, so initView, initData and the listeners all share this one
     * adapter instance.
     */
    val rvAdapter = SelectTypeAdapter()

    override fun getLayoutId(): Int = R.layout.select_type_fragment

    override fun initView() {
        val manager = GridLayoutManager(context, 2)
        // Type 2 entries take both columns and every other entry takes one. With the list below,
        // the eight type 1 entries fill four rows of two, and the single type 2 entry occupies a
        // fifth row by itself. The adapter is read back from the RecyclerView, so this lookup only
        // works once the adapter has been attached below.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (requireView().findViewById<RecyclerView>(
                        R.id.type_recycle
                    ).adapter!!.getItemViewType(position) == 2
                ) 2
                else 1
            }
        }
        requireView().findViewById<RecyclerView>(R.id.type_recycle).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.type_recycle).adapter = rvAdapter
        // The column count given to the decoration matches the grid's span count of 2.
        requireView().findViewById<RecyclerView>(R.id.type_recycle).addItemDecoration(
            GridItemDecoration(
                context!!, 12f, 16f, ResourcesCompat.getColor(
                    resources,
                    android.R.color.transparent, null
                )
            ).apply {
                setShowTop(true)
                setColumn(2)
            }
        )
        // Positions here are fixed: 0 to 7 are the type 1 modes and position 8 is the only type 2
        // entry, which initData and the click listener both depend on.
        rvAdapter.add(SelectType("冷光呼吸",1,""))
        rvAdapter.add(SelectType("暖光呼吸",1,""))
        rvAdapter.add(SelectType("日光呼吸",1,""))
        rvAdapter.add(SelectType("强冷暖呼吸",1,""))
        rvAdapter.add(SelectType("弱冷暖呼吸",1,""))
        rvAdapter.add(SelectType("冷暖呼吸交替",1,""))
        rvAdapter.add(SelectType("冷暖渐变",1,""))
        rvAdapter.add(SelectType("冷暖日光跳变",1,""))
        rvAdapter.add(SelectType("停止模式",2,""))
        rvAdapter.notifyDataSetChanged()
    }

    override fun initData() {
        // A stored index n from 1 to 9 selects position n - 1; for example, 3 selects position 2.
        // -1 is treated like 9 and selects position 8. Any other value matches no branch, so
        // modeName is not set here and the highlight keeps whatever OPTION already holds.
        when (viewModel.modeindex) {
            -1 -> {
                viewModel.modeName=rvAdapter.getItem(8).name
                rvAdapter.setDefSelect(8)
            }

            1 ->{
                viewModel.modeName=rvAdapter.getItem(0).name
                rvAdapter.setDefSelect(0)
            }
            2 -> {
                viewModel.modeName=rvAdapter.getItem(1).name
                rvAdapter.setDefSelect(1)
            }
            3 -> {
                viewModel.modeName=rvAdapter.getItem(2).name
                rvAdapter.setDefSelect(2)
            }
            4 -> {
                viewModel.modeName=rvAdapter.getItem(3).name
                rvAdapter.setDefSelect(3)
            }
            5 -> {
                viewModel.modeName=rvAdapter.getItem(4).name
                rvAdapter.setDefSelect(4)
            }
            6 -> {
                viewModel.modeName=rvAdapter.getItem(5).name
                rvAdapter.setDefSelect(5)
            }
            7 -> {
                viewModel.modeName=rvAdapter.getItem(6).name
                rvAdapter.setDefSelect(6)
            }
            8 -> {
                viewModel.modeName=rvAdapter.getItem(7).name
                rvAdapter.setDefSelect(7)
            }
            9 -> {
                viewModel.modeName=rvAdapter.getItem(8).name
                rvAdapter.setDefSelect(8)
            }
        }
        // Duration steps 1 to 5 map to progress (step - 1) * 25, so step 3 becomes 50. Other
        // values leave the bar where it is.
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
        // Tapping position 8 stores mode index 9, which initData maps back to position 8, so a
        // saved choice is highlighted again when the fragment is rebuilt.
        rvAdapter.setOnItemClickListener { holder, position ->
            // mode index is 1-based
            viewModel.modeindex = position + 1
            viewModel.modeName=rvAdapter.getItem(position).name
            rvAdapter.setDefSelect(position)
        }
        // Reverses the mapping in initData: only the exact values 0, 25, 50, 75 and 100 change
        // modeDuration, and any other progress value leaves the previous step in place.
        requireView().findViewById<NewProgressBar>(R.id.mode_proger).onProgressListener = {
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

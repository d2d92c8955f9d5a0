/*
 * Lets the user pick one of twenty room icon names from a five-column grid, shows a larger preview
 * of the current pick, and returns the chosen name to the caller. The previous name arrives in the
 * ICON extra and is preselected if it is in the list. Grid taps update the adapter's
 * selectPosition and the preview. Save sends back whichever name sits at selectPosition.
 */
package com.torbenix.module_home.ui.selecticon

import android.content.Intent

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.torbenix.module_home.R

import kotlinx.android.synthetic.main.activity_select_room_icon.*

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class SelectIconActivity : BaseViewModelActivity<SelectIconViewModel>() {

    var previousIcon: String? = null
    val iconRVAdapter = SelectIconRVAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_select_room_icon
    }

    override fun initData() {
    }

    override fun initView() {
        previousIcon = intent.getStringExtra(ICON)
        rv_room_icons.layoutManager = GridLayoutManager(this, 5)
        rv_room_icons.adapter = iconRVAdapter
        rv_room_icons.addItemDecoration(
            GridItemDecoration(
                this,
                35f,
                0f,
                color = ResourcesCompat.getColor(
                    resources,
                    android.R.color.transparent,
                    null
                )
            )
        )

        val icons = ArrayList<String>()
        // Names are zero-padded to two digits: i = 7 gives "room_07" and i = 12 gives "room_12".
        for (i in 1..20) {
            var it = i.toString()
            if (it.length == 1) {
                it = "0${it}"
            }
            icons.add("room_${it}")
        }
        iconRVAdapter.addAll(icons)
        // A missing extra or an unknown name gives -1, so nothing is previewed and the adapter
        // keeps its default selectPosition.
        val index = icons.indexOf(previousIcon)
        if (index >= 0) {
            // The !! holds here because a non-negative index means previousIcon equalled a
            // non-null list entry.
            showPreviewIcon(previousIcon!!)
            iconRVAdapter.selectPosition = index
        }
        iconRVAdapter.notifyDataSetChanged()
    }

    override fun bindListener() {
        iconRVAdapter.setOnItemClickListener { _, position ->
            iconRVAdapter.selectPosition = position

            iconRVAdapter.notifyDataSetChanged()
            showPreviewIcon(iconRVAdapter.getItem(position))
        }
        tv_save.setOnClickListener {
            val data = Intent()
            // With no tap and no preselection this returns the item at the adapter's default
            // position 0, which is "room_01".
            val icon = iconRVAdapter.getItem(iconRVAdapter.selectPosition)
            data.putExtra(ICON, icon)
            setResult(RESULT_OK, data)
            finish()
        }
    }

    private fun showPreviewIcon(preview: String) {
        // The drawable is looked up by name, so "room_07" needs a drawable named "icon_room_07".
        val resId = ResUtil.getResourceID(this, "drawable", "icon_$preview")
        ImageLoader.loadImage(resId, iv_preview_icon)
    }
}

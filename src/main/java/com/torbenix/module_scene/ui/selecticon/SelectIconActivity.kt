/*
 * Lets the user pick a scene icon from a fixed grid of eighteen names and hands the choice back to
 * the caller. initView reads the current icon from the ICON extra, fills the adapter, marks the
 * matching cell (or the first cell) as selected and previews it. Item clicks move the adapter's
 * selectPosition and refresh the preview. The save button reads that same selectPosition and
 * returns the chosen name under ICON with RESULT_OK.
 */
package com.torbenix.module_scene.ui.selecticon

import android.app.Activity
import android.content.Intent

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.torbenix.module_scene.R

import kotlinx.android.synthetic.main.activity_select_scene_icon.*

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class SelectIconActivity : BaseViewModelActivity<SelectIconViewModel>() {

    var previousIcon: String? = null

    val iconRVAdapter = SelectIconRVAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_select_scene_icon
    }

    override fun initView() {
        previousIcon = intent.getStringExtra(ICON)

        rv_scene_icons.layoutManager = GridLayoutManager(this, 5)
        rv_scene_icons.adapter = iconRVAdapter
        rv_scene_icons.addItemDecoration(
            GridItemDecoration(
                this,
                35f,
                0f,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null)
            )
        )

        // scene_01 .. scene_18
        val usableIcons = arrayListOf<String>().apply {
            // Zero-pads to two digits so names sort and match stored values: i = 7 gives "07" and
            // then "scene_07", while i = 12 stays "12".
            for (i in 1..18) {
                var suffix = i.toString()
                if (suffix.length == 1)
                    suffix = "0$suffix"
                add("scene_$suffix")
            }
        }
        iconRVAdapter.addAll(usableIcons)

        // indexOf gives -1 when previousIcon is null or is not one of the eighteen names.
        var selectedPosition = usableIcons.indexOf(previousIcon)
        // An unknown or missing icon falls back to the first entry, index 0.
        previousIcon = if (selectedPosition < 0) {
            selectedPosition = 0
            "scene_01"
        } else previousIcon
        // After the fallback, selectedPosition is never negative, so this branch always runs and
        // previousIcon is non-null for the !! below.
        if (selectedPosition >= 0) {
            showPreviewIcon(previousIcon!!)
            iconRVAdapter.selectPosition = selectedPosition
        }
        iconRVAdapter.notifyDataSetChanged()
    }

    override fun initData() {
    }

    override fun bindListener() {
        iconRVAdapter.setOnItemClickListener { _, position ->
            iconRVAdapter.selectPosition = position
            iconRVAdapter.notifyDataSetChanged()
            // Keeps the large preview in step with the newly highlighted cell.
            showPreviewIcon(iconRVAdapter.getItem(position))
        }

        tv_save.setOnClickListener {
            val intent = Intent()
            intent.putExtra(
                ICON,
                iconRVAdapter.getItem(iconRVAdapter.selectPosition)
            )
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun showPreviewIcon(preview: String) {
        // The drawable is looked up by name at runtime, so "scene_03" resolves the drawable named
        // icon_scene_03.
        val drawableName = "icon_$preview"
        val drawableRes = ResUtil.getResourceID(
            this@SelectIconActivity,
            "drawable",
            drawableName
        )
        ImageLoader.loadImage(drawableRes, iv_preview_icon)
    }
}

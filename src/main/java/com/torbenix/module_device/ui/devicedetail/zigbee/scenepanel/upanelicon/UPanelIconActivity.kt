/*
 * Lets the user choose a panel button icon from 33 codes and returns the choice to the caller. The
 * current code arrives in the U_ICON extra. If it is in the list, it is preselected and previewed.
 * Tapping an item moves the selection and updates the preview. The confirm button returns the
 * selected code under the same key with RESULT_OK and closes the screen.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.scenepanel.upanelicon

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R

import pers.dpal.common.base.BaseActivity
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

/**
 * Used as the key both for the incoming current icon and for the returned result.
 */
val U_ICON = "u_icon"

class UPanelIconActivity : BaseActivity<Any>() {

    val iconRVAdapter = SelectUPanelIconRVAdapter()

    /**
     * Null when the launching intent has no U_ICON extra.
     */
    var previousIcon: String? = ""

    override fun getLayoutId() = R.layout.activity_u_panel_icon

    override fun initView() {
        previousIcon = intent.getStringExtra(U_ICON)
        findViewById<RecyclerView>(R.id.rv_button_icons).layoutManager =
            GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.rv_button_icons).adapter = iconRVAdapter
        findViewById<RecyclerView>(R.id.rv_button_icons).addItemDecoration(
            GridItemDecoration(
                this,
                35f,
                0f,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null)
            )
        )
        // icon names are two-digit, zero-padded numbers: "01".."33"
        val list = mutableListOf<String>()
        // Pads single digits, so 7 becomes "07" while 12 stays "12".
        for (i in 1..33){
            var t = i.toString()
            if (t.length==1)
                t = "0$t"
            list.add(t)

        }
        iconRVAdapter.addAll(list)
        // Gives -1 for a null or unknown code, which leaves the selection at 0 and the preview
        // empty.
        val indexOf = list.indexOf(previousIcon)
        if (indexOf>=0){
            // indexOf >= 0 means previousIcon matched a non-null list entry, so the non-null
            // assertion holds.
            showPreviewIcon(previousIcon!!)
            iconRVAdapter.selectPosition =indexOf

        }
        // Rebinds all items so the highlight matches the selectPosition set above.
        iconRVAdapter.notifyDataSetChanged()

    }

    override fun bindListener() {
        iconRVAdapter.setOnItemClickListener { _, position ->
                iconRVAdapter.selectPosition = position
                iconRVAdapter.notifyDataSetChanged()
                showPreviewIcon(iconRVAdapter.getItem(position))
            }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Without a tap, this returns the preselected previous icon, or "01" at position 0
            // when none matched.
            setResult(RESULT_OK, Intent().apply { putExtra(U_ICON,iconRVAdapter.getItem(iconRVAdapter.selectPosition)) })
            finish()
        }
    }

    override fun initData() {

    }
    private fun showPreviewIcon(preview:String){
        val s = "icon_panel_button_" + preview
        val resourceID = ResUtil.getResourceID(
            this,
            "drawable",
            s
        )
        ImageLoader.loadImage(resourceID, findViewById<ImageView>(R.id.iv_preview_icon))
    }
}

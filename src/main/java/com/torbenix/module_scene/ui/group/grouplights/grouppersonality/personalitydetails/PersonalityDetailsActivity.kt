/*
 * Loads one preset from the intent into three working fields, lets the user change them through a
 * name dialog and two seek bars, and sends them to the server only when save is pressed. The
 * preset object itself changes only after the server accepts the save. Delete asks for
 * confirmation first. Both save and delete are refused when the "id_shared_home" flag is set.
 */
package com.torbenix.module_scene.ui.group.grouplights.grouppersonality.personalitydetails

import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import com.torbenix.module_scene.R
import com.torbenix.service_scene.db.entity.GroupQuickRelationBean
import com.gyf.immersionbar.ImmersionBar

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

/**
 * Edits (name, brightness, colour temperature) or deletes one personality preset of a group, given
 * as the Parcelable "group" extra.
 */
class PersonalityDetailsActivity : BaseViewModelActivity<PersonalityDetailsViewModel>() {

    /**
     * Set once in initView; save and delete both act on this same object.
     */
    var quickRelation: GroupQuickRelationBean? = null
    /**
     * Working copies that start from the preset and are what save sends. name becomes "" when the
     * preset has none, which keeps save refused until a name is entered.
     */
    var name: String = ""
    var brightness: Int = 1
    var colorTemperature: Int = 1

    override fun getLayoutId() = R.layout.activity_personality_details

    override fun initView() {
        //沉浸式状态栏
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarDarkFont(true)
        statusBar.statusBarColor("#ffffff")
        statusBar.init()

        // The screen requires the preset under the "group" extra; without one, startup throws here.
        quickRelation = intent.getParcelableExtra<GroupQuickRelationBean>("group")!!
        name = quickRelation!!.name ?: ""
        brightness = quickRelation!!.brightness
        colorTemperature = quickRelation!!.colorTemperature

        findViewById<TextView>(R.id.tv_name).text = name
        findViewById<AppCompatSeekBar>(R.id.bv_brightness).progress = brightness
        findViewById<TextView>(R.id.tv_brightness).text = "$brightness%"
        findViewById<AppCompatSeekBar>(R.id.bv_color_temp).progress = colorTemperature
        findViewById<TextView>(R.id.tv_temperature).text = "$colorTemperature%"
    }

    override fun initData() {

    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_name).setOnClickListener {
            showSetNameDialog()
        }

        findViewById<AppCompatSeekBar>(R.id.bv_brightness).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only the label follows the drag; the value reaches brightness when the bar is
                // released.
                findViewById<TextView>(R.id.tv_brightness).text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // A null bar keeps the previous value. Because only release updates the field, a
                // progress change that is not a touch never reaches brightness.
                brightness = seekBar?.progress ?: brightness
            }
        })

        findViewById<AppCompatSeekBar>(R.id.bv_color_temp).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.tv_temperature).text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Like brightness, the field changes only when the touch ends.
                colorTemperature = seekBar?.progress ?: colorTemperature
            }
        })

        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // Goes on only when isFastClick returns true.
            if (!IdsUtils.isFastClick()) return@setOnClickListener
            // Checked before the name, so a shared home gets this toast even when the name is
            // empty.
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            if (name.isEmpty()) {
                ToastUtils.showToast(R.string.scene_need_name)
                return@setOnClickListener
            }
            // quickRelation is non-null after initView, so this exits only if it was cleared
            // since.
            val bean = quickRelation ?: return@setOnClickListener
            safeLaunch {
                // The edited values go as separate arguments; bean still holds the old ones at
                // this point.
                val resp = viewModel.DetailsPersonalityGroup(bean, name, brightness, colorTemperature)
                if (resp.success) {
                    // The local copy follows the server only after it accepted the change.
                    bean.name = name
                    bean.brightness = brightness
                    bean.colorTemperature = colorTemperature
                    // The view model gets the bean only after it carries the accepted values.
                    viewModel.fetchLocalGroupQuickRelation(bean)
                    ToastUtils.showToast(resp.msg)
                    // The screen closes only on success; on failure it stays open with the edits
                    // kept, so they can be saved again.
                    finish()
                } else {
                    ToastUtils.showToast(resp.msg)
                }
            }
        }

        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            if (!IdsUtils.isFastClick()) return@setOnClickListener
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            val bean = quickRelation ?: return@setOnClickListener
            // Nothing is deleted until the positive button is pressed; cancel only closes the
            // dialog.
            CommonDialog("删除个性", "确定删除该个性吗？", getString(R.string.common_cancel), getString(R.string.common_sure2)).apply {
                positiveListener = {
                    this@PersonalityDetailsActivity.safeLaunch {
                        val resp = viewModel.DeletePersonalityGroup(bean)
                        ToastUtils.showToast(resp.msg)
                        // The server's message shows either way; the screen closes only when the
                        // delete succeeded.
                        if (resp.success) finish()
                    }
                }
            }.show(supportFragmentManager, "delete")
        }
    }

    private fun showSetNameDialog() {
        // Starts from the current working name; confirming changes only the field and the label,
        // not the server.
        val dialog = SimpleEditDialog("修改个性名称", name)
        // An empty entry is refused with a toast, so name is only ever replaced with a non-empty
        // string.
        dialog.positiveListener = {
            if (it.isEmpty()) {
                ToastUtils.showToast(R.string.personality_name_cannot_empty)
            } else {
                name = it
                findViewById<TextView>(R.id.tv_name).text = name
            }
        }
        dialog.show(supportFragmentManager, "set_name")
    }
}

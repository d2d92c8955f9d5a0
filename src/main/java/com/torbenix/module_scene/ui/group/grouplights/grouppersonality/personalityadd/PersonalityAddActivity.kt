/*
 * Lets the user create a personality preset for a group. It reads the Group from the launching
 * intent, takes a name from an edit dialog, and takes brightness and color temperature from two
 * seek bars. Tapping the title bar's right text sends them through the view model. Slider values
 * are kept as strings and converted back to Int on submit, and the screen closes only when the
 * response reports success.
 */
package com.torbenix.module_scene.ui.group.grouplights.grouppersonality.personalityadd

import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import com.torbenix.module_scene.R
import com.torbenix.service_scene.db.entity.Group
import com.gyf.immersionbar.ImmersionBar

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItem2View
import pers.dpal.common.widget.titlebar.TitleBar

class PersonalityAddActivity : BaseViewModelActivity<PersonalityAddViewModel>() {

    /**
     * This is filled in initView, and tapping save does nothing while it is null.
     */
    var group : Group? = null
    var name: String = ""
    /**
     * Both values default to "1", so toInt() still succeeds if a slider is never touched. Each one
     * holds the progress from the last onStopTrackingTouch.
     */
    var brightness: String = "1"
    var tmper: String = "1"

    override fun getLayoutId() = R.layout.activity_personality_add

    override fun initView() {
        //沉浸式状态栏
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarDarkFont(true)
        statusBar.statusBarColor("#ffffff")
        statusBar.init()

        // The !! throws if the intent has no "personadd" extra, so this screen must be started
        // with a Group under that key.
        group = intent.getParcelableExtra("personadd")!!

        // The placeholder text is shown while name stays empty, and an empty name blocks saving.
        findViewById<SimpleItem2View>(R.id.item_group_name).setContent("请输入个性名称")
    }

    override fun initData() {

    }

    override fun bindListener() {
        findViewById<SimpleItem2View>(R.id.item_group_name).setOnClickListener {
            showSetSceneNameDialog()
        }


        findViewById<AppCompatSeekBar>(R.id.bv_brightness).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label tracks the drag live, but brightness itself is stored only when
                // tracking stops.
                findViewById<TextView>(R.id.tv_brightness).text = "${seekBar?.progress}" + "%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                brightness = "${seekBar?.progress}"

            }

        })


        findViewById<AppCompatSeekBar>(R.id.bv_color_temp).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.tv_temperature).text = "${seekBar?.progress}" + "%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                tmper = "${seekBar?.progress}"
            }

        })


        findViewById<TitleBar>(R.id.tb_person_title).setOnRightTextClickListener {
            // Saving is refused with a toast until a name has been confirmed in the dialog.
            if (name.isEmpty()) {
                ToastUtils.showToast(R.string.scene_need_name)
                return@setOnRightTextClickListener
            }
            group?.let {
                safeLaunch {
                    val resp= viewModel.addPersonalityGroup(
                        group!!.id, name, brightness.toInt(), tmper.toInt()
                    )
                    // When success is false, no message is shown and the screen stays open.
                    if (resp.success){
                        ToastUtils.showToast(resp.msg)
                        finish()
                    }
                }
            }
        }


    }

    private fun showSetSceneNameDialog() {
        val dialog = SimpleEditDialog(
            title = "添加个性名称",
            content = name,
            negative = getString(R.string.common_cancel),
            positive = getString(R.string.common_sure2)
        )
        dialog.setNegativeListener {
            dialog.dismiss()
        }
        dialog.setPositiveListener {
            // An empty entry keeps the dialog open with a toast, so name is never set to empty
            // here.
            if (it.isEmpty()) {
                ToastUtils.showToast(R.string.personality_name_cannot_empty)
            } else {
                dialog.dismiss()
                name = it
                findViewById<SimpleItem2View>(R.id.item_group_name).setContent(name)
            }
        }
        dialog.show(supportFragmentManager, "set_name")
    }


}

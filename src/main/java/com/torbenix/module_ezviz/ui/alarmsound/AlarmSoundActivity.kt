/*
 * Lets the user pick one of three alarm sound rows and saves the choice for a camera. The
 * launching intent supplies the starting value, token and serial in preInitView. Each row click
 * stores 0, 1 or 2 in alarmSound, and setState then re-marks which row is selected. Tapping the
 * title bar's right text sends the current value through AlarmSoundViewModel, shows the reply
 * message and closes the screen only when the code is "200".
 */
package com.torbenix.module_ezviz.ui.alarmsound

import android.widget.RelativeLayout
import com.torbenix.module_ezviz.R
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar

class AlarmSoundActivity : BaseViewModelActivity<AlarmSoundViewModel>() {
    var alarmSound: Int = 0
    lateinit var childToken: String
    lateinit var serial: String

    override fun getLayoutId(): Int = R.layout.activity_alarm_sound

    override fun preInitView() {
        // Defaults to 0 when the extra is absent, so the rl_alarm_short row starts selected.
        alarmSound = intent.getIntExtra(ALARM_SOUND, 0)
        // A missing extra becomes an empty string, which is still passed unchanged to the save
        // request.
        childToken = intent.getStringExtra(CHILD_TOKEN) ?: ""
        serial = intent.getStringExtra(CAMERA_SERIAL) ?: ""
    }

    override fun initView() {
        setState()
    }

    override fun bindListener() {
        findViewById<RelativeLayout>(R.id.rl_alarm_short).setOnClickListener {
            alarmSound = 0
            setState()
        }
        findViewById<RelativeLayout>(R.id.rl_alarm_long).setOnClickListener {
            alarmSound = 1
            setState()
        }
        findViewById<RelativeLayout>(R.id.rl_alarm_none).setOnClickListener {
            alarmSound = 2
            setState()
        }
        findViewById<TitleBar>(R.id.tb_title).setOnRightTextClickListener {
            this@AlarmSoundActivity.safeLaunch {
                viewModel.setCameraAlarmSoundState(childToken, serial, alarmSound)
                    .collect {
                        ToastUtils.showToast(it.msg)
                        // On any other code the screen stays open so the choice can be sent again;
                        // the message is shown either way.
                        if (it.code == "200") {
                            finish()
                        }
                    }
            }
        }
    }

    /**
     * One row is selected for each value from 0 to 2; any other value, such as 5 from the intent,
     * leaves no row selected.
     */
    private fun setState() {
        findViewById<RelativeLayout>(R.id.rl_alarm_short).apply {
            isSelected = alarmSound == 0
        }
        findViewById<RelativeLayout>(R.id.rl_alarm_long).apply {
            isSelected = alarmSound == 1
        }
        findViewById<RelativeLayout>(R.id.rl_alarm_none).apply {
            isSelected = alarmSound == 2
        }
    }

    override fun initData() {
    }
}

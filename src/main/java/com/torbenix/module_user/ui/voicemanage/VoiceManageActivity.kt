/*
 * Menu screen for voice-assistant setup whose only work is wiring click handlers. Four rows open
 * VoiceHomeActivity with an "assistant_type" extra naming the chosen assistant. A fifth row opens
 * DuerosHotelActivity with no extra.
 */
package com.torbenix.module_user.ui.voicemanage

import android.content.Intent
import android.widget.RelativeLayout
import com.torbenix.module_user.R
import com.torbenix.module_user.ui.voicemanage.dueroshotel.DuerosHotelActivity
import com.torbenix.module_user.ui.voicemanage.voicehome.DUEROS
import com.torbenix.module_user.ui.voicemanage.voicehome.ROKID
import com.torbenix.module_user.ui.voicemanage.voicehome.SBK
import com.torbenix.module_user.ui.voicemanage.voicehome.TMALL
import com.torbenix.module_user.ui.voicemanage.voicehome.VoiceHomeActivity
import pers.dpal.common.base.BaseViewModelActivity

/**
 * The generic argument binds this screen to VoiceManageViewModel through the base class; nothing
 * in this class calls the model.
 */
class VoiceManageActivity : BaseViewModelActivity<VoiceManageViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_voice_manage
    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun bindListener() {
        // Each row id must exist in activity_voice_manage, or setOnClickListener is called on a
        // null lookup and throws.
        findViewById<RelativeLayout>(R.id.rl_rokid_config).setOnClickListener {
            val intent = Intent(this, VoiceHomeActivity::class.java)
            // The four assistant handlers differ only in the constant passed under this key, so
            // adding an assistant means a new row id plus a new constant.
            intent.putExtra("assistant_type",ROKID)
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.rl_sbk_config).setOnClickListener {
            val intent = Intent(this, VoiceHomeActivity::class.java)
            intent.putExtra("assistant_type",SBK)
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.rl_dueros_config).setOnClickListener {
            val intent = Intent(this, VoiceHomeActivity::class.java)
            intent.putExtra("assistant_type",DUEROS)
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.rl_tmall_config).setOnClickListener {
            val intent = Intent(this, VoiceHomeActivity::class.java)
            intent.putExtra("assistant_type",TMALL)
            startActivity(intent)
        }
        // The hotel entry has its own screen and passes no assistant type.
        findViewById<RelativeLayout>(R.id.rl_dueros_hotel).setOnClickListener {
            val intent = Intent(this, DuerosHotelActivity::class.java)
            startActivity(intent)
        }
    }
}

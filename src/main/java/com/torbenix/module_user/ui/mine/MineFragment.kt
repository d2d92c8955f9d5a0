/*
 * Builds the profile tab. initView styles the status bar and fills a horizontal list with five
 * fixed voice-assistant entries. initData collects the current user from MineViewModel into the
 * header and shows a help overlay once. bindListener sends each row tap to another screen. The
 * user field is set by the collector in initData and read by the profile row's click handler, and
 * the list click handler picks its target by position, so it depends on the order in which
 * initView adds the entries.
 */
package com.torbenix.module_user.ui.mine

import android.content.Intent

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.torbenix.module_user.R
import com.torbenix.module_user.entity.VoiceBean
import com.torbenix.module_user.ui.agreement.AgreementActivity
import com.torbenix.module_home.ui.sharedother.SharedOtherActivity
import com.torbenix.module_user.ui.message.messagemanage.MsgManageActivity
import com.torbenix.module_user.ui.personalsetting.PersonalSettingActivity
import com.torbenix.module_user.ui.setting.SettingActivity
import com.torbenix.module_user.ui.voicemanage.VoiceManageActivity
import com.torbenix.module_user.ui.voicemanage.coolflag.CoolFlagActivity
import com.torbenix.module_user.ui.voicemanage.dueroshotel.DuerosHotelActivity
import com.torbenix.module_user.ui.voicemanage.voicehome.DUEROS
import com.torbenix.module_user.ui.voicemanage.voicehome.SBK
import com.torbenix.module_user.ui.voicemanage.voicehome.TMALL
import com.torbenix.module_user.ui.voicemanage.voicehome.VoiceHomeActivity
import com.torbenix.module_user.ui.zxing.ZxingActivity
import com.torbenix.service_user.db.entity.User
import com.gyf.immersionbar.ImmersionBar

import kotlinx.android.synthetic.main.fragment_mine.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.base.web.WebActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.imageloader.ImageLoader

class MineFragment : BaseViewModelFragment<MineViewModel>() {

    /**
     * Holds the latest user emitted by the view model flow and is passed whole as the "user" extra
     * to the personal settings screen, so User must be a type that Intent.putExtra accepts.
     */
    lateinit var user: User

    /**
     * Created with the fragment, so initView and bindListener work on the same adapter instance.
     */
    val rvAdapter = voiceRVAdapter()

    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .titleBar(titlebar)
            .statusBarDarkFont(true, 0.2f)
            .init()

        // Horizontal layout, so the assistant tiles scroll sideways rather than stacking.
        rv_voice_device.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The divider colour is transparent, so anything this decoration draws is invisible and it
        // only affects spacing.
        rv_voice_device.addItemDecoration(
            LinearItemDecoration(
                context!!,
                0f,
                ResourcesCompat.getColor(
                    resources,
                    android.R.color.transparent, null
                ),
                27f
            ).apply { showTop = true })
        rv_voice_device.adapter = rvAdapter
        // The first VoiceBean argument is the type the adapter maps to an icon. The insertion
        // order is also the index bindListener switches on, so reordering these lines changes
        // which screen each tile opens.
        rvAdapter.add(VoiceBean(0, "小度家庭版"))
        rvAdapter.add(VoiceBean(1, "酷旗语音面板"))
        rvAdapter.add(VoiceBean(2, "声必可"))
        rvAdapter.add(VoiceBean(3, "天猫精灵"))
        rvAdapter.add(VoiceBean(4, "小度酒店版"))
        // Refreshes the whole list once, after all five entries are in place.
        rvAdapter.notifyDataSetChanged()
    }

    override fun initData() {
        // The catch block is empty, so a failing fetch leaves the header at its layout defaults
        // and user uninitialised.
        safeLaunch {
            viewModel.getCurrentUser()
                .catch {
                }
                .collect {
                    user = it
                    tv_user_name.text = it.nickName
                    tv_user_account.text = it.account
                    val imgUrl = it.imgUrl?.replace("https","http") ?: ""
                    ImageLoader.loadCircleImage(imgUrl, iv_user_avatar)
                }
        }
        //操作帮助
        NewbieGuide.with(this)
            .setShowCounts(1)//设置显示次数
            .setLabel("11")
            .addGuidePage(
                GuidePage.newInstance()
                    .setEverywhereCancelable(false)//设置是否可点击
                    .setLayoutRes(
                        R.layout.layout_mine_guide1,//引导页布局
                        R.id.tv_ok
                    )
            )
            .build()
            .show()
    }

    override fun bindListener() {
        rl_user_info.setOnClickListener {
            // user is lateinit and only set when the user flow emits, so a tap before that, or
            // after the flow failed, is ignored.
            if (!::user.isInitialized) return@setOnClickListener
            val intent = Intent(getContext(), PersonalSettingActivity::class.java)
            intent.putExtra("user",user);
            startActivity(intent)
        }
        rl_home_manage.setOnClickListener {
            // The target is whichever page is registered under the ARouter path "/home/manage"; no
            // extras are passed.
            ARouter.getInstance().build("/home/manage")
                .navigation()
        }
        rl_voice_device.setOnClickListener {
            startActivity(Intent(getContext(), VoiceManageActivity::class.java))
        }
        rl_message_record.setOnClickListener {
            startActivity(Intent(getContext(), MsgManageActivity::class.java))
        }
        rl_help_doc.setOnClickListener {
            val intent = Intent(getContext(), WebActivity::class.java)
            intent.putExtra(WebActivity.WEB_TITLE, getString(R.string.mine_help_doc))
            // Points the web screen at a page bundled in the app's assets rather than at a remote
            // address.
            intent.putExtra(WebActivity.WEB_URL, "file:///android_asset/help.html")
            startActivity(intent)
        }
        rl_agreement.setOnClickListener {
            startActivity(Intent(getContext(), AgreementActivity::class.java))
        }
        rl_set.setOnClickListener {
            startActivity(Intent(getContext(), SettingActivity::class.java))
        }
        rl_zz_manage.setOnClickListener {
            startActivity(Intent(getContext(), ZxingActivity::class.java))
        }

        // Chooses by position, not by VoiceBean.type. Indices 0, 2 and 3 all open
        // VoiceHomeActivity and differ only in the assistant_type extra, while 1 and 4 open their
        // own screens. Any other index does nothing.
        rvAdapter.setOnItemClickListener { _, index ->
            when (index) {
                0 -> startActivity(Intent(activity, VoiceHomeActivity::class.java).apply {
                    putExtra("assistant_type", DUEROS)
                })
                1 -> startActivity(Intent(activity, CoolFlagActivity::class.java))
                2 -> startActivity(Intent(activity, VoiceHomeActivity::class.java).apply {
                    putExtra("assistant_type", SBK)
                })
                3 -> startActivity(Intent(activity, VoiceHomeActivity::class.java).apply {
                    putExtra("assistant_type", TMALL)
                })
                4 -> startActivity(Intent(activity, DuerosHotelActivity::class.java))
            }
        }
        rl_xcx.setOnClickListener {
            val intent = Intent(activity, SharedOtherActivity::class.java)
            // Forwards the home id stored in SPUtil under HOME_ID as the "homeid" extra.
            intent.putExtra("homeid", SPUtil.getString(SPUtil.HOME_ID))
            startActivity(intent)
        }
    }
}

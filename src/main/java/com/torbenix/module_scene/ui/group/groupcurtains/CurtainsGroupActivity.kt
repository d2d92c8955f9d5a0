/*
 * Controls a group of curtains. The screen reads the Group from the "groupScene" extra and shows a
 * one-time guide. It wires the open, close and stop buttons and a draggable progress bar. Every
 * control except stop sets the view model's controlPosition, updates the percentage label and
 * animates the two curtain images before launching a view model call with the group id.
 * setCurtainAnim keeps its end scale in currentProgress, so each animation continues from where
 * the previous one stopped.
 */
package com.torbenix.module_scene.ui.group.groupcurtains

import android.content.Intent
import android.os.Vibrator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.torbenix.module_device.widget.CurtainProgressBar
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.group.grouplights.groupinformation.GroupInformationActivity
import com.torbenix.service_scene.db.entity.Group
import com.gyf.immersionbar.ImmersionBar

import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.widget.titlebar.TitleBar

class CurtainsGroupActivity : BaseViewModelActivity<CurtainsGroupViewModel>() {

    /**
     * Horizontal scale at which the curtain images last came to rest: 1.0 means fully drawn (0%
     * open). It starts at 1.0 whatever the real curtain position is.
     */
    private var currentProgress  = 1.0F
    var group : Group?=null
    /**
     * Only read by initData for the initial label; nothing here changes it, so the label starts at
     * "0%".
     */
    var khdnumber=0

    override fun getLayoutId(): Int {
         return R.layout.activity_curtains_group
    }

     var vibrator: Vibrator? = null


    override fun initView() {
        // Both !! operators throw if the app context or the vibrator service is null.
        vibrator = ContextCompat.getSystemService(AppHelper.context!!, Vibrator::class.java)!!


        // The guide is tied to label "6" and shown at most once, and it must be dismissed through
        // tv_ok.
        NewbieGuide.with(this)
            .setShowCounts(1)//进入页面显示的次数
            .setLabel("6")//设置引导层的标记，用于区分不同的引导层
            .addGuidePage( GuidePage.newInstance()//添加一页引导页
                .setEverywhereCancelable(false)//是否点击任意位置跳转到下一页
                .setLayoutRes(R.layout.layout_guide_scene_page2, R.id.tv_ok)//引导页布局，点击跳转下一页的组件
            )
            .build().show()//调用build()生成Controller并调用show()进行显示



        // 初始化 Group 对象
        group = intent.getParcelableExtra("groupScene")


        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.statusBarColor("#ffffff")
        mImmersionBar.init()

        val tb_titledetails = findViewById<TitleBar>(R.id.tb_titledetails)

        // Throws if the activity was started without a "groupScene" extra; every click handler
        // below also relies on group being set here.
        tb_titledetails.setTitle(group!!.name)


    }

    override fun initData() {
        // 开合度
        val tv_kaihedu = findViewById<TextView>(R.id.tv_kaihedu)
        tv_kaihedu.text = "开合度" + khdnumber +"%"
    }

    fun vibrate() {
        // 判断本地存储中是否允许振动，默认false
        val vibrate = SPUtil.getBoolean("is_vibrate", false)
        // Vibration is opt-in: it happens only when the stored "is_vibrate" flag is true.
        if (vibrate) {
            // 使用Vibrator对象启动振动，传入要设置的振动时长，单位为毫秒
            vibrator?.vibrate(200)
        }
    }

     override fun bindListener() {
            val tb_titledetails = findViewById<TitleBar>(R.id.tb_titledetails)

        /**
         * 设置点击更多后的组设置页面传递
         */
        tb_titledetails.setOnRightTextClickListener {
                val intent = Intent(this, GroupInformationActivity::class.java)
            intent.putExtra("GROUP_INFOR", group)
            startActivity(intent)
        }

        // The UI is updated before the request is launched, so the screen shows the target
        // position even if the call fails.
        findViewById<CardView>(R.id.cv_open).let {
            it.setOnClickListener {
                vibrate()
                viewModel.controlPosition = 100
                findViewById<CurtainProgressBar>(R.id.pb_curtain).progress = 100
                val tv_kaihedu = findViewById<TextView>(R.id.tv_kaihedu)
                tv_kaihedu.text = "开合度100%"
                setCurtainAnim(100)
                safeLaunch {
                    // Open, close and stop each send the group id with their own code string ("1",
                    // "2", "3").
                    viewModel.openCurtain(group!!.id!!, "1")
                }
            }
        }

        findViewById<CardView>(R.id.cv_close).let {
            it.setOnClickListener {
                vibrate()
                viewModel.controlPosition = 0
                findViewById<CurtainProgressBar>(R.id.pb_curtain).progress = 0
                val tv_kaihedu = findViewById<TextView>(R.id.tv_kaihedu)
                tv_kaihedu.text = "开合度0%"
                setCurtainAnim(0)
                safeLaunch {
                    viewModel.closeCurtain(group!!.id!!, "2")
                }
            }
        }

        findViewById<CardView>(R.id.cv_stop).let {
            it.setOnClickListener {
                vibrate()
                safeLaunch {
                    viewModel.stopCurtain(group!!.id!!, "3")
                }
            }
        }

        findViewById<CurtainProgressBar>(R.id.pb_curtain).let {
            // p is the percentage chosen on the bar, and it drives controlPosition, the label, the
            // animation and the percent request.
            it.setOnProgressListener { p ->
                viewModel.controlPosition = p
                val tv_kaihedu = findViewById<TextView>(R.id.tv_kaihedu)
                tv_kaihedu.text = "开合度${p}%"
                setCurtainAnim(p)
                safeLaunch {
                    viewModel.controlCurtainPercent(group!!.id!!, p)

                }
            }
        }
    }

    private fun setCurtainAnim(toP: Int) {
        // Converts open percent to remaining panel width: 40 gives 0.6, and 100 gives 0, which is
        // raised to 0.1 so each panel stays partly visible.
        var toPF = 1.0F - toP / 100F
        if (toPF == 0.0F) {
            toPF = 0.1F
        }

        // The left panel pivots on its left edge and the right panel on its right edge, so the two
        // panels shrink toward opposite sides.
        val leftAnimation = ScaleAnimation(currentProgress, toPF, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        leftAnimation?.duration = 1500
        val rightAnimation = ScaleAnimation(currentProgress, toPF, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        rightAnimation?.duration = 1500
        // fillAfter keeps the final scale after the 1500 ms animation ends instead of snapping
        // back.
        leftAnimation.fillAfter = true
        rightAnimation.fillAfter = true

        findViewById<ImageView>(R.id.iv_left_curtain).startAnimation(leftAnimation)
        findViewById<ImageView>(R.id.iv_right_curtain).startAnimation(rightAnimation)

        // Stored so the next animation starts from this scale rather than jumping.
        currentProgress = toPF
    }

}

/*
 * Shows an RGBW group's five detail pages (matching, white light, type, delay-off, install) in a
 * ViewPager2 linked to a tab layout, with title-bar actions to go back or open group information.
 * initView reads the Group from the intent and builds every fragment from it. initData
 * dereferences that same field with group!!, so it relies on initView having set it first. The
 * group field is shared state: initData replaces it with the stored copy, and the info screen gets
 * whatever it holds at click time.
 */
package com.torbenix.module_scene.ui.group.grouprgbw

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate2.ViewPager2Delegate
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.group.grouplights.BaseGroupDetailFragment
import com.torbenix.module_scene.ui.group.grouplights.groupinformation.GroupInformationActivity
import com.torbenix.module_scene.ui.group.grouprgbw.delayoff.DelayOffFragment
import com.torbenix.module_scene.ui.group.grouprgbw.install.InstallFragment
import com.torbenix.module_scene.ui.group.grouprgbw.matching.MatchingFragment
import com.torbenix.module_scene.ui.group.grouprgbw.type.TypeFragment
import com.torbenix.module_scene.ui.group.grouprgbw.whitelight.WhiteLightFragment
import com.torbenix.service_scene.db.entity.Group
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.widget.titlebar.TitleBar3

/**
 * 包含匹配界面、光线色彩界面、灯光类型界面、定时关闭界面、介绍安装界面
 */
class RgbwGroupActivity : BaseViewModelActivity<RgbwGroupViewModel>() {

    override fun getLayoutId() = R.layout.activity_rgbw_group

    override fun initData() {
        safeLaunch {
            // The empty catch ends the flow quietly on error, leaving the intent's group and the
            // current title in place.
            viewModel.getlocalGroupName(group!!)
                .catch {  }
                .collect {
                    if (null!=it){
                        group =it
                        findViewById<TitleBar3>(R.id.tb_title).setTitle(it.name)
                    }
                }
        }
    }

    override fun initView() {
        // A missing "groupScene" extra yields null here, and the group!! calls below then throw.
        group = intent.getParcelableExtra("groupScene")
        //ImmersionAttribute
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor("#F3F3F3")
            .init()
        val vp2 = findViewById<ViewPager2>(R.id.vp2_lamp)
        // Keeps one page on each side of the current one alive when pages are not visible.
        vp2.offscreenPageLimit = 1
        val fragmentList = arrayListOf<BaseGroupDetailFragment<*>>(
            MatchingFragment.newInstance(group!!),
            WhiteLightFragment.newInstance(group!!),
            TypeFragment.newInstance(group!!),
            DelayOffFragment.newInstance(group!!),
            InstallFragment.newInstance(group!!)
        )
        val mAdapter = SimpleVPAdapter(this, fragmentList)
        vp2.adapter = mAdapter
        // Swiping is off, so pages change only when a tab is chosen.
        vp2.isUserInputEnabled = false
        val tabLayout = findViewById<DslTabLayout>(R.id.tl_lamp)
        // Links tab selection and the current page in both directions.
        ViewPager2Delegate(vp2, tabLayout)
    }

    override fun bindListener() {
        findViewById<TitleBar3>(R.id.tb_title).setOnLeftClickListener {
            finish()
        }
        findViewById<TitleBar3>(R.id.tb_title).setOnRightIconClickListener {
            startActivity(Intent(this@RgbwGroupActivity,GroupInformationActivity::class.java)
                .apply {
                    // Sends the refreshed group once initData has replaced it.
                    putExtra("GROUP_INFOR",group)
                }
            )
        }
    }

    var group: Group? = null
}

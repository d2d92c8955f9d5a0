/*
 * Shows one light group as six fragment pages in a non-swiping pager, with a row of tab headers
 * that highlight the selected page. initView reads the group from the launching intent, builds the
 * pager adapter around it and styles tab 0. A header click only sets the pager's current item, and
 * the pager's page-selected callback then calls changeTab to restyle the headers and, on two tabs,
 * show a one-time guide. initData refreshes the group from the view model and writes its name into
 * the title bar; the title bar's right icon opens an information screen with the current group.
 * setPattern is public and rewrites the title bar's pattern text, and a companion field exposes
 * the live instance.
 */
package com.torbenix.module_scene.ui.group.grouplights

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.torbenix.module_scene.R
import com.torbenix.module_scene.custom.NoScrollViewPager
import com.torbenix.module_scene.ui.group.grouplights.groupdelayoff.GroupDelayOffFragment
import com.torbenix.module_scene.ui.group.grouplights.groupdimming.GroupDimmingFragment
import com.torbenix.module_scene.ui.group.grouplights.groupgear.GroupGearFragment
import com.torbenix.module_scene.ui.group.grouplights.groupinformation.GroupInformationActivity
import com.torbenix.module_scene.ui.group.grouplights.grouppersonality.GroupPersonalityFragment
import com.torbenix.module_scene.ui.group.grouplights.groupscene.GroupSceneFragment
import com.torbenix.module_scene.ui.group.grouplights.grouptype.GroupTypeFragment
import com.torbenix.service_scene.db.entity.Group
import com.gyf.immersionbar.ImmersionBar

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.widget.titlebar.GroupTitleBar

/**
 * Also serves as the click listener for every tab header, so onClick is where each header is
 * mapped to its page index.
 */
class GroupdetailsActivity : BaseViewModelActivity<GroupdetailsViewModel>(), View.OnClickListener {

    /**
     * Holds a static reference to the instance that last ran initView, so code outside this
     * activity can reach it, for example to call setPattern.
     */
    class activityClass {
        companion object {
            var groupdetailsActivity: GroupdetailsActivity?= null
        }
    }

    /**
     * Null until initView reads it from the intent, then replaced by each non-null group that
     * initData receives; it is the value sent to the information screen.
     */
    var group: Group? = null
    /**
     * Last text built by setPattern and pushed to the title bar.
     */
    var title: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_groupdetails
    }

    override fun initView() {
        activityClass.groupdetailsActivity = this
        // The launching intent must carry a parcelable group under "groupScene"; without it, group
        // stays null and the adapter construction below fails on the non-null assertion.
        group = intent.getParcelableExtra("groupScene")
        Log.d("initView: ",group.toString())
        //状态栏沉浸
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor("#3B5284").init()
        findViewById<LinearLayout>(R.id.ll_dimming).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_scene).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.ll_personalize).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_delayoff).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_type).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_gear).setOnClickListener(this)
        // The fragments are built here from the group as it was at launch, so a later replacement
        // of group in initData does not reach them.
        val myAdapter = MyAdapter(supportFragmentManager,group!!)
        findViewById<NoScrollViewPager>(R.id.vp2_smart).adapter = myAdapter
        // The page listener is attached only after this call, so the first page's header styling
        // has to be applied directly here.
        changeTab(0)
        // Header clicks only change currentItem; the styling runs from this callback, so it has a
        // single entry point whatever caused the page change.
        findViewById<NoScrollViewPager>(R.id.vp2_smart).setOnPageChangeListener(object:
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}
            // Each of positions 0 to 5 passes straight through to changeTab, and any other
            // position is ignored.
            override fun onPageSelected(position: Int) {
                when(position){
                    0 -> {
                        changeTab(position)
                    }
                    1 -> {
                        changeTab(position)
                    }
                    2 -> {
                        changeTab(position)
                    }
                    3 -> {
                        changeTab(position)
                    }
                    4 -> {
                        changeTab(position)
                    }
                    5 -> {
                        changeTab(position)
                    }
                }
            }
        })
    }

    /**
     * Creates all six fragments eagerly in init, in an order that must match the indices used by
     * changeTab and onClick.
     */
    class MyAdapter(fm: FragmentManager,group: Group) : FragmentPagerAdapter(fm) {
        var fragments: MutableList<Fragment> = mutableListOf()
        /**
         * Returns the pre-built instance instead of creating one; FragmentPagerAdapter asks for it
         * only when the fragment manager has no fragment for that position yet.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
        /**
         * The empty body skips FragmentPagerAdapter's default detach, so pages that leave the
         * offscreen range keep their fragments attached.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
        override fun getCount(): Int {
            return fragments.size
        }
        /**
         * Page index order: 0 dimming, 1 scene, 2 personality, 3 delay off, 4 type, 5 gear.
         */
        init {
            fragments.add(GroupDimmingFragment.newInstance(group))
            fragments.add(GroupSceneFragment.newInstance(group))
            fragments.add(GroupPersonalityFragment.newInstance(group))
            fragments.add(GroupDelayOffFragment.newInstance(group))
            fragments.add(GroupTypeFragment.newInstance(group))
            fragments.add(GroupGearFragment.newInstance(group))
        }
    }
    /**
     * Colours the selected tab's text "#1EC290" and the others "#999999", and makes only the
     * selected tab's indicator image visible. Hiding uses INVISIBLE rather than GONE, so the
     * headers keep their space and do not shift. Tab 2 has no text colour of its own; its header
     * swaps tv_personalize for iv_personalize instead.
     */
    private fun changeTab(i: Int) {
        when (i) {
            0 -> {
                findViewById<TextView>(R.id.tv_dimming).setTextColor(Color.parseColor("#1EC290"))
                findViewById<TextView>(R.id.tv_scene).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_delayoff).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_gear).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_type).setTextColor(Color.parseColor("#999999"))
                findViewById<ImageView>(R.id.iv_dimming).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_scene).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_personalize).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_delayoff).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_gear).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_type).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_personalize).visibility = View.VISIBLE
                // Tab 0 shows a guide page under label "7" with a show count of 1. Its layout and
                // OK button come from the device module's resources, not this module's.
                NewbieGuide.with(this)
                    .setShowCounts(1)
                    .setLabel("7")
                    .addGuidePage(
                        GuidePage.newInstance()
                            .setEverywhereCancelable(false)
                            .setLayoutRes(
                                com.torbenix.module_device.R.layout.layout_guide_page2,
                                com.torbenix.module_device.R.id.tv_ok
                            )
                    )
                    .build()
                    .show()
            }
            1 -> {
                findViewById<TextView>(R.id.tv_dimming).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_scene).setTextColor(Color.parseColor("#1EC290"))
                findViewById<TextView>(R.id.tv_delayoff).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_gear).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_type).setTextColor(Color.parseColor("#999999"))
                findViewById<ImageView>(R.id.iv_dimming).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_scene).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_personalize).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_delayoff).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_gear).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_type).visibility = View.INVISIBLE
                // tv_personalize is restored on every tab except 2, undoing the hide done when
                // leaving tab 2.
                findViewById<TextView>(R.id.tv_personalize).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.tv_dimming).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_scene).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_delayoff).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_gear).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_type).setTextColor(Color.parseColor("#999999"))
                findViewById<ImageView>(R.id.iv_dimming).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_scene).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_personalize).visibility = View.VISIBLE
                // On tab 2 the personality header shows its image in place of its text label.
                findViewById<TextView>(R.id.tv_personalize).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_delayoff).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_gear).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_type).visibility = View.INVISIBLE
                // Tab 2 shows its own guide under label "8", using this module's scene guide
                // layout, with the same show count of 1.
                NewbieGuide.with(this)
                    .setShowCounts(1)
                    .setLabel("8")
                    .addGuidePage(
                        GuidePage.newInstance()
                            .setEverywhereCancelable(false)
                            .setLayoutRes(
                                R.layout.layout_guide_scene_page1,
                                R.id.tv_ok
                            )
                    )
                    .build()
                    .show()
            }
            3 -> {
                findViewById<TextView>(R.id.tv_dimming).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_scene).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_delayoff).setTextColor(Color.parseColor("#1EC290"))
                findViewById<TextView>(R.id.tv_gear).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_type).setTextColor(Color.parseColor("#999999"))
                findViewById<ImageView>(R.id.iv_dimming).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_scene).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_personalize).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_delayoff).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_gear).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_type).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_personalize).visibility = View.VISIBLE
            }
            4 -> {
                findViewById<TextView>(R.id.tv_dimming).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_scene).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_delayoff).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_gear).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_type).setTextColor(Color.parseColor("#1EC290"))
                findViewById<ImageView>(R.id.iv_dimming).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_scene).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_personalize).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_delayoff).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_gear).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_type).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_personalize).visibility = View.VISIBLE
            }
            5 -> {
                findViewById<TextView>(R.id.tv_dimming).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_scene).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_delayoff).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_gear).setTextColor(Color.parseColor("#1EC290"))
                findViewById<TextView>(R.id.tv_type).setTextColor(Color.parseColor("#999999"))
                findViewById<ImageView>(R.id.iv_dimming).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_scene).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_personalize).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_delayoff).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_gear).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_type).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_personalize).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Collects the group flow from the view model; the empty catch drops any error silently, and
     * null emissions are skipped. Each non-null group replaces the field and sets the title bar
     * text to its name, which must be non-null here.
     */
    override fun initData() {
        safeLaunch {
            viewModel.getlocalGroupName(group!!).catch {  }.collect {
                if (it != null){
                    group = it
                    findViewById<GroupTitleBar>(R.id.tb_titledetails).setTitle(it.name!!)
                }
            }
        }
    }
    /**
     * Sends the current group under "GROUP_INFOR", so once initData has received data, the
     * information screen gets the refreshed group rather than the intent's copy.
     */
    override fun bindListener() {
        findViewById<GroupTitleBar>(R.id.tb_titledetails).setOnRightIconClickListener {
            val intent = Intent(this, GroupInformationActivity::class.java)
            intent.putExtra("GROUP_INFOR", group)
            startActivity(intent)

        }
    }
    /**
     * When showhide is true, builds a label with brightness and colour temperature, for example
     * dimming 80 and colorTemperature 40 give "亮度80% 色温40%". When false, it ignores both numbers
     * and shows "已关闭".
     */
    fun setPattern(dimming: Int, colorTemperature: Int, showhide: Boolean) {
        if (showhide == true){
            title = "亮度$dimming%"+" "+"色温$colorTemperature%"
        }else{
            title = "已关闭"
        }
        // The title is always assigned by one of the branches above, so the non-null assertion
        // holds.
        findViewById<GroupTitleBar>(R.id.tb_titledetails).setPattern(title!!)

    }
    /**
     * Matches the clicked view against each header by looking it up again, and sets the page index
     * used by the adapter. changeTab then runs through onPageSelected, so clicking the header of
     * the page already shown changes nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<LinearLayout>(R.id.ll_dimming) -> {
                findViewById<NoScrollViewPager>(R.id.vp2_smart).currentItem = 0
            }
            findViewById<LinearLayout>(R.id.ll_scene) -> {
                findViewById<NoScrollViewPager>(R.id.vp2_smart).currentItem = 1
            }
            findViewById<RelativeLayout>(R.id.ll_personalize) -> {
                findViewById<NoScrollViewPager>(R.id.vp2_smart).currentItem = 2
            }
            findViewById<LinearLayout>(R.id.ll_delayoff) -> {
                findViewById<NoScrollViewPager>(R.id.vp2_smart).currentItem = 3
            }
            findViewById<LinearLayout>(R.id.ll_type) -> {
                findViewById<NoScrollViewPager>(R.id.vp2_smart).currentItem = 4
            }
            findViewById<LinearLayout>(R.id.ll_gear) -> {
                findViewById<NoScrollViewPager>(R.id.vp2_smart).currentItem = 5
            }
        }
    }

}

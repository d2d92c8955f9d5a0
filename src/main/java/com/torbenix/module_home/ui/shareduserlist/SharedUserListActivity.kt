/*
 * Shows two SharedUserListFragment lists for one home, built with modes 0 and 1, stacked in one
 * container and switched by hiding one and showing the other. currentFragment always follows the
 * visible list, and title-bar actions are sent to it: the right button toggles edit mode and the
 * second button selects all. While isEdit is true, tab taps are ignored, so the fragment that
 * entered edit mode stays visible. Fragments end edit mode through the EditStateListener callback
 * editComplete, which also refreshes both lists.
 */
package com.torbenix.module_home.ui.shareduserlist

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torbenix.module_home.R
import com.torbenix.module_home.ui.shareduserlist.listall.SharedUserListFragment
import com.gyf.immersionbar.ImmersionBar

import pers.dpal.common.base.BaseTitleActivity

class SharedUserListActivity : BaseTitleActivity<SharedUserListViewModel>(),
    SharedUserListFragment.EditStateListener {

    /**
     * Read from the "homeid" extra, falling back to an empty string when it is absent, and passed
     * to both fragments.
     */
    private var homeId: String = ""
    private var enableFragment: SharedUserListFragment? = null
    private var disableFragment: SharedUserListFragment? = null
    /**
     * Reassigned on every show, so the title-bar handlers act on the list the user currently sees.
     */
    private var currentFragment: SharedUserListFragment? = null
    /**
     * Set and cleared by the right title button and cleared by editComplete; while true it blocks
     * tab switching.
     */
    private var isEdit: Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.activity_shared_user_list
    }

    override fun initView() {
        homeId = intent.getStringExtra("homeid") ?: ""
        setTitleName("已扫码用户")
        setTitleTvRight(R.string.app_common_edit)
        setTitleTvRight2(R.string.app_common_all_select)
        setTitleTvRight2Visibility(View.GONE)
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .statusBarColor(R.color.white)
            .init()
        // The second argument picks the list: 0 for the tab tagged "enable", 1 for "disable".
        enableFragment = SharedUserListFragment.newInstance(homeId, 0)
        disableFragment = SharedUserListFragment.newInstance(homeId, 1)
        // Both fragments share one container and stay added; hiding the disable one leaves the
        // enable list as the only one shown at start.
        supportFragmentManager.beginTransaction().apply {
            add(R.id.vp2_smart, enableFragment!!, "enable")
            add(R.id.vp2_smart, disableFragment!!, "disable")
            hide(disableFragment!!)
            show(enableFragment!!)
            commit()
        }
        currentFragment = enableFragment
        // Selected tab styling is 16sp black text with its indicator visible; the other tab gets
        // 14sp grey text with its indicator hidden. The tab handlers reuse the same styling.
        findViewById<TextView>(R.id.tvEnable).textSize = 16f
        findViewById<TextView>(R.id.tvEnable).setTextColor(Color.parseColor("#000000"))
        findViewById<ImageView>(R.id.ivEnable).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvDisable).textSize = 14f
        findViewById<TextView>(R.id.tvDisable).setTextColor(Color.parseColor("#666666"))
        findViewById<ImageView>(R.id.ivDisable).visibility = View.GONE


    }

    override fun initData() {
        setTitleTvRightClick(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The branch is chosen on the old state: leaving edit restores the edit label,
                // hides select-all and cancels the fragment's edit state; entering shows the
                // complete label and select-all.
                if (isEdit) {
                    setTitleTvRight(R.string.app_common_edit)
                    setTitleTvRight2Visibility(View.GONE)
                    currentFragment!!.cancelEditState()
                } else {
                    setTitleTvRight(R.string.app_common_complete)
                    setTitleTvRight2Visibility(View.VISIBLE)
                    currentFragment!!.editState()
                }
                // Flipped only after the branch runs, so the next click takes the other path.
                isEdit = !isEdit
            }
        })
    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tvEnable).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Switching is refused during edit mode, so the fragment that holds the edit state
                // cannot be hidden before it is cancelled or completed.
                if (isEdit) {
                    return
                }
                findViewById<TextView>(R.id.tvEnable).textSize = 16f
                findViewById<TextView>(R.id.tvEnable).setTextColor(Color.parseColor("#000000"))
                findViewById<ImageView>(R.id.ivEnable).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tvDisable).textSize = 14f
                findViewById<TextView>(R.id.tvDisable).setTextColor(Color.parseColor("#666666"))
                findViewById<ImageView>(R.id.ivDisable).visibility = View.GONE

                supportFragmentManager.beginTransaction().apply {
                    hide(disableFragment!!)
                    show(enableFragment!!)
                    commit()
                }
                currentFragment = enableFragment
            }
        })
        findViewById<TextView>(R.id.tvDisable).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isEdit) {
                    return
                }
                // Mirrors the enable handler with the tabs swapped; the lines are interleaved, but
                // the end result is disable at 16sp black and enable at 14sp grey.
                findViewById<TextView>(R.id.tvDisable).textSize = 16f
                findViewById<TextView>(R.id.tvEnable).setTextColor(Color.parseColor("#666666"))
                findViewById<ImageView>(R.id.ivDisable).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tvEnable).textSize = 14f
                findViewById<TextView>(R.id.tvDisable).setTextColor(Color.parseColor("#000000"))
                findViewById<ImageView>(R.id.ivEnable).visibility = View.GONE

                supportFragmentManager.beginTransaction().apply {
                    hide(enableFragment!!)
                    show(disableFragment!!)
                    commit()
                }
                currentFragment = disableFragment
            }
        })
        setTitleTvRight2Click(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The button is visible only in edit mode, so this reaches the fragment that
                // entered edit state.
                currentFragment?.allSelect()
            }
        })


    }

    /**
     * Called by a fragment when its edit finishes (a status change, a delete or a rename). It resets
     * the title bar like a cancel and leaves edit mode, then refreshes both lists, since an edit can
     * move users between them.
     */
    override fun editComplete() {
        setTitleTvRight(R.string.app_common_edit)
        setTitleTvRight2Visibility(View.GONE)
        // Only the current fragment can be in edit state, because tab switches are blocked while
        // editing.
        currentFragment!!.cancelEditState()
        isEdit = false
        disableFragment?.refresh()
        enableFragment?.refresh()
    }
}

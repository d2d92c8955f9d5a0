/*
 * Adapts a fixed list of ready-made fragments to ViewPager2. The page count is the list size and
 * page i hands back fragments[i]; the two constructors differ only in which host owns the
 * fragments.
 */
package pers.dpal.common.base.vp

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class SimpleVPAdapter : FragmentStateAdapter {
    val fragments: List<Fragment>

    constructor(fragment: Fragment, fragments: List<Fragment>) : super(fragment) {
        this.fragments = fragments
    }

    constructor(fragmentActivity: FragmentActivity, fragments: List<Fragment>) : super(fragmentActivity) {
        this.fragments = fragments
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    private val createdIds: HashSet<Long> = HashSet()
}

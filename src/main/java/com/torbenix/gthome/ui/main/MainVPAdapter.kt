/*
 * Serves a fixed list of fragments to a ViewPager2, one page per entry, and returns the stored
 * instance for each position.
 */
package com.torbenix.gthome.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MainVPAdapter(fragmentActivity: FragmentActivity, val fragments: List<Fragment>) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

}

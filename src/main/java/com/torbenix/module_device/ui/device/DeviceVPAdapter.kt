/*
 * Serves a fixed list of prebuilt fragments to ViewPager2: position i returns fragments[i] and the
 * item count is the list size.
 */
package com.torbenix.module_device.ui.device

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class DeviceVPAdapter(fragment: Fragment, fragments: List<Fragment>) :
    FragmentStateAdapter(fragment) {

    val fragments: List<Fragment> = fragments


    override fun createFragment(position: Int): Fragment {
        return fragments[position];
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

}

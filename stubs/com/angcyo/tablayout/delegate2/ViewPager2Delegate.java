// Stand-in for DslTabLayout's ViewPager2Delegate (not served by Maven Central): binds a
// DslTabLayout to a ViewPager2 both ways, so a tapped tab shows its page and a page change selects
// its tab.
package com.angcyo.tablayout.delegate2;

import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;

public class ViewPager2Delegate {
    private final ViewPager2 viewPager;
    private final DslTabLayout tabLayout;

    public ViewPager2Delegate(ViewPager2 viewPager, DslTabLayout tabLayout) {
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        // Unlike the library's delegate, scroll offsets are not forwarded to the tabs.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (ViewPager2Delegate.this.tabLayout != null) {
                    ViewPager2Delegate.this.tabLayout.setCurrentItem(position, false);
                }
            }
        });
        if (tabLayout != null) {
            tabLayout.addOnTabSelectedListener((fromIndex, toIndex, fromUser) -> {
                if (fromUser && ViewPager2Delegate.this.viewPager.getCurrentItem() != toIndex) {
                    ViewPager2Delegate.this.viewPager.setCurrentItem(toIndex, false);
                }
            });
            tabLayout.setCurrentItem(viewPager.getCurrentItem(), false);
        }
    }
}

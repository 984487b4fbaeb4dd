/*
 * Feeds a ViewPager from a list of fragments fixed at construction, so the adapter is usable at
 * once.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * @params fragments 直接使用以达到实例化时Adapter即可用的效果并且无需调用notifyDataSetChanged
 */
class FragmentListPagerAdapter(
    fragmentManager: FragmentManager,
    fragments: List<Fragment>
) : FragmentPagerAdapter(fragmentManager) {
    private val fragments = fragments

    override fun getItem(position: Int): Fragment {
        // Position is used directly as the list index.
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}

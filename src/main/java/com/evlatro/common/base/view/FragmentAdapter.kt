/*
 * Serves a fixed list of fragments to a ViewPager2 by position, with the count taken from the list
 * size.
 */
package com.evlatro.common.base.view

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.evlatro.common.base.BaseFragment

class FragmentAdapter(fragment: BaseFragment<*, *>, private var mFragments: List<BaseFragment<*, *>>) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return mFragments.size
    }

    /**
     * Returns the list's own instance rather than a new fragment, so getFragment yields the same
     * object.
     */
    override fun createFragment(position: Int): Fragment {
        return mFragments[position]
    }

    fun getFragment(position: Int): Fragment {
        return mFragments[position]
    }
}

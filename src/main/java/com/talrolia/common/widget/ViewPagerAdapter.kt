package com.talrolia.common.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages over a fixed list of fragments. Pages still get setUserVisibleHint, which several
 * fragments override to load when shown. A null entry shows as an empty page.
 */
class ViewPagerAdapter(private val fragments: List<Fragment?>?, fm: FragmentManager) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getItem(position: Int): Fragment = fragments?.getOrNull(position) ?: Fragment()

    override fun getCount(): Int = fragments?.size ?: 0
}

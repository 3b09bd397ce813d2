/*
 * Feeds a FragmentPagerAdapter one page per BaseTabActivity.FragmentFunction entry: getCount
 * reports the list size and getItem returns that entry's ShowFragment.
 */
package com.seldetia.application.wiget.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

import com.seldetia.application.base.activity.BaseTabActivity

class BaseTabVpAdapter(fragmentFunctions: List<BaseTabActivity.FragmentFunction>,fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager)
{

    private val mFragmentFunctions:List<BaseTabActivity.FragmentFunction>?

    init {
        this.mFragmentFunctions = fragmentFunctions
    }

    override fun getItem(position: Int): Fragment? {
       // A position outside 0 until size throws from get; the pager only asks for positions below
       // getCount.
       return   mFragmentFunctions?.get(position)?.ShowFragment
    }

    override fun getCount(): Int {
       // A null list gives zero pages.
       return  mFragmentFunctions?.size ?: 0
    }

    // Pages are never destroyed, so their fragments stay alive.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }
}

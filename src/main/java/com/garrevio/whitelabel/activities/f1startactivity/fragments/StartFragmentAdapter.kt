/*
 * Holds the start-flow pages in insertion order, keyed by each fragment's simple class name, and
 * tells the pager to refresh only when a new page was added.
 */
package com.garrevio.whitelabel.activities.f1startactivity.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

internal class StartFragmentAdapter(fm : FragmentManager)
    : FragmentPagerAdapter(fm) {
    private val items : MutableList<Pair<String, Fragment>> = mutableListOf()

    fun addFragments(vararg fragments : Fragment) {
        var somethingAdded = false
        fragments.forEach { f ->
            val fragmentName = f::class.java.simpleName
            // A later fragment of a class already listed is dropped, so repeated calls with fresh
            // OrderTypeFragment instances still leave a single page.
            if (!items.map{ it.first }.contains(fragmentName)) {
                items.add(Pair(fragmentName, f))
                somethingAdded = true
            }
        }
        if (somethingAdded) {
            this.notifyDataSetChanged()
        }
    }

    override fun getItem(position: Int) = items[position].second

    override fun getCount() = items.size
}

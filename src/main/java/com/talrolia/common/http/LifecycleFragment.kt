/*
 * Attaches a UI-less fragment to an activity so that requests tied to that activity are cancelled
 * when it is destroyed. attachIfNeed adds at most one instance under a fixed tag and records the
 * activity's canonical class name. When the fragment is destroyed, that name goes to httpCancel.
 * The creation hook only logs.
 */
package com.talrolia.common.http

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class LifecycleFragment : Fragment() {
    companion object {
        private const val TAG = "com.talrolia.common.http.LifecycleFragment_Tag"

        fun attachIfNeed(activity: FragmentActivity) {
            val manager = activity.supportFragmentManager
            val frg = manager.findFragmentByTag(TAG)
            // The is-check covers both cases: no fragment under the tag, or one of another type.
            if (frg !is LifecycleFragment) {
                val lifecycleFragment = LifecycleFragment()
                // commit schedules the add instead of running it at once, so the fragment's
                // lifecycle callbacks start later.
                manager.beginTransaction()
                    .add(lifecycleFragment, TAG)
                    .commit()
                // Runs before any lifecycle callback of the new fragment, so onDestroy sees this
                // tag.
                lifecycleFragment.setActivityTag(activity.javaClass.canonicalName)
            }
        }
    }

    private var activityTag = ""

    fun setActivityTag(activityTag: String) {
        this.activityTag = activityTag
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dispatchOnCreated()
    }

    override fun onDestroy() {
        // Cancels before super.onDestroy, while the fragment is still attached.
        dispatchOnDestroy()
        super.onDestroy()
    }

    private fun dispatchOnCreated() {
        println("LifecycleFragment.dispatchOnCreated")
    }

    private fun dispatchOnDestroy() {
        println("LifecycleFragment.dispatchOnDestroy")
        activityTag.httpCancel()
    }


}

// Stand-in for pers.victor.ext (VictorChow kotlin-android-lib), written for this app:
// adding, showing and hiding fragments through the activity's supportFragmentManager.
// The activity-first forms share a JVM signature with the extensions, hence their @JvmName.
package pers.victor.ext

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** Adds every fragment to the container; the first stays shown, the others start hidden. */
fun AppCompatActivity.addFragments(fragments: List<Fragment>, containerId: Int) {
    val tx = supportFragmentManager.beginTransaction()
    fragments.forEachIndexed { i, f ->
        tx.add(containerId, f)
        if (i > 0) tx.hide(f)
    }
    tx.commit()
}

fun AppCompatActivity.showFragment(f: Fragment) {
    supportFragmentManager.beginTransaction().show(f).commit()
}

fun AppCompatActivity.hideFragment(f: Fragment) {
    supportFragmentManager.beginTransaction().hide(f).commit()
}

@JvmName("addFragmentsTo")
fun addFragments(activity: AppCompatActivity, fragments: List<Fragment>, containerId: Int) =
    activity.addFragments(fragments, containerId)

@JvmName("showFragmentIn")
fun showFragment(activity: AppCompatActivity, f: Fragment) = activity.showFragment(f)

@JvmName("hideFragmentIn")
fun hideFragment(activity: AppCompatActivity, f: Fragment) = activity.hideFragment(f)

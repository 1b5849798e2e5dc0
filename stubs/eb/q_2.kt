// Stand-in for the premium helper's back-press callback: when the rate dialog closes, it finishes
// the activity as the back press meant to, through the exit ad.
package eb

import android.app.Activity

import com.zipoapps.premiumhelper.e_2

class q_2(private val activity: Activity, private val helper: e_2) : () -> Unit {
    override fun invoke() {
        if (helper.z.i(activity)) {
            activity.finishAffinity()
        }
    }
}

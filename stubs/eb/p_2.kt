// Stand-in for the premium helper's happy-moment task: after the delay it shows the rate dialog,
// if a happy moment is still asked for.
package eb

import android.app.Activity

import com.zipoapps.premiumhelper.e_2
import com.zipoapps.premiumhelper.ui.rate.h_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** The mode (-1 for none) and the last two arguments are not used by this stand-in. */
class p_2(
    private val delay: Long,
    private val helper: e_2,
    private val activity: Activity,
    mode: Int,
    result: Any?,
    continuation: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(delay)
        if (helper.n.h) {
            helper.n.h = false
            h_2.d(activity, null)
        }
    }
}

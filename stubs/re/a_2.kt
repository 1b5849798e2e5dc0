// Stand-in for the debug log call: one line through android.util.Log.
package re

import android.util.Log

object a_2 {
    fun a(format: String, vararg args: Any?) {
        Log.d("TallyCounter", String.format(format, *args))
    }
}

// Stand-in for the premium helper's configuration keys, each with its default value.
package gb

import com.zipoapps.premiumhelper.ui.rate.h_2

class b_2<T>(val name: String, val default: T) {
    companion object {
        /** Whether the rate dialog may show on exit. */
        val C = b_2("rate_on_exit", true)

        /** When the rate dialog shows on exit. */
        val w = b_2("rate_mode", h_2.b_2.VALIDATE_INTENT)
    }
}

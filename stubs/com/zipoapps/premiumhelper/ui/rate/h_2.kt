// Stand-in for the premium helper's rate dialog: a plain dialog that keeps the answer in the
// helper's preferences and opens no store.
package com.zipoapps.premiumhelper.ui.rate

import android.app.Activity
import android.app.AlertDialog

import com.zipoapps.premiumhelper.e_2

object h_2 {
    /** When the rate dialog shows on exit. */
    enum class b_2 { VALIDATE_INTENT, ALL, NONE }

    /** Shows the rate dialog; the callback, if any, is called when it closes. */
    fun d(activity: Activity, callback: (() -> Unit)?) {
        val preferences = e_2.a().o.b
        AlertDialog.Builder(activity)
            .setMessage("Do you like this app? Please rate it.")
            .setPositiveButton("Rate") { _, _ -> preferences["rate_intent"] = "positive" }
            .setNegativeButton("Not now") { _, _ -> preferences["rate_intent"] = "negative" }
            .setOnDismissListener { callback?.invoke() }
            .show()
    }
}

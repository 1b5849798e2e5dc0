// Stand-in for the premium helper, an outside ad, billing, analytics and rating service that no
// registry serves. It shows no ads, sells nothing (a purchase is never active), logs the screens
// it is told of and keeps its configuration and preferences in memory.
package com.zipoapps.premiumhelper

import android.app.Activity
import android.util.Log

import gb.b_2

class e_2 private constructor() {
    /** Analytics. */
    val j = Analytics()

    /** The rate helper. */
    val o = RateHelper()

    /** Exit ads. */
    val z = ExitAds()

    /** Happy moments. */
    val n = HappyMoments()

    /** The billing stand-in answers unpaid; only tests set this. */
    var purchaseActive = false

    /** Whether a purchase is active. */
    fun g(): Boolean = purchaseActive

    class Analytics {
        /** Records the name of the screen shown. */
        fun r(name: String) {
            Log.i("PremiumHelper", "screen: $name")
        }
    }

    class RateHelper {
        /** The configuration. */
        val a = Configuration()

        /** The preferences, read with gb.a_2.a_3.a. */
        val b = HashMap<String, String>()
    }

    class Configuration {
        private val values = HashMap<b_2<*>, Any?>()

        operator fun <T> set(key: b_2<T>, value: T) {
            values[key] = value
        }

        /** The value of a key, or its default when none is set. */
        @Suppress("UNCHECKED_CAST")
        fun <T> g(key: b_2<T>): T = if (values.containsKey(key)) values[key] as T else key.default

        fun h(key: b_2<Boolean>): Boolean = g(key)
    }

    class ExitAds {
        /** Shows the exit ad, of which there is none here, and answers whether to finish. */
        fun i(activity: Activity): Boolean = true
    }

    class HappyMoments {
        /** Set when a happy moment is asked for. */
        var h = false
    }

    companion object {
        private val instance = e_2()

        fun a(): e_2 = instance
    }
}

// Stand-in for the accessor of an activity's lifecycleScope.
package com.google.android.play.core.appupdate

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

object d_2 {
    fun o(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope
}

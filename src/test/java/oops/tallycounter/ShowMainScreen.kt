package oops.tallycounter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: launches MainActivity under Robolectric and prints what the screen
 * shows. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class ShowMainScreen {
    @Test
    fun show() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("${activity.title}: count ${activity.countView.text}")
        printVisible(activity.findViewById(android.R.id.content))
    }

    private fun printVisible(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view.id != View.NO_ID && view.id != android.R.id.content) {
            val label = (view as? TextView)?.text ?: view.contentDescription ?: ""
            println("  ${view.resources.getResourceEntryName(view.id)} (${view.javaClass.simpleName}): $label")
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) printVisible(view.getChildAt(i))
        }
    }
}

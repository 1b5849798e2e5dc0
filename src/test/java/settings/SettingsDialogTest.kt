/*
 * Robolectric tests of the settings dialog opened from the preferences icon. OK must save every
 * choice and apply the button visibility, while Back must undo the live changes and save nothing.
 * Both tests check the activity's fields and the saved preferences, and a freshly started activity
 * shows what onCreate reads back.
 */
package settings

import android.app.Dialog
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar

import oops.tallycounter.MainActivity
import oops.tallycounter.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsDialogTest {
    /**
     * The dialog is taken as the latest one shown after the icon click.
     */
    private fun open(activity: MainActivity): Dialog {
        activity.findViewById<ImageView>(R.id.iv_preferences).performClick()
        return ShadowDialog.getLatestDialog()
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun saved(activity: MainActivity) = activity.getSharedPreferences("SaveSate", Context.MODE_PRIVATE).all

    @Test
    fun okSavesAndAppliesTheChangedSettings() {
        val activity = start()
        val dialog = open(activity)
        // The defaults with nothing saved: vibration off, sound on, buttons hidden and volume step
        // 5.
        assertFalse(dialog.findViewById<CheckBox>(R.id.vibrationon).isChecked)
        assertTrue(dialog.findViewById<CheckBox>(R.id.soundon).isChecked)
        assertFalse(dialog.findViewById<CheckBox>(R.id.showbutton).isChecked)
        assertEquals(5, dialog.findViewById<SeekBar>(R.id.seekBar1).progress)

        dialog.findViewById<CheckBox>(R.id.vibrationon).isChecked = true
        dialog.findViewById<CheckBox>(R.id.soundon).isChecked = false
        dialog.findViewById<CheckBox>(R.id.showbutton).isChecked = true
        // Step 8 becomes volume 0.8 once a restarted activity reads it back.
        dialog.findViewById<SeekBar>(R.id.seekBar1).progress = 8
        dialog.findViewById<Button>(R.id.ok4).performClick()

        assertFalse(dialog.isShowing)
        assertEquals(View.VISIBLE, activity.plusButton.visibility)
        assertEquals(View.VISIBLE, activity.minusButton.visibility)
        val restarted = start()
        assertTrue(restarted.isVibration)
        assertFalse(restarted.isSound)
        assertTrue(restarted.isShowButton)
        assertEquals(0.8F, restarted.volume)
    }

    @Test
    fun backRestoresTheSettingsAndSavesNothing() {
        val activity = start()
        val dialog = open(activity)
        dialog.findViewById<CheckBox>(R.id.showbutton).isChecked = true
        dialog.findViewById<SeekBar>(R.id.seekBar1).progress = 2
        // A key other than Back is consumed and leaves the dialog open.
        assertTrue(dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
        assertTrue(dialog.isShowing)

        // Back restores the values from when the dialog opened: buttons hidden, step 5 and volume
        // 0.5.
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(dialog.isShowing)
        assertFalse(activity.isShowButton)
        assertEquals(5, activity.seekVolume)
        assertEquals(0.5F, activity.volume)
        assertEquals(View.INVISIBLE, activity.plusButton.visibility)
        // Robolectric gives each test a fresh application, so an empty map means Back wrote
        // nothing.
        assertTrue(saved(activity).isEmpty())
    }
}

/*
 * Robolectric tests of MainActivity's counting, saving, reset, back handling, premium icon,
 * vibration and navigation. Each test builds fresh activities with setup and drives them through
 * clicks, key events or the back dispatcher. It advances the main looper whenever work is posted
 * or delayed. The premium helper is one shared instance, so @Before restores its configuration,
 * preferences and flags to known values before every test.
 */
package oops.tallycounter

import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zipoapps.premiumhelper.e_2
import com.zipoapps.premiumhelper.ui.rate.h_2

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val helper = e_2.a()

    @Before
    fun resetHelper() {
        // The helper is one instance for the whole run.
        helper.o.a[gb.b_2.C] = true
        // The back-press tests start from VALIDATE_INTENT and change this key themselves.
        helper.o.a[gb.b_2.w] = h_2.b_2.VALIDATE_INTENT
        // Clearing the preferences drops any rate_intent left behind by an earlier test.
        helper.o.b.clear()
        helper.n.h = false
        helper.purchaseActive = false
    }

    private fun saved() = RuntimeEnvironment.getApplication().getSharedPreferences("SaveSate", Context.MODE_PRIVATE)

    private fun start(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * Calls onKeyDown directly, so its return value shows whether the key was consumed.
     */
    private fun key(activity: MainActivity, keyCode: Int) = activity.onKeyDown(keyCode, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))

    @Test
    fun countsWithinFourDigitsAndKeepsTheCount() {
        val controller = start()
        val activity = controller.get()
        assertEquals("0000", activity.countView.text.toString())
        assertEquals(View.INVISIBLE, activity.plusButton.visibility)
        for (id in listOf(R.id.reset, R.id.iv_preferences, R.id.iv_settings, R.id.iv_premium)) {
            assertNotNull(activity.findViewById<ImageView>(id).drawable)
        }

        // At zero, volume down is consumed but the count stays 0000; plus, up and minus then give
        // 1, 2 and 1.
        assertTrue(key(activity, KeyEvent.KEYCODE_VOLUME_DOWN))
        assertEquals("0000", activity.countView.text.toString())
        activity.plusButton.performClick()
        key(activity, KeyEvent.KEYCODE_VOLUME_UP)
        activity.minusButton.performClick()
        assertEquals("0001", activity.countView.text.toString())

        // Starting from 9999, volume up leaves 9999, so the count stops at four digits.
        saved().edit().putInt("COUNT", 9999).commit()
        val full = start().get()
        key(full, KeyEvent.KEYCODE_VOLUME_UP)
        assertEquals("9999", full.countView.text.toString())

        // Pausing the first activity saves its 1 over the 9999, and the next activity reads that
        // 1.
        controller.pause()
        assertEquals("0001", start().get().countView.text.toString())
    }

    @Test
    fun resetAsksThenZeroesAndShowsTheRateDialogLater() {
        saved().edit().putInt("COUNT", 42).commit()
        val activity = start().get()
        activity.findViewById<ImageView>(R.id.reset).performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0000", activity.countView.text.toString())
        assertEquals(0, saved().getInt("COUNT", -1))

        // The test expects the rate dialog to be absent 700 ms after the reset but shown by 750
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() === confirm)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val rate = ShadowAlertDialog.getLatestAlertDialog()
        assertNotSame(confirm, rate)
        assertTrue(rate.isShowing)
        assertFalse(helper.n.h)
    }

    private fun pressBack(): MainActivity {
        val activity = start().get()
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun backFinishesOrShowsTheRateDialogFirst() {
        // With no rate_intent saved, back finishes at once.
        assertTrue(pressBack().isFinishing)

        // A saved positive answer makes back show the rate dialog instead of finishing.
        helper.o.b["rate_intent"] = "positive"
        val rated = pressBack()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertFalse(rated.isFinishing)
        // Not now records negative; closing the dialog then finishes the activity through the
        // exit-ad check, which answers yes.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("negative", helper.o.b["rate_intent"])
        assertTrue(rated.isFinishing)

        // With ALL, back shows the dialog even though the saved answer is now negative.
        helper.o.a[gb.b_2.w] = h_2.b_2.ALL
        assertFalse(pressBack().isFinishing)

        // With NONE, back finishes even though a positive answer is saved.
        helper.o.a[gb.b_2.w] = h_2.b_2.NONE
        helper.o.b["rate_intent"] = "positive"
        assertTrue(pressBack().isFinishing)
    }

    @Test
    fun premiumIconHidesOncePurchased() {
        val controller = start()
        assertEquals(View.VISIBLE, controller.get().premiumIcon.visibility)
        helper.purchaseActive = true
        // The test expects the purchase state to be read again on resume, so pausing and resuming
        // hides the icon.
        controller.pause().resume()
        assertEquals(View.GONE, controller.get().premiumIcon.visibility)
    }

    @Test
    fun vibratesOnACountWhenVibrationIsOn() {
        saved().edit().putBoolean("isVibration", true).commit()
        val activity = start().get()
        activity.plusButton.performClick()
        assertTrue(shadowOf(activity.vibrator).isVibrating)
    }

    @Test
    fun iconsOpenThePrivacyAndPremiumScreens() {
        val activity = start().get()
        activity.findViewById<ImageView>(R.id.iv_settings).performClick()
        // The intent that the click started is used to build the target activity, whose text is
        // then checked.
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(activity.getString(R.string.privacy_text), privacy.findViewById<TextView>(R.id.text).text.toString())

        activity.findViewById<ImageView>(R.id.iv_premium).performClick()
        val premium = Robolectric.buildActivity(PremiumActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(activity.getString(R.string.premium_not_active), premium.findViewById<TextView>(R.id.text).text.toString())
    }
}

/*
 * Runs a four-digit tally counter screen. The plus and minus buttons and the hardware volume keys
 * all go through increment and decrement, which keep the count within 0 to 9999, play a beep and
 * vibrate when those options are on, and redraw the zero-padded value. onCreate sizes the text
 * from the usable display height, restores the count and settings from the "SaveSate" preferences,
 * and wires the reset, settings, privacy and premium icons. The settings dialog passes this
 * activity to the imported listener classes, and the count is written back in onPause and after a
 * confirmed reset. Back presses go to a callback that either calls h_2.d or asks helper.z.i
 * whether to finish the task.
 */
package oops.tallycounter

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

import b2.e_2

import c2.b_2

import com.google.android.play.core.appupdate.d_2

import com.zipoapps.premiumhelper.ui.rate.h_2

import eb.p_2

import eb.q_2

import settings.SettingsKeyListener
import settings.SettingsOkListener
import settings.ShowButtonCheckListener
import settings.SoundCheckListener
import settings.VibrationCheckListener
import settings.VolumeChangeListener

import re.a_2

class MainActivity : AppCompatActivity() {
    lateinit var countView: TextView
    lateinit var plusButton: Button
    lateinit var minusButton: Button
    /**
     * Loaded in onCreate with defaults false, true and false. increment and decrement read isSound
     * and isVibration on every step, while isShowButton only sets the buttons' visibility in
     * onCreate.
     */
    var isShowButton = false
    var isSound = false
    var isVibration = false
    /**
     * Kept between 0 and 9999 by the guards in increment and decrement, so the %04d display never
     * needs more than four digits. It is restored from COUNT in onCreate.
     */
    var count = 0
    lateinit var vibrator: Vibrator
    lateinit var soundPool: SoundPool
    /**
     * Sample ids returned by soundPool.load in onCreate and passed to play. SoundPool loads
     * asynchronously, so a step taken while a sample is still loading produces no sound.
     */
    var plusSoundId = 0
    var minusSoundId = 0
    /**
     * In onCreate, volume is derived as seekVolume / 10, so the default position 5 gives 0.5. The
     * seek bar's max of 10 keeps it between 0 and 1, and it is used as both the left and right
     * gain in play.
     */
    var volume = 0F
    var seekVolume = 0
    lateinit var premiumIcon: ImageView

    // Dialog for the settings page
    lateinit var settingsDialog: Dialog
    /**
     * Reassigned from a freshly built dialog each time the preferences icon is tapped, so they
     * refer to the latest dialog's views.
     */
    lateinit var vibrationCheckBox: CheckBox
    lateinit var soundCheckBox: CheckBox
    lateinit var showButtonCheckBox: CheckBox
    lateinit var volumeSeekBar: SeekBar

    // Initial settings backup
    var soundBackup = false
    var vibrationBackup = false
    var showButtonBackup = false
    /**
     * Captured when the settings dialog opens, together with the three flags copied just before
     * the checkboxes are set.
     */
    var seekVolumeBackup = 0

    /**
     * Steps the count down by one with feedback. At 0 the whole body is skipped, so there is no
     * beep or vibration either. The pre-O branch vibrates for 150 milliseconds.
     */
    fun decrement() {
        if (count > 0) {
            if (isSound) {
                soundPool.play(minusSoundId, volume, volume, 0, 0, 1f)
            }
            if (isVibration) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(e_2.f())
                } else {
                    vibrator.vibrate(150)
                }
            }
            count -= 1
            countView.text = String.format("%04d",count)
        }
    }

    /**
     * Mirrors decrement with the upper bound: at 9999 nothing happens; otherwise, for example, 41
     * becomes 42 and shows as 0042.
     */
    fun increment() {
        if (count < 9999) {
            if (isSound) {
                soundPool.play(plusSoundId, volume, volume, 0, 0, 1f)
            }
            if (isVibration) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(e_2.f())
                } else {
                    vibrator.vibrate(150)
                }
            }
            count += 1
            countView.text = String.format("%04d",count)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Keeps the screen from turning off while this window is visible during counting.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // ------------------------------------------------
        // Premium Helper: report the main screen
        com.zipoapps.premiumhelper.e_2.a().j.r("main_screen")
        // ------------------------------------------------
        // Scale button size according to display size
        val displayHeight: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            // On Android 11 and later, the usable height is the maximum window height minus the
            // navigation bar and minus the status bar. The navigation bar is subtracted only when
            // the system resource config_showNavigationBar is true, and a missing dimension
            // resource counts as 0.
            val windowMetrics = windowManager.maximumWindowMetrics

            val windowHeight = windowMetrics.bounds.height()
            val navigationBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            val navigationBarSize = if (navigationBarId > 0) {
                resources.getDimensionPixelSize(navigationBarId)
            } else {
                0
            }
            val navigationBarHeight = if (resources.getBoolean(
                    resources.getIdentifier(
                        "config_showNavigationBar",
                        "bool", "android"
                    )
                )
            ) {
                navigationBarSize
            } else {
                0
            }

            val statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = if (statusBarId > 0) {
                resources.getDimensionPixelSize(statusBarId)
            } else {
                0
            }

            // For example, a 2400 px window with a 126 px navigation bar and a 63 px status bar
            // gives 2211 px.
            windowHeight - navigationBarHeight - statusBarHeight
        } else {
            // Older versions take the height from the deprecated default display metrics as is.
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)

            displayMetrics.heightPixels
        }
        // All sizes are fractions of displayHeight. The count text is 0.5 × 0.4 = 0.2 of it and
        // each button label is 0.25 × 0.5 = 0.125, so a 2000 px height yields 400 px and 250 px
        // text, set in raw pixels.
        val countTextHeight = displayHeight * 0.5F
        val buttonSize = displayHeight * 0.25F
        countView = findViewById(R.id.countvalue)
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextHeight * 0.4F)
        plusButton = findViewById(R.id.plusbutton)
        plusButton.text = "+"
        plusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonSize * 0.5F)
        plusButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                increment()
            }
        })

        minusButton = findViewById(R.id.minusbutton)
        minusButton.text = "-"
        minusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonSize * 0.5F)
        minusButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                decrement()
            }
        })

        // Set reset button
        findViewById<ImageView>(R.id.reset).setOnClickListener(ResetClickListener())

        // Set volume control
        volumeControlStream = 9

        // Restore settings
        val prefState = getSharedPreferences("SaveSate", MODE_PRIVATE)
        // Defaults apply on first launch: buttons hidden, sound on, vibration off, count 0 and
        // volume position 5. Of these keys, this class writes only COUNT, in onPause and on reset.
        isShowButton = prefState.getBoolean("isShowButton", false)
        isSound = prefState.getBoolean("isSound", true)
        isVibration = prefState.getBoolean("isVibration", false)
        count = prefState.getInt("COUNT", 0)
        seekVolume = prefState.getInt("curSeekVol", 5)
        volume = seekVolume / 10F
        countView.text = String.format("%04d",count)

        // Add the visible attribute to settings
        val buttonVisibility = if (isShowButton) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        plusButton.visibility = buttonVisibility
        minusButton.visibility = buttonVisibility

        // Get vibrator
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // VibratorManager exists from Android 12; earlier versions fetch the deprecated
            // VIBRATOR_SERVICE directly.
            val vibratorManager = getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            getSystemService(VIBRATOR_SERVICE) as Vibrator
        }

        // Get sound
        soundPool = SoundPool.Builder().build()

        // load returns an id at once while decoding continues in the background; both samples use
        // priority 1.
        plusSoundId = soundPool.load(this, R.raw.plusbeep, 1)
        minusSoundId = soundPool.load(this, R.raw.minusbeep3, 1)

        // Terms of use
        val terms = arrayOf(getString(R.string.terms))
        // Adapter showing the single terms string. getView reuses a recycled row through the
        // ViewHolder kept in its tag, and inflates list_row only when no row is passed in.
        val termsArrayAdapter = object : ArrayAdapter<String>(applicationContext, R.layout.list_row, terms) {
            internal inner class ViewHolder {
                lateinit var title: TextView
            }

            // Shared across calls and overwritten by each getView, so it points only at the holder
            // of the row most recently bound.
            lateinit var holder: ViewHolder

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view: View

                val inflater: LayoutInflater = applicationContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                // Inflating the layout for listView
                if (convertView == null) {
                    // Then inflate the layout for the list item
                    view = inflater.inflate(R.layout.list_row, null)

                    // Create ViewHolder
                    holder = ViewHolder()

                    holder.title = view.findViewById(R.id.title)

                    // Store the holder with the view.
                    view.tag = holder
                } else {
                    // View is being recycled, retrieve the viewHolder object from tag
                    view = convertView
                    holder = view.tag as ViewHolder
                }

                /* Set title */
                //This is set as the text of each list item which will be the title on the collapsed view
                holder.title.text = terms[position]

                return view
            }
        }

        // Set preference button
        findViewById<ImageView>(R.id.iv_preferences).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // A new translucent, title-less dialog is built on every tap, so its views and
                // listeners are bound afresh each time.
                settingsDialog = Dialog(this@MainActivity, android.R.style.Theme_Translucent)
                settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                settingsDialog.setCancelable(true)
                settingsDialog.setContentView(R.layout.settingdialog)

                // Set vibration checkbox
                vibrationCheckBox = settingsDialog.findViewById(R.id.vibrationon)
                vibrationCheckBox.setOnCheckedChangeListener(VibrationCheckListener(this@MainActivity))

                // Set sound checkbox
                soundCheckBox = settingsDialog.findViewById(R.id.soundon)
                soundCheckBox.setOnCheckedChangeListener(SoundCheckListener(this@MainActivity))

                // Set showbutton checkbox
                showButtonCheckBox = settingsDialog.findViewById(R.id.showbutton)
                showButtonCheckBox.setOnCheckedChangeListener(ShowButtonCheckListener(this@MainActivity))

                // Set volume seek bar
                volumeSeekBar = settingsDialog.findViewById(R.id.seekBar1)
                // Progress is set before the change listener is attached, so opening the dialog
                // does not trigger VolumeChangeListener. The max of 10 matches the tenths used for
                // volume.
                volumeSeekBar.max = 10
                volumeSeekBar.progress = seekVolume
                seekVolumeBackup = seekVolume
                volumeSeekBar.setOnSeekBarChangeListener(VolumeChangeListener(this@MainActivity))

                // Set Ok button
                settingsDialog.findViewById<Button>(R.id.ok4).setOnClickListener(SettingsOkListener(this@MainActivity))

                // Get current settings
                showButtonBackup = isShowButton
                // The flags are copied before any box is checked. Because the checkbox listeners
                // are already attached, each isChecked = true below fires its listener, while the
                // backups still hold the values from before the dialog opened.
                soundBackup = isSound
                vibrationBackup = isVibration
                if (soundBackup) {
                    soundCheckBox.isChecked = true
                }
                if (vibrationBackup) {
                    vibrationCheckBox.isChecked = true
                }
                if (showButtonBackup) {
                    showButtonCheckBox.isChecked = true
                }

                // Key Listener
                settingsDialog.setOnKeyListener(SettingsKeyListener())
                settingsDialog.show()
            }
        })

        findViewById<ImageView>(R.id.iv_settings).setOnClickListener{ PrivacyActivity.start(this) }

        // ------------------------------------------------
        // Open the premium screen
        premiumIcon = findViewById(R.id.iv_premium)
        premiumIcon.setOnClickListener{ PremiumActivity.start(this) }

        // ------------------------------------------------
        // Back press: show the rate dialog when configured, otherwise let z.i decide whether to finish
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Registered with this activity as lifecycle owner and enabled from the start, so it
            // replaces the default back behaviour while the activity is started.
            override fun handleOnBackPressed() {
                val activity = this@MainActivity
                val helper = com.zipoapps.premiumhelper.e_2.a()
                val rateHelper = helper.o
                val configuration = rateHelper.a

                // The h_2.d branch is chosen only when configuration.h(gb.b_2.C) is true. The mode
                // from configuration.g(gb.b_2.w) then decides: VALIDATE_INTENT needs the stored
                // rate_intent value to equal "positive", ALL always qualifies, and NONE never
                // does. For example, with mode NONE the flow goes straight to helper.z.i.
                val notShownYet = if (configuration.h(gb.b_2.C)) {
                    when (configuration.g(gb.b_2.w)) {
                        h_2.b_2.VALIDATE_INTENT -> gb.a_2.a_3.a(rateHelper.b, "rate_intent", "") == "positive"
                        h_2.b_2.ALL -> true
                        h_2.b_2.NONE -> false
                    }
                } else {
                    false
                }

                var finished = false
                // When the h_2.d branch runs, finished stays false, so the activity is not closed
                // here. In the other branch, a true result makes finishAffinity close this
                // activity and those beneath it in the task that share its affinity.
                if (notShownYet) {
                    h_2.d(activity, q_2(activity, helper))
                } else {
                    finished = helper.z.i(activity)
                }
                if (finished) {
                    activity.finishAffinity()
                }
            }
        })
        // ------------------------------------------------
    }

    override fun onResume() {
        super.onResume()

        // ------------------------------------------------
        // Premium button visibility
        premiumIcon.visibility = if (com.zipoapps.premiumhelper.e_2.a().g()) View.GONE else View.VISIBLE
    }

    /**
     * Volume up and down act like the plus and minus buttons. Returning true consumes them, so the
     * system volume does not change, and every other key gets the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                increment()
                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                decrement()
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Only the count is saved here. apply writes asynchronously, so onPause returns without
     * waiting for the disk.
     */
    override fun onPause() {
        super.onPause()

        val prefState = getSharedPreferences("SaveSate", MODE_PRIVATE)
        val settings = prefState.edit()
        settings.putInt("COUNT", count)
        settings.apply()
    }

    override fun onDestroy() {
        // onCreate builds a new sound pool each time, so this one is released with its samples.
        soundPool.release()
        super.onDestroy()
    }

    /**
     * Builds a yes/no confirmation each time the reset icon is tapped; only the yes button changes
     * anything.
     */
    inner class ResetClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Get the reset confirmation message
            val confirmResetMessage = this@MainActivity.let {
                AlertDialog.Builder(it).setMessage(it.getString(R.string.resetmessage))
                    .setPositiveButton(it.getString(R.string.yes), ResetPositiveListener())
                    .setNegativeButton(it.getString(R.string.no), ResetNegativeListener())
                    .setOnCancelListener(ResetCancelListener()).create()
            }

            // Key Listener
            confirmResetMessage.setOnKeyListener(ResetKeyListener())

            // Show reset conformation message
            confirmResetMessage.show()
        }

        inner class ResetPositiveListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // Saving right away, not only in onPause, stores the zero as soon as the reset is
                // confirmed.
                count = 0
                val prefState = getSharedPreferences("SaveSate", MODE_PRIVATE)
                val settings = prefState.edit()
                settings.putInt("COUNT", count)
                settings.apply()
                countView.text = String.format("%04d", count)

                // ------------------------------------------------
                // Premium Helper happy moment
                a_2.a("onHappyMoment: Activity=%s", this@MainActivity.javaClass.simpleName)
                val helper = com.zipoapps.premiumhelper.e_2.a()
                helper.n.h = true
                // Launch the delayed happy-moment task in the activity's scope
                b_2.h(d_2.o(this@MainActivity), null, null, p_2(750, helper, this@MainActivity, -1, null, null), 3)
            }
        }

        inner class ResetNegativeListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // No operation
            }
        }

        inner class ResetCancelListener : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {
                // No operation
            }
        }

        inner class ResetKeyListener : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Every key is consumed while the confirmation is shown, volume keys included, so
                // the count cannot change behind it. Back dismisses the dialog, and dismissing
                // does not invoke the cancel listener.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog?.dismiss()
                }

                return true
            }
        }
    }

    companion object {
        const val ZERO = 0
    }

}

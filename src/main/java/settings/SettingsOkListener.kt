/*
 * Commits the settings dialog: it saves the activity's current choices, applies the button
 * visibility and then closes the dialog.
 */
package settings

import android.content.Context
import android.view.View

import oops.tallycounter.MainActivity

class SettingsOkListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Saved under the keys that onCreate reads.
        val settings = activity.getSharedPreferences("SaveSate", Context.MODE_PRIVATE).edit()
        settings.putBoolean("isShowButton", activity.isShowButton)
        settings.putBoolean("isSound", activity.isSound)
        settings.putBoolean("isVibration", activity.isVibration)
        // The seek step is saved rather than the volume; onCreate derives the volume again as step
        // / 10.
        settings.putInt("curSeekVol", activity.seekVolume)
        settings.apply()

        // INVISIBLE keeps the buttons' layout space while they are hidden.
        val buttonVisibility = if (activity.isShowButton) View.VISIBLE else View.INVISIBLE
        activity.plusButton.visibility = buttonVisibility
        activity.minusButton.visibility = buttonVisibility

        activity.settingsDialog.dismiss()
    }
}

/*
 * Sets the activity's sound flag as the box changes; SettingsOkListener saves it and
 * SettingsKeyListener undoes it on Back.
 */
package settings

import android.widget.CompoundButton

import oops.tallycounter.MainActivity

class SoundCheckListener(private val activity: MainActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.isSound = isChecked
    }
}

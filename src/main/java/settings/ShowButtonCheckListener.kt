/*
 * Copies the checkbox into the activity at once; only OK saves it, and Back restores the backup.
 */
package settings

import android.widget.CompoundButton

import oops.tallycounter.MainActivity

class ShowButtonCheckListener(private val activity: MainActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.isShowButton = isChecked
    }
}

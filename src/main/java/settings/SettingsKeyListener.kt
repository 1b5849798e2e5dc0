package settings

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.view.KeyEvent

import oops.tallycounter.MainActivity

class SettingsKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Like the reset dialog, every key is consumed while the dialog is open. Back closes it
        // and puts back the settings that were in force when it opened.
        if (keyCode == KeyEvent.KEYCODE_BACK && dialog is Dialog) {
            dialog.dismiss()
            var context: Context = dialog.context
            while (context !is MainActivity) {
                context = (context as ContextWrapper).baseContext
            }
            context.isShowButton = context.showButtonBackup
            context.isSound = context.soundBackup
            context.isVibration = context.vibrationBackup
            context.seekVolume = context.seekVolumeBackup
            context.volume = context.seekVolume / 10F
        }
        return true
    }
}

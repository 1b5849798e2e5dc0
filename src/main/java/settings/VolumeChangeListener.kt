package settings

import android.widget.SeekBar

import oops.tallycounter.MainActivity

class VolumeChangeListener(private val activity: MainActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // The same rule as onCreate: the volume is the step / 10, from 0.0 to 1.0.
        activity.seekVolume = progress
        activity.volume = progress / 10F
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}

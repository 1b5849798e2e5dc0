package b2

import android.os.VibrationEffect

object e_2 {
    /** The vibration for one count: the same 150 ms one-shot as the branch before Android O. */
    fun f(): VibrationEffect = VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE)
}

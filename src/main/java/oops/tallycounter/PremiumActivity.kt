/*
 * Opens a read-only screen that reports the premium state, using the same single-text layout as
 * the privacy screen.
 */
package oops.tallycounter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows whether premium is active, as the premium helper reports it.
 */
class PremiumActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text)
        // The state is read only here in onCreate, so the text stays as it was if the state
        // changes while the screen is open.
        val active = com.zipoapps.premiumhelper.e_2.a().g()
        findViewById<TextView>(R.id.text).setText(if (active) R.string.premium_active else R.string.premium_not_active)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PremiumActivity::class.java))
        }
    }
}

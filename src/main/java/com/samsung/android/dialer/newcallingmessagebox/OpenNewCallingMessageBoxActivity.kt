/*
 * A trampoline activity that opens the new calling message box for the number in its launching
 * intent, then finishes at once without showing any UI.
 */
package com.samsung.android.dialer.newcallingmessagebox

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.rallator.NewCallingMessageBoxUtil

/**
 * Helper activity to open new calling message box.
 */
class OpenNewCallingMessageBoxActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a number nothing opens; a missing timestamp is passed as -1.
        intent.getStringExtra("number")?.let { number ->
            NewCallingMessageBoxUtil.openNewCallingMessageBox(
                this,
                number,
                intent.getLongExtra("timestamp", -1)
            )
        }

        finish()
    }
}

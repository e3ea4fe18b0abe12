/*
 * Hosts the fragment that adds or edits one call message template. When that fragment attaches,
 * the activity reads the template type, position and message from the intent. It logs the message
 * and position, then gives the fragment an editor presenter over the call message store.
 */
package com.samsung.android.dialer.callmessage.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.samsung.android.dialer.R
import androidx.appcompat.app.AppCompatActivity
import app.callmessage.CallMessageStore
import app.callmessage3.CallMessageTemplateEditor
import app.Logger2

class CallMessageTemplateEditActivity : AppCompatActivity() {
    private lateinit var callMessageTemplateEditFragment: CallMessageTemplateEditFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.call_message_template_edit_activity)
    }

    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is CallMessageTemplateEditFragment) {
            callMessageTemplateEditFragment = fragment
            val intent = intent
            var message = ""
            val extras = intent.extras
            // Without extras, type and position both stay -1 and the message stays empty; with
            // extras, a missing type reads as 0 and a missing position as -1.
            var i = -1
            var i2 = -1
            if (extras != null) {
                i2 = extras.getInt("type", 0)
                i = extras.getInt("position", -1)
                message = extras.getString("message", "")
            }
            val sb = StringBuilder()
            sb.append("message = ")
            sb.append(message)
            sb.append(" / position = ")
            sb.append(i)
            Logger2.log("CallMessageTemplateEditActivity",
                sb.toString())
            callMessageTemplateEditFragment.presenter = CallMessageTemplateEditor(callMessageTemplateEditFragment,
                this,
                CallMessageStore(this),
                i2,
                i,
                message)
        }
    }

    /**
     * Back finishes the activity of the editor's view, which on this screen is this activity.
     */
    override fun onBackPressed() {
        (callMessageTemplateEditFragment.presenter.view as CallMessageTemplateEditFragment).activity?.finish()
    }
}

// The editor keeps its view (the edit fragment, for this screen) as view_b.
private val CallMessageTemplateEditor.view: Any
    get() = view_b

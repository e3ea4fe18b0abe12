/*
 * In-call service that passes each added call to the base class, then logs the event.
 */
package com.android.incallui

import android.telecom.Call
import android.telecom.InCallService

import app.Logger2

class InCallServiceImpl : InCallService() {
    override fun onCallAdded(call: Call?) {
        super.onCallAdded(call)
        Logger2.log("InCallServiceImpl", "onCallAdded")
    }
}

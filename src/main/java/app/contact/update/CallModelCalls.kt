package app.contact.update

import android.content.Context
import android.content.Intent
import app.dialpad2.CallBundle
import app.dialpad2.CallModel

/**
 * The call actions (Update*Action) place their calls through these two names. placeCall2 is
 * CallModel.placeCall with the same two arguments.
 */
fun CallModel.placeCall2(number: String?, callBundle: CallBundle) = placeCall(number, callBundle)

/**
 * The call intent for the bundle's number, built the way CallModelUiManager builds its video call
 * intent (buildCallUri, then buildCallIntent); the context argument is not needed for that.
 */
fun CallModel.prepareCall(context: Context?, callBundle: CallBundle): Intent? =
    buildCallIntent(buildCallUri(callBundle.number, callBundle), callBundle)

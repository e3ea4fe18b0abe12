/*
 * RenderScript message handler that ignores incoming messages and only logs a debug line when run.
 */
package media.layout;

import android.renderscript.RenderScript;

import app.Logger2;

public final class DummyRsMessageHandler extends RenderScript.RSMessageHandler {
    @Override
    public final void run() {
        Logger2.debug("BitmapUtils", "Dummy RSMessageHandler");
    }
}

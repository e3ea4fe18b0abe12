/*
 * Contract for a blur effect: whether blur is enabled and supported on a device, attaching it, the
 * view it targets, and its mode.
 */
package app.blur;

import android.content.Context;
import android.view.View;

import app.calllog8.ShadowValue;

public interface BlurController
{
    boolean isBlurEnabled();
    
    boolean isBlurSupported(Context context);
    
    void attachBlur(Context context);
    
    /**
     * The default skips no item, so implementations that don't override it blur every ShadowValue.
     */
    default boolean shouldSkipBlur(final ShadowValue item)
    {
        return false;
    }
    
    View getBlurTargetView();
    
    void setBlurMode(int mode);
}

package app.args;

import android.os.Bundle;

import androidx.glance.action.ActionParameters;

/**
 * Shared argument keys of the widget's click actions, each identified by the string given to its
 * ActionParameters.Key.
 */
public abstract class ArgKeys {
    public static final ActionParameters.Key<String> widgetSizeKey = new ActionParameters.Key<>("widgetSize");
    public static final ActionParameters.Key<Bundle> callActionDataKey = new ActionParameters.Key<>("callActionData");
    public static final ActionParameters.Key<Integer> itemIndexKey = new ActionParameters.Key<>("itemIndex");
}

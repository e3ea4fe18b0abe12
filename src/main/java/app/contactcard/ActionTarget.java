/*
 * Holds, in final fields set once by the constructor, a display title, an action string and an
 * Intent.
 */
package app.contactcard;

import android.content.Intent;

public final class ActionTarget {
    public final String action;
    public final Intent intent;
    public final String title;

    public ActionTarget(String title, String action, Intent intent) {
        this.title = title;
        this.action = action;
        this.intent = intent;
    }
}

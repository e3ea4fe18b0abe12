/*
 * Mutable pair of a text label and an Intent; both are null until assigned.
 */
package intent;

import android.content.Intent;

public final class IntentHolder {
    public String label;
    public Intent intent;
}

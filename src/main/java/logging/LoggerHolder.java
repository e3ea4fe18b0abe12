/*
 * Exposes one shared ActionMode2 instance, taken from CallLogJoiner.getDefault when the class
 * loads.
 */
package logging;

import app.dialer.ActionMode2;
import logsupport.CallLogJoiner;

public abstract class LoggerHolder {

    public static final ActionMode2 logger = CallLogJoiner.getDefault();
}

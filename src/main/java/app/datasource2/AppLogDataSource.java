/*
 * Writes Android log entries that start with a short tag chosen from the calling app's package
 * name. The constructor fixes that tag and decides once, from system properties, whether the Sec
 * variants may log at all. The plain methods always log at their level. The Sec methods log only
 * while secLogEnabled is true, and they use secPrefix instead. Every variant repeats the prefix
 * after each newline, so each line of a multi-line message keeps its tag.
 */
package app.datasource2;

import android.content.Context;
import android.os.SemSystemProperties;
import android.util.Log;

import app.calllog.history2.ViewUtils;

public final class AppLogDataSource implements AppLogger {
    /**
     * Starts every plain entry: "[N] " when there is no context, "[D] ", "[M] " or "[C] " for the
     * three known package names, and "[E] " for any other package.
     */
    public final String prefix;
    /**
     * Fixed at construction. True only when the log-level property is "1" and the ship property is
     * not "true".
     */
    public final boolean secLogEnabled;
    /**
     * The plain prefix followed by "[SEC] ", so a dialer entry starts "[D] [SEC] ".
     */
    public final String secPrefix;

    public AppLogDataSource(Context context) {
        boolean isSecLogEnabled;
        // A null context skips the package lookup, and entries are then marked "[N] ".
        if (context == null) {
            this.prefix = "[N] ";
        } else {
            String packageName = context.getPackageName();
					switch (packageName) {
						case "com.samsung.android.dialer":
		                this.prefix = "[D] ";
		                break;
	                case "com.samsung.android.messaging":
		                this.prefix = "[M] ";
		                break;
	                case "com.samsung.android.app.contacts":
		                this.prefix = "[C] ";
		                break;
	                default:
		                this.prefix = "[E] ";
				}
			}
        // Must come after the switch, because it is built from prefix.
        this.secPrefix = ViewUtils.appendStrings(new StringBuilder(), this.prefix, "[SEC] ");
        // SEC logs are enabled only with the SEC log level set on a non-ship build
        boolean isShipBuild = false;
        try {
            // Any value other than "1" leaves SEC logging off, including the "0" fallback used
            // when the property is unset.
            isSecLogEnabled = "1".equals(SemSystemProperties.get("persist.log.seclevel", "0"));
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            isSecLogEnabled = false;
            this.secLogEnabled = true ^ (!isSecLogEnabled || isShipBuild);
            return;
        }
        try {
            // If this read fails, isShipBuild stays false and the result follows the log-level
            // property alone.
            isShipBuild = "true".equals(SemSystemProperties.get("ro.product_ship", "none"));
            Log.i("AppLogDataSource", "isSecLogEnabled : " + isSecLogEnabled);
            Log.i("AppLogDataSource", "isShipBuild : " + isShipBuild);
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
        }
        // Equivalent to isSecLogEnabled && !isShipBuild. Level "1" on a non-ship build gives true
        // ^ (false || false) = true, while a ship build gives true ^ true = false.
        this.secLogEnabled = true ^ (!isSecLogEnabled || isShipBuild);
    }

    /**
     * The replace puts the prefix after every newline, so "a\nb" with "[D] " is logged as "[D]
     * a\n[D] b".
     */
    public final void debug(String tag, String message) {
        String log = this.prefix;
        if (message != null) {
            Log.d(tag, ViewUtils.newStringBuilder(log).append(message.replace("\n", "\n" + log)).toString());
            return;
        }
        // String concatenation turns a null message into the text "null", so the entry reads, for
        // example, "[D] null".
        Log.d(tag, log + ((String) null));
    }

    public final void debugSec(String tag, String message) {
        // When SEC logging is off, the call returns without writing anything.
        if (this.secLogEnabled) {
            String str = this.secPrefix;
            if (message != null) {
                Log.d(tag, ViewUtils.newStringBuilder(str).append(message.replace("\n", "\n" + str)).toString());
                return;
            }
            Log.d(tag, str + ((String) null));
        }
    }

    public final void error(String tag, String message) {
        String log = this.prefix;
        if (message != null) {
            Log.e(tag, ViewUtils.newStringBuilder(log).append(message.replace("\n", "\n" + log)).toString());
            return;
        }
        Log.e(tag, log + ((String) null));
    }

    public final void errorSec(String tag, String message) {
        if (this.secLogEnabled) {
            String str = this.secPrefix;
            if (message != null) {
                Log.e(tag, ViewUtils.newStringBuilder(str).append(message.replace("\n", "\n" + str)).toString());
                return;
            }
            Log.e(tag, str + ((String) null));
        }
    }

    /**
     * Works like errorSec but also passes tr to Log.e, which writes its stack trace after the
     * message.
     */
    public final void errorSecWithThrowable(String tag, String message, Throwable tr) {
        if (this.secLogEnabled) {
            String str = this.secPrefix;
            if (message != null) {
                Log.e(tag, ViewUtils.newStringBuilder(str).append(message.replace("\n", "\n" + str)).toString(), tr);
                return;
            }
            Log.e(tag, str + ((String) null), tr);
        }
    }

    public final void info(String tag, String message) {
        String log = this.prefix;
        if (message != null) {
            Log.i(tag, ViewUtils.newStringBuilder(log).append(message.replace("\n", "\n" + log)).toString());
            return;
        }
        Log.i(tag, log + ((String) null));
    }

    public final void infoSec(String tag, String message) {
        if (this.secLogEnabled) {
            String str = this.secPrefix;
            if (message != null) {
                Log.i(tag, ViewUtils.newStringBuilder(str).append(message.replace("\n", "\n" + str)).toString());
                return;
            }
            Log.i(tag, str + ((String) null));
        }
    }

    public final void warn(String tag, String message) {
        String log = this.prefix;
        if (message != null) {
            Log.w(tag, ViewUtils.newStringBuilder(log).append(message.replace("\n", "\n" + log)).toString());
            return;
        }
        Log.w(tag, log + ((String) null));
    }

    public final void warnSec(String tag, String message) {
        if (this.secLogEnabled) {
            String str = this.secPrefix;
            if (message != null) {
                Log.w(tag, ViewUtils.newStringBuilder(str).append(message.replace("\n", "\n" + str)).toString());
                return;
            }
            Log.w(tag, str + ((String) null));
        }
    }
}

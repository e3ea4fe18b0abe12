/*
 * Process-wide MultiModeHolder built with 20; it is volatile, so a replacement is seen across
 * threads.
 */
package app.dialer2;

import app.dialer.MultiModeHolder;

public abstract class ExecutorHolder {
	public static volatile MultiModeHolder cache=new MultiModeHolder(20);
}

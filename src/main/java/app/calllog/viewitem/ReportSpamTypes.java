/*
 * Holds the CallMenuAction values as a Kotlin EnumEntries list, built once when the class loads.
 */
package app.calllog.viewitem;

import app.calls.CallMenuAction;

public abstract class ReportSpamTypes {
    public static final kotlin.enums.EnumEntries types = kotlin.enums.EnumEntriesKt.enumEntries(CallMenuAction.values());
}

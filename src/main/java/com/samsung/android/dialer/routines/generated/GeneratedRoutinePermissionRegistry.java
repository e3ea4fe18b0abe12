/*
 * Maps routine action tags to the Android permissions each action needs, packed as a
 * RequiredPermissions whose second set is always empty here. Tags must match exactly; marking a
 * missed call handled needs read and write access to the call log, and both find actions need only
 * read access.
 */
package com.samsung.android.dialer.routines.generated;

import com.samsung.android.sdk.routines.v3.interfaces.RequiredPermissions;
import com.samsung.android.sdk.routines.v3.interfaces.RoutinePermissionRegistry;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

public final class GeneratedRoutinePermissionRegistry implements RoutinePermissionRegistry {
    @Override
    public RequiredPermissions findRequiredPermissionsByActionTag(String actionTag) {
        if ("dialer.perform.markMissedCallHandled".equals(actionTag)) {
            return new RequiredPermissions(
                    new LinkedHashSet<>(Arrays.asList("android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG")),
                    Collections.emptySet());
        } else if ("dialer.perform.findCallRecords".equals(actionTag)) {
            return new RequiredPermissions(
                    new LinkedHashSet<>(Arrays.asList("android.permission.READ_CALL_LOG")),
                    Collections.emptySet());
        } else if ("dialer.perform.findCallLogs".equals(actionTag)) {
            return new RequiredPermissions(
                    new LinkedHashSet<>(Arrays.asList("android.permission.READ_CALL_LOG")),
                    Collections.emptySet());
        }

        // Any other tag, null included, has no entry and gets null rather than an empty
        // requirement.
        return null;
    }

    @Override
    public RequiredPermissions findRequiredPermissionsByConditionTag(String tag) {

        // No condition tags are registered, so every lookup returns null.
        return null;
    }
}

package com.samsung.android.app;

import android.app.role.RoleManager;
import android.content.Context;
import android.os.UserHandle;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Stands in for the vendor framework's SemRoleManager: a wrapper of the platform RoleManager.
 * Without the right to manage role holders (or without a role service) the request fails and the
 * callback hears false.
 */
public class SemRoleManager {
    private final Context mContext;

    public SemRoleManager(Context context) {
        mContext = context;
    }

    /** Asks that the package hold the role (for example android.app.role.DIALER) for the user. */
    public void addRoleHolderAsUser(String roleName, String packageName, int flags, UserHandle user,
            Executor executor, Consumer<? super Boolean> callback) {
        RoleManager roleManager = mContext == null ? null : mContext.getSystemService(RoleManager.class);
        Executor target = executor != null ? executor : Runnable::run;
        if (roleManager == null) {
            target.execute(() -> callback.accept(false));
            return;
        }
        try {
            roleManager.addRoleHolderAsUser(roleName, packageName, flags, user, target, callback::accept);
        } catch (SecurityException | UnsupportedOperationException e) {
            target.execute(() -> callback.accept(false));
        }
    }

    public boolean isRoleHeld(String roleName) {
        RoleManager roleManager = mContext == null ? null : mContext.getSystemService(RoleManager.class);
        return roleManager != null && roleManager.isRoleHeld(roleName);
    }
}

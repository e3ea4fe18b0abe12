/*
 * Supplies the routines framework with the missed-call action handler: each create call returns a
 * new MissedCallHandler and does not use the context it is given.
 */
package com.samsung.android.dialer.routine.routines.generated;

import android.content.Context;

import com.samsung.android.sdk.routines.v3.interfaces.RoutineActionHandler;
import com.samsung.android.sdk.routines.v3.interfaces.RoutineActionHandlerFactory;

import app.action2.MissedCallHandler;

public final class MarkMissedCallHandledActionHandlerActionFactory implements RoutineActionHandlerFactory {
    @Override
    public final RoutineActionHandler create(Context context) {
        return new MissedCallHandler();
    }
}

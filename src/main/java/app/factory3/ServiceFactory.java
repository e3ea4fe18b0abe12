/*
 * A Function0 that builds one call-log component for its CallLogController, with type choosing
 * which component. Every kind except 8 receives the controller's dependencies scope. Kind 8 takes
 * only the scope's context and modelSet, and kind 10 also takes the listActionHelper from the
 * controller's call action implementation. Each invoke creates a new instance.
 */
package app.factory3;

import app.calllog7.CallLogActionImpl;
import app.calllog7.CallLogDisposableHolder;
import app.calllog7.CallLogItemActionsImpl;
import app.calllog7.CallLogListImpl;
import app.calllog7.CallLogPickerImpl;
import app.calllog7.CallLogScope;
import app.calllog7.FenvoTiaImpl;
import app.calllog7.CmcSecondaryChecker;
import app.calllog7.InjectDataHolder;
import app.calllog7.SimInfoObserver;

public final class ServiceFactory implements kotlin.jvm.functions.Function0 {
    public final int type;
    public final CallLogController owner;

    public ServiceFactory(CallLogController callLogController, int type) {
        this.type = type;
        this.owner = callLogController;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return new CallLogListImpl(this.owner.dependencies);
            case 1:
                return new SimInfoObserver(this.owner.dependencies);
            case 2:
                // Kinds 2 to 7 are read by their callers only for the scope they hold
                // (injectData), which is all InjectDataHolder keeps.
                return new InjectDataHolder(this.owner.dependencies);
            case 3:
                return new InjectDataHolder(this.owner.dependencies);
            case 4:
                return new InjectDataHolder(this.owner.dependencies);
            case 5:
                return new InjectDataHolder(this.owner.dependencies);
            case 6:
                return new InjectDataHolder(this.owner.dependencies);
            case 7:
                return new InjectDataHolder(this.owner.dependencies);
            case 8:
                CallLogScope callLogScope = this.owner.dependencies;
                return new CmcSecondaryChecker(callLogScope.context, callLogScope.modelSet);
            case 9:
                return new FenvoTiaImpl(this.owner.dependencies);
            case 10:
                CallLogController callLogController = this.owner;
                // The helper is read from getCallActionImpl on the same controller at the time
                // invoke runs.
                return new CallLogItemActionsImpl(callLogController.dependencies, callLogController.getCallActionImpl().listActionHelper);
            case 11:
                return new CallLogPickerImpl(this.owner.dependencies);
            case 12:
                return new CallLogDisposableHolder(this.owner.dependencies);
            // Any type outside 0 to 12 yields a CallLogActionImpl.
            default:
                return new CallLogActionImpl(this.owner.dependencies);
        }
    }
}

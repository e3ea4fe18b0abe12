package app.calllog.viewitem;

import app.calls.CallMenuAction;

public abstract class ReportSpamTypes {
    /**
     * Built once, when the class loads, from every CallMenuAction constant.
     */
    public static final w60.b_2 types = u60.h_2.n(CallMenuAction.values());
}

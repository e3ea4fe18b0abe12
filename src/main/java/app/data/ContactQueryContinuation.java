package app.data;

import app.flow.SuspendHelper;

public final class ContactQueryContinuation extends v60.c_2 {
    
    public final SuspendHelper helper;
    
    public Object result;
    
    public int state;

    public ContactQueryContinuation(SuspendHelper helper, t60.c_2 continuation) {
        super(continuation);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption; result holds the value the suspended call produced.
        this.state |= Integer.MIN_VALUE;
        return this.helper.e(null, this);
    }
}

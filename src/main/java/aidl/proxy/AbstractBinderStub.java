/*
 * Abstract base that ties ResultStub to BinderInterface and declares a zero NONE constant.
 */
package aidl.proxy;

import service.stub.ResultStub;

public abstract class AbstractBinderStub extends ResultStub implements BinderInterface {
    public static final int NONE = 0;
}

/*
 * Same shape as AbstractBinderStub, but tied to BinderInterfaceAlt instead of BinderInterface.
 */
package aidl.proxy;

import service.stub.ResultStub;

public abstract class AbstractBinderStubAlt extends ResultStub implements BinderInterfaceAlt {
    public static final int NONE = 0;
}

/*
 * Single-method factory that turns a DispatchHolder into a ContactSaveResult.
 */
package app.callfilter;

import contacts.delta.ContactSaveResult;

import app.dialer.DispatchHolder;

public interface ItemWrapperFactory {
    ContactSaveResult createWrapper(DispatchHolder holder);
}

/*
 * Contract for loading contact photos singly or in batches, delivering results through the given
 * CallbackDispatcher.
 */
package app.contactlist.data;

import photorequest.PhotoRequest;

import app.contacts.source.CallbackDispatcher;

import java.util.HashSet;

public interface PhotoDataSource {
    void loadPhoto(PhotoRequest photoRequest, CallbackDispatcher callbackDispatcher);

    void loadPhotos(HashSet hashSet, CallbackDispatcher callbackDispatcher);
}

/*
 * An RxJava Consumer that, when given a subscription's Disposable, registers the stored
 * ContentObserver with the stored ContentResolver. Mode 0 watches only the contacts table URI. Any
 * other mode also watches ContactUris.ADDITIONAL_CONTENT_URI. UnregisterObserverRunnable reverses
 * this by unregistering the same observer.
 */
package app.contacts.source;

import app.calllog3.CallLogChangeObserver;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.ContactsContract;

import provider.ContactUris;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.Consumer;

public final class RegisterObserverConsumer implements Consumer {
    /** The data source whose resolver is watched (either copy of the contact list data source). */
    public final Object owner;
    /**
     * Taken from the data source once, in the constructor, so every later accept call uses this
     * resolver.
     */
    public final ContentResolver resolver;
    public final ContentObserver observer;
    public final int mode;

    public RegisterObserverConsumer(ContactListDataSource contactListDataSource, CallLogChangeObserver contactListDataSourceHandler2, int mode) {
        this.mode = mode;
        this.owner = contactListDataSource;
        this.resolver = contactListDataSource.getResolver();
        this.observer = contactListDataSourceHandler2;
    }

    /**
     * Same as the other constructor, but for the dialer data source class; owner is typed Object
     * so both kinds fit.
     */
    public RegisterObserverConsumer(dialer.contacts.ContactListDataSource contactListDataSource, CallLogChangeObserver contactListDataSourceHandler2, int mode) {
        this.mode = mode;
        this.owner = contactListDataSource;
        this.resolver = contactListDataSource.getResolver();
        this.observer = contactListDataSourceHandler2;
    }

    @Override
    public void accept(Object obj) {
        int mode = this.mode;
        // The argument must be a Disposable, or this cast throws ClassCastException.
        Disposable disposable = (Disposable) obj;
        switch (mode) {
            case 0:
                ContentResolver contentResolver = this.resolver;
                Uri uri = ContactsContract.Contacts.CONTENT_URI;
                // Passing true for notifyForDescendants means changes to URIs below CONTENT_URI
                // also reach the observer.
                contentResolver.registerContentObserver(uri, true, this.observer);
                return;
            default:
                ContentResolver contentResolver2 = this.resolver;
                Uri uri2 = ContactsContract.Contacts.CONTENT_URI;
                ContentObserver contentObserver = this.observer;
                contentResolver2.registerContentObserver(uri2, true, contentObserver);
                // The same observer object is registered on both URIs, so one
                // unregisterContentObserver call drops both registrations.
                contentResolver2.registerContentObserver(ContactUris.ADDITIONAL_CONTENT_URI, true, contentObserver);
                return;
        }
    }
}

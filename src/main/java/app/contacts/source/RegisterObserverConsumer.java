package app.contacts.source;

import app.calllog3.CallLogChangeObserver;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.ContactsContract;

import provider.ContactUris;

import core.rx.b_2;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Registers the owner's observer when the stream is subscribed. The received value is not used.
 */
public final class RegisterObserverConsumer implements Consumer {
    public final ContactListDataSource owner;
    public final ContentObserver observer;
    public final int mode;

    public RegisterObserverConsumer(ContactListDataSource contactListDataSource, CallLogChangeObserver contactListDataSourceHandler2, int mode) {
        this.mode = mode;
        this.owner = contactListDataSource;
        this.observer = contactListDataSourceHandler2;
    }

    @Override
    public void accept(Object obj) {
        int mode = this.mode;
        b_2 disposable = (b_2) obj;
        ContactListDataSource contactListDataSource = this.owner;
        contactListDataSource.getClass();
        // Mode 0 watches only the contacts URI. Other modes also watch the additional URI with the
        // same observer.
        switch (mode) {
            case 0:
                ContentResolver contentResolver = this.owner.resolver;
                Uri uri = ContactsContract.Contacts.CONTENT_URI;
                contactListDataSource.getClass();
                // Descendant notifications are on, so changes under any URI below the base also
                // reach the observer.
                contentResolver.registerContentObserver(uri, true, this.observer);
                return;
            default:
                ContactListDataSource contactListDataSource2 = this.owner;
                contactListDataSource2.getClass();
                ContentResolver contentResolver2 = contactListDataSource2.resolver;
                Uri uri2 = ContactsContract.Contacts.CONTENT_URI;
                contactListDataSource.getClass();
                ContentObserver contentObserver = this.observer;
                contentResolver2.registerContentObserver(uri2, true, contentObserver);
                contentResolver2.registerContentObserver(ContactUris.ADDITIONAL_CONTENT_URI, true, contentObserver);
                return;
        }
    }
}

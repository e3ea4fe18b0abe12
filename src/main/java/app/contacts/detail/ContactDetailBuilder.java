/*
 * Produces a ContactDetail whose status is fixed at 1 (primary) and whose identity fields keep
 * fixed defaults. Only the three URIs given to the constructor, plus timestamp, priority, readFlag
 * and sentFlag set by the mutators, can vary. Call the mark and set methods before build, which
 * reads the fields at that moment.
 */
package app.contacts.detail;

import com.samsung.android.dialtacts.model.data.SimAccountInfo;

import android.net.Uri;

/**
 * Builder for ContactDetail objects.
 * <p>
 * Collects contact attributes and constructs a ContactDetail instance.
 */
public final class ContactDetailBuilder {
    public final int status;
    public final Exception error;
    public long timestamp;
    public final long contactId;
    public int priority;
    public final long rawId;
    public final String displayName;
    public final String lookupKey;
    public final String phoneticName;
    public final String nickname;
    public final boolean favorite;
    public final String accountName;
    public final String accountType;
    public final SimAccountInfo dataSource;
    public boolean sentFlag;
    public final String searchKey;
    public boolean readFlag;
    public final long sourceId;
    public final Uri photoUri;
    public final Uri thumbnailUri;
    public final Uri lookupUri;

    public ContactDetailBuilder(Uri lookupUri, Uri photoUri, Uri thumbnailUri) {
        status = 1;
        error = null;
        timestamp = -1L;
        contactId = 0L;
        priority = 0;
        rawId = -1L;
        displayName = null;
        lookupKey = null;
        phoneticName = null;
        nickname = null;
        favorite = false;
        accountName = null;
        accountType = null;
        dataSource = null;
        searchKey = null;
        sourceId = -1L;
        readFlag = false;
        sentFlag = false;
        this.photoUri = photoUri;
        this.thumbnailUri = thumbnailUri;
        this.lookupUri = lookupUri;
    }

    public ContactDetail build() {
        // Arguments reach ContactDetail by position: lookupUri becomes requestedUri, photoUri
        // contactUri, thumbnailUri photoUri, "profile" lookupKey, timestamp dataVersion, rawId
        // dataQuality, readFlag readOnlyFlag and sourceId groupId. The large constant fills
        // rawContactId, which isUserProfile tests.
        return new ContactDetail(
                lookupUri,
                status,
                error,
                photoUri,
                thumbnailUri,
                contactId,
                "profile",
                9223372034707292161L,
                timestamp,
                priority,
                rawId,
                displayName,
                lookupKey,
                phoneticName,
                nickname,
                favorite,
                accountName,
                readFlag,
                sentFlag,
                accountType,
                dataSource,
                searchKey,
                sourceId
        );
    }

    public void setPriority() {
        // Becomes displayPriority of the built detail.
        priority = 20;
    }

    public void markSent() {
        sentFlag = true;
    }

    public void markRead() {
        readFlag = true;
    }

    public void markDeleted() {
        // Stores the same large constant that build passes as rawContactId; build writes this
        // field into dataVersion.
        timestamp = 9223372034707292161L;
    }
}

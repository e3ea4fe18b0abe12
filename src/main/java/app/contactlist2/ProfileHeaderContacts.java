package app.contactlist2;

import com.samsung.android.dialtacts.model.data.BaseContact;
import com.samsung.android.dialtacts.model.data.ContactInfo;
import java.util.function.Function;

/**
 * The contact list's rows under the two contact types: the list takes every row as a ContactInfo
 * (ContactListDataManager.getItem/getBaseContact) while the profile cursor's mappers (ProfileRowMapper,
 * ContactRowMapper) build BaseContacts, and the row actions (ContactListPresenter's click helper) take
 * BaseContacts.
 */
public final class ProfileHeaderContacts {
    private ProfileHeaderContacts() {
    }

    /** The mapper followed by the conversion to ContactInfo; null stays null. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Function asContactInfoMapper(Function mapper) {
        return mapper == null ? null : mapper.andThen(ProfileHeaderContacts::toContactInfo);
    }

    /** The row's contact as a ContactInfo: a ContactInfo as it is, a BaseContact's fields copied; else null. */
    public static ContactInfo toContactInfo(Object row) {
        if (row instanceof ContactInfo) {
            return (ContactInfo) row;
        }
        if (!(row instanceof BaseContact)) {
            return null;
        }
        BaseContact contact = (BaseContact) row;
        ContactInfo info = new ContactInfo();
        info.contactId = contact.contactId;
        info.rawContactId = contact.rawContactId;
        info.displayName = contact.displayName;
        // The profile mappers mark the profile row with isStarred; a list row's isStarred is its has_phone_number.
        info.isUserProfile = contact.isStarred;
        info.lookupKey = contact.lookupKey;
        info.photoUri = contact.photoUri;
        info.phoneticName = contact.phoneticName;
        info.nickname = contact.nickname;
        info.accountName = contact.accountName;
        return info;
    }

    /** A loaded list row (a ContactInfo) as the row actions take it, a BaseContact; null stays null. */
    public static BaseContact toBaseContact(ContactInfo row) {
        if (row == null) {
            return null;
        }
        BaseContact contact = new BaseContact();
        contact.contactId = row.contactId;
        contact.rawContactId = row.rawContactId;
        contact.displayName = row.displayName;
        contact.isStarred = row.isUserProfile;
        contact.lookupKey = row.lookupKey;
        contact.photoUri = row.photoUri;
        contact.phoneticName = row.phoneticName;
        contact.nickname = row.nickname;
        contact.accountName = row.accountName;
        return contact;
    }
}

/*
 * Runs one of three profile content-provider operations as a Callable, chosen by type. Type 0
 * looks up a game profile's contact URI, type 1 deletes a profile card, and any other type deletes
 * a single profile data row. The payload must match the type or the cast in call() throws
 * ClassCastException. Each case catches provider exceptions and turns them into a null URI, an
 * error message or false instead of throwing.
 */
package app.profile;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.Logger2;

import app.calllog.history2.ViewUtils;

import app.profile2.ProfileDataBuilder;
import app.profile6.ProfileModel;

import features.FeatureFlags;

import logging.LogFormatter;

import messaging.MessageStore;

import app.profile2.ProfileContactDataSource;

import app.profilecard2.ProfileCardDataSource;

import java.util.concurrent.Callable;

import profilecard.ProfileCardContactStore;

import provider.uris.ContactsUris;

public final class ProfileQueryTask implements Callable
{
    /**
     * Selects the case in call(); the three-argument constructor accepts any value, while the
     * two-argument one fixes it to 1.
     */
    public final int type;
    
    public final Object payload;
    
    /**
     * Game id for type 0, raw contact id for type 1, and profile data row id otherwise, where -1
     * means no row.
     */
    public final long id;
    
    public ProfileQueryTask(int type, long id, Object payload)
    {
        this.type = type;
        this.payload = payload;
        this.id = id;
    }
    
    @Override
    public final Object call()
    {
        // The result type depends on the case: a Uri or null, a String, or a Boolean.
        switch (this.type)
        {
            case 0:
                ProfileModel model = (ProfileModel) this.payload;
                long gameId = this.id;
                Uri result = null;
                
                MessageStore messageStore = (MessageStore) model.clearDefaultEmail.messageStore;
                String[] projection = {"_id"};
                String selection = "game_id = ?";
                String[] args = {String.valueOf(gameId)};
                
                // try-with-resources closes the cursor on every path, and a null cursor from query
                // is skipped both by the close and by the check below.
                try (Cursor cursor = messageStore.resolver.query(Uri.parse("content://com.android.contacts/profile/play_on/contacts"), projection, selection, args, null))
                {
                    // Only the first matching row is used; for example, game id 5 matched by a row
                    // whose _id is 12 yields profileUri with "12" appended.
                    if (cursor != null && cursor.moveToFirst())
                    {
                        long rawContractId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                        result = ContactsUris.profileUri.buildUpon().appendPath(String.valueOf(rawContractId)).build();
                    }
                    else
                        Logger2.debug("ProfileModel-CP-DataSource", "getGameProfileLookupUri no game profile, gameId=" + gameId);
                }
                catch (Exception e)
                {
                    // The exception is logged and result stays null, so callers can't tell a
                    // failure from no match.
                    ViewUtils.logException(e, new StringBuilder("getGameProfileLookupUri exception = "), "ProfileModel-CP-DataSource");
                }
                
                return result;
                
            case 1:
                ProfileCardContactStore info = (ProfileCardContactStore) this.payload;
                long rawContactId = this.id;
                
                Logger2.info("ProfileCardEditorModel", "delete profile card:\nrawContactId: " + rawContactId);
                
                FeatureFlags.init();
                
                // Without profile card support this message is returned unchanged and no delete is
                // attempted.
                String message = "ContactsProvider doesn't support the profile card";
                
                if (FeatureFlags.instance.profileCardSupported)
                {
                    ProfileCardDataSource dataSource = info.resolver;
                    int deleted = 0;
                    
                    try
                    {
                        // Only rows that match both this raw contact id and the profile card
                        // mimetype are removed.
                        int deleteResult = dataSource.resolver.delete(ProfileCardDataSource.getDataUri(true), "raw_contact_id =? AND mimetype =?", new String[]{String.valueOf(rawContactId), "vnd.sec.cursor.item/profile_card"});
                        
                        deleted = deleteResult;
                    }
                    catch (Exception e)
                    {
                        // A failed delete counts as nothing deleted
                    }
                    
                    LogFormatter.logWrapped(deleted, "Delete current profile card: (", ")", "ProfileCardEditorModel");
                    
                    // An empty string signals success, and any non-empty string is error text for
                    // the caller.
                    if (deleted > 0)
                        message = "";
                    else
                        message = "Cannot delete the profile card: rawContactId = " + rawContactId;
                }
                
                return message;
            
            default:
                ProfileContactDataSource source = ((ProfileDataBuilder) this.payload).getDataStore();
                long addressId = this.id;
                
                LogFormatter.logValue("deleteProfileAddress data id : ", "ProfileDetailDataSource", addressId);
                
                int count = 0;
                
                // An id of -1 skips the delete, so count stays 0 and the result is false.
                if (addressId != -1L)
                {
                    // Builds Profile.CONTENT_URI/data/<id>; for example, id 42 ends in data/42 and
                    // addresses one profile data row.
                    Uri uri = Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data").buildUpon().appendPath(String.valueOf(addressId)).build();
                    
                    try
                    {
                        count = source.resolver.delete(uri, null, null);
                    }
                    catch (Exception e)
                    {
                        Logger2.error("ProfileDetailDataSource", "deleteProfileAddress.Exception : " + e.toString());
                    }
                }
                
                boolean success = false;
                
                // Only exactly one deleted row counts as success; zero from a missing row, an
                // exception or id -1 gives false.
                if (count == 1)
                    success = true;
                
                return success;
        }
    }
    
    /**
     * Shortcut for the profile card delete, setting type to 1.
     */
    public ProfileQueryTask(long id, ProfileCardContactStore payload)
    {
        this.type = 1;
        this.id = id;
        this.payload = payload;
    }
}

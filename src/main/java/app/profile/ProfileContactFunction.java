/*
 * Maps an input to a ContactInfo for the user's own profile, using the display name given at
 * construction. Mode 0 always produces a profile entry with contact id 0, while any other mode
 * marks the entry as a profile only when the name is non-empty. The input value itself never
 * affects the result.
 */
package app.profile;

import android.database.Cursor;
import android.text.TextUtils;

import com.samsung.android.dialtacts.model.data.ContactInfo;

import java.util.function.Function;

public final class ProfileContactFunction implements Function
{
    /**
     * 0 selects the unconditional profile entry, and any other value selects the name-dependent
     * one.
     */
    public final int mode;
    
    public final String displayName;
    
    public ProfileContactFunction(String displayName, int mode)
    {
        this.mode = mode;
        this.displayName = displayName;
    }
    
    @Override
    public final Object apply(Object input)
    {
        switch (this.mode)
        {
            default:
                Cursor cursor = (Cursor) input;
                
                ContactInfo result = new ContactInfo();
                // Both branches mark the entry as a favourite, whatever the name.
                result.isFavorite = true;
                result.lookupKey = null;
                
                String displayName = this.displayName;
                
                // An empty or null name leaves displayName unset and lookupKey null; for example,
                // "Me" gives displayName "Me" and lookupKey "profile", while "" gives lookupKey
                // null.
                if (!TextUtils.isEmpty(displayName))
                {
                    result.displayName = displayName;
                    result.lookupKey = "profile";
                }
                
                return result;
            
            case 0:
                cursor = (Cursor) input;
                
                result = new ContactInfo();
                result.contactId = 0L;
                // Here the name is copied even when it is null or empty, and lookupKey is
                // "profile" regardless.
                result.displayName = this.displayName;
                result.lookupKey = "profile";
                result.isFavorite = true;
                
                return result;
        }
    }
}

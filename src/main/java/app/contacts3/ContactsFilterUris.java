/*
 * Contact filter whose only code is a static initializer.
 */
package app.contacts3;

import android.net.Uri;

public final class ContactsFilterUris implements ContactsFilter
{
    static
    {
        Uri.parse("content://com.android.contacts/contacts_list/filter/");
    }
}

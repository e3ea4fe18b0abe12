/*
 * Builds a filter object holding a text and a list of mapped accounts, then reads it back.
 * createFilter fills it, hasValidFilter checks both parts, and prefixOf gives the text before its
 * first slash for NamePrefixPredicate to compare with group keys. The account database is created
 * on first use and kept in repository.
 */
package app.calllog2;

import android.text.TextUtils;

import app.di.factory.CursorMapper;
import app.dialer.ActivityResultSubject;
import app.zenrero.ContactDatabase;
import app.zenrero.ZenreRoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class FilterBuilder {

    public ContactDatabase repository;

    public ArrayList items;

    public final ActivityResultSubject createFilter(String str) {
        if (this.repository == null) {
            // The communication accounts' database, built as ServiceContainer.pushRouter builds it (ServiceFactory
            // kind 6, the ZenreRo model).
            this.repository = (ContactDatabase) decorator.Decorator.decorate(new app.service2.ServiceFactory(6));
        }
        // Raw accounts stay in items, and the mapped list becomes the filter's entries.
        List list = (List) (this.items = ((ZenreRoModel) this.repository).getZenreRoAccounts()).stream().map(new CursorMapper(20, false)).collect(Collectors.toList());
        new ArrayList<>();
        ActivityResultSubject activityResultSubject = new ActivityResultSubject(7, false);
        activityResultSubject.text = str;
        activityResultSubject.entries = list;
        return activityResultSubject;
    }

    /**
     * True only when the text is non-empty and entries is a non-empty list; null in either gives
     * false.
     */
    public static boolean hasValidFilter(ActivityResultSubject activityResultSubject) {
        String str = (String) activityResultSubject.text;
        boolean z = false;
        if (str != null && !TextUtils.isEmpty(str)) {
            List list = (List) activityResultSubject.entries;
            if (list != null ? !list.isEmpty() : false) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Returns the text before the first '/' (code 47), or all of it when there is none; "abc/def"
     * gives "abc", and null text throws.
     */
    public static String prefixOf(ActivityResultSubject activityResultSubject) {
        String str = (String) activityResultSubject.text;
        int iIndexOf = str.indexOf(47);
        if (iIndexOf != -1) {
            return str.substring(0, iIndexOf);
        }
        return str;
    }
}

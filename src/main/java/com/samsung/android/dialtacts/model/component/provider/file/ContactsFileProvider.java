/*
 * A FileProvider subclass whose onCreate reports successful creation by returning true.
 */
package com.samsung.android.dialtacts.model.component.provider.file;

import androidx.core.content.FileProvider;

public class ContactsFileProvider extends FileProvider {
    @Override
    public final boolean onCreate() {
        return true;
    }
}

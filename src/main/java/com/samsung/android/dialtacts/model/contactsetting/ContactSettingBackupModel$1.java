/*
 * Captures the generic type List<ClickListener> so Gson can deserialize typed lists.
 */
package com.samsung.android.dialtacts.model.contactsetting;

import com.google.gson.reflect.TypeToken;

import app.search.result.ClickListener;

import java.util.List;

class ContactSettingBackupModel$1 extends TypeToken<List<ClickListener>> {
};

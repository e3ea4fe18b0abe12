package com.google.android.appfunctions.schema.common.v1.music;

import collections.CardListener;

import app.callbacks4.TaggedHolder;
import app.mapping.ContactListController;
import app.selection2.DebugLog;
import app.util4.ModelNameUtils;

import checks.BlockedCallsModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import documents.ContactEntity;
import documents.ContactListAdapter;
import documents.DialpadInputFieldViewManager;
import documents.PropertyConfigBuilder;

import exceptions.ClickListener;

import properties.ActionMode2;
import properties.BottomNavigationViewController;
import properties.PropertyDef;

/**
 * Converts FindMusicItemsParams to and from a document. The query and type properties are
 * optional, but maxCount is always stored.
 */
public final class $$__AppSearch__FindMusicItemsParams implements
    DialpadInputFieldViewManager<FindMusicItemsParams> {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.music.FindMusicItemsParams";

  public $$__AppSearch__FindMusicItemsParams() {
  }

  @Override
  public FindMusicItemsParams fromGenericDocument(ContactListAdapter genericDoc,
      Map<String, List<String>> map) {
    ActionMode2 metadata = genericDoc.metadata;
    String namespace;
    String id;
    String str;
    String str2;
    int i;
    namespace = metadata.namespace;
    id = metadata.id;
    // Only the first element of each string array is used. A missing or empty array gives null.
    String[] strArr = genericDoc.getStringArray("query");
    if (strArr != null && strArr.length != 0) {
      str = strArr[0];
    } else {
      str = null;
    }
    String[] strArr2 = genericDoc.getStringArray("type");
    if (strArr2 != null && strArr2.length != 0) {
      str2 = strArr2[0];
    } else {
      str2 = null;
    }
    // The stored long is narrowed to int, so a value outside the int range keeps only its low 32
    // bits.
    i = (int) genericDoc.getLong("maxCount");
    // The constructor takes maxCount first, before namespace and id.
    return new FindMusicItemsParams(i, namespace, id, str, str2);
  }

  @Override
  public ContactListAdapter toGenericDocument(FindMusicItemsParams findMusicItemsParams) {
    TaggedHolder Builder = new TaggedHolder(findMusicItemsParams.namespace, findMusicItemsParams.id, "com.google.android.appfunctions.schema.common.v1.music.FindMusicItemsParams");
    String str = findMusicItemsParams.query;
    if (str != null) {
      Builder.putStringArray("query", str);
    }
    String str2 = findMusicItemsParams.type;
    if (str2 != null) {
      Builder.putStringArray("type", str2);
    }
    // maxCount is an int, so it is always written, including zero. There is no null check like the
    // one on the string fields.
    Builder.putLongArray("maxCount", (long) findMusicItemsParams.maxCount);
    return Builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public ContactEntity getSchema() {
    ContactListController Builder = new ContactListController(SCHEMA_NAME);
    PropertyConfigBuilder propB = DebugLog.addStringProperty(Builder, DebugLog.stringPropertyDef(2, 0, 0, 0, "query"), "type", 2, 0);
    DebugLog.configureAndAdd(propB, 0, 0, Builder);
    BlockedCallsModule.configureProperty(3, 1, 3, "cardinality");
    BlockedCallsModule.configureProperty(0, 0, 1, "indexingType");
    PropertyDef maxCount = new PropertyDef("maxCount", 2, 3, null, null, null, new BottomNavigationViewController(0), null);
    // When dirty is set, holder and target are replaced by copies and the flag is cleared before
    // the add below. The add therefore touches only these copies.
    if (Builder.dirty) {
      Builder.holder = new ArrayList((ArrayList<PropertyDef>) Builder.holder);
      Builder.target = new LinkedHashSet((LinkedHashSet<String>) Builder.target);
      Builder.dirty = false;
    }
    CardListener cardListener = (CardListener) Builder.host;
    String str = maxCount.name;
    // add returns false for a name already present, so a second maxCount property is rejected with
    // ClickListener rather than being appended.
    if (cardListener.add(str)) {
      ((ArrayList) Builder.holder).add(maxCount);
      return Builder.build();
    } else {
      throw new ClickListener(ModelNameUtils.concatTwo("Property defined more than once: ", str));
    }
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

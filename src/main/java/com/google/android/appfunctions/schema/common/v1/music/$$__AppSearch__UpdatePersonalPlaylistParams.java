package com.google.android.appfunctions.schema.common.v1.music;

import collections.CardListener;

import errors.CallModel;

import app.callbacks4.TaggedHolder;
import app.mapping.ContactListController;
import app.selection2.DebugLog;
import app.util4.ModelNameUtils;

import checks.BlockedCallsModule;

import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringListField;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import documents.ContactEntity;
import documents.ContactListAdapter;
import documents.DialpadInputFieldViewManager;

import exceptions.ClickListener;

import properties.ActionMode2;
import properties.CallLogJoiner;
import properties.PropertyDef;

/**
 * Converts UpdatePersonalPlaylistParams to and from a document. Title and itemIds are nested
 * SetStringField and SetStringListField documents, not plain values.
 */
public final class $$__AppSearch__UpdatePersonalPlaylistParams implements
    DialpadInputFieldViewManager<UpdatePersonalPlaylistParams> {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.music.UpdatePersonalPlaylistParams";

  public $$__AppSearch__UpdatePersonalPlaylistParams() {
  }

  @Override
  public UpdatePersonalPlaylistParams fromGenericDocument(ContactListAdapter genericDoc,
      Map<String, List<String>> map) throws CallModel {
    ActionMode2 metadata = genericDoc.metadata;
    String namespace;
    String id;
    String str;
    SetStringField setStringField;
    SetStringListField setStringListField;
    ContactListAdapter document;
    ContactListAdapter document2;
    namespace = metadata.namespace;
    id = metadata.id;
    // Only the first playlistId string is used. A missing or empty array gives null.
    String[] strArr = genericDoc.getStringArray("playlistId");
    if (strArr != null && strArr.length != 0) {
      str = strArr[0];
    } else {
      str = null;
    }
    // A missing nested title document gives a null title. A present one is converted with the same
    // map passed in.
    document = genericDoc.getDocument("title");
    if (document != null) {
      setStringField = (SetStringField) document.toObject(SetStringField.class, map);
    } else {
      setStringField = null;
    }
    document2 = genericDoc.getDocument("itemIds");
    if (document2 != null) {
      setStringListField = (SetStringListField) document2.toObject(SetStringListField.class, map);
    } else {
      setStringListField = null;
    }
    // The constructor argument order is namespace, id, playlistId, title, itemIds.
    return new UpdatePersonalPlaylistParams(namespace, id, str, setStringField, setStringListField);
  }

  @Override
  public ContactListAdapter toGenericDocument(UpdatePersonalPlaylistParams updatePersonalPlaylistParams) throws CallModel {
    TaggedHolder Builder = new TaggedHolder(updatePersonalPlaylistParams.namespace, updatePersonalPlaylistParams.id, "com.google.android.appfunctions.schema.common.v1.music.UpdatePersonalPlaylistParams");
    String str = updatePersonalPlaylistParams.playlistId;
    if (str != null) {
      Builder.putStringArray("playlistId", str);
    }
    SetStringField setStringField = updatePersonalPlaylistParams.title;
    if (setStringField != null) {
      // Nested fields are stored as wrapped documents and are omitted when null, so reading the
      // document back gives null for them.
      Builder.putDocuments("title", ContactListAdapter.wrap(setStringField));
    }
    SetStringListField setStringListField = updatePersonalPlaylistParams.itemIds;
    if (setStringListField != null) {
      Builder.putDocuments("itemIds", ContactListAdapter.wrap(setStringListField));
    }
    return Builder.build();
  }

  /**
   * Both nested field classes must be listed here because title and itemIds are document
   * properties of these types.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    List<Class<?>> list = new ArrayList();
    list.add(SetStringField.class);
    list.add(SetStringListField.class);
    return list;
  }

  /**
   * Properties are registered in the order playlistId, title, itemIds. Title and itemIds are each
   * checked against the names in host, and the first repeated name throws ClickListener.
   */
  public ContactEntity getSchema() {
    ContactListController Builder = new ContactListController(SCHEMA_NAME);
    CardListener playlistId = DebugLog.registerProperty(Builder, DebugLog.stringPropertyDef(3, 0, 0, 0, "playlistId"), 0);
    BlockedCallsModule.configureProperty(2, 1, 3, "cardinality");
    // This type string names the SetStringField class and must match its entry in
    // getDependencyDocumentClasses.
    PropertyDef title = new PropertyDef("title", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetStringField", null, new CallLogJoiner(new ArrayList(playlistId), false), null, null);
    // When dirty is set, holder and target are replaced by copies and the flag is cleared before
    // the adds below.
    if (Builder.dirty) {
      Builder.holder = new ArrayList((ArrayList<PropertyDef>) Builder.holder);
      Builder.target = new LinkedHashSet((LinkedHashSet<String>) Builder.target);
      Builder.dirty = false;
    }
    CardListener cardListener = (CardListener) Builder.host;
    String str = title.name;
    if (cardListener.add(str)) {
      CardListener itemIds = DebugLog.registerRepeatedProperty((ArrayList<PropertyDef>) Builder.holder, title, 0);
      BlockedCallsModule.configureProperty(2, 1, 3, "cardinality");
      // This type string names the SetStringListField class and must match its entry in
      // getDependencyDocumentClasses.
      PropertyDef itemIds2 = new PropertyDef("itemIds", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetStringListField", null, new CallLogJoiner(new ArrayList(itemIds), false), null, null);
      if (Builder.dirty) {
        Builder.holder = new ArrayList((ArrayList<PropertyDef>) Builder.holder);
        Builder.target = new LinkedHashSet((LinkedHashSet<String>) Builder.target);
        Builder.dirty = false;
      }
      String str2 = itemIds2.name;
      // itemIds is appended only after its name is accepted. A duplicate throws with the name
      // itemIds.
      if (cardListener.add(str2)) {
        ((ArrayList) Builder.holder).add(itemIds2);
        return Builder.build();
      }
      throw new ClickListener(ModelNameUtils.concatTwo("Property defined more than once: ", str2));
    }
    throw new ClickListener(ModelNameUtils.concatTwo("Property defined more than once: ", str));
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

/*
 * Converts UpdatePersonalPlaylistParams to and from GenericDocument form and declares its schema.
 * playlistId is a plain string, while title and itemIds are nested SetStringField and
 * SetStringListField documents; these two classes are returned as dependencies. Null fields are
 * left out when writing, and a missing property reads back as null, so each field can be absent.
 * getSchema registers playlistId, title and itemIds in that order.
 */
package com.google.android.appfunctions.schema.common.v1.music;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;
import schema.SchemaBuilder;
import app.regex.StringUtils;

import androidx.core.util.Preconditions;

import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringListField;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.GenericDocument;
import appsearch.DocumentConverter;

import q.IllegalSchemaException;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyConfig;

public final class $$__AppSearch__UpdatePersonalPlaylistParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.music.UpdatePersonalPlaylistParams";

  public $$__AppSearch__UpdatePersonalPlaylistParams() {
  }

  @Override
  public UpdatePersonalPlaylistParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> map) throws IllegalDocumentException {
    DocumentKey metadata = genericDoc.key;
    String namespace;
    String id;
    String str;
    SetStringField setStringField;
    SetStringListField setStringListField;
    GenericDocument document;
    GenericDocument document2;
    namespace = metadata.namespace;
    id = metadata.id;
    String[] strArr = genericDoc.getPropertyStringArray("playlistId");
    // Only the first playlistId value is used, and a null or empty array leaves it null.
    if (strArr != null && strArr.length != 0) {
      str = strArr[0];
    } else {
      str = null;
    }
    document = genericDoc.getPropertyDocument("title");
    if (document != null) {
      setStringField = (SetStringField) document.toDocumentClass(SetStringField.class, map);
    } else {
      setStringField = null;
    }
    document2 = genericDoc.getPropertyDocument("itemIds");
    if (document2 != null) {
      // Unlike CreatePersonalPlaylistParams, itemIds is read here as a nested SetStringListField
      // document, not as a string array.
      setStringListField = (SetStringListField) document2.toDocumentClass(SetStringListField.class, map);
    } else {
      setStringListField = null;
    }
    return new UpdatePersonalPlaylistParams(namespace, id, str, setStringField, setStringListField);
  }

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    return toGenericDocument((UpdatePersonalPlaylistParams) dataClass);
  }

  public GenericDocument toGenericDocument(UpdatePersonalPlaylistParams updatePersonalPlaylistParams) throws IllegalDocumentException {
    GenericDocumentBuilder Builder = new GenericDocumentBuilder(updatePersonalPlaylistParams.namespace, updatePersonalPlaylistParams.id, "com.google.android.appfunctions.schema.common.v1.music.UpdatePersonalPlaylistParams");
    String str = updatePersonalPlaylistParams.playlistId;
    if (str != null) {
      Builder.putStringArray("playlistId", str);
    }
    SetStringField setStringField = updatePersonalPlaylistParams.title;
    if (setStringField != null) {
      // A null title writes no property, which fromGenericDocument reads back as null. A non-null
      // title is stored as its own nested document.
      Builder.putDocuments("title", GenericDocument.fromDocumentClass(setStringField));
    }
    SetStringListField setStringListField = updatePersonalPlaylistParams.itemIds;
    if (setStringListField != null) {
      Builder.putDocuments("itemIds", GenericDocument.fromDocumentClass(setStringListField));
    }
    return Builder.build();
  }

  /**
   * The listed classes match the two nested schema type names that getSchema uses for title and
   * itemIds.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    List<Class<?>> list = new ArrayList();
    list.add(SetStringField.class);
    list.add(SetStringListField.class);
    return list;
  }

  /**
   * Properties are registered in the order playlistId, title, itemIds. Title and itemIds are each
   * checked against the names in host, and the first repeated name throws IllegalSchemaException.
   */
  public AppSearchSchema getSchema() {
    SchemaBuilder Builder = new SchemaBuilder(SCHEMA_NAME);
    // playlistId is defined through the helpers, and the name set they return is copied into the
    // title config's ParentTypeSet.
    ArraySet<String> playlistId = SchemaHelpers.addAndCreateNameSet(Builder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "playlistId"), 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig title = new PropertyConfig("title", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetStringField", null, new ParentTypeSet(new ArrayList(playlistId), false), null, null);
    // If the builder was already built, the property list and parent type set are copied and the
    // flag is cleared before any change. Collections handed out earlier stay untouched.
    if (Builder.built) {
      Builder.properties = new ArrayList((ArrayList<PropertyConfig>) Builder.properties);
      Builder.parentTypes = new LinkedHashSet((LinkedHashSet<String>) Builder.parentTypes);
      Builder.built = false;
    }
    // This set is captured once and reused for itemIds. The copy steps never replace
    // propertyNames, so the reference stays valid.
    ArraySet<String> cardListener = (ArraySet<String>) Builder.propertyNames;
    String str = title.name;
    if (cardListener.add(str)) {
      // title goes with the property list into the helper, and the returned set is copied into the
      // itemIds config.
      ArraySet<String> itemIds = SchemaHelpers.addToListAndCreateNameSet((ArrayList<PropertyConfig>) Builder.properties, title, 0);
      Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
      PropertyConfig itemIds2 = new PropertyConfig("itemIds", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetStringListField", null, new ParentTypeSet(new ArrayList(itemIds), false), null, null);
      if (Builder.built) {
        Builder.properties = new ArrayList((ArrayList<PropertyConfig>) Builder.properties);
        Builder.parentTypes = new LinkedHashSet((LinkedHashSet<String>) Builder.parentTypes);
        Builder.built = false;
      }
      String str2 = itemIds2.name;
      if (cardListener.add(str2)) {
        ((ArrayList) Builder.properties).add(itemIds2);
        return Builder.build();
      }
      // This throw reports itemIds as the duplicate, and the outer throw below reports title.
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", str2));
    }
    throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", str));
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

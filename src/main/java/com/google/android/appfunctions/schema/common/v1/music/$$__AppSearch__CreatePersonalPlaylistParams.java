/*
 * Converts CreatePersonalPlaylistParams to and from a GenericDocument and declares the matching
 * schema. toGenericDocument uses namespace and id as the document key and writes title and itemIds
 * only when they are non-null. fromGenericDocument reads the key back and rebuilds the object,
 * turning a missing property into null. getSchema declares the two string properties under
 * SCHEMA_NAME, and no nested document classes are needed.
 */
package com.google.android.appfunctions.schema.common.v1.music;

import helpers.SchemaHelpers;
import builder.GenericDocumentBuilder;
import schema.SchemaBuilder;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.GenericDocument;
import appsearch.DocumentConverter;
import appsearch.PropertyBuilder;

import config.DocumentKey;

public final class $$__AppSearch__CreatePersonalPlaylistParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.music.CreatePersonalPlaylistParams";

  public $$__AppSearch__CreatePersonalPlaylistParams() {
  }

  @Override
  public CreatePersonalPlaylistParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> map) {
    DocumentKey metadata = genericDoc.key;
    String namespace;
    String id;
    String str;
    List list = null;
    namespace = metadata.namespace;
    id = metadata.id;
    String[] strArr = genericDoc.getPropertyStringArray("title");
    // Only the first element is kept, and a null or empty array gives a null title. A title
    // written by toGenericDocument as a one-element array therefore comes back unchanged.
    if (strArr != null && strArr.length != 0) {
      str = strArr[0];
    } else {
      str = null;
    }
    String[] strArr2 = genericDoc.getPropertyStringArray("itemIds");
    if (strArr2 != null) {
      // Arrays.asList wraps the array in a fixed-size list, so callers cannot add or remove item
      // ids in the result.
      list = Arrays.asList(strArr2);
    }
    return new CreatePersonalPlaylistParams(namespace,id, str, list);
  }

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    return toGenericDocument((CreatePersonalPlaylistParams) dataClass);
  }

  public GenericDocument toGenericDocument(CreatePersonalPlaylistParams createPersonalPlaylistParams) {
    // The schema name is repeated here as a literal that equals SCHEMA_NAME, and the two must be
    // changed together.
    GenericDocumentBuilder Builder = new GenericDocumentBuilder(createPersonalPlaylistParams.namespace, createPersonalPlaylistParams.id, "com.google.android.appfunctions.schema.common.v1.music.CreatePersonalPlaylistParams");
    String str = createPersonalPlaylistParams.title;
    if (str != null) {
      Builder.putStringArray("title", str);
    }
    List<String> list = createPersonalPlaylistParams.itemIds;
    if (list != null) {
      Builder.putStringArray("itemIds", list.toArray(new String[0]));
    }
    return Builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder Builder = new SchemaBuilder(SCHEMA_NAME);
    PropertyBuilder itemIds = SchemaHelpers.addAndCreateStringProperty(Builder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "title"), "itemIds", 1, 0);
    itemIds.setIndexingType(0);
    itemIds.setJoinableValueType(0);
    Builder.addProperty(itemIds.build());
    return Builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

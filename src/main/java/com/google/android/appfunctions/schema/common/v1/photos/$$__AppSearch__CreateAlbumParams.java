/*
 * Converts CreateAlbumParams objects, which carry only a title, to and from a GenericDocument and
 * supplies their AppSearchSchema. Unlike the sibling converters, getSchema builds the schema by
 * hand from a property list, a parent type set and a name set instead of through SchemaBuilder.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import builder.GenericDocumentBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import config.PropertyConfig;

import app.regex.StringUtils;
import q.IllegalSchemaException;

public final class $$__AppSearch__CreateAlbumParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.CreateAlbumParams";

  @Override
  public GenericDocument toGenericDocument(Object document) {
    return toGenericDocument((CreateAlbumParams) document);
  }

  @Override
  public CreateAlbumParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> schemaMap) {
    DocumentKey documentParcel = genericDoc.key;
    String namespace = documentParcel.namespace;
    String id = documentParcel.id;
    String[] titlePropertyArray = genericDoc.getPropertyStringArray("title");
    String title = null;

    // An absent or empty title array gives null; otherwise the first value is kept.
    if (titlePropertyArray != null && titlePropertyArray.length != 0) {
      title = titlePropertyArray[0];
    }

    return new CreateAlbumParams(
        /* namespace= */ namespace,
        /* id= */ id,
        /* title= */ title
    );
  }

  public GenericDocument toGenericDocument(CreateAlbumParams dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(
        dataClass.namespace, dataClass.id, "com.google.android.appfunctions.schema.common.v1.photos.CreateAlbumParams");

    String title = dataClass.title;
    if (title != null) {
      // A null title is left out of the document, and it reads back as null.
      builder.putStringArray("title", title);
    }

    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    ArrayList properties = new ArrayList<>();
    LinkedHashSet parentTypes = new LinkedHashSet<>();
    // The set starts empty, so adding the only property name cannot find a duplicate. The check
    // keeps the same rule that the builder-based schemas apply.
    ArraySet<String> propertyNames = new ArraySet<String>(0);
    PropertyConfig title = SchemaHelpers.createStringProperty(3, 0, 0, 0, "title");
    String titleName = title.name;
    if (!propertyNames.add(titleName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", titleName));
    }
    properties.add(title);

    // parentTypes is never filled, so the schema receives an empty parent type list, copied into a
    // new ArrayList.
    return new AppSearchSchema("com.google.android.appfunctions.schema.common.v1.photos.CreateAlbumParams", properties,
        new ArrayList<>(parentTypes));
  }

  public String getSchemaName() {
    // Must stay equal to SCHEMA_NAME and to the name passed to AppSearchSchema above.
    return "com.google.android.appfunctions.schema.common.v1.photos.CreateAlbumParams";
  }
}

/*
 * Converts SetDateTimeListField, whose value is a List of DateTime, to and from a GenericDocument
 * and builds its schema. Each list element is turned into its own GenericDocument, and the
 * resulting array is stored under "value" in list order. On reading, every nested document is
 * converted back to DateTime with the caller's propertyKeys and collected into an ArrayList.
 * IllegalDocumentException from any element's conversion stops the whole call. The schema declares
 * one document property typed as DateTime, and DateTime is the sole dependency class.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;


import app.regex.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import q.IllegalSchemaException;

import r.ParentTypeSet;
import config.PropertyConfig;

public final class $$__AppSearch__SetDateTimeListField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetDateTimeListField";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    // The cast throws ClassCastException for a non-SetDateTimeListField argument.
    return toGenericDocument((SetDateTimeListField) dataClass);
  }

  public GenericDocument toGenericDocument(SetDateTimeListField dataClass) throws
      IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, getSchemaName());
    // A null list writes no property, which reads back as a null list.
    if (dataClass.value != null) {
      List<DateTime> v = dataClass.value;
      // One slot per element, so a two-item list fills indices 0 and 1; an empty list stores a
      // zero-length array.
      GenericDocument[] arr = new GenericDocument[v.size()];
      int arrIndex = 0;
      for (DateTime v_ : v) {
        // Each element is converted in iteration order; an exception here abandons the builder
        // before build is called.
        arr[arrIndex++] = GenericDocument.fromDocumentClass(v_);
      }
      builder.putDocuments("value", arr);
    }
    return builder.build();
  }

  @Override
  public SetDateTimeListField fromGenericDocument(GenericDocument doc,
      Map<String, List<String>> propertyKeys) throws IllegalDocumentException {
    final String namespace = doc.key.namespace;
    List<DateTime> value_;
    // Fetches all nested documents stored under "value".
    GenericDocument[] arr = doc.getPropertyDocumentArray("value");
    // Only a null array gives a null list; a zero-length array gives an empty list.
    if (arr !=  null) {
      value_ = new ArrayList<DateTime>(arr.length);
      for (int i = 0; i < arr.length; ++i) {
        // Converts with the same propertyKeys the caller passed, so every element sees the same
        // map; index i of the array becomes index i of the list.
        value_.add((DateTime) arr[i].toDocumentClass(DateTime.class, propertyKeys));
      }
    }
    else {
      value_ = null;
    }
    return new SetDateTimeListField(namespace, doc.key.id, value_);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // Lists DateTime, the nested class that both conversions use and the schema names.
    return SchemaHelpers.listOf(DateTime.class);
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    ArrayList<PropertyConfig> properties = new ArrayList<>();
    LinkedHashSet<String> parentTypes = new LinkedHashSet<>();
    // Empty at start, so adding "value" below succeeds.
    ArraySet<String> propertyNames = new ArraySet<String>(0);
    // Range-checked nested property set that goes into the document config, separate from the
    // top-level names.
    ArraySet<String> nestedProperties = SchemaHelpers.newSetCheckingRange(0, 1, 1, 3, "cardinality");
    ParentTypeSet documentConfig = new ParentTypeSet(new ArrayList<>(nestedProperties), false);
    // The document config and the DateTime schema name are attached to the value property.
    PropertyConfig valueProperty = new PropertyConfig("value", 6, 1,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, documentConfig, null, null);
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(valueProperty);
    // No parent types are added, so an empty list is passed.
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(parentTypes));
  }
}

/*
 * Converts SetByteArrayListField, whose value is a List of byte arrays, to and from a
 * GenericDocument and builds its schema. Writing copies the list, in iteration order, into a
 * byte[][] stored as the "value" property. Reading casts the property back to byte[][] and
 * rebuilds an ArrayList in the same order. A null list is written as no property, and a property
 * that reads back as null gives a null list; the schema has one property and no dependencies.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.collection.ArraySet;

import builder.GenericDocumentBuilder;

import helpers.SchemaHelpers;

import app.regex.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import q.IllegalSchemaException;

import config.PropertyConfig;

public final class $$__AppSearch__SetByteArrayListField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetByteArrayListField";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    // The cast fails with ClassCastException for any argument that is not a SetByteArrayListField.
    return toGenericDocument((SetByteArrayListField) dataClass);
  }

  public GenericDocument toGenericDocument(SetByteArrayListField dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, getSchemaName());
    // A null list writes no "value" property.
    if (dataClass.value != null) {
      List<byte[]> v = dataClass.value;
      // Sized from the list, so a list of three arrays fills indices 0, 1 and 2 through arrIndex;
      // an empty list gives a zero-length array that is still stored.
      byte[][] arr = new byte[v.size()][];
      int arrIndex = 0;
      // Each inner array is placed into arr by reference, not copied.
      for (byte[] v_ : v) {
        arr[arrIndex++] = v_;
      }
      builder.putBytesArray("value", arr);
    }
    return builder.build();
  }

  @Override
  public SetByteArrayListField fromGenericDocument(GenericDocument doc,
      Map<String, List<String>> propertyKeys) {
    final String namespace = doc.key.namespace;
    List<byte[]> value_;
    byte[][] arr = GenericDocument.castProperty("value", doc.getProperty("value"), byte[][].class);
    // Unlike the single-value converters, an empty array is kept and yields an empty list; only a
    // null result gives a null field.
    if (arr !=  null) {
      // Capacity is preset to arr.length, and elements are appended in stored order, so index i of
      // the array becomes index i of the list.
      value_ = new ArrayList<byte[]>(arr.length);
      for (int i = 0; i < arr.length; ++i) {
        value_.add(arr[i]);
      }
    }
    else {
      value_ = null;
    }
    return new SetByteArrayListField(namespace, doc.key.id, value_);
  }

  /**
   * No nested document classes, because the elements are raw bytes.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    ArrayList<PropertyConfig> properties = new ArrayList<>();
    LinkedHashSet<String> parentTypes = new LinkedHashSet<>();
    ArraySet<String> propertyNames = SchemaHelpers.newSetCheckingRange(0, 1, 1, 3, "cardinality");
    PropertyConfig valueProperty = new PropertyConfig("value", 5, 1, null, null, null, null, null);
    // A repeated "value" name would raise IllegalSchemaException here.
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(valueProperty);
    // parentTypes stays empty, so the schema lists no parent types.
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(parentTypes));
  }
}

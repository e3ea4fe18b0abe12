/*
 * Converts SetDoubleListField, whose value is a List of Double, to and from a GenericDocument and
 * builds its schema. Writing unboxes the list, in order, into a double[] stored under "value".
 * Reading boxes the stored array back into an ArrayList in the same order. A null list writes no
 * property, and a null array reads back as a null list. The schema declares one double property
 * and no dependency classes.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import builder.GenericDocumentBuilder;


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

public final class $$__AppSearch__SetDoubleListField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetDoubleListField";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    // ClassCastException is thrown if the argument is not a SetDoubleListField.
    return toGenericDocument((SetDoubleListField) dataClass);
  }

  public GenericDocument toGenericDocument(SetDoubleListField dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, getSchemaName());
    // Skipping a null list leaves the property unset.
    if (dataClass.value != null) {
      List<java.lang.Double> v = dataClass.value;
      // One primitive slot per element; an empty list yields a zero-length array that is still
      // stored.
      double[] arr = new double[v.size()];
      int arrIndex = 0;
      for (java.lang.Double v_ : v) {
        // Unboxing happens on this assignment, so a null element in the list throws
        // NullPointerException.
        arr[arrIndex++] = v_;
      }
      builder.putDoubleArray("value", arr);
    }
    return builder.build();
  }

  @Override
  public SetDoubleListField fromGenericDocument(GenericDocument doc,
      Map<String, List<String>> propertyKeys) {
    final String namespace = doc.key.namespace;
    List<java.lang.Double> value_;
    double[] arr = doc.getPropertyDoubleArray("value");
    // Only a null array maps to a null list; a zero-length array maps to an empty list.
    if (arr !=  null) {
      // Preset capacity matches the stored length, so no resizing happens while filling.
      value_ = new ArrayList<java.lang.Double>(arr.length);
      for (int i = 0; i < arr.length; ++i) {
        // Each primitive is boxed back into a Double; a stored {1.5, 2.0} becomes the list [1.5,
        // 2.0].
        value_.add(arr[i]);
      }
    }
    else {
      value_ = null;
    }
    return new SetDoubleListField(namespace, doc.key.id, value_);
  }

  /**
   * Empty because doubles involve no nested document class.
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
    PropertyConfig valueProperty = new PropertyConfig("value", 3, 1, null, null, null, null, null);
    // Duplicate "value" declarations are rejected with IllegalSchemaException.
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(valueProperty);
    // parentTypes stays empty, so the schema has no parents.
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(parentTypes));
  }
}

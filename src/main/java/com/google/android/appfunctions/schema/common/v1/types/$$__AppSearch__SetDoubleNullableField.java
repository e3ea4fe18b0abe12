/*
 * Converts SetDoubleNullableField, which holds one optional Double, to and from a GenericDocument
 * and describes its schema. A non-null Double is unboxed into a one-element double array under
 * "value", and a null one stores nothing. Reading takes the first element of the stored array, or
 * null when there is none, and rebuilds the object from the document key. The schema declares one
 * double property and no dependencies.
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

public final class $$__AppSearch__SetDoubleNullableField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetDoubleNullableField";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    // The cast rejects other types with ClassCastException before delegating.
    return toGenericDocument((SetDoubleNullableField) dataClass);
  }

  public GenericDocument toGenericDocument(SetDoubleNullableField dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, getSchemaName());
    // The null check comes before unboxing, so only a present value reaches the array.
    if (dataClass.value != null) {
      Double v = dataClass.value;
      builder.putDoubleArray("value", new double[]{v});
    }
    return builder.build();
  }

  @Override
  public SetDoubleNullableField fromGenericDocument(GenericDocument doc,
      Map<String, List<String>> propertyKeys) {
    final String namespace = doc.key.namespace;
    final String id = doc.key.id;
    Double value_;
    // The array form is read instead of a scalar, so an absent property can be told apart and
    // mapped to null.
    double[] v = doc.getPropertyDoubleArray("value");
    // A stored {3.0, 4.0} yields 3.0 and drops the rest; a null or empty array yields null.
    if (v !=  null && v.length != 0) {
      value_ = v[0];
    }
    else {
      value_ = null;
    }
    return new SetDoubleNullableField(namespace, id, value_);
  }

  /**
   * A Double value needs no nested document class.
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
    ArraySet<String> propertyNames = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    PropertyConfig valueProperty = new PropertyConfig("value", 3, 2, null, null, null, null, null);
    // Throws IllegalSchemaException if "value" were ever declared twice.
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(valueProperty);
    // No parent types are ever added, so an empty list is passed.
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(parentTypes));
  }
}

/*
 * Converts SetBooleanNullableField objects to and from AppSearch GenericDocuments and builds their
 * schema. toGenericDocument puts the document's namespace, id and SCHEMA_NAME into a builder and
 * stores the optional Boolean as a one-element boolean array named "value". fromGenericDocument
 * reads that array back and rebuilds the object from the document key. getSchema declares the
 * single "value" property, and getDependencyDocumentClasses reports no nested document classes.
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

public final class $$__AppSearch__SetBooleanNullableField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    // Generic entry point: the cast throws ClassCastException for any other type, then the typed
    // overload does the work.
    return toGenericDocument((SetBooleanNullableField) dataClass);
  }

  public GenericDocument toGenericDocument(SetBooleanNullableField dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, getSchemaName());
    // A null value writes no "value" property at all, so the document holds only namespace, id and
    // schema name; fromGenericDocument maps that absence back to null.
    if (dataClass.value != null) {
      Boolean v = dataClass.value;
      builder.putBooleanArray("value", new boolean[]{v});
    }
    return builder.build();
  }

  @Override
  public SetBooleanNullableField fromGenericDocument(GenericDocument doc,
      Map<String, List<String>> propertyKeys) {
    final String namespace = doc.key.namespace;
    final String id = doc.key.id;
    Boolean value_;
    boolean[] v = doc.getPropertyBooleanArray("value");
    // Only the first element is kept: a stored array {true, false} yields true, while a missing or
    // zero-length array yields null.
    if (v !=  null && v.length != 0) {
      value_ = v[0];
    }
    else {
      value_ = null;
    }
    return new SetBooleanNullableField(namespace, id, value_);
  }

  /**
   * Empty because the only property holds booleans, with no nested document type.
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
    PropertyConfig valueProperty = new PropertyConfig("value", 4, 2, null, null, null, null, null);
    // Guards against declaring "value" twice; a clash raises IllegalSchemaException with the
    // property name appended to the message.
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(valueProperty);
    // Nothing is ever added to parentTypes, so the schema gets an empty parent-type list.
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(parentTypes));
  }
}

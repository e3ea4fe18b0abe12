/*
 * Converts SetDoubleField to and from a GenericDocument and builds its schema. The value is always
 * stored as a one-element double array under "value", together with the document's namespace and
 * id. Reading takes one double from that property and rebuilds the object from the document key.
 * The schema declares a single double property with no nested dependencies.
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

public final class $$__AppSearch__SetDoubleField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetDoubleField";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    // Casts to SetDoubleField, throwing ClassCastException otherwise, and delegates.
    return toGenericDocument((SetDoubleField) dataClass);
  }

  public GenericDocument toGenericDocument(SetDoubleField dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, getSchemaName());
    // No null check: the property is written unconditionally, so every document this converter
    // builds has "value".
    builder.putDoubleArray("value", new double[]{dataClass.value});
    return builder.build();
  }

  @Override
  public SetDoubleField fromGenericDocument(GenericDocument doc,
      Map<String, List<String>> propertyKeys) {
    final String namespace = doc.key.namespace;
    final String id = doc.key.id;
    // Unlike the nullable variant, no presence check is made; the scalar read from "value" goes
    // straight into the constructor.
    double value = (double) doc.getPropertyDouble("value");
    return new SetDoubleField(namespace, id, value);
  }

  /**
   * A double needs no nested document class, so the list is empty.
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
    ArraySet<String> propertyNames = SchemaHelpers.newSetCheckingRange(0, 3, 1, 3, "cardinality");
    PropertyConfig valueProperty = new PropertyConfig("value", 3, 3, null, null, null, null, null);
    // A second declaration of "value" would throw IllegalSchemaException here.
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(valueProperty);
    // No parent types are ever added, so the list is empty.
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(parentTypes));
  }
}

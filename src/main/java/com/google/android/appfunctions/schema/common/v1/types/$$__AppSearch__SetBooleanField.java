/*
 * Converts SetBooleanField, which holds a single boolean in value, to and from GenericDocument
 * form, and builds its one-property schema. The boolean is a primitive, so it is written
 * unconditionally with putBoolean and read back with getPropertyBoolean, and null handling never
 * comes into play. No nested document classes are involved, so the dependency list is empty.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import builder.GenericDocumentBuilder;

import androidx.collection.ArraySet;

import o.AppSearchSchema;
import appsearch.GenericDocument;
import appsearch.DocumentConverter;

import q.IllegalSchemaException;

import config.PropertyConfig;

import helpers.SchemaHelpers;

import app.regex.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class $$__AppSearch__SetBooleanField implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.SetBooleanField";

  @Override
  public GenericDocument toGenericDocument(java.lang.Object obj) {
    return toGenericDocument((SetBooleanField) obj);
  }

  @Override
  public SetBooleanField fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedProperties) {
    java.lang.String namespace = genericDoc.key.namespace;
    java.lang.String id = genericDoc.key.id;
    // getPropertyBoolean returns a primitive, so the wrapper always gets a true or false value,
    // never null.
    boolean value = genericDoc.getPropertyBoolean("value");
    return new SetBooleanField(namespace, id, value);
  }

  public GenericDocument toGenericDocument(SetBooleanField dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    builder.putBoolean("value", dataClass.value);
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    ArrayList properties = new ArrayList<>();
    LinkedHashSet dependencies = new LinkedHashSet<>();
    // Here the helper's result, built with cardinality 3 in range 1 to 3, serves as the
    // property-name set itself instead of a nested-property list.
    ArraySet<String> propertyNames = SchemaHelpers.newSetCheckingRange(0, 3, 1, 3, "cardinality");
    PropertyConfig valueConfig = new PropertyConfig("value", 4, 3, null, null, null, null, null);
    // Only "value" is added to the set, so the duplicate check fails only if the helper's set
    // already contains that name.
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(valueConfig);

    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(dependencies));
  }
}

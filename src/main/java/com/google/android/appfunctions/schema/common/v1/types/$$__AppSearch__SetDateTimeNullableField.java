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

public final class $$__AppSearch__SetDateTimeNullableField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetDateTimeNullableField";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    // A non-SetDateTimeNullableField argument fails the cast with ClassCastException.
    return toGenericDocument((SetDateTimeNullableField) dataClass);
  }

  public GenericDocument toGenericDocument(SetDateTimeNullableField dataClass) throws
      IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, getSchemaName());
    if (dataClass.value != null) {
      DateTime v = dataClass.value;
      // Wrapping in a one-element array stores the single nested document; if fromDocumentClass
      // throws, no document is built.
      builder.putDocuments("value", new GenericDocument[]{GenericDocument.fromDocumentClass(v)});
    }
    return builder.build();
  }

  @Override
  public SetDateTimeNullableField fromGenericDocument(GenericDocument doc,
      Map<String, List<String>> propertyKeys) throws IllegalDocumentException {
    final String namespace = doc.key.namespace;
    final String id = doc.key.id;
    DateTime value_;
    // A single nested document is read; null means the property was absent or empty and yields a
    // null field.
    GenericDocument v = doc.getPropertyDocument("value");
    if (v !=  null) {
      // The same propertyKeys map given by the caller is handed to the nested conversion.
      value_ = v.toDocumentClass(DateTime.class, propertyKeys);
    }
    else {
      value_ = null;
    }
    return new SetDateTimeNullableField(namespace, id, value_);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DateTime is reported because the value property is a nested document of that type.
    return SchemaHelpers.listOf(DateTime.class);
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    ArrayList<PropertyConfig> properties = new ArrayList<>();
    LinkedHashSet<String> parentTypes = new LinkedHashSet<>();
    // A fresh empty set, so the duplicate-name check below cannot fail for the single property.
    ArraySet<String> propertyNames = new ArraySet<String>(0);
    // Nested property names for the document config, built through a range check; kept apart from
    // the top-level name set.
    ArraySet<String> nestedProperties = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    // The nested names are copied into a list with false as the second argument, and the resulting
    // config goes into the property below.
    ParentTypeSet documentConfig = new ParentTypeSet(new ArrayList<>(nestedProperties), false);
    PropertyConfig valueProperty = new PropertyConfig("value", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, documentConfig, null, null);
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(valueProperty);
    // Empty parent-type list, since none are added.
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(parentTypes));
  }
}

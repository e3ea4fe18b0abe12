package com.google.android.appfunctions.schema.common.v1.types;

import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import helpers.SchemaHelpers;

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

public final class $$__AppSearch__SetDateTimeField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetDateTimeField";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    // Casts, then delegates; a wrong type throws ClassCastException.
    return toGenericDocument((SetDateTimeField) dataClass);
  }

  public GenericDocument toGenericDocument(SetDateTimeField dataClass) throws
      IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, getSchemaName());
    if (dataClass.value != null) {
      DateTime v = dataClass.value;
      // The DateTime is converted before the property is put, so a failing conversion stops the
      // build; a null value leaves the property out.
      builder.putDocuments("value", new GenericDocument[]{GenericDocument.fromDocumentClass(v)});
    }
    return builder.build();
  }

  @Override
  public SetDateTimeField fromGenericDocument(GenericDocument doc,
      Map<String, List<String>> propertyKeys) throws IllegalDocumentException {
    final String namespace = doc.key.namespace;
    final String id = doc.key.id;
    DateTime value_;
    // Reads one nested document; a null result becomes a null field.
    GenericDocument v = doc.getPropertyDocument("value");
    if (v !=  null) {
      // propertyKeys is forwarded so the nested conversion receives the same map the caller
      // supplied.
      value_ = v.toDocumentClass(DateTime.class, propertyKeys);
    }
    else {
      value_ = null;
    }
    return new SetDateTimeField(namespace, id, value_);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DateTime is the one nested class, used by both conversions and named as the schema type of
    // "value".
    return SchemaHelpers.listOf(DateTime.class);
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    ArrayList<PropertyConfig> properties = new ArrayList<>();
    LinkedHashSet<String> parentTypes = new LinkedHashSet<>();
    // Starts empty, so the duplicate check below passes for the first and only "value" property.
    ArraySet<String> propertyNames = new ArraySet<String>(0);
    // This range-checked set becomes the nested property list in the document config below, not
    // the set of top-level names.
    ArraySet<String> nestedProperties = SchemaHelpers.newSetCheckingRange(0, 3, 1, 3, "cardinality");
    // Wraps a copy of those nested names, with false as the second argument; the result is
    // attached to the value property.
    ParentTypeSet documentConfig = new ParentTypeSet(new ArrayList<>(nestedProperties), false);
    // Unlike the primitive converters, this property carries the DateTime schema name and the
    // document config.
    PropertyConfig valueProperty = new PropertyConfig("value", 6, 3,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, documentConfig, null, null);
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(valueProperty);
    // parentTypes is never filled, so the schema has no parent types.
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(parentTypes));
  }
}

/*
 * Converts SetFloatField objects to and from GenericDocument records and supplies the schema they
 * are stored under. The typed toGenericDocument writes the namespace, id and float value under the
 * property "value". fromGenericDocument reads the same key and property back into a new object.
 * Both directions and getSchema must agree on the property name and on the schema name string,
 * which also appears in SCHEMA_NAME and getSchemaName.
 */
package com.google.android.appfunctions.schema.common.v1.types;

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

import q.IllegalSchemaException;
import app.regex.StringUtils;

import config.DocumentKey;
import config.PropertyConfig;

public final class $$__AppSearch__SetFloatField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetFloatField";
  
  @Override
  public GenericDocument toGenericDocument(Object paramObject) {
    // An argument that is not a SetFloatField throws ClassCastException here. Null passes the cast
    // and fails in the typed overload when its fields are read.
    return toGenericDocument((SetFloatField)paramObject);
  }
  
  @Override
  public SetFloatField fromGenericDocument(GenericDocument paramGenericDocument, Map<String, List<String>> paramMap) {
    DocumentKey documentKey = paramGenericDocument.key;
    String _documentNamespace = documentKey.namespace;
    String _id = documentKey.id;
    // The double getter's result is narrowed with a cast. A stored number beyond float range
    // becomes infinity, and extra precision is rounded to the nearest float.
    float _valueValue = (float)paramGenericDocument.getPropertyDouble("value");
    return new SetFloatField(_documentNamespace, _id, _valueValue);
  }
  
  public GenericDocument toGenericDocument(SetFloatField paramSetFloatField) {
    GenericDocumentBuilder taggedHolder = new GenericDocumentBuilder(paramSetFloatField.namespace, paramSetFloatField.id, "com.google.android.appfunctions.schema.common.v1.types.SetFloatField");
    taggedHolder.putFloat("value", paramSetFloatField.value);
    return taggedHolder.build();
  }
  
  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }
  
  public AppSearchSchema getSchema() {
    ArrayList<PropertyConfig> arrayList = new ArrayList();
    LinkedHashSet<PropertyConfig> linkedHashSet1 = new LinkedHashSet();
    ArraySet<String> propertyNameSet = SchemaHelpers.newSetCheckingRange(0, 3, 1, 3, "cardinality");
    // The third argument 3 repeats the value checked under the label "cardinality" on the line
    // above, so the two must change together.
    PropertyConfig propertyConfig = new PropertyConfig("value", 3, 3, null, null, null, null, null);
    if (propertyNameSet.add("value")) {
      arrayList.add(propertyConfig);
      return new AppSearchSchema("com.google.android.appfunctions.schema.common.v1.types.SetFloatField", arrayList, new ArrayList(linkedHashSet1));
    } 
    // Reached only when "value" is already in the name set, so no schema with a repeated property
    // is returned.
    throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
  }
  
  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.types.SetFloatField";
  }
}

/*
 * Converts SetStringField objects to and from GenericDocument records and supplies their schema. A
 * non-null string is stored under "value" and a null one is left out. Reading takes the string
 * array for that property and keeps its first element. Unlike the numeric converters, the property
 * config comes from SchemaHelpers.createStringProperty, and the duplicate check uses the name that
 * config reports.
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

public final class $$__AppSearch__SetStringField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetStringField";
  
  @Override
  public GenericDocument toGenericDocument(Object paramObject) {
    return toGenericDocument((SetStringField)paramObject);
  }
  
  @Override
  public SetStringField fromGenericDocument(GenericDocument paramGenericDocument, Map<String, List<String>> paramMap) {
    DocumentKey documentKey = paramGenericDocument.key;
    String _documentNamespace = documentKey.namespace;
    String _id = documentKey.id;
    String _valueCopy = null;
    String[] arrayOfString = paramGenericDocument.getPropertyStringArray("value");
    // A null or empty array leaves the value null. Only the first of several strings is kept, so
    // ["a", "b"] reads as "a".
    if (arrayOfString != null && arrayOfString.length != 0)
      _valueCopy = arrayOfString[0]; 
    return new SetStringField(_documentNamespace, _id, _valueCopy);
  }
  
  public GenericDocument toGenericDocument(SetStringField paramSetStringField) {
    GenericDocumentBuilder taggedHolder = new GenericDocumentBuilder(paramSetStringField.namespace, paramSetStringField.id, "com.google.android.appfunctions.schema.common.v1.types.SetStringField");
    String str = paramSetStringField.value;
    if (str != null)
      taggedHolder.putString("value", str); 
    return taggedHolder.build();
  }
  
  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }
  
  public AppSearchSchema getSchema() {
    ArrayList<PropertyConfig> arrayList = new ArrayList();
    LinkedHashSet<PropertyConfig> linkedHashSet = new LinkedHashSet();
    // The set starts empty, so the single add below succeeds and the schema is returned.
    ArraySet<String> propertyNameSet = new ArraySet<String>(0);
    String str = "value";
    PropertyConfig propertyConfig = SchemaHelpers.createStringProperty(3, 0, 0, 0, str);
    // The name is read back from the built config rather than reused from the literal. The
    // duplicate check and the error message therefore both use the name the config actually holds.
    str = propertyConfig.name;
    if (propertyNameSet.add(str)) {
      arrayList.add(propertyConfig);
      return new AppSearchSchema("com.google.android.appfunctions.schema.common.v1.types.SetStringField", arrayList, new ArrayList(linkedHashSet));
    } 
    throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", str));
  }
  
  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.types.SetStringField";
  }
}

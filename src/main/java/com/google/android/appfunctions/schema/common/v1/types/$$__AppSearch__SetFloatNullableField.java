/*
 * Converts SetFloatNullableField objects, whose value is a boxed Float that may be null, to and
 * from GenericDocument records and supplies their schema. Writing stores the float under "value"
 * only when it is present. Reading takes the double array for that property and keeps just its
 * first element, narrowed to float. A missing value therefore round-trips as null.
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

public final class $$__AppSearch__SetFloatNullableField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetFloatNullableField";
  
  @Override
  public GenericDocument toGenericDocument(Object paramObject) {
    return toGenericDocument((SetFloatNullableField)paramObject);
  }
  
  @Override
  public SetFloatNullableField fromGenericDocument(GenericDocument paramGenericDocument, Map<String, List<String>> paramMap) {
    DocumentKey documentKey = paramGenericDocument.key;
    String _documentNamespace = documentKey.namespace;
    String _id = documentKey.id;
    Float _valueCopy = null;
    double[] arrayOfDouble = paramGenericDocument.getPropertyDoubleArray("value");
    // Both a null array and an empty array give a null value. If the array holds several numbers,
    // only index 0 is used and the rest are dropped, so [1.0, 2.0] reads as 1.0f.
    if (arrayOfDouble != null && arrayOfDouble.length != 0)
      _valueCopy = Float.valueOf((float)arrayOfDouble[0]); 
    return new SetFloatNullableField(_documentNamespace, _id, _valueCopy);
  }
  
  public GenericDocument toGenericDocument(SetFloatNullableField paramSetFloatNullableField) {
    GenericDocumentBuilder taggedHolder = new GenericDocumentBuilder(paramSetFloatNullableField.namespace, paramSetFloatNullableField.id, "com.google.android.appfunctions.schema.common.v1.types.SetFloatNullableField");
    Float _valueCopy = paramSetFloatNullableField.value;
    // A null value writes no property at all, which the reading side turns back into null.
    if (_valueCopy != null)
      taggedHolder.putFloat("value", _valueCopy.floatValue()); 
    return taggedHolder.build();
  }
  
  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }
  
  public AppSearchSchema getSchema() {
    ArrayList<PropertyConfig> arrayList = new ArrayList();
    LinkedHashSet<PropertyConfig> linkedHashSet1 = new LinkedHashSet();
    ArraySet<String> propertyNameSet = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    // The third argument 2 repeats the cardinality checked on the line above and must stay in step
    // with it.
    PropertyConfig propertyConfig = new PropertyConfig("value", 3, 2, null, null, null, null, null);
    if (propertyNameSet.add("value")) {
      arrayList.add(propertyConfig);
      return new AppSearchSchema("com.google.android.appfunctions.schema.common.v1.types.SetFloatNullableField", arrayList, new ArrayList(linkedHashSet1));
    } 
    throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
  }
  
  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.types.SetFloatNullableField";
  }
}

/*
 * Converts SetLongNullableField objects, holding a Long that may be null, to and from
 * GenericDocument records and supplies their schema. A present value is stored under "value" as a
 * long, and a null one writes no property. Reading fetches the long array for that property and
 * keeps only its first element, so absence round-trips as null.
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
import config.PropertyIndexing;

import androidx.core.util.Preconditions;

public final class $$__AppSearch__SetLongNullableField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetLongNullableField";
  
  @Override
  public GenericDocument toGenericDocument(Object paramObject) {
    return toGenericDocument((SetLongNullableField)paramObject);
  }
  
  @Override
  public SetLongNullableField fromGenericDocument(GenericDocument paramGenericDocument, Map<String, List<String>> paramMap) {
    DocumentKey documentKey = paramGenericDocument.key;
    String _documentNamespace = documentKey.namespace;
    String _id = documentKey.id;
    Long _valueCopy = null;
    long[] arrayOfLong = paramGenericDocument.getPropertyLongArray("value");
    // Both a null and a zero-length array give null. With more than one element only index 0 is
    // used, so [5, 6] reads as 5.
    if (arrayOfLong != null && arrayOfLong.length != 0)
      _valueCopy = Long.valueOf(arrayOfLong[0]); 
    // Argument order here is namespace, id, value, the reverse of SetLongField's value, namespace,
    // id.
    return new SetLongNullableField(_documentNamespace, _id, _valueCopy);
  }
  
  public GenericDocument toGenericDocument(SetLongNullableField paramSetLongNullableField) {
    GenericDocumentBuilder taggedHolder = new GenericDocumentBuilder(paramSetLongNullableField.namespace, paramSetLongNullableField.id, "com.google.android.appfunctions.schema.common.v1.types.SetLongNullableField");
    Long _valueCopy = paramSetLongNullableField.value;
    // Omitting the property for null is what makes the reading side find no array and restore
    // null.
    if (_valueCopy != null)
      taggedHolder.putLong("value", _valueCopy.longValue()); 
    return taggedHolder.build();
  }
  
  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }
  
  public AppSearchSchema getSchema() {
    ArrayList<PropertyConfig> arrayList = new ArrayList();
    LinkedHashSet<PropertyConfig> linkedHashSet = new LinkedHashSet();
    ArraySet<String> propertyNameSet = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    // The indexing value 0 is checked against 0 to 1 and must match the PropertyIndexing argument
    // on the next line.
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig propertyConfig = new PropertyConfig("value", 2, 2, null, null, null, new PropertyIndexing(0), null);
    if (propertyNameSet.add("value")) {
      arrayList.add(propertyConfig);
      return new AppSearchSchema("com.google.android.appfunctions.schema.common.v1.types.SetLongNullableField", arrayList, new ArrayList(linkedHashSet));
    } 
    throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
  }
  
  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.types.SetLongNullableField";
  }
}

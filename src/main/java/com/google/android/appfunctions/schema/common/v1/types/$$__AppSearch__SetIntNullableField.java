/*
 * Converts SetIntNullableField objects, holding an Integer that may be null, to and from
 * GenericDocument records and supplies their schema. A present value is widened to long and stored
 * under "value", while an absent one writes nothing. Reading takes the long array for that
 * property and uses only its first element, narrowed to int.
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

public final class $$__AppSearch__SetIntNullableField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetIntNullableField";
  
  @Override
  public GenericDocument toGenericDocument(Object paramObject) {
    return toGenericDocument((SetIntNullableField)paramObject);
  }
  
  @Override
  public SetIntNullableField fromGenericDocument(GenericDocument paramGenericDocument, Map<String, List<String>> paramMap) {
    DocumentKey documentKey = paramGenericDocument.key;
    String _documentNamespace = documentKey.namespace;
    String _id = documentKey.id;
    Integer _valueCopy = null;
    long[] arrayOfLong = paramGenericDocument.getPropertyLongArray("value");
    // A null or empty array gives null. Elements past index 0 are ignored, so [7, 9] reads as 7.
    if (arrayOfLong != null && arrayOfLong.length != 0)
      _valueCopy = Integer.valueOf((int)arrayOfLong[0]); 
    // Constructor order here is value, namespace, id. This matches SetIntField but not the
    // nullable float and long types.
    return new SetIntNullableField(_valueCopy, _documentNamespace, _id);
  }
  
  public GenericDocument toGenericDocument(SetIntNullableField paramSetIntNullableField) {
    GenericDocumentBuilder taggedHolder = new GenericDocumentBuilder(paramSetIntNullableField.namespace, paramSetIntNullableField.id, "com.google.android.appfunctions.schema.common.v1.types.SetIntNullableField");
    Integer _valueCopy = paramSetIntNullableField.value;
    // Skipping the put for null is what lets the reader find no array and restore null.
    if (_valueCopy != null)
      taggedHolder.putLong("value", _valueCopy.intValue()); 
    return taggedHolder.build();
  }
  
  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }
  
  public AppSearchSchema getSchema() {
    ArrayList<PropertyConfig> arrayList = new ArrayList();
    LinkedHashSet<PropertyConfig> linkedHashSet = new LinkedHashSet();
    ArraySet<String> propertyNameSet = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    // Checks the indexing value 0 against the range 0 to 1 before the same 0 is handed to
    // PropertyIndexing.
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig propertyConfig = new PropertyConfig("value", 2, 2, null, null, null, new PropertyIndexing(0), null);
    if (propertyNameSet.add("value")) {
      arrayList.add(propertyConfig);
      return new AppSearchSchema("com.google.android.appfunctions.schema.common.v1.types.SetIntNullableField", arrayList, new ArrayList(linkedHashSet));
    } 
    throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
  }
  
  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.types.SetIntNullableField";
  }
}

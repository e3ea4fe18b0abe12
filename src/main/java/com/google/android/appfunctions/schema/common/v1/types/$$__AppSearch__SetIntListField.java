/*
 * Converts SetIntListField objects, whose value is a list of ints, to and from GenericDocument
 * records and supplies their schema. Writing widens each Integer into a long array under "value".
 * Reading narrows each long back into a new ArrayList of Integer. A null list is left out when
 * writing and comes back as null. The schema pairs a list cardinality with an indexing setting.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import builder.GenericDocumentBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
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

public final class $$__AppSearch__SetIntListField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetIntListField";
  
  @Override
  public GenericDocument toGenericDocument(Object paramObject) {
    return toGenericDocument((SetIntListField)paramObject);
  }
  
  @Override
  public SetIntListField fromGenericDocument(GenericDocument paramGenericDocument, Map<String, List<String>> paramMap) {
    DocumentKey documentKey = paramGenericDocument.key;
    String _documentNamespace = documentKey.namespace;
    String _id = documentKey.id;
    ArrayList<Integer> _valueCopy = null;
    long[] arrayOfLong = paramGenericDocument.getPropertyLongArray("value");
    // A null array keeps the result null, while a zero-length array yields an empty list.
    if (arrayOfLong != null) {
      ArrayList<Integer> arrayList = new ArrayList(arrayOfLong.length);
      for (int i = 0; i < arrayOfLong.length; i++) {
        long _value2_ = arrayOfLong[i];
        // The cast keeps the low 32 bits, so a long beyond int range wraps around: 4294967297
        // becomes 1.
        arrayList.add(Integer.valueOf((int)_value2_));
      } 
      _valueCopy = arrayList;
    } 
    return new SetIntListField(_documentNamespace, _id, (List<Integer>)_valueCopy);
  }
  
  public GenericDocument toGenericDocument(SetIntListField paramSetIntListField) {
    GenericDocumentBuilder taggedHolder = new GenericDocumentBuilder(paramSetIntListField.namespace, paramSetIntListField.id, "com.google.android.appfunctions.schema.common.v1.types.SetIntListField");
    List<Integer> list = paramSetIntListField.value;
    if (list != null) {
      // The array is sized from list.size() before the loop fills it by index, so the list must
      // not change length while it is copied.
      long[] arrayOfLong = new long[list.size()];
      Iterator<Integer> iterator = list.iterator();
      int i = 0;
      while (iterator.hasNext()) {
        // A null element throws NullPointerException on unboxing, and no document is built.
        long l = ((Integer)iterator.next()).intValue();
        arrayOfLong[i] = l;
        i++;
      } 
      taggedHolder.putLongArray("value", arrayOfLong);
    } 
    return taggedHolder.build();
  }
  
  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }
  
  public AppSearchSchema getSchema() {
    ArrayList<PropertyConfig> arrayList = new ArrayList();
    LinkedHashSet<PropertyConfig> linkedHashSet = new LinkedHashSet();
    ArraySet<String> propertyNameSet = SchemaHelpers.newSetCheckingRange(0, 1, 1, 3, "cardinality");
    // The indexing value 0 is range-checked against 0 to 1 and then passed to PropertyIndexing on
    // the next line.
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    // The third argument 1 repeats the cardinality checked above. The single and nullable int
    // schemas use 3 and 2.
    PropertyConfig propertyConfig = new PropertyConfig("value", 2, 1, null, null, null, new PropertyIndexing(0), null);
    if (propertyNameSet.add("value")) {
      arrayList.add(propertyConfig);
      return new AppSearchSchema("com.google.android.appfunctions.schema.common.v1.types.SetIntListField", arrayList, new ArrayList(linkedHashSet));
    } 
    throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
  }
  
  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.types.SetIntListField";
  }
}

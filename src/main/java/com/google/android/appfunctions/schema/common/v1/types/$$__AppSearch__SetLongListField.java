/*
 * Converts SetLongListField objects, whose value is a list of Long, to and from GenericDocument
 * records and supplies their schema. Writing unboxes each element into a long array stored under
 * "value". Reading boxes each array element into a new ArrayList. No narrowing happens in either
 * direction, so element values and order are kept. A null list is left out on writing and comes
 * back as null.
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

public final class $$__AppSearch__SetLongListField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetLongListField";
  
  @Override
  public GenericDocument toGenericDocument(Object paramObject) {
    return toGenericDocument((SetLongListField)paramObject);
  }
  
  @Override
  public SetLongListField fromGenericDocument(GenericDocument paramGenericDocument, Map<String, List<String>> paramMap) {
    DocumentKey documentKey = paramGenericDocument.key;
    String _documentNamespace = documentKey.namespace;
    String _id = documentKey.id;
    ArrayList<Long> _valueCopy = null;
    long[] arrayOfLong = paramGenericDocument.getPropertyLongArray("value");
    // A null array leaves the list null, while a zero-length array produces an empty list, so the
    // two cases stay apart.
    if (arrayOfLong != null) {
      ArrayList<Long> arrayList = new ArrayList(arrayOfLong.length);
      for (int i = 0; i < arrayOfLong.length; i++) {
        long l = arrayOfLong[i];
        arrayList.add(Long.valueOf(l));
      } 
      _valueCopy = arrayList;
    } 
    return new SetLongListField(_documentNamespace, _id, (List<Long>)_valueCopy);
  }
  
  public GenericDocument toGenericDocument(SetLongListField paramSetLongListField) {
    GenericDocumentBuilder taggedHolder = new GenericDocumentBuilder(paramSetLongListField.namespace, paramSetLongListField.id, "com.google.android.appfunctions.schema.common.v1.types.SetLongListField");
    List<Long> list = paramSetLongListField.value;
    if (list != null) {
      // The array is sized once from list.size() and then filled by an index the loop advances, so
      // the list must keep its length during the copy.
      long[] arrayOfLong = new long[list.size()];
      Iterator<Long> iterator = list.iterator();
      int i = 0;
      while (iterator.hasNext()) {
        // A null element throws NullPointerException when unboxed, and no document is built.
        long l = ((Long)iterator.next()).longValue();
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
    // Checks the indexing value 0 against the range 0 to 1. PropertyIndexing on the next line
    // receives the same 0.
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    // The third argument 1 matches the cardinality checked above. It is what sets this schema
    // apart from the single and nullable long schemas, which use 3 and 2.
    PropertyConfig propertyConfig = new PropertyConfig("value", 2, 1, null, null, null, new PropertyIndexing(0), null);
    if (propertyNameSet.add("value")) {
      arrayList.add(propertyConfig);
      return new AppSearchSchema("com.google.android.appfunctions.schema.common.v1.types.SetLongListField", arrayList, new ArrayList(linkedHashSet));
    } 
    throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
  }
  
  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.types.SetLongListField";
  }
}

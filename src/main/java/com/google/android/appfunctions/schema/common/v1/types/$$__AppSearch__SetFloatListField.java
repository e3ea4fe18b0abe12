/*
 * Converts SetFloatListField objects, whose value is a list of floats, to and from GenericDocument
 * records and supplies their schema. Writing widens each float into a double array stored under
 * "value". Reading narrows each double back into a new ArrayList. A null list is left out when
 * writing, and a null array on reading gives a null list, so within this code null and empty lists
 * stay distinct.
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

public final class $$__AppSearch__SetFloatListField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetFloatListField";
  
  @Override
  public GenericDocument toGenericDocument(Object paramObject) {
    return toGenericDocument((SetFloatListField)paramObject);
  }
  
  @Override
  public SetFloatListField fromGenericDocument(GenericDocument paramGenericDocument, Map<String, List<String>> paramMap) {
    DocumentKey documentKey = paramGenericDocument.key;
    String _documentNamespace = documentKey.namespace;
    String _id = documentKey.id;
    ArrayList<Float> _valueCopy = null;
    double[] arrayOfDouble = paramGenericDocument.getPropertyDoubleArray("value");
    // A null array leaves the list null rather than empty, while an array of length zero yields an
    // empty list.
    if (arrayOfDouble != null) {
      ArrayList<Float> arrayList = new ArrayList(arrayOfDouble.length);
      for (int i = 0; i < arrayOfDouble.length; i++) {
        double _value2_ = arrayOfDouble[i];
        // Each double is narrowed to float. For example, 2.5 stays 2.5 while 0.1 becomes the
        // nearest float, and values beyond float range turn into infinity.
        arrayList.add(Float.valueOf((float)_value2_));
      } 
      _valueCopy = arrayList;
    } 
    return new SetFloatListField(_documentNamespace, _id, (List<Float>)_valueCopy);
  }
  
  public GenericDocument toGenericDocument(SetFloatListField paramSetFloatListField) {
    GenericDocumentBuilder taggedHolder = new GenericDocumentBuilder(paramSetFloatListField.namespace, paramSetFloatListField.id, "com.google.android.appfunctions.schema.common.v1.types.SetFloatListField");
    List<Float> list = paramSetFloatListField.value;
    if (list != null) {
      // The array is sized from list.size() before the loop fills it by index. The list must not
      // change length during the copy, or the index would under-fill or overrun the array.
      double[] arrayOfDouble = new double[list.size()];
      Iterator<Float> iterator = list.iterator();
      int i = 0;
      while (iterator.hasNext()) {
        // A null element in the list throws NullPointerException when it is unboxed, and no
        // document is built.
        float f = ((Float)iterator.next()).floatValue();
        arrayOfDouble[i] = f;
        i++;
      } 
      taggedHolder.putDoubleArray("value", arrayOfDouble);
    } 
    return taggedHolder.build();
  }
  
  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }
  
  public AppSearchSchema getSchema() {
    ArrayList<PropertyConfig> arrayList = new ArrayList();
    LinkedHashSet<PropertyConfig> linkedHashSet1 = new LinkedHashSet();
    ArraySet<String> propertyNameSet = SchemaHelpers.newSetCheckingRange(0, 1, 1, 3, "cardinality");
    // The third argument 1 repeats the cardinality checked above. This is what differs from the
    // single-value and nullable float schemas, which pass 3 and 2.
    PropertyConfig propertyConfig = new PropertyConfig("value", 3, 1, null, null, null, null, null);
    if (propertyNameSet.add("value")) {
      arrayList.add(propertyConfig);
      return new AppSearchSchema("com.google.android.appfunctions.schema.common.v1.types.SetFloatListField", arrayList, new ArrayList(linkedHashSet1));
    } 
    throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
  }
  
  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.types.SetFloatListField";
  }
}

/*
 * Converts SetIntField objects to and from GenericDocument records and supplies their schema. The
 * int value is widened to a long when written under "value" and narrowed back when read. Unlike
 * the float converters, the schema here also carries an indexing setting, built from a value that
 * is range-checked first.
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

public final class $$__AppSearch__SetIntField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetIntField";
  
  @Override
  public GenericDocument toGenericDocument(Object paramObject) {
    return toGenericDocument((SetIntField)paramObject);
  }
  
  @Override
  public SetIntField fromGenericDocument(GenericDocument paramGenericDocument, Map<String, List<String>> paramMap) {
    DocumentKey documentKey = paramGenericDocument.key;
    String _documentNamespace = documentKey.namespace;
    String _id = documentKey.id;
    // The (int) cast keeps only the low 32 bits, so a stored long outside int range wraps:
    // 2147483648 reads as -2147483648. Values written by this class always fit.
    int _valueValue = (int)paramGenericDocument.getPropertyLong("value");
    // This constructor takes the value first and the namespace and id after, unlike SetFloatField,
    // so argument order must be checked for each type.
    return new SetIntField(_valueValue, _documentNamespace, _id);
  }
  
  public GenericDocument toGenericDocument(SetIntField paramSetIntField) {
    GenericDocumentBuilder taggedHolder = new GenericDocumentBuilder(paramSetIntField.namespace, paramSetIntField.id, "com.google.android.appfunctions.schema.common.v1.types.SetIntField");
    taggedHolder.putLong("value", paramSetIntField.value);
    return taggedHolder.build();
  }
  
  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }
  
  public AppSearchSchema getSchema() {
    ArrayList<PropertyConfig> arrayList = new ArrayList();
    LinkedHashSet<PropertyConfig> linkedHashSet = new LinkedHashSet();
    ArraySet<String> propertyNameSet = SchemaHelpers.newSetCheckingRange(0, 3, 1, 3, "cardinality");
    // Checks that the indexing value 0 lies in the range 0 to 1. The same 0 is then given to
    // PropertyIndexing, so changing one means changing both.
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig propertyConfig = new PropertyConfig("value", 2, 3, null, null, null, new PropertyIndexing(0), null);
    if (propertyNameSet.add("value")) {
      arrayList.add(propertyConfig);
      return new AppSearchSchema("com.google.android.appfunctions.schema.common.v1.types.SetIntField", arrayList, new ArrayList(linkedHashSet));
    } 
    throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
  }
  
  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.types.SetIntField";
  }
}

/*
 * Converts SetDayPatternNullableField, a single nested DayPattern under value, to and from a
 * GenericDocument and declares its schema. Its code is the same as SetDayPatternField's except for
 * the class and schema names and the cardinality argument, which is 2 instead of 3.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import helpers.SchemaHelpers;

import app.regex.StringUtils;

import appsearch.DocumentConverter;
import appsearch.GenericDocument;
import o.AppSearchSchema;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyConfig;

import q.IllegalSchemaException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class $$__AppSearch__SetDayPatternNullableField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.SetDayPatternNullableField";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    return toGenericDocument((SetDayPatternNullableField) dataClass);
  }

  @Override
  public SetDayPatternNullableField fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedDocs) throws IllegalDocumentException {
    DocumentKey header = genericDoc.key;
    String namespace = header.namespace;
    String id = header.id;
    DayPattern value;
    // If the document has no value property, the result carries null instead of failing.
    GenericDocument valueDoc = genericDoc.getPropertyDocument("value");
    if (valueDoc != null) {
      value = valueDoc.toDocumentClass(DayPattern.class, referencedDocs);
    } else {
      value = null;
    }
    SetDayPatternNullableField dataClass = new SetDayPatternNullableField(namespace, id, value);
    return dataClass;
  }

  public GenericDocument toGenericDocument(SetDayPatternNullableField dataClass) throws IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    DayPattern inputCopy1 = dataClass.value;
    // Only a non-null value is converted and stored; a null value leaves the property absent.
    if (inputCopy1 != null) {
      GenericDocument inputDoc1 = GenericDocument.fromDocumentClass(inputCopy1);
      builder.putDocument("value", inputDoc1);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // The nested DayPattern type is the only dependency.
    return SchemaHelpers.listOf(DayPattern.class);
  }

  public AppSearchSchema getSchema() {
    List<PropertyConfig> properties = new ArrayList<>();
    LinkedHashSet dependencies = new LinkedHashSet<>();
    ArraySet<String> propertyNames = new ArraySet<String>(0);

    // The same 2 appears below as the third PropertyConfig argument.
    ArraySet<String> cardinalityValue = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    ParentTypeSet valueCollection = new ParentTypeSet(new ArrayList<>(cardinalityValue), false);
    PropertyConfig value = new PropertyConfig("value",
        6,
        2,
        "com.google.android.appfunctions.schema.common.v1.clock.DayPattern", null, valueCollection, null, null);

    // Cannot throw as written: the set is new and value is the first name in it.
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(value);

    // The schema's third argument is a copy of an empty set, because dependencies is never filled.
    return new AppSearchSchema("com.google.android.appfunctions.schema.common.v1.clock.SetDayPatternNullableField", properties, new ArrayList<>(dependencies));
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

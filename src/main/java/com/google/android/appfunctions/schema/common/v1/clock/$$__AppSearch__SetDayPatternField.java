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

public final class $$__AppSearch__SetDayPatternField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.SetDayPatternField";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    return toGenericDocument((SetDayPatternField) dataClass);
  }

  @Override
  public SetDayPatternField fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedDocs) throws IllegalDocumentException {
    DocumentKey header = genericDoc.key;
    String namespace = header.namespace;
    String id = header.id;
    DayPattern value;
    GenericDocument valueDoc = genericDoc.getPropertyDocument("value");
    // A document without a value property yields a SetDayPatternField whose value is null, with no
    // error.
    if (valueDoc != null) {
      value = valueDoc.toDocumentClass(DayPattern.class, referencedDocs);
    } else {
      value = null;
    }
    SetDayPatternField dataClass = new SetDayPatternField(namespace, id, value);
    return dataClass;
  }

  public GenericDocument toGenericDocument(SetDayPatternField dataClass) throws IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    DayPattern inputCopy1 = dataClass.value;
    // A null value is left out of the document entirely, and it reads back as null.
    if (inputCopy1 != null) {
      GenericDocument inputDoc1 = GenericDocument.fromDocumentClass(inputCopy1);
      builder.putDocument("value", inputDoc1);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return SchemaHelpers.listOf(DayPattern.class);
  }

  public AppSearchSchema getSchema() {
    List<PropertyConfig> properties = new ArrayList<>();
    LinkedHashSet dependencies = new LinkedHashSet<>();
    // The name set starts empty and only value is added, so the duplicate check below never throws
    // as written.
    ArraySet<String> propertyNames = new ArraySet<String>(0);

    // The cardinality passed here is 3; SetDayPatternNullableField passes 2 and
    // SetDayPatternListField passes 1, and apart from the names that number is the only difference
    // between the three schemas.
    ArraySet<String> cardinalityValue = SchemaHelpers.newSetCheckingRange(0, 3, 1, 3, "cardinality");
    ParentTypeSet valueCollection = new ParentTypeSet(new ArrayList<>(cardinalityValue), false);
    PropertyConfig value = new PropertyConfig("value",
        6,
        3,
        "com.google.android.appfunctions.schema.common.v1.clock.DayPattern", null, valueCollection, null, null);

    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(value);

    // dependencies is never filled, so the schema receives a copy of an empty set in that
    // position.
    return new AppSearchSchema("com.google.android.appfunctions.schema.common.v1.clock.SetDayPatternField", properties, new ArrayList<>(dependencies));
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

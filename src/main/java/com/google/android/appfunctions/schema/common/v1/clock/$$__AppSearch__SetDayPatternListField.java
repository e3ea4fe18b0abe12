/*
 * Converts SetDayPatternListField, which holds a list of DayPattern objects under the property
 * value, to and from a GenericDocument. Each list element becomes one nested document in a
 * document array, and the array is turned back into a list in the same order. The schema matches
 * SetDayPatternField's except for its cardinality argument, which is 1 here.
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

public final class $$__AppSearch__SetDayPatternListField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.SetDayPatternListField";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    return toGenericDocument((SetDayPatternListField) dataClass);
  }

  @Override
  public SetDayPatternListField fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedDocs) throws IllegalDocumentException {
    DocumentKey header = genericDoc.key;
    String namespace = header.namespace;
    String id = header.id;
    List<DayPattern> value;
    GenericDocument[] valueCopy = genericDoc.getPropertyDocumentArray("value");
    // A missing array gives a null list, but an empty stored array gives an empty list, so the two
    // cases stay distinct on reading.
    if (valueCopy != null) {
      value = new ArrayList<>(valueCopy.length);
      for (int i = 0; i < valueCopy.length; i++) {
        // Each element is converted on its own with the same referencedDocs map, following array
        // order.
        DayPattern element = valueCopy[i].toDocumentClass(DayPattern.class, referencedDocs);
        value.add(element);
      }
    } else {
      value = null;
    }
    SetDayPatternListField dataClass = new SetDayPatternListField(namespace, id, value);
    return dataClass;
  }

  public GenericDocument toGenericDocument(SetDayPatternListField dataClass) throws IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    List<DayPattern> inputCopy1 = dataClass.value;
    if (inputCopy1 != null) {
      // The array is sized from the list up front and filled by a running index. An empty list
      // still reaches putDocuments, with a zero-length array, while a null list leaves the
      // property out.
      GenericDocument[] inputDocCopy1 = new GenericDocument[inputCopy1.size()];
      int inputDocIdx1 = 0;
      for (DayPattern dataClassElement1 : inputCopy1) {
        GenericDocument element1 = GenericDocument.fromDocumentClass(dataClassElement1);
        inputDocCopy1[inputDocIdx1++] = element1;
      }
      builder.putDocuments("value", inputDocCopy1);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DayPattern is the type of each nested element in value.
    return SchemaHelpers.listOf(DayPattern.class);
  }

  public AppSearchSchema getSchema() {
    List<PropertyConfig> properties = new ArrayList<>();
    LinkedHashSet dependencies = new LinkedHashSet<>();
    ArraySet<String> propertyNames = new ArraySet<String>(0);

    // Cardinality is 1 here, against 3 and 2 in the two single-value field converters; the same 1
    // is the third PropertyConfig argument below.
    ArraySet<String> cardinalityValue = SchemaHelpers.newSetCheckingRange(0, 1, 1, 3, "cardinality");
    ParentTypeSet valueCollection = new ParentTypeSet(new ArrayList<>(cardinalityValue), false);
    PropertyConfig value = new PropertyConfig("value",
        6,
        1,
        "com.google.android.appfunctions.schema.common.v1.clock.DayPattern", null, valueCollection, null, null);

    // Cannot throw as written, since the set is new and value is the first name added.
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(value);

    return new AppSearchSchema("com.google.android.appfunctions.schema.common.v1.clock.SetDayPatternListField", properties, new ArrayList<>(dependencies));
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

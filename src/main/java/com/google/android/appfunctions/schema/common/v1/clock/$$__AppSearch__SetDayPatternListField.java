package com.google.android.appfunctions.schema.common.v1.clock;

import app.listeners.CardListener;

import dialpad.cmctoggle.CallModel;

import app.callbacks4.TaggedHolder;

import app.selection2.DebugLog;

import app.util4.ModelNameUtils;

import appsearch.DocumentConverter;
import appsearch.GenericDocument;
import appsearch.SchemaDescriptor;

import appsearch.model.DocumentHeader;
import appsearch.model.PropertyCollection;
import appsearch.model.PropertySpec;

import appsearch.exceptions.DuplicatePropertyException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Converts SetDayPatternListField, which holds a list of DayPattern documents under "value", and
 * builds its schema.
 */
public final class $$__AppSearch__SetDayPatternListField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.SetDayPatternListField";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws CallModel {
    return toGenericDocument((SetDayPatternListField) dataClass);
  }

  @Override
  public SetDayPatternListField fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedDocs) throws CallModel {
    DocumentHeader header = genericDoc.header;
    String namespace = header.namespace;
    String id = header.id;
    List<DayPattern> value;
    GenericDocument[] valueCopy = genericDoc.getDocumentArray("value");
    // A missing array gives a null list, but an empty array gives an empty list, so null and empty
    // stay distinct.
    if (valueCopy != null) {
      value = new ArrayList<>(valueCopy.length);
      for (int i = 0; i < valueCopy.length; i++) {
        // Elements are decoded in stored order, and the list keeps that order.
        DayPattern element = valueCopy[i].toObject(DayPattern.class, referencedDocs);
        value.add(element);
      }
    } else {
      value = null;
    }
    SetDayPatternListField dataClass = new SetDayPatternListField(namespace, id, value);
    return dataClass;
  }

  public GenericDocument toGenericDocument(SetDayPatternListField dataClass) throws CallModel {
    TaggedHolder builder = new TaggedHolder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    List<DayPattern> inputCopy1 = dataClass.value;
    if (inputCopy1 != null) {
      // The array is sized to the list. An empty list is still written as an empty array rather
      // than skipped.
      GenericDocument[] inputDocCopy1 = new GenericDocument[inputCopy1.size()];
      int inputDocIdx1 = 0;
      for (DayPattern dataClassElement1 : inputCopy1) {
        GenericDocument element1 = GenericDocument.wrap(dataClassElement1);
        inputDocCopy1[inputDocIdx1++] = element1;
      }
      builder.putDocument("value", inputDocCopy1);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DayPattern is the only nested type, whatever the list length.
    return DebugLog.dependencyList(DayPattern.class);
  }

  public SchemaDescriptor getSchema() {
    List<PropertySpec> properties = new ArrayList<>();
    LinkedHashSet dependencies = new LinkedHashSet<>();
    CardListener propertyNames = new CardListener(0);

    // Cardinality 1 is the one used for the list-valued property. The single-value variants use 2
    // and 3.
    CardListener cardinalityValue = DebugLog.createCardinality(0, 1, 1, 3, "cardinality");
    PropertyCollection valueCollection = new PropertyCollection(new ArrayList<>(cardinalityValue), false);
    PropertySpec value = new PropertySpec("value",
        6,
        1,
        "com.google.android.appfunctions.schema.common.v1.clock.DayPattern", null, valueCollection, null, null);

    if (!propertyNames.add("value")) {
      throw new DuplicatePropertyException(ModelNameUtils.concat("Property defined more than once: ", "value"));
    }
    properties.add(value);

    return new SchemaDescriptor("com.google.android.appfunctions.schema.common.v1.clock.SetDayPatternListField", properties, new ArrayList<>(dependencies));
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

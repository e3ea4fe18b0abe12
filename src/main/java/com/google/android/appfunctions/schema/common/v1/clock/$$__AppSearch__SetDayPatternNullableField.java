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
 * Converts SetDayPatternNullableField, which holds one optional DayPattern under "value", and
 * builds its schema.
 */
public final class $$__AppSearch__SetDayPatternNullableField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.SetDayPatternNullableField";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws CallModel {
    return toGenericDocument((SetDayPatternNullableField) dataClass);
  }

  @Override
  public SetDayPatternNullableField fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedDocs) throws CallModel {
    DocumentHeader header = genericDoc.header;
    String namespace = header.namespace;
    String id = header.id;
    DayPattern value;
    GenericDocument valueDoc = genericDoc.getDocument("value");
    // A missing nested document gives null. toGenericDocument writes nothing for null, so null
    // round-trips as absent.
    if (valueDoc != null) {
      value = valueDoc.toObject(DayPattern.class, referencedDocs);
    } else {
      value = null;
    }
    SetDayPatternNullableField dataClass = new SetDayPatternNullableField(namespace, id, value);
    return dataClass;
  }

  public GenericDocument toGenericDocument(SetDayPatternNullableField dataClass) throws CallModel {
    TaggedHolder builder = new TaggedHolder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    DayPattern inputCopy1 = dataClass.value;
    if (inputCopy1 != null) {
      GenericDocument inputDoc1 = GenericDocument.wrap(inputCopy1);
      builder.putDocument("value", inputDoc1);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DayPattern is the only nested type.
    return DebugLog.dependencyList(DayPattern.class);
  }

  public SchemaDescriptor getSchema() {
    // These collections are fresh locals and no Builder is involved, so no copy-on-build step is
    // needed.
    List<PropertySpec> properties = new ArrayList<>();
    LinkedHashSet dependencies = new LinkedHashSet<>();
    CardListener propertyNames = new CardListener(0);

    // Cardinality 2 matches a value that may be absent. SetDayPatternField uses 3 for the same
    // property.
    CardListener cardinalityValue = DebugLog.createCardinality(0, 2, 1, 3, "cardinality");
    PropertyCollection valueCollection = new PropertyCollection(new ArrayList<>(cardinalityValue), false);
    PropertySpec value = new PropertySpec("value",
        6,
        2,
        "com.google.android.appfunctions.schema.common.v1.clock.DayPattern", null, valueCollection, null, null);

    if (!propertyNames.add("value")) {
      throw new DuplicatePropertyException(ModelNameUtils.concat("Property defined more than once: ", "value"));
    }
    properties.add(value);

    return new SchemaDescriptor("com.google.android.appfunctions.schema.common.v1.clock.SetDayPatternNullableField", properties, new ArrayList<>(dependencies));
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

package com.google.android.appfunctions.schema.common.v1.types;

import collections.PropertyNameSet;

import app.callbacks4.TaggedHolder;

import app.selection2.DebugLog;

import app.util4.ModelNameUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import documents.AppSearchSchema;
import documents.DialpadInputFieldViewManager;
import documents.ContactListAdapter;

import exceptions.IllegalSchemaException;

import config.PropertyConfig;

/**
 * Maps SetDoubleNullableField to a document whose "value" property holds one double, or is left
 * out when the field is null.
 */
public final class $$__AppSearch__SetDoubleNullableField implements DialpadInputFieldViewManager<SetDoubleNullableField> {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetDoubleNullableField";

  @Override
  public ContactListAdapter toGenericDocument(SetDoubleNullableField dataClass) {
    TaggedHolder builder = new TaggedHolder(dataClass.namespace, dataClass.id, getSchemaName());
    if (dataClass.value != null) {
      Double v = dataClass.value;
      // v is known non-null here, so unboxing it cannot throw.
      builder.putDoubleArray("value", new double[]{v});
    }
    return builder.build();
  }

  @Override
  public SetDoubleNullableField fromGenericDocument(ContactListAdapter doc,
      Map<String, List<String>> propertyKeys) {
    final String namespace = doc.key.namespace;
    final String id = doc.key.id;
    Double value_;
    double[] v = doc.getDoubleArray("value");
    // Absent or empty reads as null. Only element 0 is used and any extra doubles are dropped.
    if (v !=  null && v.length != 0) {
      value_ = v[0];
    }
    else {
      value_ = null;
    }
    return new SetDoubleNullableField(namespace, id, value_);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    ArrayList<PropertyConfig> properties = new ArrayList<>();
    LinkedHashSet<String> parentTypes = new LinkedHashSet<>();
    PropertyNameSet propertyNames = DebugLog.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    PropertyConfig valueProperty = new PropertyConfig("value", 3, 2, null, null, null, null, null);
    // Throws on a repeated property name, so "value" can appear only once.
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(ModelNameUtils.concat("Property defined more than once: ", "value"));
    }
    properties.add(valueProperty);
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(parentTypes));
  }
}

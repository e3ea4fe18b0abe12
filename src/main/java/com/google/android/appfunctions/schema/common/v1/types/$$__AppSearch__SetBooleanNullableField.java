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
 * Converts SetBooleanNullableField to and from a document with one property, "value", which is
 * left out entirely when the field is null.
 */
public final class $$__AppSearch__SetBooleanNullableField implements DialpadInputFieldViewManager<SetBooleanNullableField> {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField";

  @Override
  public ContactListAdapter toGenericDocument(SetBooleanNullableField dataClass) {
    TaggedHolder builder = new TaggedHolder(dataClass.namespace, dataClass.id, getSchemaName());
    // A null field writes nothing, so the read side finds no array and gives back null, keeping
    // null through a round trip.
    if (dataClass.value != null) {
      Boolean v = dataClass.value;
      builder.putBooleanArray("value", new boolean[]{v});
    }
    return builder.build();
  }

  @Override
  public SetBooleanNullableField fromGenericDocument(ContactListAdapter doc,
      Map<String, List<String>> propertyKeys) {
    final String namespace = doc.key.namespace;
    final String id = doc.key.id;
    Boolean value_;
    boolean[] v = doc.getBooleanArray("value");
    // An absent or empty array both read as null. Only element 0 is used, so any later elements
    // are dropped.
    if (v !=  null && v.length != 0) {
      value_ = v[0];
    }
    else {
      value_ = null;
    }
    return new SetBooleanNullableField(namespace, id, value_);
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
    // The 2 passed here is the same number given as the third argument of valueProperty just
    // below.
    PropertyNameSet propertyNames = DebugLog.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    PropertyConfig valueProperty = new PropertyConfig("value", 4, 2, null, null, null, null, null);
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(ModelNameUtils.concat("Property defined more than once: ", "value"));
    }
    properties.add(valueProperty);
    // parentTypes is never filled, so this schema always declares no parent types.
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(parentTypes));
  }
}

package com.google.android.appfunctions.schema.common.v1.types;

import collections.PropertyNameSet;

import dialpad.cmctoggle.IllegalDocumentException;

import app.callbacks4.TaggedHolder;

import app.selection2.DebugLog;

import app.util4.ModelNameUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import documents.AppSearchSchema;
import documents.DialpadInputFieldViewManager;
import documents.ContactListAdapter;

import exceptions.IllegalSchemaException;

import config.ParentTypeSet;
import config.PropertyConfig;

/**
 * Maps SetDateTimeField to a document whose "value" property is a nested DateTime document,
 * omitted when the field is null.
 */
public final class $$__AppSearch__SetDateTimeField implements DialpadInputFieldViewManager<SetDateTimeField> {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetDateTimeField";

  @Override
  public ContactListAdapter toGenericDocument(SetDateTimeField dataClass) throws
      IllegalDocumentException {
    TaggedHolder builder = new TaggedHolder(dataClass.namespace, dataClass.id, getSchemaName());
    if (dataClass.value != null) {
      DateTime v = dataClass.value;
      // The DateTime is turned into its own document first. An IllegalDocumentException from that
      // conversion passes straight to the caller and nothing is built.
      builder.putDocuments("value", new ContactListAdapter[]{ContactListAdapter.fromDataClass(v)});
    }
    return builder.build();
  }

  @Override
  public SetDateTimeField fromGenericDocument(ContactListAdapter doc,
      Map<String, List<String>> propertyKeys) throws IllegalDocumentException {
    final String namespace = doc.key.namespace;
    final String id = doc.key.id;
    DateTime value_;
    ContactListAdapter v = doc.getDocument("value");
    if (v !=  null) {
      // propertyKeys is handed to the nested conversion unchanged.
      value_ = v.toDataClass(DateTime.class, propertyKeys);
    }
    else {
      value_ = null;
    }
    return new SetDateTimeField(namespace, id, value_);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DateTime is listed here because the property below nests DateTime documents.
    return DebugLog.listOf(DateTime.class);
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    ArrayList<PropertyConfig> properties = new ArrayList<>();
    LinkedHashSet<String> parentTypes = new LinkedHashSet<>();
    PropertyNameSet propertyNames = new PropertyNameSet(0);
    PropertyNameSet nestedProperties = DebugLog.newSetCheckingRange(0, 3, 1, 3, "cardinality");
    ParentTypeSet documentConfig = new ParentTypeSet(new ArrayList<>(nestedProperties), false);
    // The nested type is named by a literal string, not taken from DateTime.class, so a change to
    // that type's schema name has to be copied here by hand.
    PropertyConfig valueProperty = new PropertyConfig("value", 6, 3,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, documentConfig, null, null);
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(ModelNameUtils.concat("Property defined more than once: ", "value"));
    }
    properties.add(valueProperty);
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(parentTypes));
  }
}

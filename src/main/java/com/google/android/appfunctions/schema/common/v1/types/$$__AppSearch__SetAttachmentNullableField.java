package com.google.android.appfunctions.schema.common.v1.types;

import app.callbacks4.TaggedHolder;

import app.collections.PropertyNameSet;

import app.documents.AppSearchSchema;
import app.documents.ContactListAdapter;
import app.documents.DialpadInputFieldViewManager;

import app.exceptions.IllegalSchemaException;

import app.properties.ParentTypeSet;
import app.properties.PropertyConfig;

import app.selection2.DebugLog;

import app.util4.ModelNameUtils;

import dialpad.cmctoggle.IllegalDocumentException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Same shape as SetAttachmentField, except that the "value" property uses cardinality literal 2.
 */
public final class $$__AppSearch__SetAttachmentNullableField implements DialpadInputFieldViewManager {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.SetAttachmentNullableField";

  @Override
  public ContactListAdapter toGenericDocument(java.lang.Object obj) throws IllegalDocumentException {
    return toGenericDocument((SetAttachmentNullableField) obj);
  }

  @Override
  public SetAttachmentNullableField fromGenericDocument(ContactListAdapter genericDoc,
      Map<String, List<String>> referencedProperties) throws IllegalDocumentException {
    java.lang.String namespace = genericDoc.key.namespace;
    java.lang.String id = genericDoc.key.id;
    Attachment value;
    ContactListAdapter valueDocument = genericDoc.getPropertyDocument("value");
    // A missing document yields null.
    if (valueDocument != null) {
      value = (Attachment) valueDocument.toObject(Attachment.class, referencedProperties);
    } else {
      value = null;
    }
    return new SetAttachmentNullableField(namespace, id, value);
  }

  public ContactListAdapter toGenericDocument(SetAttachmentNullableField dataClass)
      throws IllegalDocumentException {
    TaggedHolder builder = new TaggedHolder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    // A null value is left out rather than stored.
    if (dataClass.value != null) {
      builder.putDocument("value", ContactListAdapter.wrap(dataClass.value));
    }
    return builder.build();
  }

  /**
   * Attachment must stay listed, since "value" is a nested Attachment document.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    return DebugLog.listOf(Attachment.class);
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    ArrayList properties = new ArrayList<>();
    LinkedHashSet dependencies = new LinkedHashSet<>();
    PropertyNameSet propertyNames = new PropertyNameSet(0);
    // The second argument, 2, must match the cardinality in the PropertyConfig below.
    PropertyNameSet nestedProperties = DebugLog.checkAndCreateSet(0, 2, 1, 3, "cardinality");
    ParentTypeSet valueIndexingConfig = new ParentTypeSet(new ArrayList<>(nestedProperties), false);
    PropertyConfig valuePropertyConfig = new PropertyConfig("value", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.Attachment", null, valueIndexingConfig, null,
        null);
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(ModelNameUtils.concat("Property defined more than once: ", "value"));
    }
    properties.add(valuePropertyConfig);

    // The third list is built from dependencies, which nothing here fills.
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(dependencies));
  }
}

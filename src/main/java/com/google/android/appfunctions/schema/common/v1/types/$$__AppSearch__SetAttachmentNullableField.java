package com.google.android.appfunctions.schema.common.v1.types;

import builder.GenericDocumentBuilder;

import androidx.collection.ArraySet;

import o.AppSearchSchema;
import appsearch.GenericDocument;
import appsearch.DocumentConverter;

import q.IllegalSchemaException;

import r.ParentTypeSet;
import config.PropertyConfig;

import helpers.SchemaHelpers;

import app.regex.StringUtils;

import dialpad.cmctoggle.IllegalDocumentException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class $$__AppSearch__SetAttachmentNullableField implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.SetAttachmentNullableField";

  @Override
  public GenericDocument toGenericDocument(java.lang.Object obj) throws IllegalDocumentException {
    // Only casts, so passing another type fails with ClassCastException before conversion.
    return toGenericDocument((SetAttachmentNullableField) obj);
  }

  @Override
  public SetAttachmentNullableField fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedProperties) throws IllegalDocumentException {
    java.lang.String namespace = genericDoc.key.namespace;
    java.lang.String id = genericDoc.key.id;
    Attachment value;
    GenericDocument valueDocument = genericDoc.getPropertyDocument("value");
    // Without a nested document under "value", the wrapper is built with a null attachment instead
    // of throwing.
    if (valueDocument != null) {
      value = (Attachment) valueDocument.toDocumentClass(Attachment.class, referencedProperties);
    } else {
      value = null;
    }
    return new SetAttachmentNullableField(namespace, id, value);
  }

  public GenericDocument toGenericDocument(SetAttachmentNullableField dataClass)
      throws IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    if (dataClass.value != null) {
      builder.putDocument("value", GenericDocument.fromDocumentClass(dataClass.value));
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return SchemaHelpers.listOf(Attachment.class);
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    ArrayList properties = new ArrayList<>();
    LinkedHashSet dependencies = new LinkedHashSet<>();
    ArraySet<String> propertyNames = new ArraySet<String>(0);
    // The arguments carry cardinality 2, matching the config below, and the returned set becomes
    // the nested-property list in value's indexing config.
    ArraySet<String> nestedProperties = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    ParentTypeSet valueIndexingConfig = new ParentTypeSet(new ArrayList<>(nestedProperties), false);
    PropertyConfig valuePropertyConfig = new PropertyConfig("value", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.Attachment", null, valueIndexingConfig, null,
        null);
    // The set starts empty and only "value" is added, so this throws only if another property of
    // that name is registered first.
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(valuePropertyConfig);

    // The dependencies set stays empty, so an empty list is passed, and Attachment is reported
    // only through getDependencyDocumentClasses.
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(dependencies));
  }
}

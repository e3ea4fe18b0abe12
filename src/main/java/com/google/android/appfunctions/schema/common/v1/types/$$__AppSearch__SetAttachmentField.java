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

public final class $$__AppSearch__SetAttachmentField implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.SetAttachmentField";

  @Override
  public GenericDocument toGenericDocument(java.lang.Object obj) throws IllegalDocumentException {
    // Only casts, so an object of any other type fails with ClassCastException.
    return toGenericDocument((SetAttachmentField) obj);
  }

  @Override
  public SetAttachmentField fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedProperties) throws IllegalDocumentException {
    java.lang.String namespace = genericDoc.key.namespace;
    java.lang.String id = genericDoc.key.id;
    Attachment value;
    // A missing "value" property gives a null document, which becomes a null Attachment in the
    // constructed wrapper.
    GenericDocument valueDocument = genericDoc.getPropertyDocument("value");
    if (valueDocument != null) {
      value = (Attachment) valueDocument.toDocumentClass(Attachment.class, referencedProperties);
    } else {
      value = null;
    }
    return new SetAttachmentField(namespace, id, value);
  }

  public GenericDocument toGenericDocument(SetAttachmentField dataClass) throws IllegalDocumentException {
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
    // The helper's arguments carry the same cardinality 3 and range 1 to 3 as the config below,
    // and its result becomes the nested-property list in value's indexing config.
    ArraySet<String> nestedProperties = SchemaHelpers.newSetCheckingRange(0, 3, 1, 3, "cardinality");
    ParentTypeSet valueIndexingConfig = new ParentTypeSet(new ArrayList<>(nestedProperties), false);
    PropertyConfig valuePropertyConfig = new PropertyConfig("value", 6, 3,
        "com.google.android.appfunctions.schema.common.v1.types.Attachment", null, valueIndexingConfig, null,
        null);
    // propertyNames starts empty and receives only "value", so this check throws only if another
    // property of that name is added before it.
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(valuePropertyConfig);

    // The dependencies set is never filled here, so the third argument is an empty copy, while
    // Attachment is reported through getDependencyDocumentClasses instead.
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(dependencies));
  }
}

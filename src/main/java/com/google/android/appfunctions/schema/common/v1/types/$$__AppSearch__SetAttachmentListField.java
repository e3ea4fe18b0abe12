/*
 * Converts SetAttachmentListField, which holds a list of Attachment objects in value, to and from
 * GenericDocument form, and builds its schema. On write, each element becomes its own nested
 * document and all of them go under "value" as one document array. On read, each array entry is
 * converted back in order with the caller's referencedProperties. A null list is left out on write
 * and a missing array reads back as null. The schema has the same shape as the single-attachment
 * converter but uses cardinality 1.
 */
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

public final class $$__AppSearch__SetAttachmentListField implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.SetAttachmentListField";

  @Override
  public GenericDocument toGenericDocument(java.lang.Object obj) throws IllegalDocumentException {
    return toGenericDocument((SetAttachmentListField) obj);
  }

  @Override
  public SetAttachmentListField fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedProperties) throws IllegalDocumentException {
    java.lang.String namespace = genericDoc.key.namespace;
    java.lang.String id = genericDoc.key.id;
    List<Attachment> value;
    // Both sides use the value field and the property name "value".
    GenericDocument[] tmpValue = genericDoc.getPropertyDocumentArray("value");
    if (tmpValue != null) {
      // The list is sized from the array length. Each element is converted separately, so an
      // exception from any one entry ends the whole read.
      value = new ArrayList<>(tmpValue.length);
      for (int i = 0; i < tmpValue.length; i++) {
        value.add((Attachment) tmpValue[i].toDocumentClass(Attachment.class, referencedProperties));
      }
    } else {
      value = null;
    }
    return new SetAttachmentListField(namespace, id, value);
  }

  public GenericDocument toGenericDocument(SetAttachmentListField dataClass) throws IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    if (dataClass.value != null) {
      // An empty list still writes a zero-length array and is not treated like null, which leaves
      // the property out. The loop fills slots in iteration order, so the array matches the list's
      // order, and a list of size 2 fills slots 0 and 1.
      GenericDocument[] tmpValues = new GenericDocument[dataClass.value.size()];
      int i = 0;
      for (Attachment element : dataClass.value) {
        tmpValues[i++] = GenericDocument.fromDocumentClass(element);
      }
      builder.putDocuments("value", tmpValues);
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
    // The arguments carry cardinality 1, matching the config below, where the single-value
    // converters pass 3.
    ArraySet<String> nestedProperties = SchemaHelpers.newSetCheckingRange(0, 1, 1, 3, "cardinality");
    ParentTypeSet valueIndexingConfig = new ParentTypeSet(new ArrayList<>(nestedProperties), false);
    PropertyConfig valuePropertyConfig = new PropertyConfig("value", 6, 1,
        "com.google.android.appfunctions.schema.common.v1.types.Attachment", null, valueIndexingConfig, null,
        null);
    // Only "value" goes into this newly created set, so the duplicate check can fire only if more
    // properties are registered ahead of it.
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(valuePropertyConfig);

    // dependencies stays empty, so the schema receives an empty list here, while Attachment is
    // named through getDependencyDocumentClasses.
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(dependencies));
  }
}

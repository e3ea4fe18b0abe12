/*
 * Converts ForwardMessageParams to and from a GenericDocument and declares its two string
 * properties, messageId and recipientsIds, in the schema. On writing, a null field is left out,
 * and on reading it comes back as null, so the two converters mirror each other. The property name
 * strings must match in all three methods.
 */
package com.google.android.appfunctions.schema.common.v1.messages;

import helpers.SchemaHelpers;
import builder.GenericDocumentBuilder;

import appsearch.DocumentConverter;
import o.AppSearchSchema;
import appsearch.GenericDocument;
import appsearch.PropertyBuilder;


import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import config.DocumentKey;

import schema.SchemaBuilder;

public final class $$__AppSearch__ForwardMessageParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.messages.ForwardMessageParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    // The cast is unchecked, so an object of any other class throws ClassCastException.
    return toGenericDocument((ForwardMessageParams) dataClass);
  }

  @Override
  public ForwardMessageParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedIdMap) {
    DocumentKey metadata = genericDoc.key;
    String namespace = metadata.namespace;
    String id = metadata.id;
    String messageId;
    String[] messageIdCopyArray = genericDoc.getPropertyStringArray("messageId");
    // Only the first value is used. A missing property or an empty array gives null.
    if (messageIdCopyArray != null && messageIdCopyArray.length != 0) {
      messageId = messageIdCopyArray[0];
    } else {
      messageId = null;
    }
    List<String> recipientsIds;
    String[] recipientsIdsCopyArray = genericDoc.getPropertyStringArray("recipientsIds");
    if (recipientsIdsCopyArray != null) {
      // This is a fixed-size list backed by the returned array. An empty array gives an empty
      // list, not null.
      recipientsIds = Arrays.asList(recipientsIdsCopyArray);
    } else {
      recipientsIds = null;
    }
    return new ForwardMessageParams(namespace, id, messageId, recipientsIds);
  }

  public GenericDocument toGenericDocument(ForwardMessageParams dataClass) {
    String namespace = dataClass.namespace;
    String id = dataClass.id;
    GenericDocumentBuilder builder = new GenericDocumentBuilder(namespace, id, SCHEMA_NAME);
    if (dataClass.messageId != null) {
      builder.putStringArray("messageId", dataClass.messageId);
    }
    if (dataClass.recipientsIds != null) {
      // The list is copied into an array of exactly its size. An empty list is still written
      // rather than skipped.
      String[] recipientsIdsConvertedCopyArray = new String[dataClass.recipientsIds.size()];
      dataClass.recipientsIds.toArray(recipientsIdsConvertedCopyArray);
      builder.putStringArray("recipientsIds", recipientsIdsConvertedCopyArray);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // No property holds a nested document, so nothing is listed. The list returned by
    // Collections.emptyList cannot be modified.
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);
    // The helper takes the messageId definition and returns the builder for recipientsIds. That
    // property is not part of the schema until the addProperty call below.
    PropertyBuilder propertyBuilder = SchemaHelpers.addAndCreateStringProperty(builder,
        SchemaHelpers.createStringProperty(3, 0, 0, 0, "messageId"), "recipientsIds", 1, 0);
    propertyBuilder.setIndexingType(0);
    propertyBuilder.setTokenizerType(0);
    // Indexing and tokenizer settings must be made before build, because the built property is
    // what gets added.
    builder.addProperty(propertyBuilder.build());
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

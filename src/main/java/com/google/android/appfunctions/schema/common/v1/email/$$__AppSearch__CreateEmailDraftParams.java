/*
 * Converts CreateEmailDraftParams to and from an AppSearch GenericDocument made only of string
 * properties. subject, message and senderAccountId are single strings, while the three recipient
 * id fields are lists stored as string arrays. Nulls are skipped on write and come back as null on
 * read. getSchema declares all six properties through a chain of helper calls, each finishing one
 * property and starting the next.
 */
package com.google.android.appfunctions.schema.common.v1.email;

import helpers.SchemaHelpers;
import schema.SchemaBuilder;

import builder.GenericDocumentBuilder;


import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;
import appsearch.PropertyBuilder;

import config.DocumentKey;

public final class $$__AppSearch__CreateEmailDraftParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.email.CreateEmailDraftParams";

  @Override
  public GenericDocument toGenericDocument(Object data) {
    // The cast is unchecked; any other model type throws ClassCastException.
    CreateEmailDraftParams dataModel = (CreateEmailDraftParams) data;
    return toGenericDocument(dataModel);
  }

  @Override
  public CreateEmailDraftParams fromGenericDocument(GenericDocument document,
      Map<String, List<String>> schemaMap) {
    DocumentKey documentData = document.key;
    String namespace = documentData.namespace;
    String id = documentData.id;
    String[] subjectHitArray = document.getPropertyStringArray("subject");
    // Only element 0 is kept for single-string fields, so ["Hi", "Re"] yields "Hi", and an absent
    // or empty array yields null.
    String subjectHit = subjectHitArray == null || subjectHitArray.length == 0 ? null : subjectHitArray[0];
    String[] messageHitArray = document.getPropertyStringArray("message");
    String messageHit = messageHitArray == null || messageHitArray.length == 0 ? null : messageHitArray[0];
    String[] senderAccountIdHitArray = document.getPropertyStringArray("senderAccountId");
    String senderAccountIdHit = senderAccountIdHitArray == null || senderAccountIdHitArray.length == 0 ? null : senderAccountIdHitArray[0];
    String[] recipientIdsHitArray = document.getPropertyStringArray("recipientIds");
    // Unlike the single fields, the whole array is kept. Arrays.asList gives a fixed-size view
    // backed by that array, so ["r1", "r2"] becomes a two-element list, and an absent property
    // stays null rather than becoming an empty list.
    List<String> recipientIdsHit = recipientIdsHitArray == null ? null : Arrays.asList(recipientIdsHitArray);
    String[] ccRecipientIdsHitArray = document.getPropertyStringArray("ccRecipientIds");
    List<String> ccRecipientIdsHit = ccRecipientIdsHitArray == null ? null : Arrays.asList(ccRecipientIdsHitArray);
    String[] bccRecipientIdsHitArray = document.getPropertyStringArray("bccRecipientIds");
    List<String> bccRecipientIdsHit = bccRecipientIdsHitArray == null ? null : Arrays.asList(bccRecipientIdsHitArray);
    return new CreateEmailDraftParams(namespace, id, subjectHit, messageHit, senderAccountIdHit, recipientIdsHit, ccRecipientIdsHit, bccRecipientIdsHit);
  }

  public GenericDocument toGenericDocument(CreateEmailDraftParams dataModel) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataModel.namespace, dataModel.id, SCHEMA_NAME);
    String subjectHit = dataModel.subject;
    if (subjectHit != null) {
      builder.putStringArray("subject", subjectHit);
    }
    String messageHit = dataModel.message;
    if (messageHit != null) {
      builder.putStringArray("message", messageHit);
    }
    String senderAccountIdHit = dataModel.senderAccountId;
    if (senderAccountIdHit != null) {
      builder.putStringArray("senderAccountId", senderAccountIdHit);
    }
    List<String> recipientIdsHit = dataModel.recipientIds;
    if (recipientIdsHit != null) {
      // toArray(new String[0]) yields a String[] of the list's size, so an empty list writes a
      // zero-length array while a null list writes nothing.
      builder.putStringArray("recipientIds", recipientIdsHit.toArray(new String[0]));
    }
    List<String> ccRecipientIdsHit = dataModel.ccRecipientIds;
    if (ccRecipientIdsHit != null) {
      builder.putStringArray("ccRecipientIds", ccRecipientIdsHit.toArray(new String[0]));
    }
    List<String> bccRecipientIdsHit = dataModel.bccRecipientIds;
    if (bccRecipientIdsHit != null) {
      builder.putStringArray("bccRecipientIds", bccRecipientIdsHit.toArray(new String[0]));
    }
    return builder.build();
  }

  /**
   * No nested document types are used, so there are no dependency classes.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder("com.google.android.appfunctions.schema.common.v1.email.CreateEmailDraftParams");
    // subject is added and a builder for message is returned; the single strings here pass 2 or 3
    // where the list properties below pass 1.
    PropertyBuilder messageBuilder = SchemaHelpers.addAndCreateStringProperty(builder, SchemaHelpers.createStringProperty(2, 0, 0, 0, "subject"), "message", 2, 0);
    // finishAndCreateStringProperty completes message and starts senderAccountId, which is
    // configured and added before recipientIds is begun.
    PropertyBuilder recipientIdsBuilder = SchemaHelpers.addAndCreateStringProperty(builder,
        SchemaHelpers.buildStringProperty(SchemaHelpers.finishAndCreateStringProperty(messageBuilder, 0, 0, builder, "senderAccountId"), 3, 0, 0, 0),
        "recipientIds", 1, 0);
    // The same chain completes recipientIds, adds ccRecipientIds and begins bccRecipientIds, so
    // the properties are added in declaration order.
    PropertyBuilder bccRecipientIdsBuilder = SchemaHelpers.addAndCreateStringProperty(builder,
        SchemaHelpers.buildStringProperty(SchemaHelpers.finishAndCreateStringProperty(recipientIdsBuilder, 0, 0, builder, "ccRecipientIds"), 1, 0, 0, 0),
        "bccRecipientIds", 1, 0);
    // bccRecipientIds is the only property finished here by hand, since no later property closes
    // it through the helper.
    bccRecipientIdsBuilder.setIndexingType(0);
    bccRecipientIdsBuilder.setJoinableValueType(0);
    builder.addProperty(bccRecipientIdsBuilder.build());
    AppSearchSchema schema = builder.build();
    return schema;
  }

  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.email.CreateEmailDraftParams";
  }
}

package com.google.android.appfunctions.schema.common.v1.messages;

import app.callbacks4.TaggedHolder;

import check.ArgumentChecks;

import collection.CardListener;

import com.google.android.appfunctions.schema.common.v1.types.Attachment;

import conversion.ConversionException;

import document.DocumentConverter;
import document.DocumentSchema;
import document.GenericDocument;

import app.selection2.DebugLog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import model.DocumentMetadata;
import model.PropertyGroup;
import model.PropertySpec;

import app.mapping.ContactListController;

import text.StringUtils;

import validation.IllegalSchemaException;

/**
 * Converts ReplyMessageParams. Attachments are nested Attachment documents, which makes Attachment
 * the only dependency.
 */
public final class $$__AppSearch__ReplyMessageParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.messages.ReplyMessageParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws ConversionException {
    return toGenericDocument((ReplyMessageParams) dataClass);
  }

  @Override
  public ReplyMessageParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedIdMap) throws ConversionException {
    DocumentMetadata metadata = genericDoc.metadata;
    String namespace = metadata.namespace;
    String originalMessageId;
    // originalMessageId and body keep only their first stored value. An absent or empty array
    // gives null.
    String[] originalMessageIdCopyArray = genericDoc.getPropertyStringArray("originalMessageId");
    if (originalMessageIdCopyArray != null && originalMessageIdCopyArray.length != 0) {
      originalMessageId = originalMessageIdCopyArray[0];
    } else {
      originalMessageId = null;
    }
    String body;
    String[] bodyCopyArray = genericDoc.getPropertyStringArray("body");
    if (bodyCopyArray != null && bodyCopyArray.length != 0) {
      body = bodyCopyArray[0];
    } else {
      body = null;
    }
    List<Attachment> messageAttachments;
    {
      // When the property is absent, attachments stay null rather than becoming an empty list.
      GenericDocument[] genericDocumentArray = genericDoc.getPropertyDocumentArray("messageAttachments");
      if (genericDocumentArray != null) {
        messageAttachments =
            new ArrayList<Attachment>(genericDocumentArray.length);
        for (int i = 0; i < genericDocumentArray.length; i++) {
          messageAttachments.add(
              (Attachment) genericDocumentArray[i].toDocumentClass(Attachment.class, referencedIdMap));
        }
      } else {
        messageAttachments = null;
      }
    }
    return new ReplyMessageParams(namespace, metadata.id, originalMessageId, body, messageAttachments);
  }

  public GenericDocument toGenericDocument(ReplyMessageParams dataClass) throws ConversionException {
    String namespace = dataClass.namespace;
    String id = dataClass.id;
    // Only non-null fields are written. An empty attachment list is written as an empty document
    // array.
    TaggedHolder builder = new TaggedHolder(namespace, id, SCHEMA_NAME);
    if (dataClass.originalMessageId != null) {
      builder.putStringArray("originalMessageId", dataClass.originalMessageId);
    }
    if (dataClass.body != null) {
      builder.putStringArray("body", dataClass.body);
    }
    if (dataClass.messageAttachments != null) {
      GenericDocument[] messageAttachmentsConvertedCopyArray = new GenericDocument[dataClass.messageAttachments.size()];
      for (int i = 0; i < dataClass.messageAttachments.size(); ++i) {
        messageAttachmentsConvertedCopyArray[i] = GenericDocument.fromObject(dataClass.messageAttachments.get(i));
      }
      builder.putDocuments("messageAttachments", messageAttachmentsConvertedCopyArray);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return DebugLog.listOf(Attachment.class);
  }

  public DocumentSchema getSchema() {
    ContactListController builder = new ContactListController(SCHEMA_NAME);
    // originalMessageId and body are added ahead of messageAttachments, which fixes the property
    // order.
    CardListener attachmentPaths = DebugLog.addThenNewPathSet(DebugLog.addThenStartStringProperty(builder,
        DebugLog.newStringProperty(3, 0, 0, 0, "originalMessageId"), "body", 3, 0), 0, 0, builder, 0);
    // The value must lie in 1..3 and match the cardinality given to attachmentProperty below.
    ArgumentChecks.checkInRange(1, 1, 3, "cardinality");
    PropertyGroup attachmentGroup = new PropertyGroup(new ArrayList<>(attachmentPaths), false);
    PropertySpec attachmentProperty = new PropertySpec("messageAttachments", 6, 1,
        "com.google.android.appfunctions.schema.common.v1.types.Attachment", null, attachmentGroup, null, null);
    // A builder that has already built copies its collections before changing them
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.orderedEntries = new LinkedHashSet<>((LinkedHashSet) builder.orderedEntries);
      builder.built = false;
    }
    CardListener propertyNames = (CardListener) builder.propertyNames;
    String attachmentName = attachmentProperty.name;
    // A duplicate name makes add return false and stops the build.
    if (!propertyNames.add(attachmentName)) {
      throw new IllegalSchemaException(StringUtils.concat("Property defined more than once: ", attachmentName));
    }
    ((ArrayList) builder.properties).add(attachmentProperty);
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

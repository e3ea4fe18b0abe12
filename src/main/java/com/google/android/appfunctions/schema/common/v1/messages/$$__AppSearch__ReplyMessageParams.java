/*
 * Converts ReplyMessageParams to and from a GenericDocument and declares a schema with the same
 * three property names. The object holds the id of the message being replied to, the body text and
 * any attachments. Null fields are left out on writing and come back as null on reading.
 * Attachments are nested Attachment documents, converted one by one in list order. getSchema
 * defines the two string properties through helper calls, then registers messageAttachments once
 * and throws on a duplicate name.
 */
package com.google.android.appfunctions.schema.common.v1.messages;

import helpers.SchemaHelpers;
import builder.GenericDocumentBuilder;

import androidx.core.util.Preconditions;

import androidx.collection.ArraySet;

import com.google.android.appfunctions.schema.common.v1.types.Attachment;

import dialpad.cmctoggle.IllegalDocumentException;

import appsearch.DocumentConverter;
import o.AppSearchSchema;
import appsearch.GenericDocument;


import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyConfig;

import schema.SchemaBuilder;

import app.regex.StringUtils;

import q.IllegalSchemaException;

public final class $$__AppSearch__ReplyMessageParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.messages.ReplyMessageParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    // The cast is unchecked, so an object of any other class throws ClassCastException.
    return toGenericDocument((ReplyMessageParams) dataClass);
  }

  @Override
  public ReplyMessageParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedIdMap) throws IllegalDocumentException {
    DocumentKey metadata = genericDoc.key;
    String namespace = metadata.namespace;
    String originalMessageId;
    String[] originalMessageIdCopyArray = genericDoc.getPropertyStringArray("originalMessageId");
    // originalMessageId and body keep only their first value. A missing property or an empty array
    // gives null.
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
      GenericDocument[] genericDocumentArray = genericDoc.getPropertyDocumentArray("messageAttachments");
      // A missing attachment property gives null, while a present property with no documents gives
      // an empty list.
      if (genericDocumentArray != null) {
        messageAttachments =
            new ArrayList<Attachment>(genericDocumentArray.length);
        // Elements are converted in index order into a list sized to the array, so the stored
        // attachment order is kept.
        for (int i = 0; i < genericDocumentArray.length; i++) {
          messageAttachments.add(
              (Attachment) genericDocumentArray[i].toDocumentClass(Attachment.class, referencedIdMap));
        }
      } else {
        messageAttachments = null;
      }
    }
    // The id is taken straight from the document key, so a round trip keeps both the namespace and
    // the id.
    return new ReplyMessageParams(namespace, metadata.id, originalMessageId, body, messageAttachments);
  }

  public GenericDocument toGenericDocument(ReplyMessageParams dataClass) throws IllegalDocumentException {
    String namespace = dataClass.namespace;
    String id = dataClass.id;
    // The document uses the object's own namespace and id. Each null field below is skipped, which
    // is what lets fromGenericDocument return null for it.
    GenericDocumentBuilder builder = new GenericDocumentBuilder(namespace, id, SCHEMA_NAME);
    if (dataClass.originalMessageId != null) {
      builder.putStringArray("originalMessageId", dataClass.originalMessageId);
    }
    if (dataClass.body != null) {
      builder.putStringArray("body", dataClass.body);
    }
    if (dataClass.messageAttachments != null) {
      // Attachment i in the list becomes nested document i of the array, so the order matches the
      // read path.
      GenericDocument[] messageAttachmentsConvertedCopyArray = new GenericDocument[dataClass.messageAttachments.size()];
      for (int i = 0; i < dataClass.messageAttachments.size(); ++i) {
        messageAttachmentsConvertedCopyArray[i] = GenericDocument.fromDocumentClass(dataClass.messageAttachments.get(i));
      }
      builder.putDocuments("messageAttachments", messageAttachmentsConvertedCopyArray);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // Attachment is listed because messageAttachments holds Attachment documents.
    return SchemaHelpers.listOf(Attachment.class);
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);
    // The helper calls take the originalMessageId and body definitions and return the name set
    // used for the attachment group.
    ArraySet<String> attachmentPaths = SchemaHelpers.finishAndCreateNameSet(SchemaHelpers.addAndCreateStringProperty(builder,
        SchemaHelpers.createStringProperty(3, 0, 0, 0, "originalMessageId"), "body", 3, 0), 0, 0, builder, 0);
    Preconditions.checkArgumentInRange(1, 1, 3, "cardinality");
    // new ArrayList copies the paths, so later changes to attachmentPaths do not reach this group.
    ParentTypeSet attachmentGroup = new ParentTypeSet(new ArrayList<>(attachmentPaths), false);
    PropertyConfig attachmentProperty = new PropertyConfig("messageAttachments", 6, 1,
        "com.google.android.appfunctions.schema.common.v1.types.Attachment", null, attachmentGroup, null, null);
    // A builder that has already built copies its collections before changing them
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    // Holds every name registered so far in this schema. ArraySet.add returns false for a name
    // already present, and that case becomes an IllegalSchemaException naming it.
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String attachmentName = attachmentProperty.name;
    if (!propertyNames.add(attachmentName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", attachmentName));
    }
    ((ArrayList) builder.properties).add(attachmentProperty);
    // messageAttachments is the last property, so it is appended directly before build returns the
    // finished schema.
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

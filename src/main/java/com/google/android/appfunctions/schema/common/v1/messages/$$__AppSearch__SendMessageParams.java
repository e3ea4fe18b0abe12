/*
 * Converts SendMessageParams to and from a GenericDocument and declares a schema with the same
 * three property names. The object holds the body text, the recipients and any attachments.
 * toGenericDocument leaves out null fields and fromGenericDocument returns null for them, so null
 * survives a round trip. Attachments are nested Attachment documents, converted one by one in list
 * order. getSchema defines body and recipientsIds through helper calls, then registers
 * messageAttachments once and throws on a duplicate name.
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
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyConfig;

import schema.SchemaBuilder;

import app.regex.StringUtils;

import q.IllegalSchemaException;

public final class $$__AppSearch__SendMessageParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.messages.SendMessageParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    // The cast is unchecked, so an object of any other class throws ClassCastException.
    return toGenericDocument((SendMessageParams) dataClass);
  }

  @Override
  public SendMessageParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedIdMap) throws IllegalDocumentException {
    DocumentKey metadata = genericDoc.key;
    String namespace = metadata.namespace;
    String body;
    String[] bodyCopyArray = genericDoc.getPropertyStringArray("body");
    // Only the first body value is kept. A missing property or an empty array gives null.
    if (bodyCopyArray != null && bodyCopyArray.length != 0) {
      body = bodyCopyArray[0];
    } else {
      body = null;
    }
    List<String> recipientsIds;
    String[] recipientsIdsCopyArray = genericDoc.getPropertyStringArray("recipientsIds");
    if (recipientsIdsCopyArray != null) {
      // Arrays.asList gives a fixed-size list over the returned array, so add or remove throws. An
      // empty array gives an empty list, not null.
      recipientsIds = Arrays.asList(recipientsIdsCopyArray);
    } else {
      recipientsIds = null;
    }
    List<Attachment> messageAttachments;
    {
      GenericDocument[] genericDocumentArray = genericDoc.getPropertyDocumentArray("messageAttachments");
      // A missing attachment property gives null, while a present property with no documents gives
      // an empty list.
      if (genericDocumentArray != null) {
        messageAttachments =
            new ArrayList<Attachment>(genericDocumentArray.length);
        // Elements are converted in index order, with referencedIdMap passed to each one, so the
        // stored order is kept.
        for (int i = 0; i < genericDocumentArray.length; i++) {
          messageAttachments.add(
              (Attachment) genericDocumentArray[i].toDocumentClass(Attachment.class, referencedIdMap));
        }
      } else {
        messageAttachments = null;
      }
    }
    // The id comes straight from the document key, so a round trip keeps both the namespace and
    // the id.
    return new SendMessageParams(namespace, metadata.id, body, recipientsIds, messageAttachments);
  }

  public GenericDocument toGenericDocument(SendMessageParams dataClass) throws IllegalDocumentException {
    String namespace = dataClass.namespace;
    String id = dataClass.id;
    // The document uses the object's own namespace and id. Each null field below is skipped rather
    // than written as empty.
    GenericDocumentBuilder builder = new GenericDocumentBuilder(namespace, id, SCHEMA_NAME);
    if (dataClass.body != null) {
      builder.putStringArray("body", dataClass.body);
    }
    if (dataClass.recipientsIds != null) {
      // The list is copied into an array of exactly its size. An empty recipients list is still
      // written rather than skipped.
      String[] recipientsIdsConvertedCopyArray = new String[dataClass.recipientsIds.size()];
      dataClass.recipientsIds.toArray(recipientsIdsConvertedCopyArray);
      builder.putStringArray("recipientsIds", recipientsIdsConvertedCopyArray);
    }
    if (dataClass.messageAttachments != null) {
      GenericDocument[] messageAttachmentsConvertedCopyArray = new GenericDocument[dataClass.messageAttachments.size()];
      // Attachment i in the list becomes nested document i of the array, matching the order the
      // read path rebuilds.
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
    // The helper calls take the body and recipientsIds definitions and return the name set used
    // for the attachment group.
    ArraySet<String> attachmentPaths = SchemaHelpers.finishAndCreateNameSet(SchemaHelpers.addAndCreateStringProperty(builder,
        SchemaHelpers.createStringProperty(3, 0, 0, 0, "body"), "recipientsIds", 1, 0), 0, 0, builder, 0);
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

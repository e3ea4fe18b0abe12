package com.google.android.appfunctions.schema.common.v1.messages;

import helpers.SchemaHelpers;
import builder.GenericDocumentBuilder;

import androidx.core.util.Preconditions;

import androidx.collection.ArraySet;

import com.google.android.appfunctions.schema.common.v1.types.Attachment;
import com.google.android.appfunctions.schema.common.v1.types.DateTime;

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

public final class $$__AppSearch__Message implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.messages.Message";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    // The cast is unchecked, so an object of any other class throws ClassCastException.
    return toGenericDocument((Message) dataClass);
  }

  @Override
  public Message fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedIdMap) throws IllegalDocumentException {
    // The namespace and id both come from the document key. The id is read straight from metadata
    // when the Message is constructed.
    DocumentKey metadata = genericDoc.key;
    String namespace = metadata.namespace;
    String messageType;
    String[] messageTypeCopyArray = genericDoc.getPropertyStringArray("messageType");
    // messageType, body and senderId all follow the same rule: the first value is kept, and a
    // missing property or an empty array gives null.
    if (messageTypeCopyArray != null && messageTypeCopyArray.length != 0) {
      messageType = messageTypeCopyArray[0];
    } else {
      messageType = null;
    }
    String body;
    String[] bodyCopyArray = genericDoc.getPropertyStringArray("body");
    if (bodyCopyArray != null && bodyCopyArray.length != 0) {
      body = bodyCopyArray[0];
    } else {
      body = null;
    }
    String senderId;
    String[] senderIdCopyArray = genericDoc.getPropertyStringArray("senderId");
    if (senderIdCopyArray != null && senderIdCopyArray.length != 0) {
      senderId = senderIdCopyArray[0];
    } else {
      senderId = null;
    }
    List<String> recipientsIds;
    String[] recipientsIdsCopyArray = genericDoc.getPropertyStringArray("recipientsIds");
    if (recipientsIdsCopyArray != null) {
      // This is a fixed-size list over the returned array, so add or remove throws. An empty array
      // gives an empty list, not null.
      recipientsIds = Arrays.asList(recipientsIdsCopyArray);
    } else {
      recipientsIds = null;
    }
    DateTime dateSent;
    {
      GenericDocument genericDocument = genericDoc.getPropertyDocument("dateSent");
      if (genericDocument != null) {
        // All three date properties are read the same way. A missing one stays null, and a present
        // one is converted using the same referencedIdMap.
        dateSent = (DateTime) genericDocument.toDocumentClass(DateTime.class, referencedIdMap);
      } else {
        dateSent = null;
      }
    }
    DateTime dateReceived;
    {
      GenericDocument genericDocument = genericDoc.getPropertyDocument("dateReceived");
      if (genericDocument != null) {
        dateReceived = (DateTime) genericDocument.toDocumentClass(DateTime.class, referencedIdMap);
      } else {
        dateReceived = null;
      }
    }
    DateTime dateRead;
    {
      GenericDocument genericDocument = genericDoc.getPropertyDocument("dateRead");
      if (genericDocument != null) {
        dateRead = (DateTime) genericDocument.toDocumentClass(DateTime.class, referencedIdMap);
      } else {
        dateRead = null;
      }
    }
    List<Attachment> messageAttachments;
    {
      GenericDocument[] genericDocumentArray = genericDoc.getPropertyDocumentArray("messageAttachments");
      // A missing attachment property gives null, while a present property with no documents gives
      // an empty list.
      if (genericDocumentArray != null) {
        // The capacity matches the array length, and elements are converted in index order, so
        // attachments keep their stored order.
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
    // Arguments must follow the Message constructor's order. Swapping two String values such as
    // body and senderId would still compile but would mix up the fields.
    return new Message(namespace, metadata.id, messageType, body, senderId, recipientsIds, dateSent, dateReceived, dateRead, messageAttachments);
  }

  public GenericDocument toGenericDocument(Message dataClass) throws IllegalDocumentException {
    String namespace = dataClass.namespace;
    String id = dataClass.id;
    // The document uses the Message's own namespace and id. Each null field below is left out
    // rather than written as empty.
    GenericDocumentBuilder builder = new GenericDocumentBuilder(namespace, id, SCHEMA_NAME);
    if (dataClass.messageType != null) {
      builder.putStringArray("messageType", dataClass.messageType);
    }
    if (dataClass.body != null) {
      builder.putStringArray("body", dataClass.body);
    }
    if (dataClass.senderId != null) {
      builder.putStringArray("senderId", dataClass.senderId);
    }
    if (dataClass.recipientsIds != null) {
      // The list is copied into an array of exactly its size. An empty list is still written
      // rather than skipped.
      String[] recipientsIdsConvertedCopyArray = new String[dataClass.recipientsIds.size()];
      dataClass.recipientsIds.toArray(recipientsIdsConvertedCopyArray);
      builder.putStringArray("recipientsIds", recipientsIdsConvertedCopyArray);
    }
    if (dataClass.dateSent != null) {
      builder.putDocuments("dateSent", GenericDocument.fromDocumentClass(dataClass.dateSent));
    }
    if (dataClass.dateReceived != null) {
      builder.putDocuments("dateReceived", GenericDocument.fromDocumentClass(dataClass.dateReceived));
    }
    if (dataClass.dateRead != null) {
      builder.putDocuments("dateRead", GenericDocument.fromDocumentClass(dataClass.dateRead));
    }
    if (dataClass.messageAttachments != null) {
      // Each attachment becomes its own nested document, and element i of the list lands at index
      // i of the array, so the order is kept.
      GenericDocument[] messageAttachmentsConvertedCopyArray = new GenericDocument[dataClass.messageAttachments.size()];
      for (int i = 0; i < dataClass.messageAttachments.size(); ++i) {
        messageAttachmentsConvertedCopyArray[i] = GenericDocument.fromDocumentClass(dataClass.messageAttachments.get(i));
      }
      builder.putDocuments("messageAttachments", messageAttachmentsConvertedCopyArray);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DateTime covers the three date properties and Attachment covers messageAttachments. A fresh
    // ArrayList is returned on each call.
    List<Class<?>> dependencyList = new ArrayList<>();
    dependencyList.add(DateTime.class);
    dependencyList.add(Attachment.class);
    return dependencyList;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);
    // The nested helper calls take messageType, body, senderId and recipientsIds, innermost first,
    // and return the name set used for dateSent's ParentTypeSet.
    ArraySet<String> dateSentPaths = SchemaHelpers.finishAndCreateNameSet(SchemaHelpers.addAndCreateStringProperty(builder,
        SchemaHelpers.buildStringProperty(SchemaHelpers.finishAndCreateStringProperty(SchemaHelpers.addAndCreateStringProperty(builder,
            SchemaHelpers.createStringProperty(3, 0, 0, 0, "messageType"), "body", 3, 0), 0, 0, builder, "senderId"),
            3, 0, 0, 0), "recipientsIds", 1, 0), 0, 0, builder, 0);
    // The value must lie in 1..3 and agree with the cardinality given to the PropertyConfig that
    // follows.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    // new ArrayList copies the paths, so later changes to dateSentPaths do not reach this group.
    ParentTypeSet dateSentGroup = new ParentTypeSet(new ArrayList<>(dateSentPaths), false);
    PropertyConfig dateSentProperty = new PropertyConfig("dateSent", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, dateSentGroup, null, null);
    // A builder that has already built copies its collections before changing them
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    // Holds every name registered so far for this schema. ArraySet.add returns false for a name
    // already present, which becomes an IllegalSchemaException naming the duplicate.
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String dateSentName = dateSentProperty.name;
    if (!propertyNames.add(dateSentName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", dateSentName));
    }
    // Each such call appends the previous PropertyConfig to builder.properties and starts the path
    // set for the next one. This is where dateSent is stored.
    ArraySet<String> dateReceivedPaths = SchemaHelpers.addToListAndCreateNameSet((ArrayList) builder.properties, dateSentProperty, 0);
    // dateReceived repeats the dateSent steps in the same order: range check, group built from the
    // previous helper's name set, the built-flag check, then name registration.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet dateReceivedGroup = new ParentTypeSet(new ArrayList<>(dateReceivedPaths), false);
    PropertyConfig dateReceivedProperty = new PropertyConfig("dateReceived", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, dateReceivedGroup, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String dateReceivedName = dateReceivedProperty.name;
    if (!propertyNames.add(dateReceivedName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", dateReceivedName));
    }
    // dateReceivedProperty is handed on here, and the returned name set becomes dateRead's group.
    ArraySet<String> dateReadPaths = SchemaHelpers.addToListAndCreateNameSet((ArrayList) builder.properties, dateReceivedProperty, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet dateReadGroup = new ParentTypeSet(new ArrayList<>(dateReadPaths), false);
    PropertyConfig dateReadProperty = new PropertyConfig("dateRead", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, dateReadGroup, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String dateReadName = dateReadProperty.name;
    if (!propertyNames.add(dateReadName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", dateReadName));
    }
    // dateReadProperty is handed on the same way, and the returned name set becomes the attachment
    // group.
    ArraySet<String> attachmentPaths = SchemaHelpers.addToListAndCreateNameSet((ArrayList) builder.properties, dateReadProperty, 0);
    // messageAttachments uses a different cardinality from the single dates. This check and its
    // PropertyConfig must change together.
    Preconditions.checkArgumentInRange(1, 1, 3, "cardinality");
    ParentTypeSet attachmentGroup = new ParentTypeSet(new ArrayList<>(attachmentPaths), false);
    // Attachment is named as the nested type here, which is why getDependencyDocumentClasses lists
    // Attachment.class.
    PropertyConfig attachmentProperty = new PropertyConfig("messageAttachments", 6, 1,
        "com.google.android.appfunctions.schema.common.v1.types.Attachment", null, attachmentGroup, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String attachmentName = attachmentProperty.name;
    if (!propertyNames.add(attachmentName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", attachmentName));
    }
    ((ArrayList) builder.properties).add(attachmentProperty);
    // build runs only after all names are registered. A duplicate name aborts earlier, so no
    // schema is returned in that case.
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

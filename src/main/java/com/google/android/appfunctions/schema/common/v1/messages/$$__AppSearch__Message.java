package com.google.android.appfunctions.schema.common.v1.messages;

import app.callbacks4.TaggedHolder;

import check.ArgumentChecks;

import collection.CardListener;

import com.google.android.appfunctions.schema.common.v1.types.Attachment;
import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import conversion.ConversionException;

import document.DocumentConverter;
import document.DocumentSchema;
import document.GenericDocument;

import app.selection2.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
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
 * Converts Message documents. Dates and attachments go through DateTime and Attachment, both of
 * which getDependencyDocumentClasses lists.
 */
public final class $$__AppSearch__Message implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.messages.Message";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws ConversionException {
    return toGenericDocument((Message) dataClass);
  }

  @Override
  public Message fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedIdMap) throws ConversionException {
    DocumentMetadata metadata = genericDoc.metadata;
    String namespace = metadata.namespace;
    String messageType;
    // messageType, body and senderId each hold one value. Only the first string is kept, and an
    // absent or empty array gives null.
    String[] messageTypeCopyArray = genericDoc.getPropertyStringArray("messageType");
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
      recipientsIds = Arrays.asList(recipientsIdsCopyArray);
    } else {
      recipientsIds = null;
    }
    DateTime dateSent;
    {
      // Each date is optional. A missing nested document gives null instead of an error.
      GenericDocument genericDocument = genericDoc.getPropertyDocument("dateSent");
      if (genericDocument != null) {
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
      // Attachments keep their stored order. An exception while converting any element propagates,
      // and no Message is returned.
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
    // The id comes straight from the document metadata, like the namespace.
    return new Message(namespace, metadata.id, messageType, body, senderId, recipientsIds, dateSent, dateReceived, dateRead, messageAttachments);
  }

  public GenericDocument toGenericDocument(Message dataClass) throws ConversionException {
    String namespace = dataClass.namespace;
    String id = dataClass.id;
    // Every property below is optional and written only when non-null, so a null field becomes an
    // absent property.
    TaggedHolder builder = new TaggedHolder(namespace, id, SCHEMA_NAME);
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
      String[] recipientsIdsConvertedCopyArray = new String[dataClass.recipientsIds.size()];
      dataClass.recipientsIds.toArray(recipientsIdsConvertedCopyArray);
      builder.putStringArray("recipientsIds", recipientsIdsConvertedCopyArray);
    }
    if (dataClass.dateSent != null) {
      builder.putDocuments("dateSent", GenericDocument.fromObject(dataClass.dateSent));
    }
    if (dataClass.dateReceived != null) {
      builder.putDocuments("dateReceived", GenericDocument.fromObject(dataClass.dateReceived));
    }
    if (dataClass.dateRead != null) {
      builder.putDocuments("dateRead", GenericDocument.fromObject(dataClass.dateRead));
    }
    if (dataClass.messageAttachments != null) {
      // The array is filled index by index from the list, so the document keeps the attachment
      // order.
      GenericDocument[] messageAttachmentsConvertedCopyArray = new GenericDocument[dataClass.messageAttachments.size()];
      for (int i = 0; i < dataClass.messageAttachments.size(); ++i) {
        messageAttachmentsConvertedCopyArray[i] = GenericDocument.fromObject(dataClass.messageAttachments.get(i));
      }
      builder.putDocuments("messageAttachments", messageAttachmentsConvertedCopyArray);
    }
    return builder.build();
  }

  /**
   * Both types are needed: the three date properties refer to DateTime, and messageAttachments
   * refers to Attachment.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    List<Class<?>> dependencyList = new ArrayList<>();
    dependencyList.add(DateTime.class);
    dependencyList.add(Attachment.class);
    return dependencyList;
  }

  public DocumentSchema getSchema() {
    ContactListController builder = new ContactListController(SCHEMA_NAME);
    // messageType, body, senderId and recipientsIds are added in that order before the dates, and
    // the built schema keeps this order.
    CardListener dateSentPaths = DebugLog.addThenNewPathSet(DebugLog.addThenStartStringProperty(builder,
        DebugLog.configureStringProperty(DebugLog.finishThenNameProperty(DebugLog.addThenStartStringProperty(builder,
            DebugLog.newStringProperty(3, 0, 0, 0, "messageType"), "body", 3, 0), 0, 0, builder, "senderId"),
            3, 0, 0, 0), "recipientsIds", 1, 0), 0, 0, builder, 0);
    // The value must lie in 1..3 and agree with the cardinality given to the PropertySpec that
    // follows.
    ArgumentChecks.checkInRange(2, 1, 3, "cardinality");
    PropertyGroup dateSentGroup = new PropertyGroup(new ArrayList<>(dateSentPaths), false);
    PropertySpec dateSentProperty = new PropertySpec("dateSent", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, dateSentGroup, null, null);
    // A builder that has already built copies its collections before changing them
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.orderedEntries = new LinkedHashSet<>((LinkedHashSet) builder.orderedEntries);
      builder.built = false;
    }
    CardListener propertyNames = (CardListener) builder.propertyNames;
    String dateSentName = dateSentProperty.name;
    // A name already in the set makes add return false, so a repeated property aborts the build.
    if (!propertyNames.add(dateSentName)) {
      throw new IllegalSchemaException(StringUtils.concat("Property defined more than once: ", dateSentName));
    }
    // Each such call appends the previous PropertySpec to builder.properties and starts the path
    // set for the next one. This is where dateSent is stored.
    CardListener dateReceivedPaths = DebugLog.appendThenNewPathSet((ArrayList) builder.properties, dateSentProperty, 0);
    ArgumentChecks.checkInRange(2, 1, 3, "cardinality");
    PropertyGroup dateReceivedGroup = new PropertyGroup(new ArrayList<>(dateReceivedPaths), false);
    PropertySpec dateReceivedProperty = new PropertySpec("dateReceived", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, dateReceivedGroup, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.orderedEntries = new LinkedHashSet<>((LinkedHashSet) builder.orderedEntries);
      builder.built = false;
    }
    String dateReceivedName = dateReceivedProperty.name;
    if (!propertyNames.add(dateReceivedName)) {
      throw new IllegalSchemaException(StringUtils.concat("Property defined more than once: ", dateReceivedName));
    }
    CardListener dateReadPaths = DebugLog.appendThenNewPathSet((ArrayList) builder.properties, dateReceivedProperty, 0);
    ArgumentChecks.checkInRange(2, 1, 3, "cardinality");
    PropertyGroup dateReadGroup = new PropertyGroup(new ArrayList<>(dateReadPaths), false);
    PropertySpec dateReadProperty = new PropertySpec("dateRead", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, dateReadGroup, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.orderedEntries = new LinkedHashSet<>((LinkedHashSet) builder.orderedEntries);
      builder.built = false;
    }
    String dateReadName = dateReadProperty.name;
    if (!propertyNames.add(dateReadName)) {
      throw new IllegalSchemaException(StringUtils.concat("Property defined more than once: ", dateReadName));
    }
    CardListener attachmentPaths = DebugLog.appendThenNewPathSet((ArrayList) builder.properties, dateReadProperty, 0);
    // messageAttachments uses a different cardinality from the single dates. This check and its
    // PropertySpec must change together.
    ArgumentChecks.checkInRange(1, 1, 3, "cardinality");
    PropertyGroup attachmentGroup = new PropertyGroup(new ArrayList<>(attachmentPaths), false);
    PropertySpec attachmentProperty = new PropertySpec("messageAttachments", 6, 1,
        "com.google.android.appfunctions.schema.common.v1.types.Attachment", null, attachmentGroup, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.orderedEntries = new LinkedHashSet<>((LinkedHashSet) builder.orderedEntries);
      builder.built = false;
    }
    String attachmentName = attachmentProperty.name;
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

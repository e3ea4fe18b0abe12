package com.google.android.appfunctions.schema.common.v1.notes;

import androidx.core.util.Preconditions;

import config.PropertyConfig;

import q.IllegalSchemaException;

import schema.SchemaBuilder;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;


import app.regex.StringUtils;

import com.google.android.appfunctions.schema.common.v1.types.Attachment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import r.ParentTypeSet;

/**
 * Converts CreateNoteParams to and from its AppSearch document. Attachments are stored as nested
 * Attachment documents; the other fields are strings.
 */
public final class $$__AppSearch__CreateNoteParams implements DocumentConverter {
  /**
   * The schema type for {@link CreateNoteParams}.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.CreateNoteParams";

  /**
   * Returns the {@link GenericDocument} representation of the given {@link CreateNoteParams} object.
   * @param dataClass The {@link CreateNoteParams} object being serialized.
   * @throws IllegalDocumentException If an error occurs while serializing the data.
   */
  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    return toGenericDocument((CreateNoteParams) dataClass);
  }

  /**
   * Returns the full AppFunctions schema type name of the data class.
   */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Creates a {@link CreateNoteParams} object from the given {@link GenericDocument}.
   * @param document The {@link GenericDocument} object being deserialized.
   * @param documentClassMap The document class map, passed on to the nested documents.
   * @throws IllegalDocumentException If an error occurs while deserializing the document.
   */
  @SuppressWarnings("unchecked")
  @Override
  public CreateNoteParams fromGenericDocument(GenericDocument document,
      Map<String, List<String>> documentClassMap) throws IllegalDocumentException {
    DocumentKey properties = document.key;
    String namespace = properties.namespace;

    final String[] tmpArray1 = document.getPropertyStringArray("title");
    String title;
    if (tmpArray1 == null || tmpArray1.length == 0) {
      title = null;
    } else {
      title = tmpArray1[0];
    }

    final String[] tmpArray2 = document.getPropertyStringArray("content");
    String content;
    if (tmpArray2 == null || tmpArray2.length == 0) {
      content = null;
    } else {
      content = tmpArray2[0];
    }

    // attachments stays null only when the property is absent. An empty array gives an empty list,
    // unlike the string fields, where empty reads as null.
    GenericDocument[] tmpDocumentArray3 = document.getPropertyDocumentArray("attachments");
    ArrayList<Attachment> attachments = null;
    if (tmpDocumentArray3 != null) {
      attachments = new ArrayList<>(tmpDocumentArray3.length);
      for (int i = 0; i < tmpDocumentArray3.length; i++) {
        // Each nested document is converted back to Attachment, and documentClassMap is passed
        // along for its own nested types.
        attachments.add((Attachment) tmpDocumentArray3[i].toDocumentClass(Attachment.class, documentClassMap));
      }
    }

    final String[] tmpArray4 = document.getPropertyStringArray("folderId");
    String folderId;
    if (tmpArray4 == null || tmpArray4.length == 0) {
      folderId = null;
    } else {
      folderId = tmpArray4[0];
    }

    final String[] tmpArray5 = document.getPropertyStringArray("externalId");
    String externalId;
    if (tmpArray5 == null || tmpArray5.length == 0) {
      externalId = null;
    } else {
      externalId = tmpArray5[0];
    }

    // The id is taken straight from the document properties and passed to the constructor in
    // second position.
    return new CreateNoteParams(namespace, properties.id, title, content, attachments, folderId, externalId);
  }

  /**
   * Returns the {@link GenericDocument} representation of the given {@link CreateNoteParams} object.
   * @param dataClass The {@link CreateNoteParams} object being serialized.
   * @throws IllegalDocumentException If an error occurs while serializing the data.
   */
  public GenericDocument toGenericDocument(CreateNoteParams dataClass) throws IllegalDocumentException {
    GenericDocumentBuilder mTaggedHolder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);

    if (dataClass.title != null) {
      final String title = dataClass.title;
      mTaggedHolder.putStringArray("title", title);
    }

    if (dataClass.content != null) {
      final String content = dataClass.content;
      mTaggedHolder.putStringArray("content", content);
    }

    // Only a null list is left out. An empty list is written as an empty array and reads back as
    // an empty list.
    if (dataClass.attachments != null) {
      GenericDocument[] tmpDocumentArray1 = new GenericDocument[dataClass.attachments.size()];
      int tmpDocumentArrayIdx1 = 0;
      for (Attachment tmpDocument1 : dataClass.attachments) {
        tmpDocumentArray1[tmpDocumentArrayIdx1++] = GenericDocument.fromDocumentClass(tmpDocument1);
      }
      mTaggedHolder.putDocuments("attachments", tmpDocumentArray1);
    }

    if (dataClass.folderId != null) {
      final String folderId = dataClass.folderId;
      mTaggedHolder.putStringArray("folderId", folderId);
    }

    if (dataClass.externalId != null) {
      final String externalId = dataClass.externalId;
      mTaggedHolder.putStringArray("externalId", externalId);
    }

    return mTaggedHolder.build();
  }

  /**
   * Returns the schema of the {@link CreateNoteParams} type to be added into
   * AppSearch.
   */
  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // title and content are added here. The schema order ends up as title, content, attachments,
    // folderId, externalId.
    ArraySet<String> indexedPaths = SchemaHelpers.finishAndCreateNameSet(SchemaHelpers.addAndCreateStringProperty(schemaBuilder,
        SchemaHelpers.createStringProperty(3, 0, 0, 0, "title"), "content", 2, 0), 0, 0, schemaBuilder, 0);

    Preconditions.checkArgumentInRange(1, 1, 3, "cardinality");
    ParentTypeSet documentIndexing = new ParentTypeSet(new ArrayList<>(indexedPaths), false);
    PropertyConfig attachmentsProperty = new PropertyConfig("attachments", 6, 1,
        "com.google.android.appfunctions.schema.common.v1.types.Attachment", null, documentIndexing, null, null);
    // Copy the builder's property list and set before changing them.
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String attachmentsName = attachmentsProperty.name;
    if (!propertyNames.add(attachmentsName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", attachmentsName));
    }
    // attachments is appended only after its name passes the duplicate check. folderId and
    // externalId then follow it.
    schemaBuilder.addProperty(SchemaHelpers.buildStringProperty(SchemaHelpers.finishAndCreateStringProperty(
        SchemaHelpers.addToListAndCreateStringProperty((ArrayList) schemaBuilder.properties, attachmentsProperty, "folderId", 2, 0), 0, 0,
        schemaBuilder, "externalId"), 2, 0, 0, 0));

    return schemaBuilder.build();
  }

  /**
   * Returns the dependency document classes of the {@link CreateNoteParams} type. This is a
   * list of java classes corresponding to the data classes of the properties of {@link CreateNoteParams} type, excluding
   * the basic property types.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    // Attachment is listed because attachments holds nested Attachment documents rather than a
    // basic type.
    return SchemaHelpers.listOf(Attachment.class);
  }
}

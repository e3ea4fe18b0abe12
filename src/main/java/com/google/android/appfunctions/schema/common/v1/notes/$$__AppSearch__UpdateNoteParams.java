/*
 * Converts UpdateNoteParams to and from generic documents and defines their schema. Apart from the
 * noteId string, every field is a nested document: title as SetStringField, content and folderId
 * as SetStringNullableField, and attachments as SetAttachmentListField, so all three classes are
 * returned as dependencies. Writing omits null fields and reading maps absent properties back to
 * null, so the property names must agree across both methods and getSchema. getSchema adds noteId,
 * title, content, attachments and folderId in that order, and each step's returned name set seeds
 * the next property's ParentTypeSet.
 */
package com.google.android.appfunctions.schema.common.v1.notes;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;


import app.regex.StringUtils;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;

import androidx.core.util.Preconditions;

import q.IllegalSchemaException;

import r.ParentTypeSet;
import config.PropertyConfig;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import dialpad.cmctoggle.IllegalDocumentException;

import com.google.android.appfunctions.schema.common.v1.types.SetAttachmentListField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/** Converter for schema {@code com.google.android.appfunctions.schema.common.v1.notes.UpdateNoteParams}. */
public final class $$__AppSearch__UpdateNoteParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.UpdateNoteParams";

  @Override
  public GenericDocument toGenericDocument(Object data) throws IllegalDocumentException {
    return toGenericDocument((UpdateNoteParams) data);
  }

  /**
   * Key namespace and id are copied as they are. noteId keeps only its first string value, and an
   * absent or empty array gives null.
   */
  @Override
  public UpdateNoteParams fromGenericDocument(GenericDocument doc, Map<String, List<String>> schemas) throws IllegalDocumentException {
    String namespace = doc.key.namespace;
    String id = doc.key.id;
    String noteId = null;
    if (doc.getPropertyStringArray("noteId") != null && doc.getPropertyStringArray("noteId").length != 0) {
      noteId = doc.getPropertyStringArray("noteId")[0];
    }
    SetStringField title = null;
    if (doc.getPropertyDocument("title") != null) {
      title = (SetStringField) doc.getPropertyDocument("title").toDocumentClass(SetStringField.class, schemas);
    }
    SetStringNullableField content = null;
    // content and folderId both convert to SetStringNullableField, so the compiler cannot catch a
    // swapped property name between them.
    if (doc.getPropertyDocument("content") != null) {
      content = (SetStringNullableField) doc.getPropertyDocument("content").toDocumentClass(SetStringNullableField.class, schemas);
    }
    SetAttachmentListField attachments = null;
    // attachments is one nested SetAttachmentListField document, not an array, so it is read with
    // getPropertyDocument.
    if (doc.getPropertyDocument("attachments") != null) {
      attachments = (SetAttachmentListField) doc.getPropertyDocument("attachments").toDocumentClass(SetAttachmentListField.class, schemas);
    }
    SetStringNullableField folderId = null;
    if (doc.getPropertyDocument("folderId") != null) {
      folderId = (SetStringNullableField) doc.getPropertyDocument("folderId").toDocumentClass(SetStringNullableField.class, schemas);
    }
    return new UpdateNoteParams(namespace, id, noteId, title, content, attachments, folderId);
  }

  /**
   * Each non-null field is written. The four nested fields become documents through
   * fromDocumentClass, and noteId is written as a plain string.
   */
  public GenericDocument toGenericDocument(UpdateNoteParams data) throws IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(data.namespace, data.id, SCHEMA_NAME);
    if (data.noteId != null) {
      builder.putString("noteId", data.noteId);
    }
    if (data.title != null) {
      builder.putDocument("title", GenericDocument.fromDocumentClass(data.title));
    }
    if (data.content != null) {
      builder.putDocument("content", GenericDocument.fromDocumentClass(data.content));
    }
    if (data.attachments != null) {
      builder.putDocument("attachments", GenericDocument.fromDocumentClass(data.attachments));
    }
    if (data.folderId != null) {
      builder.putDocument("folderId", GenericDocument.fromDocumentClass(data.folderId));
    }
    return builder.build();
  }

  /**
   * Returns a new mutable list on each call, in the order SetStringField, SetStringNullableField,
   * SetAttachmentListField. SetStringNullableField appears once even though two properties use it.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    List<Class<?>> classes = new ArrayList<Class<?>>();
    classes.add(SetStringField.class);
    classes.add(SetStringNullableField.class);
    classes.add(SetAttachmentListField.class);
    return classes;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder b = new SchemaBuilder(SCHEMA_NAME);
    // The helper takes the builder and the noteId property, and the name set it returns seeds
    // title's ParentTypeSet.
    ArraySet<String> nested = SchemaHelpers.addAndCreateNameSet(b, SchemaHelpers.createStringProperty(3, 0, 0, 0, "noteId"), 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig title = new PropertyConfig("title", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetStringField", null, new ParentTypeSet(new ArrayList(nested), false), null, null);
    // Detach the builder's collections from an earlier build before changing them.
    if (b.built) {
      b.properties = new ArrayList<>((ArrayList) b.properties);
      b.parentTypes = new LinkedHashSet<>((LinkedHashSet) b.parentTypes);
      b.built = false;
    }
    // One name set covers the whole builder, so any name repeated among these properties throws
    // IllegalSchemaException.
    ArraySet<String> propertyNames = (ArraySet<String>) b.propertyNames;
    if (!propertyNames.add(title.name)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", title.name));
    }
    // title reaches the property list through this helper, whose returned set seeds content's
    // ParentTypeSet. attachments and folderId below follow the same pattern.
    ArraySet<String> contentNested = SchemaHelpers.addToListAndCreateNameSet((ArrayList) b.properties, title, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig content = new PropertyConfig("content", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField", null, new ParentTypeSet(new ArrayList(contentNested), false), null, null);
    // The detach step is repeated before each new property, so no add reaches collections that an
    // earlier build() handed out.
    if (b.built) {
      b.properties = new ArrayList<>((ArrayList) b.properties);
      b.parentTypes = new LinkedHashSet<>((LinkedHashSet) b.parentTypes);
      b.built = false;
    }
    if (!propertyNames.add(content.name)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", content.name));
    }
    ArraySet<String> attachmentsNested = SchemaHelpers.addToListAndCreateNameSet((ArrayList) b.properties, content, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig attachments = new PropertyConfig("attachments", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetAttachmentListField", null, new ParentTypeSet(new ArrayList(attachmentsNested), false), null, null);
    if (b.built) {
      b.properties = new ArrayList<>((ArrayList) b.properties);
      b.parentTypes = new LinkedHashSet<>((LinkedHashSet) b.parentTypes);
      b.built = false;
    }
    if (!propertyNames.add(attachments.name)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", attachments.name));
    }
    // attachments is added here, and folderId, the last property, is appended directly after its
    // own name check.
    ArraySet<String> folderIdNested = SchemaHelpers.addToListAndCreateNameSet((ArrayList) b.properties, attachments, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig folderId = new PropertyConfig("folderId", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField", null, new ParentTypeSet(new ArrayList(folderIdNested), false), null, null);
    if (b.built) {
      b.properties = new ArrayList<>((ArrayList) b.properties);
      b.parentTypes = new LinkedHashSet<>((LinkedHashSet) b.parentTypes);
      b.built = false;
    }
    if (!propertyNames.add(folderId.name)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", folderId.name));
    }
    ((ArrayList) b.properties).add(folderId);
    // Builds the schema from the properties in the order they were added.
    return b.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

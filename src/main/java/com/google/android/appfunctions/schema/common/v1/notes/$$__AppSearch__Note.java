/*
 * Maps Note objects to generic documents and back, and supplies their schema. title, content and
 * folderId are single strings, while attachments is a list of nested Attachment documents, which
 * is why Attachment is the only dependency class. Each writer skips null fields and each reader
 * turns absent ones into null, so the property names in toGenericDocument, fromGenericDocument and
 * getSchema must match. getSchema adds title, content, attachments and folderId in that order on
 * one SchemaBuilder and rejects repeated names.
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
import appsearch.PropertyBuilder;

import dialpad.cmctoggle.IllegalDocumentException;

import com.google.android.appfunctions.schema.common.v1.types.Attachment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/** Converter for schema {@code com.google.android.appfunctions.schema.common.v1.notes.Note}. */
public final class $$__AppSearch__Note implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.Note";

  @Override
  public GenericDocument toGenericDocument(Object data) throws IllegalDocumentException {
    return toGenericDocument((Note) data);
  }

  @Override
  public Note fromGenericDocument(GenericDocument doc, Map<String, List<String>> schemas) throws IllegalDocumentException {
    String namespace = doc.key.namespace;
    String title = null;
    // Only the first title value is used, and an empty or absent array gives null. content and
    // folderId follow the same rule.
    if (doc.getPropertyStringArray("title") != null && doc.getPropertyStringArray("title").length != 0) {
      title = doc.getPropertyStringArray("title")[0];
    }
    String content = null;
    if (doc.getPropertyStringArray("content") != null && doc.getPropertyStringArray("content").length != 0) {
      content = doc.getPropertyStringArray("content")[0];
    }
    List<Attachment> attachments = null;
    // An absent attachments array gives a null list. A present array, even of length 0, gives a
    // list of the same length, with each element converted to Attachment in array order.
    if (doc.getPropertyDocumentArray("attachments") != null) {
      attachments = new ArrayList<Attachment>(doc.getPropertyDocumentArray("attachments").length);
      for (int i = 0; i < doc.getPropertyDocumentArray("attachments").length; i++) {
        attachments.add((Attachment) doc.getPropertyDocumentArray("attachments")[i].toDocumentClass(Attachment.class, schemas));
      }
    }
    String folderId = null;
    if (doc.getPropertyStringArray("folderId") != null && doc.getPropertyStringArray("folderId").length != 0) {
      folderId = doc.getPropertyStringArray("folderId")[0];
    }
    String id = doc.key.id;
    return new Note(namespace, id, title, content, attachments, folderId);
  }

  public GenericDocument toGenericDocument(Note data) throws IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(data.namespace, data.id, SCHEMA_NAME);
    if (data.title != null) {
      builder.putString("title", data.title);
    }
    if (data.content != null) {
      builder.putString("content", data.content);
    }
    // Attachments keep the list's iteration order, so a list of two becomes an array filled at
    // indices 0 and 1. An empty list is written as an empty array rather than skipped.
    if (data.attachments != null) {
      GenericDocument[] attachments = new GenericDocument[data.attachments.size()];
      int i = 0;
      for (Attachment attachment : data.attachments) {
        attachments[i] = GenericDocument.fromDocumentClass(attachment);
        i++;
      }
      builder.putDocuments("attachments", attachments);
    }
    if (data.folderId != null) {
      builder.putString("folderId", data.folderId);
    }
    return builder.build();
  }

  /**
   * Attachment is listed because the attachments property nests Attachment documents.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    return SchemaHelpers.listOf(Attachment.class);
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder b = new SchemaBuilder(SCHEMA_NAME);
    // A helper chain takes the builder, the title property and the name content, and yields the
    // name set that seeds the attachments property's ParentTypeSet.
    ArraySet<String> nested = SchemaHelpers.finishAndCreateNameSet(SchemaHelpers.addAndCreateStringProperty(b, SchemaHelpers.createStringProperty(3, 0, 0, 0, "title"), "content", 2, 0), 0, 0, b, 0);
    // attachments passes 1 here, where the single nested properties in the other schemas pass 2.
    // The check throws IllegalArgumentException for values outside 1 to 3.
    Preconditions.checkArgumentInRange(1, 1, 3, "cardinality");
    PropertyConfig attachments = new PropertyConfig("attachments", 6, 1, "com.google.android.appfunctions.schema.common.v1.types.Attachment", null, new ParentTypeSet(new ArrayList(nested), false), null, null);
    // Detach the builder's collections from an earlier build before changing them.
    if (b.built) {
      b.properties = new ArrayList<>((ArrayList) b.properties);
      b.parentTypes = new LinkedHashSet<>((LinkedHashSet) b.parentTypes);
      b.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) b.propertyNames;
    if (!propertyNames.add(attachments.name)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", attachments.name));
    }
    // attachments reaches the property list through this helper, which also starts a string
    // property named folderId and returns its builder.
    PropertyBuilder folderIdConfig = SchemaHelpers.addToListAndCreateStringProperty((ArrayList) b.properties, attachments, "folderId", 2, 0);
    // Indexing and joinable value type are set on the folderId builder before build(), so they are
    // fixed into the config passed to addProperty.
    folderIdConfig.setIndexingType(0);
    folderIdConfig.setJoinableValueType(0);
    b.addProperty(folderIdConfig.build());
    // Returns the schema once folderId, the last property, has been added.
    return b.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

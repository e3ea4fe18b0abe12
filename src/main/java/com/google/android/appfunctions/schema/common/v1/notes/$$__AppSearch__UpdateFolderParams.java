/*
 * Converts UpdateFolderParams to and from generic documents and defines their schema: a folderId
 * string plus a name held as a nested SetStringField document. Null fields are omitted on write
 * and come back as null on read. getSchema registers folderId first and name second, seeding
 * name's ParentTypeSet from the set the first step returns, and SetStringField is the only
 * dependency class.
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

import com.google.android.appfunctions.schema.common.v1.types.SetStringField;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/** Converter for schema {@code com.google.android.appfunctions.schema.common.v1.notes.UpdateFolderParams}. */
public final class $$__AppSearch__UpdateFolderParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.UpdateFolderParams";

  @Override
  public GenericDocument toGenericDocument(Object data) throws IllegalDocumentException {
    return toGenericDocument((UpdateFolderParams) data);
  }

  /**
   * Reads namespace and id from the key. folderId takes the first string value, or null when the
   * array is absent or empty.
   */
  @Override
  public UpdateFolderParams fromGenericDocument(GenericDocument doc, Map<String, List<String>> schemas) throws IllegalDocumentException {
    String namespace = doc.key.namespace;
    String id = doc.key.id;
    String folderId = null;
    if (doc.getPropertyStringArray("folderId") != null && doc.getPropertyStringArray("folderId").length != 0) {
      folderId = doc.getPropertyStringArray("folderId")[0];
    }
    SetStringField name = null;
    // The nested document is converted to SetStringField using the schemas map. An absent property
    // leaves name null.
    if (doc.getPropertyDocument("name") != null) {
      name = (SetStringField) doc.getPropertyDocument("name").toDocumentClass(SetStringField.class, schemas);
    }
    return new UpdateFolderParams(namespace, id, folderId, name);
  }

  /**
   * Only non-null fields are written. name is stored as a nested document built from its
   * SetStringField.
   */
  public GenericDocument toGenericDocument(UpdateFolderParams data) throws IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(data.namespace, data.id, SCHEMA_NAME);
    if (data.folderId != null) {
      builder.putString("folderId", data.folderId);
    }
    if (data.name != null) {
      builder.putDocument("name", GenericDocument.fromDocumentClass(data.name));
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return SchemaHelpers.listOf(SetStringField.class);
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder b = new SchemaBuilder(SCHEMA_NAME);
    // The helper takes the builder and the folderId property, and the name set it returns is
    // copied into name's ParentTypeSet.
    ArraySet<String> nested = SchemaHelpers.addAndCreateNameSet(b, SchemaHelpers.createStringProperty(3, 0, 0, 0, "folderId"), 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig name = new PropertyConfig("name", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetStringField", null, new ParentTypeSet(new ArrayList(nested), false), null, null);
    // Detach the builder's collections from an earlier build before changing them.
    if (b.built) {
      b.properties = new ArrayList<>((ArrayList) b.properties);
      b.parentTypes = new LinkedHashSet<>((LinkedHashSet) b.parentTypes);
      b.built = false;
    }
    // This name set belongs to the builder, so a repeated property name throws
    // IllegalSchemaException before the property is appended.
    ArraySet<String> propertyNames = (ArraySet<String>) b.propertyNames;
    if (!propertyNames.add(name.name)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", name.name));
    }
    ((ArrayList) b.properties).add(name);
    // Builds the schema after name has been appended directly to the property list.
    return b.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

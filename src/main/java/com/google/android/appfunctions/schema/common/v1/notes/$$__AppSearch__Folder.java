/*
 * Converts Folder objects to and from generic documents that have a single string property, name,
 * and supplies a schema holding just that property. The name is written only when non-null and is
 * read back from the first array element, so a null name round-trips as null. getSchema assembles
 * the property list and the name set by hand, with no nested types and no dependency classes.
 */
package com.google.android.appfunctions.schema.common.v1.notes;

import androidx.collection.ArraySet;

import helpers.SchemaHelpers;

import app.regex.StringUtils;

import builder.GenericDocumentBuilder;

import q.IllegalSchemaException;

import config.PropertyConfig;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/** Converter for schema {@code com.google.android.appfunctions.schema.common.v1.notes.Folder}. */
public final class $$__AppSearch__Folder implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.Folder";

  @Override
  public GenericDocument toGenericDocument(Object data) {
    return toGenericDocument((Folder) data);
  }

  /**
   * An absent or empty name array gives null. If there are several values, only the first is kept.
   */
  @Override
  public Folder fromGenericDocument(GenericDocument doc, Map<String, List<String>> schemas) {
    String namespace = doc.key.namespace;
    String id = doc.key.id;
    String name = null;
    if (doc.getPropertyStringArray("name") != null && doc.getPropertyStringArray("name").length != 0) {
      name = doc.getPropertyStringArray("name")[0];
    }
    return new Folder(namespace, id, name);
  }

  public GenericDocument toGenericDocument(Folder data) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(data.namespace, data.id, SCHEMA_NAME);
    if (data.name != null) {
      builder.putString("name", data.name);
    }
    return builder.build();
  }

  /**
   * Folder has no nested document properties, so there are no classes to register first.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.<Class<?>>emptyList();
  }

  /**
   * Builds the schema without a SchemaBuilder. A local name set rejects duplicate property names,
   * and the empty parent-type set becomes an empty list.
   */
  public AppSearchSchema getSchema() {
    List<PropertyConfig> properties = new ArrayList<>();
    LinkedHashSet parentTypes = new LinkedHashSet<>();
    ArraySet<String> names = new ArraySet<String>(0);
    PropertyConfig spec = SchemaHelpers.createStringProperty(3, 0, 0, 0, "name");
    String name = spec.name;
    if (!names.add(name)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", name));
    }
    properties.add(spec);
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(parentTypes));
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

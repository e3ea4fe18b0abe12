/*
 * Maps a Uri object holding a single string to a GenericDocument with one required uri string
 * property, and back again. getSchema builds that schema directly from lists instead of through a
 * schema builder.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import builder.GenericDocumentBuilder;


import app.regex.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import q.IllegalSchemaException;

import config.DocumentKey;
import config.PropertyConfig;

public final class $$__AppSearch__Uri implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.Uri";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    return toGenericDocument((Uri) dataClass);
  }

  @Override
  public Uri fromGenericDocument(GenericDocument genericDoc, Map<String, List<String>> documentDependencies) {
    DocumentKey key = genericDoc.key;
    String namespace = key.namespace;
    String id = key.id;
    String[] repeated_uri_copy = genericDoc.getPropertyStringArray("uri");
    // Only the first element is kept, so ["a", "b"] reads back as "a"; a null or empty array
    // yields null.
    String uri = (repeated_uri_copy == null || repeated_uri_copy.length == 0) ? null : repeated_uri_copy[0];
    return new Uri(namespace, id, uri);
  }

  public GenericDocument toGenericDocument(Uri dataClass) {
    final GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    // A null uri is left out of the document rather than written, and fromGenericDocument then
    // reads it back as null.
    if (dataClass.uri != null) {
      builder.putString("uri", dataClass.uri);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    ArrayList properties = new ArrayList<>();
    LinkedHashSet parentTypes = new LinkedHashSet<>();
    ArraySet<String> propertyNames = new ArraySet<String>(0);
    // Required string property.
    PropertyConfig property = SchemaHelpers.createStringProperty(3, 0, 0, 0, "uri");
    String uriName = property.name;
    // The name set starts empty, so the first add returns true; the check only fires if another
    // property with the same name is added.
    if (!propertyNames.add(uriName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", uriName));
    }
    properties.add(property);
    // parentTypes stays empty, so the schema is built with an empty parent-type list.
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(parentTypes));
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

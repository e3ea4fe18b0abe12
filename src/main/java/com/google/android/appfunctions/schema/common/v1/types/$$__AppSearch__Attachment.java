/*
 * Converts Attachment objects to and from GenericDocument form and builds the matching schema,
 * named by SCHEMA_NAME. Writing stores displayName and mimeType as strings and uri as a nested
 * document made from the Uri object. Reading takes namespace and id from the document key, keeps
 * the first value of each string property, and turns the nested uri document back into a Uri with
 * the caller's referencedProperties map. A null field is left out on write and comes back as null
 * on read. getSchema declares the three properties, and getDependencyDocumentClasses names Uri
 * because the uri property nests it.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import helpers.SchemaHelpers;
import builder.GenericDocumentBuilder;

import androidx.core.util.Preconditions;

import androidx.collection.ArraySet;

import o.AppSearchSchema;
import appsearch.GenericDocument;
import appsearch.DocumentConverter;

import q.IllegalSchemaException;

import schema.SchemaBuilder;

import r.ParentTypeSet;
import config.PropertyConfig;


import app.regex.StringUtils;

import dialpad.cmctoggle.IllegalDocumentException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class $$__AppSearch__Attachment implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.Attachment";

  @Override
  public GenericDocument toGenericDocument(java.lang.Object obj) throws IllegalDocumentException {
    // The untyped entry point only casts, so an object that is not an Attachment fails with
    // ClassCastException before any conversion starts.
    return toGenericDocument((Attachment) obj);
  }

  @Override
  public Attachment fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedProperties) throws IllegalDocumentException {
    java.lang.String namespace = genericDoc.key.namespace;
    java.lang.String id = genericDoc.key.id;
    java.lang.String[] tmpDisplayName = genericDoc.getPropertyStringArray("displayName");
    java.lang.String displayName;
    // A missing property and an empty array both give null, and only the first of several values
    // is kept, so {"a","b"} reads back as "a".
    if (tmpDisplayName == null || tmpDisplayName.length == 0) {
      displayName = null;
    } else {
      displayName = tmpDisplayName[0];
    }
    java.lang.String[] tmpMimeType = genericDoc.getPropertyStringArray("mimeType");
    java.lang.String mimeType;
    if (tmpMimeType == null || tmpMimeType.length == 0) {
      mimeType = null;
    } else {
      mimeType = tmpMimeType[0];
    }
    GenericDocument uriDocument = genericDoc.getPropertyDocument("uri");
    Uri uri;
    if (uriDocument != null) {
      uri = (Uri) uriDocument.toDocumentClass(Uri.class, referencedProperties);
    } else {
      uri = null;
    }
    return new Attachment(uri, namespace, id, displayName, mimeType);
  }

  public GenericDocument toGenericDocument(Attachment dataClass) throws IllegalDocumentException {
    // Namespace and id go into the document key, which fromGenericDocument reads back through
    // genericDoc.key.
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    if (dataClass.displayName != null) {
      builder.putString("displayName", dataClass.displayName);
    }
    if (dataClass.mimeType != null) {
      builder.putString("mimeType", dataClass.mimeType);
    }
    if (dataClass.uri != null) {
      builder.putDocument("uri", GenericDocument.fromDocumentClass(dataClass.uri));
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return SchemaHelpers.listOf(Uri.class);
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // The displayName and mimeType string properties go into these helpers along with the builder,
    // and the name set they return becomes the nested-property list in uri's indexing config.
    ArraySet<String> uriNestedProperties = SchemaHelpers.finishAndCreateNameSet(
        SchemaHelpers.addAndCreateStringProperty(schemaBuilder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "displayName"),
            "mimeType", 2, 0),
        0, 0, schemaBuilder, 0);
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    ParentTypeSet uriIndexingConfig = new ParentTypeSet(new ArrayList<>(uriNestedProperties), false);
    PropertyConfig uriPropertyConfig = new PropertyConfig("uri", 6, 3,
        "com.google.android.appfunctions.schema.common.v1.types.Uri", null, uriIndexingConfig, null, null);
    // Copy the shared collections before changing them
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String uriName = uriPropertyConfig.name;
    // add returns false when the name is already in the set, so a second uri would throw with the
    // message "Property defined more than once: uri".
    if (!propertyNames.add(uriName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", uriName));
    }
    ((ArrayList) schemaBuilder.properties).add(uriPropertyConfig);
    return schemaBuilder.build();
  }
}

/*
 * Converts ScanDocumentParams objects to and from AppSearch GenericDocuments and describes their
 * schema. The type has no properties of its own. Only namespace and id travel, through the
 * document key, so a round trip rebuilds the object from those two values alone.
 */
package com.google.android.appfunctions.schema.common.v1.camera;

import config.PropertyConfig;

import androidx.collection.ArraySet;

import builder.GenericDocumentBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;

public final class $$__AppSearch__ScanDocumentParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.camera.ScanDocumentParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    return toGenericDocument((ScanDocumentParams) dataClass);
  }

  public GenericDocument toGenericDocument(ScanDocumentParams scanDocumentParams) {
    String namespace = scanDocumentParams.namespace;
    String id = scanDocumentParams.id;
    return new GenericDocumentBuilder(namespace, id, SCHEMA_NAME).build();
  }

  @Override
  public ScanDocumentParams fromGenericDocument(GenericDocument genericDocument,
      Map<String, List<String>> referencedQualifiedSchemas) {
    DocumentKey metadata = genericDocument.key;
    String namespace = metadata.namespace;
    String id = metadata.id;
    // Only the key is read. Any properties on the incoming document are ignored.
    return new ScanDocumentParams(namespace, id);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    ArrayList<PropertyConfig> properties = new ArrayList<>();
    LinkedHashSet<String> target = new LinkedHashSet<>();
    new ArraySet<String>(0);
    // The schema gets an empty property list and an empty list copied from the empty target set.
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(target));
  }
}

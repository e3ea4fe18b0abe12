package com.google.android.appfunctions.schema.common.v1.camera;

import B.g_2;

import Ze.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.h;
import o.i_2;
import o.l_2;

import r.b_2;

/**
 * Maps ScanDocumentParams to and from a generic document. The type has no properties of its own,
 * so only namespace and id travel.
 */
public final class $$__AppSearch__ScanDocumentParams implements i_2<ScanDocumentParams> {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.camera.ScanDocumentParams";

  @Override
  public l_2 toGenericDocument(ScanDocumentParams scanDocumentParams) {
    String namespace = scanDocumentParams.namespace;
    String id = scanDocumentParams.id;
    // Only namespace, id and schema name are written, so a round trip keeps exactly those two
    // values.
    return new a_2(namespace, id, SCHEMA_NAME).a();
  }

  @Override
  public ScanDocumentParams fromGenericDocument(l_2 genericDocument,
      Map<String, List<String>> referencedQualifiedSchemas) {
    b_2 metadata = genericDocument.a;
    String namespace = metadata.n;
    String id = metadata.o;
    return new ScanDocumentParams(namespace, id);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // Empty because the schema has no nested document properties.
    return Collections.emptyList();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public h getSchema() {
    ArrayList<r.h> properties = new ArrayList<>();
    LinkedHashSet<String> target = new LinkedHashSet<>();
    new g_2(0);
    return new h(SCHEMA_NAME, properties, new ArrayList<>(target));
  }
}

package com.google.android.appfunctions.schema.common.v1.files;

import B.g_2;

import Ve.f_2;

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
import r.e_2;

/**
 * Converts FindFilesParams to and from l_2. query and fileType are optional. maxCount is an int
 * that is always written, so it has no absent state.
 */
public final class $$__AppSearch__FindFilesParams implements i_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.files.FindFilesParams";

  @Override
  public l_2 toGenericDocument(Object dataClass) {
    return toGenericDocument((FindFilesParams) dataClass);
  }

  @Override
  public FindFilesParams fromGenericDocument(l_2 genericDoc,
      Map<String, List<String>> schemaMap) {
    b_2 esInternal = genericDoc.a;
    String namespace = esInternal.n;
    String id = esInternal.o;
    String getQuery = null;
    String[] queryValues = genericDoc.l("query");
    if (queryValues != null && queryValues.length != 0) {
      getQuery = queryValues[0];
    }
    String getFileType = null;
    String[] fileTypeValues = genericDoc.l("fileType");
    if (fileTypeValues != null && fileTypeValues.length != 0) {
      getFileType = fileTypeValues[0];
    }
    // The int cast keeps a stored value unchanged only when it lies inside the int range.
    int getMaxCount = (int) genericDoc.j("maxCount");
    // This constructor takes maxCount first, before namespace and id.
    return new FindFilesParams(getMaxCount, namespace, id, getQuery, getFileType);
  }

  public l_2 toGenericDocument(FindFilesParams dataClass) {
    a_2 builder = new a_2(dataClass.namespace, dataClass.id, "com.google.android.appfunctions.schema.common.v1.files.FindFilesParams");
    if (dataClass.query != null) {
      builder.A("query", dataClass.query);
    }
    if (dataClass.fileType != null) {
      builder.A("fileType", dataClass.fileType);
    }
    // No null check is needed for a primitive. Zero is stored like any other count.
    builder.y("maxCount", dataClass.maxCount);
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // This type has no nested document types, so there is nothing to register.
    return Collections.emptyList();
  }

  public h getSchema() {
    f_2 appSearchSchemaBuilder = new f_2(getSchemaName());
    o1.b_2.x(o1.b_2.m(appSearchSchemaBuilder, o1.b_2.p(2, 0, 0, 0, "query"), "fileType", 2, 0), 0, 0, appSearchSchemaBuilder);
    a.a_2.j(3, 1, 3, "cardinality");
    a.a_2.j(0, 0, 1, "indexingType");
    r.h maxCount = new r.h("maxCount", 2, 3, null, null, null, new e_2(0), null);
    // Copy the builder's property lists if they were handed out by an earlier build
    if (appSearchSchemaBuilder.a) {
      appSearchSchemaBuilder.b = new ArrayList<>((ArrayList) appSearchSchemaBuilder.b);
      appSearchSchemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.c);
      appSearchSchemaBuilder.a = false;
    }
    g_2 propertyNames = (g_2) appSearchSchemaBuilder.e;
    String maxCountName = maxCount.n;
    if (!propertyNames.add(maxCountName)) {
      throw new q.a_2(ib.b_2.h("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) appSearchSchemaBuilder.b).add(maxCount);
    return appSearchSchemaBuilder.b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

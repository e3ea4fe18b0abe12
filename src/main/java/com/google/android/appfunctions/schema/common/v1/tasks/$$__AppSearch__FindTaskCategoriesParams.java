package com.google.android.appfunctions.schema.common.v1.tasks;

import B.g_2;

import Ze.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import o.DocumentClassFactory;
import o.GenericDocument;

import r.b_2;
import r.e_2;

/**
 * Converts FindTaskCategoriesParams to and from a GenericDocument. A null query is not written,
 * but maxCount is always written.
 */
public final class $$__AppSearch__FindTaskCategoriesParams implements DocumentClassFactory {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.tasks.FindTaskCategoriesParams";

  @Override
  public GenericDocument toGenericDocument(Object data) {
    return toGenericDocument((FindTaskCategoriesParams) data);
  }

  @Override
  public FindTaskCategoriesParams fromGenericDocument(GenericDocument document,
      Map<String, List<String>> visibilityForPackagesMap) {
    b_2 metadata = document.a;
    String namespace = metadata.n;
    String id = metadata.o;
    String[] queryHidden = document.getPropertyStringArray("query");
    String query = queryHidden != null && queryHidden.length != 0 ? queryHidden[0] : null;
    // The stored long is narrowed to int, and values outside int range lose their high bits. For
    // example, 4294967297 reads back as 1.
    int maxCountHidden = (int) document.getPropertyLong("maxCount");
    int maxCount = maxCountHidden;
    // This constructor takes maxCount first, ahead of namespace and id.
    return new FindTaskCategoriesParams(maxCount, namespace, id, query);
  }

  public GenericDocument toGenericDocument(FindTaskCategoriesParams data) {
    a_2 builder = new a_2(data.namespace, data.id, SCHEMA_NAME);
    String queryHidden = data.query;
    if (queryHidden != null) {
      builder.A("query", queryHidden);
    }
    int maxCountHidden = data.maxCount;
    // maxCount is a primitive, so it is written even when it is 0.
    builder.y("maxCount", maxCountHidden);
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    Ve.f_2 builder = new Ve.f_2(SCHEMA_NAME);
    builder.a(o1.b_2.p(2, 0, 0, 0, "query"));
    a.a_2.j(3, 1, 3, "cardinality");
    a.a_2.j(0, 0, 1, "indexingType");
    r.h maxCountProperty = new r.h("maxCount", 2, 3, null, null, null, new e_2(0), null);
    // A builder that was already built gets fresh copies of its collections
    if (builder.a) {
      builder.b = new ArrayList<>((ArrayList) builder.b);
      builder.c = new LinkedHashSet<>((LinkedHashSet) builder.c);
      builder.a = false;
    }
    g_2 propertyNames = (g_2) builder.e;
    String maxCountName = maxCountProperty.n;
    if (!propertyNames.add(maxCountName)) {
      // A second "maxCount" throws here before anything is appended to the property list.
      throw new q.a_2(ib.b_2.h("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) builder.b).add(maxCountProperty);
    return builder.b();
  }
}

package com.google.android.appfunctions.schema.common.v1.tasks;

import B.g_2;

import K.AppSearchException;

import Ze.a_2;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import o.DocumentClassFactory;
import o.GenericDocument;

import r.b_2;
import r.d;
import r.e_2;

/**
 * Converts FindTasksParams to and from a GenericDocument. Every field except maxCount is left out
 * when null, and maxCount is always written.
 */
public final class $$__AppSearch__FindTasksParams implements DocumentClassFactory {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.tasks.FindTasksParams";

  @Override
  public GenericDocument toGenericDocument(Object data) throws AppSearchException {
    return toGenericDocument((FindTasksParams) data);
  }

  @Override
  public FindTasksParams fromGenericDocument(GenericDocument document,
      Map<String, List<String>> visibilityForPackagesMap) throws AppSearchException {
    b_2 metadata = document.a;
    String namespace = metadata.n;
    String id = metadata.o;
    String[] queryHidden = document.getPropertyStringArray("query");
    String query = queryHidden != null && queryHidden.length != 0 ? queryHidden[0] : null;
    boolean[] completedHidden = document.getPropertyBooleanArray("completed");
    // A Boolean keeps "no filter" distinct from false.
    Boolean completed = completedHidden != null && completedHidden.length != 0
        ? completedHidden[0] : null;
    GenericDocument startTimeHidden = document.getPropertyDocument("startTime");
    DateTime startTime = startTimeHidden != null ? (DateTime) startTimeHidden.toDocumentClass(DateTime.class, visibilityForPackagesMap) : null;
    GenericDocument endTimeHidden = document.getPropertyDocument("endTime");
    // startTime and endTime are read independently, so either one may be null while the other is
    // set.
    DateTime endTime = endTimeHidden != null ? (DateTime) endTimeHidden.toDocumentClass(DateTime.class, visibilityForPackagesMap) : null;
    String[] taskCategoryIdHidden = document.getPropertyStringArray("taskCategoryId");
    String taskCategoryId = taskCategoryIdHidden != null && taskCategoryIdHidden.length != 0
        ? taskCategoryIdHidden[0] : null;
    // This narrows to int, so a stored value above Integer.MAX_VALUE wraps. For example,
    // 4294967297 becomes 1.
    int maxCountHidden = (int) document.getPropertyLong("maxCount");
    int maxCount = maxCountHidden;
    // The argument order must match the FindTasksParams constructor.
    return new FindTasksParams(namespace, id, query, completed, startTime, endTime, taskCategoryId, maxCount);
  }

  public GenericDocument toGenericDocument(FindTasksParams data) throws
      AppSearchException {
    a_2 builder = new a_2(data.namespace, data.id, SCHEMA_NAME);
    String queryHidden = data.query;
    if (queryHidden != null) {
      builder.A("query", queryHidden);
    }
    Boolean completedHidden = data.completed;
    if (completedHidden != null) {
      builder.u("completed", completedHidden);
    }
    DateTime startTimeHidden = data.startTime;
    if (startTimeHidden != null) {
      builder.w("startTime", GenericDocument.fromDocumentClass(startTimeHidden));
    }
    DateTime endTimeHidden = data.endTime;
    if (endTimeHidden != null) {
      builder.w("endTime", GenericDocument.fromDocumentClass(endTimeHidden));
    }
    String taskCategoryIdHidden = data.taskCategoryId;
    if (taskCategoryIdHidden != null) {
      builder.A("taskCategoryId", taskCategoryIdHidden);
    }
    int maxCountHidden = data.maxCount;
    // maxCount is a primitive and is always written, including 0.
    builder.y("maxCount", maxCountHidden);
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // A single DateTime entry covers both the startTime and endTime properties.
    return o1.b_2.l(DateTime.class);
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    Ve.f_2 builder = new Ve.f_2(SCHEMA_NAME);
    builder.a(o1.b_2.p(2, 0, 0, 0, "query"));
    a.a_2.j(2, 1, 3, "cardinality");
    r.h completedProperty = new r.h("completed", 4, 2, null, null, null, null, null);
    // A builder that was already built gets fresh copies of its collections
    if (builder.a) {
      builder.b = new ArrayList<>((ArrayList) builder.b);
      builder.c = new LinkedHashSet<>((LinkedHashSet) builder.c);
      builder.a = false;
    }
    g_2 propertyNames = (g_2) builder.e;
    String completedName = completedProperty.n;
    // Names share one set across the whole schema. A repeated name throws before the property is
    // appended.
    if (!propertyNames.add(completedName)) {
      throw new q.a_2(ib.b_2.h("Property defined more than once: ", completedName));
    }
    g_2 startTimeNestedProperties = o1.b_2.d((ArrayList) builder.b, completedProperty, 0);
    a.a_2.j(2, 1, 3, "cardinality");
    d startTimeIndexing = new d(new ArrayList<>(startTimeNestedProperties), false);
    // The type string has to equal DateTime's schema name, and it is repeated for endTime below.
    r.h startTimeProperty = new r.h("startTime", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, startTimeIndexing,
        null, null);
    if (builder.a) {
      builder.b = new ArrayList<>((ArrayList) builder.b);
      builder.c = new LinkedHashSet<>((LinkedHashSet) builder.c);
      builder.a = false;
    }
    String startTimeName = startTimeProperty.n;
    // startTime and endTime share a type but need distinct names. Reusing a name throws here.
    if (!propertyNames.add(startTimeName)) {
      throw new q.a_2(ib.b_2.h("Property defined more than once: ", startTimeName));
    }
    g_2 endTimeNestedProperties = o1.b_2.d((ArrayList) builder.b, startTimeProperty, 0);
    a.a_2.j(2, 1, 3, "cardinality");
    d endTimeIndexing = new d(new ArrayList<>(endTimeNestedProperties), false);
    r.h endTimeProperty = new r.h("endTime", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, endTimeIndexing,
        null, null);
    if (builder.a) {
      builder.b = new ArrayList<>((ArrayList) builder.b);
      builder.c = new LinkedHashSet<>((LinkedHashSet) builder.c);
      builder.a = false;
    }
    String endTimeName = endTimeProperty.n;
    if (!propertyNames.add(endTimeName)) {
      throw new q.a_2(ib.b_2.h("Property defined more than once: ", endTimeName));
    }
    // Adds "endTime" and the "taskCategoryId" string property
    o1.b_2.x(o1.b_2.n((ArrayList) builder.b, endTimeProperty, "taskCategoryId", 2, 0), 0, 0, builder);
    a.a_2.j(3, 1, 3, "cardinality");
    a.a_2.j(0, 0, 1, "indexingType");
    r.h maxCountProperty = new r.h("maxCount", 2, 3, null, null, null, new e_2(0), null);
    if (builder.a) {
      builder.b = new ArrayList<>((ArrayList) builder.b);
      builder.c = new LinkedHashSet<>((LinkedHashSet) builder.c);
      builder.a = false;
    }
    String maxCountName = maxCountProperty.n;
    if (!propertyNames.add(maxCountName)) {
      throw new q.a_2(ib.b_2.h("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) builder.b).add(maxCountProperty);
    return builder.b();
  }
}

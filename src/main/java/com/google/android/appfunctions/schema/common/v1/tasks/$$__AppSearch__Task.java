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

/**
 * Converts Task to and from a GenericDocument. Every field is optional, and a null field is not
 * written, so it reads back as null.
 */
public final class $$__AppSearch__Task implements DocumentClassFactory {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.tasks.Task";

  @Override
  public GenericDocument toGenericDocument(Object data) throws AppSearchException {
    return toGenericDocument((Task) data);
  }

  @Override
  public Task fromGenericDocument(GenericDocument document,
      Map<String, List<String>> visibilityForPackagesMap) throws AppSearchException {
    b_2 metadata = document.a;
    String namespace = metadata.n;
    // Namespace and id come from the document's metadata, not from its properties.
    String id = metadata.o;
    String[] titleHidden = document.getPropertyStringArray("title");
    // Only the first stored value is read. A missing or empty array gives null.
    String title = titleHidden != null && titleHidden.length != 0 ? titleHidden[0] : null;
    String[] descriptionHidden = document.getPropertyStringArray("description");
    String description = descriptionHidden != null && descriptionHidden.length != 0
        ? descriptionHidden[0] : null;
    boolean[] completedHidden = document.getPropertyBooleanArray("completed");
    // A Boolean keeps an absent value distinct from false.
    Boolean completed = completedHidden != null && completedHidden.length != 0
        ? completedHidden[0] : null;
    String[] taskCategoryIdHidden = document.getPropertyStringArray("taskCategoryId");
    String taskCategoryId = taskCategoryIdHidden != null && taskCategoryIdHidden.length != 0
        ? taskCategoryIdHidden[0] : null;
    GenericDocument dateTimeHidden = document.getPropertyDocument("dateTime");
    // The nested document is converted with the same visibility map as its parent.
    DateTime dateTime = dateTimeHidden != null ? (DateTime) dateTimeHidden.toDocumentClass(DateTime.class, visibilityForPackagesMap) : null;
    boolean[] allDayHidden = document.getPropertyBooleanArray("allDay");
    Boolean allDay = allDayHidden != null && allDayHidden.length != 0 ? allDayHidden[0] : null;
    String[] recurrenceScheduleHidden = document.getPropertyStringArray("recurrenceSchedule");
    String recurrenceSchedule = recurrenceScheduleHidden != null && recurrenceScheduleHidden.length != 0
        ? recurrenceScheduleHidden[0] : null;
    // The Task constructor takes taskCategoryId before dateTime, unlike CreateTaskParams, and the
    // argument order here follows it.
    return new Task(namespace, id, title, description, completed, taskCategoryId, dateTime, allDay, recurrenceSchedule);
  }

  public GenericDocument toGenericDocument(Task data) throws
      AppSearchException {
    a_2 builder = new a_2(data.namespace, data.id, SCHEMA_NAME);
    String titleHidden = data.title;
    if (titleHidden != null) {
      builder.A("title", titleHidden);
    }
    String descriptionHidden = data.description;
    if (descriptionHidden != null) {
      builder.A("description", descriptionHidden);
    }
    Boolean completedHidden = data.completed;
    if (completedHidden != null) {
      builder.u("completed", completedHidden);
    }
    String taskCategoryIdHidden = data.taskCategoryId;
    if (taskCategoryIdHidden != null) {
      builder.A("taskCategoryId", taskCategoryIdHidden);
    }
    DateTime dateTimeHidden = data.dateTime;
    if (dateTimeHidden != null) {
      // The DateTime is stored as a nested GenericDocument, so its schema is also listed in
      // getDependencyDocumentClasses.
      builder.w("dateTime", GenericDocument.fromDocumentClass(dateTimeHidden));
    }
    Boolean allDayHidden = data.allDay;
    if (allDayHidden != null) {
      builder.u("allDay", allDayHidden);
    }
    String recurrenceScheduleHidden = data.recurrenceSchedule;
    if (recurrenceScheduleHidden != null) {
      builder.A("recurrenceSchedule", recurrenceScheduleHidden);
    }
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DateTime is listed because the dateTime property nests that schema type.
    return o1.b_2.l(DateTime.class);
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    Ve.f_2 builder = new Ve.f_2(SCHEMA_NAME);
    // Adds the "title" and "description" string properties
    o1.b_2.x(o1.b_2.m(builder, o1.b_2.p(3, 0, 0, 0, "title"), "description", 2, 0), 0, 0, builder);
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
    if (!propertyNames.add(completedName)) {
      // Each name may be registered only once. A repeated "completed" throws before the property
      // is appended.
      throw new q.a_2(ib.b_2.h("Property defined more than once: ", completedName));
    }
    // Adds "completed" and the "taskCategoryId" string property
    g_2 dateTimeNestedProperties = o1.b_2.e(o1.b_2.n((ArrayList) builder.b, completedProperty, "taskCategoryId", 2, 0), 0, 0, builder, 0);
    a.a_2.j(2, 1, 3, "cardinality");
    d dateTimeIndexing = new d(new ArrayList<>(dateTimeNestedProperties), false);
    // This string names the nested type and has to equal the schema name that DateTime declares.
    r.h dateTimeProperty = new r.h("dateTime", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, dateTimeIndexing,
        null, null);
    if (builder.a) {
      builder.b = new ArrayList<>((ArrayList) builder.b);
      builder.c = new LinkedHashSet<>((LinkedHashSet) builder.c);
      builder.a = false;
    }
    String dateTimeName = dateTimeProperty.n;
    // The check runs before the add below, so a rejected duplicate leaves the property list
    // unchanged.
    if (!propertyNames.add(dateTimeName)) {
      throw new q.a_2(ib.b_2.h("Property defined more than once: ", dateTimeName));
    }
    ((ArrayList) builder.b).add(dateTimeProperty);
    a.a_2.j(2, 1, 3, "cardinality");
    r.h allDayProperty = new r.h("allDay", 4, 2, null, null, null, null, null);
    if (builder.a) {
      builder.b = new ArrayList<>((ArrayList) builder.b);
      builder.c = new LinkedHashSet<>((LinkedHashSet) builder.c);
      builder.a = false;
    }
    String allDayName = allDayProperty.n;
    // "allDay" is registered in the shared name set before the helper below appends it.
    if (!propertyNames.add(allDayName)) {
      throw new q.a_2(ib.b_2.h("Property defined more than once: ", allDayName));
    }
    // Adds "allDay", then starts the "recurrenceSchedule" string property
    o.f_2 recurrenceScheduleProperty = o1.b_2.n((ArrayList) builder.b, allDayProperty, "recurrenceSchedule", 2, 0);
    recurrenceScheduleProperty.c(0);
    recurrenceScheduleProperty.d(0);
    // recurrenceSchedule is appended last, after all the other property names have been checked.
    builder.a(recurrenceScheduleProperty.a());
    return builder.b();
  }
}

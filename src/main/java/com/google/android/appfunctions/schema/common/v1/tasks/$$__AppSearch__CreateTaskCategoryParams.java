package com.google.android.appfunctions.schema.common.v1.tasks;

import Ze.a_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import o.DocumentClassFactory;
import o.GenericDocument;

import r.b_2;

/**
 * Converts CreateTaskCategoryParams to and from a GenericDocument of type SCHEMA_NAME. A null
 * field is not written, so it reads back as null.
 */
public final class $$__AppSearch__CreateTaskCategoryParams implements DocumentClassFactory {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.tasks.CreateTaskCategoryParams";

  @Override
  public GenericDocument toGenericDocument(Object data) {
    // Passing any other type fails here with a ClassCastException.
    return toGenericDocument((CreateTaskCategoryParams) data);
  }

  @Override
  public CreateTaskCategoryParams fromGenericDocument(GenericDocument document,
      Map<String, List<String>> visibilityForPackagesMap) {
    b_2 metadata = document.a;
    String namespace = metadata.n;
    String id = metadata.o;
    String[] titleHidden = document.getPropertyStringArray("title");
    // Only the first stored value is read. A missing or empty array gives null.
    String title = titleHidden != null && titleHidden.length != 0 ? titleHidden[0] : null;
    String[] taskIdsHidden = document.getPropertyStringArray("taskIds");
    // Arrays.asList returns a fixed-size list over the stored array, so elements cannot be added
    // to or removed from taskIds.
    List<String> taskIds = taskIdsHidden != null ? Arrays.asList(taskIdsHidden) : null;
    return new CreateTaskCategoryParams(namespace, id, title, taskIds);
  }

  public GenericDocument toGenericDocument(CreateTaskCategoryParams data) {
    a_2 builder = new a_2(data.namespace, data.id, SCHEMA_NAME);
    String titleHidden = data.title;
    if (titleHidden != null) {
      builder.A("title", titleHidden);
    }
    List<String> taskIdsHidden = data.taskIds;
    if (taskIdsHidden != null) {
      builder.A("taskIds", taskIdsHidden.toArray(new String[0]));
    }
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
    // Adds "title", then starts the "taskIds" string property
    o.f_2 taskIdsProperty = o1.b_2.m(builder, o1.b_2.p(3, 0, 0, 0, "title"), "taskIds", 1, 0);
    taskIdsProperty.c(0);
    taskIdsProperty.d(0);
    builder.a(taskIdsProperty.a());
    return builder.b();
  }
}

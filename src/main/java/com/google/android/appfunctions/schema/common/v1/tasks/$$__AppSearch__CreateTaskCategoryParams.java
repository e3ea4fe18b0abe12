/*
 * Converts CreateTaskCategoryParams objects to and from AppSearch GenericDocuments and builds the
 * matching schema. toGenericDocument writes the document key plus the "title" and "taskIds"
 * properties and leaves out any that are null. fromGenericDocument reads the same property names
 * back into a new object, so those names must match in both methods and in getSchema.
 */
package com.google.android.appfunctions.schema.common.v1.tasks;

import helpers.SchemaHelpers;

import schema.SchemaBuilder;

import builder.GenericDocumentBuilder;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;
import appsearch.PropertyBuilder;

import config.DocumentKey;

public final class $$__AppSearch__CreateTaskCategoryParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.tasks.CreateTaskCategoryParams";

  @Override
  public GenericDocument toGenericDocument(Object data) {
    // Casts the untyped argument, so anything other than a CreateTaskCategoryParams fails here
    // with ClassCastException.
    return toGenericDocument((CreateTaskCategoryParams) data);
  }

  @Override
  public CreateTaskCategoryParams fromGenericDocument(GenericDocument document,
      Map<String, List<String>> visibilityForPackagesMap) {
    DocumentKey metadata = document.key;
    String namespace = metadata.namespace;
    String id = metadata.id;
    String[] titleHidden = document.getPropertyStringArray("title");
    // Keeps only the first stored value, and a missing or empty "title" array gives null.
    String title = titleHidden != null && titleHidden.length != 0 ? titleHidden[0] : null;
    String[] taskIdsHidden = document.getPropertyStringArray("taskIds");
    // Unlike title, an empty array stays an empty list rather than null; Arrays.asList gives a
    // fixed-size list backed by that array.
    List<String> taskIds = taskIdsHidden != null ? Arrays.asList(taskIdsHidden) : null;
    return new CreateTaskCategoryParams(namespace, id, title, taskIds);
  }

  public GenericDocument toGenericDocument(CreateTaskCategoryParams data) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(data.namespace, data.id, SCHEMA_NAME);
    String titleHidden = data.title;
    if (titleHidden != null) {
      builder.putStringArray("title", titleHidden);
    }
    List<String> taskIdsHidden = data.taskIds;
    if (taskIdsHidden != null) {
      // An empty list still writes an empty array and reads back as an empty list, while a null
      // list writes nothing and reads back as null.
      builder.putStringArray("taskIds", taskIdsHidden.toArray(new String[0]));
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // There are no nested document properties, so no other schema type has to be registered
    // alongside this one.
    return Collections.emptyList();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);
    // Adds "title", then starts the "taskIds" string property
    PropertyBuilder taskIdsProperty = SchemaHelpers.addAndCreateStringProperty(builder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "title"), "taskIds", 1, 0);
    taskIdsProperty.setIndexingType(0);
    taskIdsProperty.setJoinableValueType(0);
    builder.addProperty(taskIdsProperty.build());
    return builder.build();
  }
}

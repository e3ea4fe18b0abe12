/*
 * Converts FindTasksParams to and from AppSearch GenericDocuments and builds its schema. The
 * optional fields query, completed, startTime, endTime and taskCategoryId are written only when
 * non-null and read back as null when absent, and startTime and endTime are nested as DateTime
 * documents. maxCount is a plain int and is always written. getSchema adds query, completed,
 * startTime, endTime, taskCategoryId and maxCount in that order, and checks each hand-built
 * property's name against the builder's name set before appending it.
 */
package com.google.android.appfunctions.schema.common.v1.tasks;

import helpers.SchemaHelpers;

import app.regex.StringUtils;

import androidx.core.util.Preconditions;

import config.PropertyConfig;

import q.IllegalSchemaException;

import schema.SchemaBuilder;

import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyIndexing;

public final class $$__AppSearch__FindTasksParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.tasks.FindTasksParams";

  @Override
  public GenericDocument toGenericDocument(Object data) throws IllegalDocumentException {
    // Casts the untyped argument, so a different class fails with ClassCastException.
    return toGenericDocument((FindTasksParams) data);
  }

  @Override
  public FindTasksParams fromGenericDocument(GenericDocument document,
      Map<String, List<String>> visibilityForPackagesMap) throws IllegalDocumentException {
    DocumentKey metadata = document.key;
    String namespace = metadata.namespace;
    String id = metadata.id;
    String[] queryHidden = document.getPropertyStringArray("query");
    // Keeps only the first element, so a missing or empty "query" array gives null.
    String query = queryHidden != null && queryHidden.length != 0 ? queryHidden[0] : null;
    boolean[] completedHidden = document.getPropertyBooleanArray("completed");
    Boolean completed = completedHidden != null && completedHidden.length != 0
        ? completedHidden[0] : null;
    GenericDocument startTimeHidden = document.getPropertyDocument("startTime");
    // startTime and endTime are converted separately with the same visibility map, so either can
    // be null on its own.
    DateTime startTime = startTimeHidden != null ? (DateTime) startTimeHidden.toDocumentClass(DateTime.class, visibilityForPackagesMap) : null;
    GenericDocument endTimeHidden = document.getPropertyDocument("endTime");
    DateTime endTime = endTimeHidden != null ? (DateTime) endTimeHidden.toDocumentClass(DateTime.class, visibilityForPackagesMap) : null;
    String[] taskCategoryIdHidden = document.getPropertyStringArray("taskCategoryId");
    String taskCategoryId = taskCategoryIdHidden != null && taskCategoryIdHidden.length != 0
        ? taskCategoryIdHidden[0] : null;
    // The narrowing cast keeps the low 32 bits of the stored long; for example, a stored
    // 4294967297 reads back as 1.
    int maxCountHidden = (int) document.getPropertyLong("maxCount");
    int maxCount = maxCountHidden;
    // The argument order follows the FindTasksParams constructor, with maxCount last.
    return new FindTasksParams(namespace, id, query, completed, startTime, endTime, taskCategoryId, maxCount);
  }

  public GenericDocument toGenericDocument(FindTasksParams data) throws
      IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(data.namespace, data.id, SCHEMA_NAME);
    String queryHidden = data.query;
    if (queryHidden != null) {
      builder.putStringArray("query", queryHidden);
    }
    Boolean completedHidden = data.completed;
    if (completedHidden != null) {
      // The Boolean is auto-unboxed, so the null check is required to avoid a
      // NullPointerException.
      builder.putBooleanArray("completed", completedHidden);
    }
    DateTime startTimeHidden = data.startTime;
    if (startTimeHidden != null) {
      // Each DateTime becomes its own nested GenericDocument, one under "startTime" and one under
      // "endTime".
      builder.putDocuments("startTime", GenericDocument.fromDocumentClass(startTimeHidden));
    }
    DateTime endTimeHidden = data.endTime;
    if (endTimeHidden != null) {
      builder.putDocuments("endTime", GenericDocument.fromDocumentClass(endTimeHidden));
    }
    String taskCategoryIdHidden = data.taskCategoryId;
    if (taskCategoryIdHidden != null) {
      builder.putStringArray("taskCategoryId", taskCategoryIdHidden);
    }
    int maxCountHidden = data.maxCount;
    // Written even when it is 0, because an int has no absent state.
    builder.putLongArray("maxCount", maxCountHidden);
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DateTime serves both startTime and endTime but is listed only once.
    return SchemaHelpers.listOf(DateTime.class);
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);
    builder.addProperty(SchemaHelpers.createStringProperty(2, 0, 0, 0, "query"));
    // Checks that the cardinality constant 2 used for "completed" lies within 1 to 3; otherwise
    // IllegalArgumentException is thrown.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig completedProperty = new PropertyConfig("completed", 4, 2, null, null, null, null, null);
    // A builder that was already built gets fresh copies of its collections
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String completedName = completedProperty.name;
    // A repeated "completed" name throws IllegalSchemaException before the property is appended.
    if (!propertyNames.add(completedName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", completedName));
    }
    // completedProperty is appended inside this call, and the returned set is copied into the
    // ParentTypeSet for "startTime".
    ArraySet<String> startTimeNestedProperties = SchemaHelpers.addToListAndCreateNameSet((ArrayList) builder.properties, completedProperty, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet startTimeIndexing = new ParentTypeSet(new ArrayList<>(startTimeNestedProperties), false);
    PropertyConfig startTimeProperty = new PropertyConfig("startTime", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, startTimeIndexing,
        null, null);
    // This is repeated before each hand-built add, so no add writes into the collections in place
    // while built is set.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String startTimeName = startTimeProperty.name;
    if (!propertyNames.add(startTimeName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", startTimeName));
    }
    // The same step again: startTimeProperty is appended here, and the returned set feeds the
    // ParentTypeSet for "endTime", so each property is appended one step after its name is
    // checked.
    ArraySet<String> endTimeNestedProperties = SchemaHelpers.addToListAndCreateNameSet((ArrayList) builder.properties, startTimeProperty, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet endTimeIndexing = new ParentTypeSet(new ArrayList<>(endTimeNestedProperties), false);
    PropertyConfig endTimeProperty = new PropertyConfig("endTime", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, endTimeIndexing,
        null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String endTimeName = endTimeProperty.name;
    // A repeated "endTime" name throws here, before the helper below appends endTimeProperty.
    if (!propertyNames.add(endTimeName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", endTimeName));
    }
    // Adds "endTime" and the "taskCategoryId" string property
    SchemaHelpers.addStringProperty(SchemaHelpers.addToListAndCreateStringProperty((ArrayList) builder.properties, endTimeProperty, "taskCategoryId", 2, 0), 0, 0, builder);
    // Cardinality 3 differs from the 2 used for the optional properties above; both constants are
    // range-checked before the PropertyConfig is made.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig maxCountProperty = new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String maxCountName = maxCountProperty.name;
    // The last name check; a duplicate "maxCount" throws before the property list changes.
    if (!propertyNames.add(maxCountName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) builder.properties).add(maxCountProperty);
    // The built schema holds the six properties in the order they were added.
    return builder.build();
  }
}

/*
 * Converts FindTaskCategoriesParams to and from AppSearch GenericDocuments and builds its schema,
 * which has an optional "query" string and a "maxCount" long. maxCount is an int with no null
 * state, so unlike query it is always written and always read back.
 */
package com.google.android.appfunctions.schema.common.v1.tasks;

import helpers.SchemaHelpers;

import app.regex.StringUtils;

import androidx.core.util.Preconditions;

import config.PropertyConfig;

import q.IllegalSchemaException;

import schema.SchemaBuilder;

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
import config.PropertyIndexing;

public final class $$__AppSearch__FindTaskCategoriesParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.tasks.FindTaskCategoriesParams";

  @Override
  public GenericDocument toGenericDocument(Object data) {
    // Casts the untyped argument, so a different class fails with ClassCastException.
    return toGenericDocument((FindTaskCategoriesParams) data);
  }

  @Override
  public FindTaskCategoriesParams fromGenericDocument(GenericDocument document,
      Map<String, List<String>> visibilityForPackagesMap) {
    DocumentKey metadata = document.key;
    String namespace = metadata.namespace;
    String id = metadata.id;
    String[] queryHidden = document.getPropertyStringArray("query");
    String query = queryHidden != null && queryHidden.length != 0 ? queryHidden[0] : null;
    // The stored long is narrowed to int, which keeps only its low 32 bits; a value above
    // Integer.MAX_VALUE does not read back unchanged.
    int maxCountHidden = (int) document.getPropertyLong("maxCount");
    int maxCount = maxCountHidden;
    // In this constructor maxCount comes first, unlike FindTasksParams where it is last, so the
    // argument order must follow this class and not that one.
    return new FindTaskCategoriesParams(maxCount, namespace, id, query);
  }

  public GenericDocument toGenericDocument(FindTaskCategoriesParams data) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(data.namespace, data.id, SCHEMA_NAME);
    String queryHidden = data.query;
    if (queryHidden != null) {
      builder.putStringArray("query", queryHidden);
    }
    int maxCountHidden = data.maxCount;
    // Written even when it is 0, since an int has no absent state; the value is widened to long
    // for storage.
    builder.putLongArray("maxCount", maxCountHidden);
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);
    builder.addProperty(SchemaHelpers.createStringProperty(2, 0, 0, 0, "query"));
    // Checks that cardinality 3 lies within 1 to 3 and indexing type 0 lies within 0 to 1 before
    // both go into the PropertyConfig below; a value out of range throws IllegalArgumentException.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    // maxCount's PropertyConfig is built directly, with a PropertyIndexing, rather than through
    // the string helpers used for "query".
    PropertyConfig maxCountProperty = new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
    // A builder that was already built gets fresh copies of its collections
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String maxCountName = maxCountProperty.name;
    // A repeated "maxCount" name throws IllegalSchemaException before the property list is
    // touched.
    if (!propertyNames.add(maxCountName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) builder.properties).add(maxCountProperty);
    return builder.build();
  }
}

package com.google.android.appfunctions.schema.common.v1.video;

import B.PropertyNameSet;

import a.BlockedCallsModule;

import app.callbacks4.TaggedHolder;

import app.mapping.ContactListController;

import app.selection2.DebugLog;

import app.util4.ModelNameUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import o.DocumentMapper;
import o.GenericDocument;

import q.IllegalSchemaException;

import r.DocumentKey;
import r.PropertyConfig;
import r.PropertyIndexing;

/**
 * Maps FindVideosParams, which holds an optional "query" string and a required "maxCount" long.
 */
public final class $$__AppSearch__FindVideosParams implements DocumentMapper {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.video.FindVideosParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    return toGenericDocument((FindVideosParams) dataClass);
  }

  @Override
  public FindVideosParams fromGenericDocument(GenericDocument genericDoc, Map<String, List<String>> documentDependencies) {
    DocumentKey key = genericDoc.key;
    String namespace = key.namespace;
    String id = key.id;
    String[] repeated_query_copy = genericDoc.getPropertyStringArray("query");
    String query = (repeated_query_copy == null || repeated_query_copy.length == 0) ? null : repeated_query_copy[0];
    // maxCount is stored as a long and narrowed to int, so values beyond the int range wrap.
    int maxCount = (int) genericDoc.getLong("maxCount");
    // The constructor takes maxCount first, before namespace, id and query.
    return new FindVideosParams(maxCount, namespace, id, query);
  }

  public GenericDocument toGenericDocument(FindVideosParams dataClass) {
    final TaggedHolder builder = new TaggedHolder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    // A null query is omitted. maxCount is always written because its cardinality is required.
    if (dataClass.query != null) {
      builder.setPropertyString("query", dataClass.query);
    }
    builder.setPropertyLong("maxCount", dataClass.maxCount);
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    ContactListController builder = new ContactListController(SCHEMA_NAME);
    // Optional string property, then a required long property.
    builder.addProperty(DebugLog.stringProperty(2, 0, 0, 0, "query"));
    // Validates the literal cardinality 3 and indexing type 0 before building the maxCount config.
    BlockedCallsModule.checkArgumentInRange(3, 1, 3, "cardinality");
    BlockedCallsModule.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig maxCountConfig = new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
    // Copy the collections if an earlier build handed them out.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    // Duplicate names are checked against this builder's own name set before maxCount is appended.
    PropertyNameSet propertyNames = (PropertyNameSet) builder.propertyNames;
    String maxCountName = maxCountConfig.name;
    if (!propertyNames.add(maxCountName)) {
      throw new IllegalSchemaException(ModelNameUtils.concat("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) builder.properties).add(maxCountConfig);
    // Properties appear in the order query, then maxCount.
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

package com.google.android.appfunctions.schema.common.v1.photos;

import collection.PropertyNameSet;

import app.mapping.ContactListController;

import app.callbacks4.TaggedHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import appsearch.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import parcels.DocumentMetadata;
import parcels.IndexingConfig;
import parcels.PropertyConfigParcel;

import app.selection2.DebugLog;
import app.util4.ModelNameUtils;
import checks.BlockedCallsModule;
import exceptions.SchemaException;

/**
 * Converts FindAlbumsParams. query is nullable, while maxCount is a primitive int that is always
 * present.
 */
public final class $$__AppSearch__FindAlbumsParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.FindAlbumsParams";

  @Override
  public GenericDocument toGenericDocument(Object document) {
    return toGenericDocument((FindAlbumsParams) document);
  }

  @Override
  public FindAlbumsParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> schemaMap) {
    DocumentMetadata documentParcel = genericDoc.mDocumentParcel;
    String namespace = documentParcel.namespace;
    String id = documentParcel.id;
    String[] queryPropertyArray = genericDoc.getPropertyStringArray("query");
    String query = null;

    if (queryPropertyArray != null && queryPropertyArray.length != 0) {
      query = queryPropertyArray[0];
    }

    // The narrowing cast keeps only the low 32 bits, so a stored 4294967297 reads back as 1.
    // Values written by toGenericDocument come from an int and always fit.
    int maxCount = (int) genericDoc.getPropertyLong("maxCount");

    return new FindAlbumsParams(
        /* maxCount= */ maxCount,
        /* namespace= */ namespace,
        /* id= */ id,
        /* query= */ query
    );
  }

  public GenericDocument toGenericDocument(FindAlbumsParams dataClass) {
    TaggedHolder builder = new TaggedHolder(
        dataClass.namespace, dataClass.id, "com.google.android.appfunctions.schema.common.v1.photos.FindAlbumsParams");

    String query = dataClass.query;
    if (query != null) {
      builder.setPropertyString("query", query);
    }

    // maxCount is written on every call, unlike query, because an int has no absent state.
    builder.setPropertyLong("maxCount", dataClass.maxCount);
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    ContactListController builder = new ContactListController("com.google.android.appfunctions.schema.common.v1.photos.FindAlbumsParams");
    builder.addProperty(ModelNameUtils.stringProperty(2, 0, 0, 0, "query"));

    // These checks match the cardinality and the IndexingConfig argument used for maxCount on the
    // next lines. Keep the values in step.
    BlockedCallsModule.checkInRange(3, 1, 3, "cardinality");
    BlockedCallsModule.checkInRange(0, 0, 1, "indexingType");
    PropertyConfigParcel maxCount = new PropertyConfigParcel("maxCount", 2, 3, null, null, null, new IndexingConfig(0), null);
    // A builder that was already built gets fresh copies of its collections before it changes.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    PropertyNameSet propertyNames = (PropertyNameSet) builder.propertyNames;
    String maxCountName = maxCount.mName;
    // A second maxCount name rejects the schema with SchemaException.
    if (!propertyNames.add(maxCountName)) {
      throw new SchemaException(DebugLog.concat("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) builder.properties).add(maxCount);

    return builder.build();
  }

  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.photos.FindAlbumsParams";
  }
}

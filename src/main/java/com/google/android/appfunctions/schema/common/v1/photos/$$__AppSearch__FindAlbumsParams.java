/*
 * Converts FindAlbumsParams objects to and from a GenericDocument and describes that document as
 * an AppSearchSchema with a query string and a long maxCount. toGenericDocument writes query only
 * when it is non-null but always writes maxCount, because that field is a primitive int.
 * fromGenericDocument narrows the stored long back to int. getSchema declares both names that the
 * converters use.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import schema.SchemaBuilder;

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
import config.PropertyConfig;

import app.regex.StringUtils;
import androidx.core.util.Preconditions;
import q.IllegalSchemaException;

public final class $$__AppSearch__FindAlbumsParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.FindAlbumsParams";

  @Override
  public GenericDocument toGenericDocument(Object document) {
    return toGenericDocument((FindAlbumsParams) document);
  }

  @Override
  public FindAlbumsParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> schemaMap) {
    DocumentKey documentParcel = genericDoc.key;
    String namespace = documentParcel.namespace;
    String id = documentParcel.id;
    String[] queryPropertyArray = genericDoc.getPropertyStringArray("query");
    String query = null;

    if (queryPropertyArray != null && queryPropertyArray.length != 0) {
      query = queryPropertyArray[0];
    }

    // The stored long is narrowed with a plain cast that keeps only the low 32 bits: 4294967301
    // (2^32 + 5) becomes 5.
    int maxCount = (int) genericDoc.getPropertyLong("maxCount");

    // Here maxCount comes first, so the FindAlbumsParams constructor takes it before namespace and
    // id.
    return new FindAlbumsParams(
        /* maxCount= */ maxCount,
        /* namespace= */ namespace,
        /* id= */ id,
        /* query= */ query
    );
  }

  public GenericDocument toGenericDocument(FindAlbumsParams dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(
        dataClass.namespace, dataClass.id, "com.google.android.appfunctions.schema.common.v1.photos.FindAlbumsParams");

    String query = dataClass.query;
    if (query != null) {
      builder.putStringArray("query", query);
    }

    // Written unconditionally: an int cannot be null, so every document carries maxCount.
    builder.putLongArray("maxCount", dataClass.maxCount);
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder("com.google.android.appfunctions.schema.common.v1.photos.FindAlbumsParams");
    // query is added through addProperty with a config from the helper, while maxCount below is
    // appended by hand.
    builder.addProperty(SchemaHelpers.createStringProperty(2, 0, 0, 0, "query"));

    // These checks match the cardinality and the PropertyIndexing argument used for maxCount on the
    // next lines. Keep the values in step.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig maxCount = new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
    // A builder that was already built gets fresh copies of its collections before it changes.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    // Taken after the copy guard. The guard does not replace propertyNames, so this is the set the
    // builder keeps.
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String maxCountName = maxCount.name;
    // A second maxCount name rejects the schema with IllegalSchemaException.
    if (!propertyNames.add(maxCountName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) builder.properties).add(maxCount);

    return builder.build();
  }

  /**
   * Returns the literal that SCHEMA_NAME also holds; the two must stay equal.
   */
  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.photos.FindAlbumsParams";
  }
}

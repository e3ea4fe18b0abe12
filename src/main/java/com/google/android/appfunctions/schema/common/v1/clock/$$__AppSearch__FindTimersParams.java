/*
 * Converts FindTimersParams to and from a GenericDocument and declares its schema of four
 * properties: label, timerState and sortingOrder as strings and maxCount as a long. Reading keeps
 * the first value of each string array and narrows maxCount to int. Writing skips null strings but
 * always writes maxCount. The schema has no nested document types, so getDependencyDocumentClasses
 * returns an empty list.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import helpers.SchemaHelpers;
import builder.GenericDocumentBuilder;


import app.regex.StringUtils;

import androidx.collection.ArraySet;

import androidx.core.util.Preconditions;

import schema.SchemaBuilder;

import appsearch.DocumentConverter;
import appsearch.GenericDocument;
import appsearch.PropertyBuilder;
import o.AppSearchSchema;

import config.DocumentKey;
import config.PropertyIndexing;
import config.PropertyConfig;

import q.IllegalSchemaException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class $$__AppSearch__FindTimersParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.FindTimersParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    return toGenericDocument((FindTimersParams) dataClass);
  }

  @Override
  public FindTimersParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedDocs) {
    DocumentKey header = genericDoc.key;
    String namespace = header.namespace;
    String id = header.id;
    // A missing or empty label array gives null, and when there are several values only the first
    // is kept.
    String[] labelCopy = genericDoc.getPropertyStringArray("label");
    String label;
    if (labelCopy == null || labelCopy.length == 0) {
      label = null;
    } else {
      label = (java.lang.String) labelCopy[0];
    }
    String[] timerStateCopy = genericDoc.getPropertyStringArray("timerState");
    String timerState;
    if (timerStateCopy == null || timerStateCopy.length == 0) {
      timerState = null;
    } else {
      timerState = (java.lang.String) timerStateCopy[0];
    }
    int maxCount;
    long maxCountConverted = genericDoc.getPropertyLong("maxCount");
    // The narrowing cast keeps only the low 32 bits of the stored long, so a value beyond int
    // range wraps around.
    maxCount = (int) (maxCountConverted);
    String[] sortingOrderCopy = genericDoc.getPropertyStringArray("sortingOrder");
    String sortingOrder;
    if (sortingOrderCopy == null || sortingOrderCopy.length == 0) {
      sortingOrder = null;
    } else {
      sortingOrder = (java.lang.String) sortingOrderCopy[0];
    }
    // Unlike the other converters here, this constructor takes maxCount first, before namespace
    // and id.
    FindTimersParams dataClass = new FindTimersParams(maxCount, namespace, id, label, timerState, sortingOrder);
    return dataClass;
  }

  public GenericDocument toGenericDocument(FindTimersParams dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    String inputCopy1 = dataClass.label;
    if (inputCopy1 != null) {
      builder.putString("label", inputCopy1);
    }
    String inputCopy2 = dataClass.timerState;
    if (inputCopy2 != null) {
      builder.putString("timerState", inputCopy2);
    }
    int inputCopy3 = dataClass.maxCount;
    // Written every time, because an int field cannot be null.
    builder.putLong("maxCount", inputCopy3);
    String inputCopy4 = dataClass.sortingOrder;
    if (inputCopy4 != null) {
      builder.putString("sortingOrder", inputCopy4);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // Collections.emptyList() is immutable, so a caller that tries to add to the returned list
    // gets UnsupportedOperationException.
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder(
        "com.google.android.appfunctions.schema.common.v1.clock.FindTimersParams");

    // Java evaluates the innermost arguments first, so label is created before timerState, and
    // both are handled before maxCount.
    SchemaHelpers.addStringProperty(
        SchemaHelpers.addAndCreateStringProperty(builder,
            SchemaHelpers.createStringProperty(2, 0, 0, 0, "label"), "timerState", 2, 0),
        0, 0, builder);


    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig maxCount = new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
    // A builder that was already built gets fresh copies of its collections before it changes.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String maxCountName = maxCount.name;
    // Throws with the duplicate name if maxCount was already declared, for example by the helper
    // calls above.
    if (!propertyNames.add(maxCountName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", maxCountName));
    }


    // maxCount goes to the helper with the property list, and the helper's result becomes the
    // sortingOrder property builder.
    PropertyBuilder sortingOrderPropertyBuilder =
        SchemaHelpers.addToListAndCreateStringProperty((ArrayList) builder.properties, maxCount, "sortingOrder", 2, 0);
    sortingOrderPropertyBuilder.setIndexingType(0);
    sortingOrderPropertyBuilder.setTokenizerType(0);
    builder.addProperty(sortingOrderPropertyBuilder.build());

    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

/*
 * Converts TimedText objects to and from GenericDocuments that carry a start time, a duration, a
 * confidence score and a text string, and builds the matching schema. The writer, the reader and
 * getSchema use the same four property strings, so renaming one requires changing it in all three
 * places. The two times are long properties, confidence is a double and text is a string. All four
 * are declared with cardinality 3.
 */
package com.google.android.appfunctions.schema.common.v1.video;

import helpers.SchemaHelpers;

import androidx.collection.ArraySet;

import androidx.core.util.Preconditions;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;


import app.regex.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;
import appsearch.PropertyBuilder;

import q.IllegalSchemaException;

import config.DocumentKey;
import config.PropertyConfig;
import config.PropertyIndexing;

public final class $$__AppSearch__TimedText implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.video.TimedText";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    return toGenericDocument((TimedText) dataClass);
  }

  @Override
  public TimedText fromGenericDocument(GenericDocument genericDoc, Map<String, List<String>> documentDependencies) {
    DocumentKey key = genericDoc.key;
    String namespace = key.namespace;
    String id = key.id;
    long startTimeMillis = genericDoc.getPropertyLong("startTimeMillis");
    long durationMills = genericDoc.getPropertyLong("durationMills");
    double confidence = genericDoc.getPropertyDouble("confidence");
    String[] repeated_text_copy = genericDoc.getPropertyStringArray("text");
    // A missing or empty text array reads back as null; otherwise only its first element is used.
    String text = (repeated_text_copy == null || repeated_text_copy.length == 0) ? null : repeated_text_copy[0];
    // The values go to the constructor in the same order they are read, after the key's namespace
    // and id.
    return new TimedText(namespace, id, startTimeMillis, durationMills, confidence, text);
  }

  public GenericDocument toGenericDocument(TimedText dataClass) {
    final GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    // The three numeric fields are written unconditionally, while text is added only when it is
    // non-null.
    builder.putLongArray("startTimeMillis", dataClass.startTimeMillis);
    builder.putLongArray("durationMills", dataClass.durationMillis);
    builder.putDoubleArray("confidence", dataClass.confidence);
    if (dataClass.text != null) {
      builder.putStringArray("text", dataClass.text);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    // Data types: 2 is long, 3 is double; cardinality 3 is required.
    SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);
    // Cardinality 3 and indexing type 0 fall inside 1 to 3 and 0 to 1, so both checks pass; an
    // out-of-range value would throw IllegalArgumentException.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig startConfig = new PropertyConfig("startTimeMillis", 2, 3, null, null, null, new PropertyIndexing(0), null);
    // Copy the collections if an earlier build handed them out.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String startName = startConfig.name;
    // ArraySet.add returns false for a name already in the set, so a duplicate property name
    // raises IllegalSchemaException instead of being added twice.
    if (!propertyNames.add(startName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", startName));
    }
    ((ArrayList) builder.properties).add(startConfig);
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig durationConfig = new PropertyConfig("durationMills", 2, 3, null, null, null, new PropertyIndexing(0), null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String durationName = durationConfig.name;
    if (!propertyNames.add(durationName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", durationName));
    }
    ((ArrayList) builder.properties).add(durationConfig);
    // confidence gets no PropertyIndexing, so only its cardinality is checked before the double
    // property is created.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    PropertyConfig confidenceConfig = new PropertyConfig("confidence", 3, 3, null, null, null, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String confidenceName = confidenceConfig.name;
    if (!propertyNames.add(confidenceName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", confidenceName));
    }
    // confidenceConfig is handed to the helper together with builder.properties, instead of the
    // direct add used for the two long properties. The returned builder describes the text string
    // property with cardinality 3.
    PropertyBuilder textBuilder = SchemaHelpers.addToListAndCreateStringProperty((ArrayList) builder.properties, confidenceConfig, "text", 3, 0);
    // Indexing type 0 and tokenizer type 0 are set on the text property before it is built and
    // added to the schema.
    textBuilder.setIndexingType(0);
    textBuilder.setTokenizerType(0);
    builder.addProperty(textBuilder.build());
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

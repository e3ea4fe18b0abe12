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
import o.PropertyBuilder;

import q.IllegalSchemaException;

import r.DocumentKey;
import r.PropertyConfig;
import r.PropertyIndexing;

/**
 * Maps TimedText: start time and duration as longs, confidence as a double, and a text string.
 */
public final class $$__AppSearch__TimedText implements DocumentMapper {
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
    long startTimeMillis = genericDoc.getLong("startTimeMillis");
    // The stored name is "durationMills" while the field is durationMillis. The same stored
    // spelling must be used on read, on write and in the schema, or stored values are not found.
    long durationMills = genericDoc.getLong("durationMills");
    // Confidence is read as a double, with no narrowing.
    double confidence = genericDoc.getDouble("confidence");
    String[] repeated_text_copy = genericDoc.getPropertyStringArray("text");
    // Only the first text value is used. A null or empty array gives null text.
    String text = (repeated_text_copy == null || repeated_text_copy.length == 0) ? null : repeated_text_copy[0];
    // Argument order is namespace, id, start, duration, confidence, text.
    return new TimedText(namespace, id, startTimeMillis, durationMills, confidence, text);
  }

  public GenericDocument toGenericDocument(TimedText dataClass) {
    final TaggedHolder builder = new TaggedHolder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    builder.setPropertyLong("startTimeMillis", dataClass.startTimeMillis);
    builder.setPropertyLong("durationMills", dataClass.durationMillis);
    builder.setPropertyDouble("confidence", dataClass.confidence);
    // A null text is omitted, while the three numeric values are always written.
    if (dataClass.text != null) {
      builder.setPropertyString("text", dataClass.text);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    // Data types: 2 is long, 3 is double; cardinality 3 is required.
    ContactListController builder = new ContactListController(SCHEMA_NAME);
    // Validates the literal cardinality 3 and indexing type 0 for each of the two long properties.
    BlockedCallsModule.checkArgumentInRange(3, 1, 3, "cardinality");
    BlockedCallsModule.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig startConfig = new PropertyConfig("startTimeMillis", 2, 3, null, null, null, new PropertyIndexing(0), null);
    // Copy the collections if an earlier build handed them out.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    PropertyNameSet propertyNames = (PropertyNameSet) builder.propertyNames;
    String startName = startConfig.name;
    if (!propertyNames.add(startName)) {
      throw new IllegalSchemaException(ModelNameUtils.concat("Property defined more than once: ", startName));
    }
    ((ArrayList) builder.properties).add(startConfig);
    BlockedCallsModule.checkArgumentInRange(3, 1, 3, "cardinality");
    BlockedCallsModule.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig durationConfig = new PropertyConfig("durationMills", 2, 3, null, null, null, new PropertyIndexing(0), null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String durationName = durationConfig.name;
    if (!propertyNames.add(durationName)) {
      throw new IllegalSchemaException(ModelNameUtils.concat("Property defined more than once: ", durationName));
    }
    ((ArrayList) builder.properties).add(durationConfig);
    // The double config gets only a cardinality check and is built with no indexing object, unlike
    // the longs.
    BlockedCallsModule.checkArgumentInRange(3, 1, 3, "cardinality");
    PropertyConfig confidenceConfig = new PropertyConfig("confidence", 3, 3, null, null, null, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String confidenceName = confidenceConfig.name;
    if (!propertyNames.add(confidenceName)) {
      throw new IllegalSchemaException(ModelNameUtils.concat("Property defined more than once: ", confidenceName));
    }
    // confidenceConfig is passed to this helper and not appended anywhere else in this method. The
    // returned builder is then configured for "text".
    PropertyBuilder textBuilder = DebugLog.addAndStringBuilder((ArrayList) builder.properties, confidenceConfig, "text", 3, 0);
    textBuilder.setIndexingType(0);
    textBuilder.setTokenizerType(0);
    builder.addProperty(textBuilder.build());
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

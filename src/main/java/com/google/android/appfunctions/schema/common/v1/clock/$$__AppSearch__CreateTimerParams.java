/*
 * Converts CreateTimerParams objects to and from AppSearch GenericDocuments and builds their
 * schema. The strings label, timerState and externalId are optional: each is written only when
 * non-null and read back as the first stored value, or as null when missing or empty.
 * originalDurationMillis is a primitive long, so it is written on every conversion and read back
 * with getPropertyLong. No property is a nested document, so there are no dependency classes.
 * getSchema adds label, originalDurationMillis, timerState and externalId in that order.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import androidx.core.util.Preconditions;

import config.PropertyConfig;

import q.IllegalSchemaException;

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

import app.regex.StringUtils;

public final class $$__AppSearch__CreateTimerParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.CreateTimerParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    return toGenericDocument((CreateTimerParams) dataClass);
  }

  public GenericDocument toGenericDocument(CreateTimerParams createTimerParams) {
    String namespace = createTimerParams.namespace;
    String id = createTimerParams.id;
    GenericDocumentBuilder builder = new GenericDocumentBuilder(namespace, id, SCHEMA_NAME);
    String label = createTimerParams.label;
    if (label != null) {
      builder.putStringArray("label", label);
    }
    long originalDurationMillis = createTimerParams.originalDurationMillis;
    // Written unconditionally because a primitive long cannot be null. A duration of 0 is stored
    // as 0 rather than omitted.
    builder.putLongArray("originalDurationMillis", originalDurationMillis);
    String timerState = createTimerParams.timerState;
    if (timerState != null) {
      builder.putStringArray("timerState", timerState);
    }
    String externalId = createTimerParams.externalId;
    if (externalId != null) {
      builder.putStringArray("externalId", externalId);
    }
    return builder.build();
  }

  @Override
  public CreateTimerParams fromGenericDocument(GenericDocument genericDocument,
      Map<String, List<String>> referencedQualifiedSchemas) {
    DocumentKey metadata = genericDocument.key;
    String namespace = metadata.namespace;
    String id = metadata.id;
    String[] labelValues = genericDocument.getPropertyStringArray("label");
    String label;
    if (labelValues == null) {
      label = null;
    } else {
      if (labelValues.length != 0) {
        label = labelValues[0];
      } else {
        label = null;
      }
    }
    // Read as a single long value, unlike the string fields, which go through arrays and null
    // checks.
    long originalDurationMillis = genericDocument.getPropertyLong("originalDurationMillis");
    String[] timerStateValues = genericDocument.getPropertyStringArray("timerState");
    String timerState;
    if (timerStateValues == null) {
      timerState = null;
    } else {
      if (timerStateValues.length != 0) {
        timerState = timerStateValues[0];
      } else {
        timerState = null;
      }
    }
    String[] externalIdValues = genericDocument.getPropertyStringArray("externalId");
    String externalId;
    if (externalIdValues == null) {
      externalId = null;
    } else {
      if (externalIdValues.length != 0) {
        externalId = externalIdValues[0];
      } else {
        externalId = null;
      }
    }
    return new CreateTimerParams(namespace, id, label, originalDurationMillis, timerState, externalId);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // Empty because every property is a string or a long, and none refers to another document
    // class.
    return Collections.emptyList();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);
    builder.addProperty(SchemaHelpers.createStringProperty(2, 0, 0, 0, "label"));
    // Checks that 3 lies within 1..3 under cardinality, then that 0 lies within 0..1 under
    // indexingType. The same 3 and 0 go into the originalDurationMillis config below.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig propertyInfo = new PropertyConfig("originalDurationMillis", 2, 3, null, null, null, new PropertyIndexing(0), null);
    // Copy the builder's collections before modifying them after a previous build
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String propertyName = propertyInfo.name;
    // Only originalDurationMillis is checked here against the builder's name set. A repeat throws
    // IllegalSchemaException, and nothing further is added.
    if (!propertyNames.add(propertyName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", propertyName));
    } else {
      // Read inside out: the duration config and the properties list go into the helper that
      // starts timerState. The next helper takes that result and the name externalId, and the
      // outermost builds externalId before it is added last.
      builder.addProperty(SchemaHelpers.buildStringProperty(SchemaHelpers.finishAndCreateStringProperty(SchemaHelpers.addToListAndCreateStringProperty((ArrayList) builder.properties, propertyInfo, "timerState", 2, 0), 0, 0, builder, "externalId"), 2, 0, 0, 0));
      return builder.build();
    }
  }
}

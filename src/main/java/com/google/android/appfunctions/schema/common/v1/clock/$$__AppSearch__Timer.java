/*
 * Converts a Timer to and from a GenericDocument and declares its seven-property schema. The three
 * long durations are always read and written. label and timerState are single strings, while
 * expireTime and isFiring are boxed values that are stored only when non-null and read back as
 * null when absent. The Java field expireTime is stored under the property name
 * expireTimeEpochMillis, both when reading and writing and in the schema. getSchema adds the
 * properties to one SchemaBuilder and registers each name in its shared name set, so a duplicate
 * throws.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import builder.GenericDocumentBuilder;


import app.regex.StringUtils;

import androidx.core.util.Preconditions;

import schema.SchemaBuilder;

import appsearch.DocumentConverter;
import appsearch.GenericDocument;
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

public final class $$__AppSearch__Timer implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.Timer";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    return toGenericDocument((Timer) dataClass);
  }

  @Override
  public Timer fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedDocs) {
    DocumentKey header = genericDoc.key;
    String namespace = header.namespace;
    String id = header.id;
    String label;
    // Uses the same first-value rule as the other string reads: a missing or empty array gives
    // null.
    String[] labelCopy = genericDoc.getPropertyStringArray("label");
    if (labelCopy == null || labelCopy.length == 0) {
      label = null;
    } else {
      label = labelCopy[0];
    }
    long originalDurationMillis;
    // Read as a plain long with no presence check, unlike expireTimeEpochMillis below.
    originalDurationMillis = genericDoc.getPropertyLong("originalDurationMillis");
    long durationMillis;
    durationMillis = genericDoc.getPropertyLong("durationMillis");
    String timerState;
    String[] timerStateCopy = genericDoc.getPropertyStringArray("timerState");
    if (timerStateCopy == null || timerStateCopy.length == 0) {
      timerState = null;
    } else {
      timerState = timerStateCopy[0];
    }
    long remainingDurationMillis;
    remainingDurationMillis = genericDoc.getPropertyLong("remainingDurationMillis");
    Long expireTime;
    // Read as an array so that absence can be told apart from 0. A missing or empty array gives
    // null; otherwise the first value is autoboxed, so [90000] gives a Long of 90000.
    long[] expireTimeCopy = genericDoc.getPropertyLongArray("expireTimeEpochMillis");
    if (expireTimeCopy == null || expireTimeCopy.length == 0) {
      expireTime = null;
    } else {
      expireTime = expireTimeCopy[0];
    }
    Boolean isFiring;
    // The boolean uses the same pattern: an absent value gives null, and [true] gives
    // Boolean.TRUE.
    boolean[] isFiringCopy = genericDoc.getPropertyBooleanArray("isFiring");
    if (isFiringCopy == null || isFiringCopy.length == 0) {
      isFiring = null;
    } else {
      isFiring = isFiringCopy[0];
    }
    Timer dataClass = new Timer(namespace, id, label, originalDurationMillis, durationMillis, timerState, remainingDurationMillis, expireTime, isFiring);
    return dataClass;
  }

  /**
   * The long fields are written every time; the string and boxed fields are written only when
   * non-null.
   */
  public GenericDocument toGenericDocument(Timer dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    String inputCopy1 = dataClass.label;
    if (inputCopy1 != null) {
      builder.putString("label", inputCopy1);
    }
    long inputCopy2 = dataClass.originalDurationMillis;
    builder.putLong("originalDurationMillis", inputCopy2);
    long inputCopy3 = dataClass.durationMillis;
    builder.putLong("durationMillis", inputCopy3);
    String inputCopy4 = dataClass.timerState;
    if (inputCopy4 != null) {
      builder.putString("timerState", inputCopy4);
    }
    long inputCopy5 = dataClass.remainingDurationMillis;
    builder.putLong("remainingDurationMillis", inputCopy5);
    // The null check keeps a null expireTime out of the document, so reading back gives null
    // instead of a stored number.
    Long inputCopy6 = dataClass.expireTime;
    if (inputCopy6 != null) {
      builder.putLong("expireTimeEpochMillis", inputCopy6);
    }
    Boolean inputCopy7 = dataClass.isFiring;
    if (inputCopy7 != null) {
      // isFiring passes the same null check, and a Boolean false is still written.
      builder.putBoolean("isFiring", inputCopy7);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // Timer uses no nested document types.
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder(
        "com.google.android.appfunctions.schema.common.v1.clock.Timer");

    // label is built by the helper and added first, ahead of every long property.
    builder.addProperty(SchemaHelpers.createStringProperty(2, 0, 0, 0, "label"));


    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig originalDurationMillis = new PropertyConfig("originalDurationMillis", 2, 3, null, null, null, new PropertyIndexing(0), null);
    // A builder that was already built gets fresh copies of its collections before it changes.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String originalDurationMillisName = originalDurationMillis.name;
    if (!propertyNames.add(originalDurationMillisName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", originalDurationMillisName));
    }
    ((ArrayList) builder.properties).add(originalDurationMillis);


    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig durationMillis = new PropertyConfig("durationMillis", 2, 3, null, null, null, new PropertyIndexing(0), null);
    // The guard runs before each name registration, because each registration changes builder.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String durationMillisName = durationMillis.name;
    // durationMillis is registered by name here but handed to the next helper call instead of
    // being added directly, as originalDurationMillis was.
    if (!propertyNames.add(durationMillisName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", durationMillisName));
    }


    // The helper receives durationMillis with the property list and returns the timerState string
    // property, which addStringProperty then attaches to builder.
    SchemaHelpers.addStringProperty(
        SchemaHelpers.addToListAndCreateStringProperty((ArrayList) builder.properties, durationMillis, "timerState", 3, 0),
        0, 0, builder);


    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig remainingDurationMillis = new PropertyConfig("remainingDurationMillis", 2, 3, null, null, null, new PropertyIndexing(0), null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String remainingDurationMillisName = remainingDurationMillis.name;
    if (!propertyNames.add(remainingDurationMillisName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", remainingDurationMillisName));
    }
    ((ArrayList) builder.properties).add(remainingDurationMillis);


    // Cardinality is 2 here, against 3 for the three duration longs; the same 2 is the third
    // argument of the config below.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    // The property name is expireTimeEpochMillis although the field and local are expireTime; both
    // converter methods above use the longer name as well.
    PropertyConfig expireTime = new PropertyConfig("expireTimeEpochMillis", 2, 2, null, null, null, new PropertyIndexing(0), null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String expireTimeName = expireTime.name;
    if (!propertyNames.add(expireTimeName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", expireTimeName));
    }
    ((ArrayList) builder.properties).add(expireTime);


    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    // isFiring has no PropertyIndexing, unlike the long properties, and only the cardinality check
    // runs for it.
    PropertyConfig isFiring = new PropertyConfig("isFiring",
        4,
        2,
        null, null, null, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String isFiringName = isFiring.name;
    if (!propertyNames.add(isFiringName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", isFiringName));
    }
    ((ArrayList) builder.properties).add(isFiring);

    // Returns the schema assembled from everything added to builder above.
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

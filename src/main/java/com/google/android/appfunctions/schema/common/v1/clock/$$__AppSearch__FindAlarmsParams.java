/*
 * Converts a FindAlarmsParams object to and from a GenericDocument and declares the matching
 * AppSearchSchema. fromGenericDocument reads the key's namespace and id, turns the nested
 * startTime, endTime and dayPattern documents back into DateTime and DayPattern objects, and keeps
 * the first value of each string property. toGenericDocument writes the same properties back and
 * skips null fields. getSchema declares the seven properties on one SchemaBuilder and checks each
 * name against the builder's shared name set. getDependencyDocumentClasses lists the two nested
 * types that schema uses.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;


import app.regex.StringUtils;

import androidx.core.util.Preconditions;

import schema.SchemaBuilder;

import appsearch.DocumentConverter;
import appsearch.GenericDocument;
import appsearch.PropertyBuilder;
import o.AppSearchSchema;

import config.DocumentKey;
import config.PropertyIndexing;
import r.ParentTypeSet;
import config.PropertyConfig;

import q.IllegalSchemaException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class $$__AppSearch__FindAlarmsParams implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.clock.FindAlarmsParams";

  /**
   * Entry point for callers that hold an untyped object; the cast throws ClassCastException for
   * anything but a FindAlarmsParams.
   */
  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    return toGenericDocument((FindAlarmsParams) dataClass);
  }

  @Override
  public FindAlarmsParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedDocs) throws IllegalDocumentException {
    DocumentKey header = genericDoc.key;
    String namespace = header.namespace;
    String id = header.id;
    DateTime startTime;
    // A missing nested document leaves startTime null rather than failing, and referencedDocs is
    // passed unchanged to the nested conversion.
    GenericDocument startTimeDoc = genericDoc.getPropertyDocument("startTime");
    if (startTimeDoc != null) {
      startTime = startTimeDoc.toDocumentClass(DateTime.class, referencedDocs);
    } else {
      startTime = null;
    }
    DateTime endTime;
    GenericDocument endTimeDoc = genericDoc.getPropertyDocument("endTime");
    if (endTimeDoc != null) {
      endTime = endTimeDoc.toDocumentClass(DateTime.class, referencedDocs);
    } else {
      endTime = null;
    }
    String[] labelCopy = genericDoc.getPropertyStringArray("label");
    String label;
    // Only the first stored string is kept, and a missing or empty array gives null; for example
    // ["work", "gym"] yields "work".
    if (labelCopy == null || labelCopy.length == 0) {
      label = null;
    } else {
      label = (java.lang.String) labelCopy[0];
    }
    String[] alarmStatusCopy = genericDoc.getPropertyStringArray("alarmStatus");
    String alarmStatus;
    if (alarmStatusCopy == null || alarmStatusCopy.length == 0) {
      alarmStatus = null;
    } else {
      alarmStatus = (java.lang.String) alarmStatusCopy[0];
    }
    DayPattern dayPattern;
    GenericDocument dayPatternDoc = genericDoc.getPropertyDocument("dayPattern");
    if (dayPatternDoc != null) {
      dayPattern = dayPatternDoc.toDocumentClass(DayPattern.class, referencedDocs);
    } else {
      dayPattern = null;
    }
    int maxCount;
    long maxCountConverted = genericDoc.getPropertyLong("maxCount");
    // A plain cast narrows the stored long to int and keeps only its low 32 bits: 5 stays 5, but
    // 4294967301 (2^32 + 5) also becomes 5.
    maxCount = (int) (maxCountConverted);
    String[] sortingOrderCopy = genericDoc.getPropertyStringArray("sortingOrder");
    String sortingOrder;
    if (sortingOrderCopy == null || sortingOrderCopy.length == 0) {
      sortingOrder = null;
    } else {
      sortingOrder = (java.lang.String) sortingOrderCopy[0];
    }
    // The arguments follow the constructor's order: namespace and id first, then the properties in
    // the order they were read above.
    FindAlarmsParams dataClass = new FindAlarmsParams(namespace, id, startTime, endTime, label, alarmStatus, dayPattern, maxCount, sortingOrder);
    return dataClass;
  }

  /**
   * The document is built under SCHEMA_NAME with the object's namespace and id. Each
   * reference-typed field is written only when non-null, so a null field becomes an absent
   * property that fromGenericDocument reads back as null.
   */
  public GenericDocument toGenericDocument(FindAlarmsParams dataClass) throws IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    DateTime inputCopy1 = dataClass.startTime;
    if (inputCopy1 != null) {
      GenericDocument inputDoc1 = GenericDocument.fromDocumentClass(inputCopy1);
      builder.putDocument("startTime", inputDoc1);
    }
    DateTime inputCopy2 = dataClass.endTime;
    if (inputCopy2 != null) {
      GenericDocument inputDoc2 = GenericDocument.fromDocumentClass(inputCopy2);
      builder.putDocument("endTime", inputDoc2);
    }
    String inputCopy3 = dataClass.label;
    if (inputCopy3 != null) {
      builder.putString("label", inputCopy3);
    }
    String inputCopy4 = dataClass.alarmStatus;
    if (inputCopy4 != null) {
      builder.putString("alarmStatus", inputCopy4);
    }
    DayPattern inputCopy5 = dataClass.dayPattern;
    if (inputCopy5 != null) {
      GenericDocument inputDoc5 = GenericDocument.fromDocumentClass(inputCopy5);
      builder.putDocument("dayPattern", inputDoc5);
    }
    int inputCopy6 = dataClass.maxCount;
    // maxCount is an int, so it is always written, widened to long; 0 is stored like any other
    // value.
    builder.putLong("maxCount", inputCopy6);
    String inputCopy7 = dataClass.sortingOrder;
    if (inputCopy7 != null) {
      builder.putString("sortingOrder", inputCopy7);
    }
    return builder.build();
  }

  /**
   * Builds a new list on each call, with DateTime before DayPattern, the nested types behind
   * startTime, endTime and dayPattern.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    List<Class<?>> deps = new ArrayList<>();
    deps.add(DateTime.class);
    deps.add(DayPattern.class);
    return deps;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder(
        "com.google.android.appfunctions.schema.common.v1.clock.FindAlarmsParams");

    // The 2, 1, 3 arguments match the explicit cardinality checks made below for endTime and
    // dayPattern.
    ArraySet<String> cardinalityStartTime = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    ParentTypeSet startTimeCollection = new ParentTypeSet(new ArrayList<>(cardinalityStartTime), false);
    PropertyConfig startTime = new PropertyConfig("startTime",
        6,
        2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, startTimeCollection, null, null);
    // A builder that was already built gets fresh copies of its collections before it changes.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String startTimeName = startTime.name;
    // ArraySet.add returns false when the name is already present, so a property declared twice
    // fails here with its name in the message.
    if (!propertyNames.add(startTimeName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", startTimeName));
    }


    // startTime goes to the helper together with the property list instead of being added to it
    // directly, as dayPattern is later; the returned set feeds endTime's ParentTypeSet.
    ArraySet<String> cardinalityEndTime = SchemaHelpers.addToListAndCreateNameSet((ArrayList) builder.properties, startTime, 0);
    // The arguments are constants inside 1 to 3, so this check passes; changing the first one to a
    // value outside that range makes it throw IllegalArgumentException.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet endTimeCollection = new ParentTypeSet(new ArrayList<>(cardinalityEndTime), false);
    PropertyConfig endTime = new PropertyConfig("endTime",
        6,
        2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, endTimeCollection, null, null);
    // This is the same guard as before startTime, repeated because builder is changed again for
    // endTime.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String endTimeName = endTime.name;
    if (!propertyNames.add(endTimeName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", endTimeName));
    }


    // The nesting fixes the call order: the innermost call runs first with endTime and the label
    // name, then alarmStatus is handled, and last a set is made for dayPattern's ParentTypeSet.
    ArraySet<String> cardinalityDayPattern = SchemaHelpers.addAndCreateNameSet(builder,
        SchemaHelpers.buildStringProperty(
            SchemaHelpers.finishAndCreateStringProperty(
                SchemaHelpers.addToListAndCreateStringProperty((ArrayList) builder.properties, endTime, "label", 2, 0),
                0, 0, builder, "alarmStatus"),
            2, 0, 0, 0),
        0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet dayPatternCollection = new ParentTypeSet(new ArrayList<>(cardinalityDayPattern), false);
    PropertyConfig dayPattern = new PropertyConfig("dayPattern",
        6,
        2,
        "com.google.android.appfunctions.schema.common.v1.clock.DayPattern", null, dayPatternCollection, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String dayPatternName = dayPattern.name;
    if (!propertyNames.add(dayPatternName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", dayPatternName));
    }
    ((ArrayList) builder.properties).add(dayPattern);


    // maxCount gets an PropertyIndexing, but the nested document properties pass null there.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    // The 3 checked as cardinality just above is also the third argument here, so the check and
    // the config have to change together.
    PropertyConfig maxCount = new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String maxCountName = maxCount.name;
    if (!propertyNames.add(maxCountName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", maxCountName));
    }


    // maxCount is already registered by name and is handed on to this helper with the property
    // list, the same way endTime was handed on with label.
    PropertyBuilder sortingOrderPropertyBuilder =
        SchemaHelpers.addToListAndCreateStringProperty((ArrayList) builder.properties, maxCount, "sortingOrder", 2, 0);
    // Indexing and tokenizer types are set before build(), so the built sortingOrder property
    // carries them.
    sortingOrderPropertyBuilder.setIndexingType(0);
    sortingOrderPropertyBuilder.setTokenizerType(0);
    builder.addProperty(sortingOrderPropertyBuilder.build());

    // Builds the schema from everything registered above; a duplicate name would already have
    // thrown before this point.
    return builder.build();
  }

  /**
   * This is the same constant passed to each GenericDocumentBuilder here, so documents written by
   * this converter carry this schema name.
   */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

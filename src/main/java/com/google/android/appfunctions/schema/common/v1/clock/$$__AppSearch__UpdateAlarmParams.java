/*
 * Converts UpdateAlarmParams objects to and from AppSearch GenericDocuments and builds the
 * matching AppSearch schema. toGenericDocument writes alarmId as a string property and the four
 * update fields as nested documents, skipping any that are null. fromGenericDocument reads the
 * same property names back and rebuilds nested documents through their own classes with the given
 * schemaMap. getSchema declares those five names, and getDependencyDocumentClasses lists the
 * nested classes they refer to, so a property rename must be made in all four places.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;


import app.regex.StringUtils;

import androidx.core.util.Preconditions;

import q.IllegalSchemaException;

import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;
import com.google.android.appfunctions.schema.common.v1.types.SetTimeOfDayField;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import config.PropertyConfig;
import r.ParentTypeSet;

public final class $$__AppSearch__UpdateAlarmParams implements DocumentConverter {
  /**
   * Schema type stamped on every document built here; getSchema and getSchemaName repeat the same
   * string literally, so a rename must change all three.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.UpdateAlarmParams";

  @Override
  public GenericDocument toGenericDocument(Object data) throws IllegalDocumentException {
    // The cast is unchecked, so any object other than UpdateAlarmParams fails with
    // ClassCastException before conversion starts.
    UpdateAlarmParams dataModel = (UpdateAlarmParams) data;
    return toGenericDocument(dataModel);
  }

  @Override
  public UpdateAlarmParams fromGenericDocument(GenericDocument document,
      Map<String, List<String>> schemaMap) throws IllegalDocumentException {
    // Namespace and id come from the document key and are passed through unchanged, so a round
    // trip keeps the document's identity.
    DocumentKey documentData = document.key;
    String namespace = documentData.namespace;
    String id = documentData.id;
    String[] alarmIdHitArray = document.getPropertyStringArray("alarmId");
    // Only the first value is kept: a missing or zero-length array gives null, and a stored array
    // such as ["a1", "a2"] yields "a1".
    String alarmIdHit = alarmIdHitArray == null || alarmIdHitArray.length == 0 ? null : alarmIdHitArray[0];
    GenericDocument label = document.getPropertyDocument("label");
    // A missing nested document leaves the field null, which matches toGenericDocument writing
    // nothing for a null field; a present one is rebuilt through its own document class with the
    // same schemaMap.
    SetStringNullableField labelHit = label == null ? null : (SetStringNullableField) label.toDocumentClass(SetStringNullableField.class, schemaMap);
    GenericDocument time = document.getPropertyDocument("time");
    SetTimeOfDayField timeHit = time == null ? null : (SetTimeOfDayField) time.toDocumentClass(SetTimeOfDayField.class, schemaMap);
    GenericDocument alarmStatus = document.getPropertyDocument("alarmStatus");
    SetStringNullableField alarmStatusHit = alarmStatus == null ? null : (SetStringNullableField) alarmStatus.toDocumentClass(SetStringNullableField.class, schemaMap);
    GenericDocument dayPattern = document.getPropertyDocument("dayPattern");
    SetDayPatternNullableField dayPatternHit = dayPattern == null ? null : (SetDayPatternNullableField) dayPattern.toDocumentClass(SetDayPatternNullableField.class, schemaMap);
    return new UpdateAlarmParams(namespace, id, alarmIdHit, labelHit, timeHit, alarmStatusHit, dayPatternHit);
  }

  public GenericDocument toGenericDocument(UpdateAlarmParams dataModel) throws IllegalDocumentException {
    // Every document built here carries the model's namespace and id and is typed with
    // SCHEMA_NAME.
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataModel.namespace, dataModel.id, SCHEMA_NAME);
    String alarmIdHit = dataModel.alarmId;
    // Null fields are left out rather than stored, so fromGenericDocument reads them back as null.
    if (alarmIdHit != null) {
      builder.putStringArray("alarmId", alarmIdHit);
    }
    SetStringNullableField labelHit = dataModel.label;
    if (labelHit != null) {
      // Each nested value is first turned into its own GenericDocument and then stored under the
      // property name.
      builder.putDocuments("label", GenericDocument.fromDocumentClass(labelHit));
    }
    SetTimeOfDayField timeHit = dataModel.time;
    if (timeHit != null) {
      builder.putDocuments("time", GenericDocument.fromDocumentClass(timeHit));
    }
    SetStringNullableField alarmStatusHit = dataModel.alarmStatus;
    if (alarmStatusHit != null) {
      builder.putDocuments("alarmStatus", GenericDocument.fromDocumentClass(alarmStatusHit));
    }
    SetDayPatternNullableField dayPatternHit = dataModel.dayPattern;
    if (dayPatternHit != null) {
      builder.putDocuments("dayPattern", GenericDocument.fromDocumentClass(dayPatternHit));
    }
    return builder.build();
  }

  /**
   * Returns a new list on each call naming the classes behind the nested properties;
   * SetStringNullableField appears once although both label and alarmStatus use it.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    List<Class<?>> deps = new ArrayList<>();
    deps.add(SetStringNullableField.class);
    deps.add(SetTimeOfDayField.class);
    deps.add(SetDayPatternNullableField.class);
    return deps;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder("com.google.android.appfunctions.schema.common.v1.clock.UpdateAlarmParams");
    // alarmId is added first through the helper, and the name set it returns seeds the
    // ParentTypeSet given to label.
    ArraySet<String> claimedNames = SchemaHelpers.addAndCreateNameSet(builder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "alarmId"), 0);
    // Checks the literal 2 against the range 1 to 3, the same value passed as third argument to
    // each PropertyConfig below; being constant, it always passes.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet labelList = new ParentTypeSet(new ArrayList<>(claimedNames), false);
    PropertyConfig label = new PropertyConfig("label", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField", null, labelList, null, null);
    // Copy the collections before modifying them
    if (builder.built) {
      builder.properties = new ArrayList<>((java.util.ArrayList)builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet)builder.parentTypes);
      builder.built = false;
    }
    // Fetched once and reused for every later duplicate-name check in this method.
    ArraySet<String> names = (ArraySet<String>)builder.propertyNames;
    String labelName = label.name;
    // add returns false for a name already present. The build then stops with
    // IllegalSchemaException, for example "Property defined more than once: label".
    if (!names.add(labelName)) {
      labelName = StringUtils.concatTwo("Property defined more than once: ", labelName);
      throw new IllegalSchemaException(labelName);
    }
    // label enters the property list only now, after its name passed the check. Each property is
    // added one step late in this way, and the last one, dayPattern, is added directly at the end.
    ArraySet<String> claimedTimeNames = SchemaHelpers.addToListAndCreateNameSet((ArrayList)builder.properties, label, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet timeList = new ParentTypeSet(new ArrayList<>(claimedTimeNames), false);
    PropertyConfig time = new PropertyConfig("time", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetTimeOfDayField", null, timeList, null, null);
    // Same copy step as before label, repeated because builder.built is checked again before every
    // property.
    if (builder.built) {
      builder.properties = new ArrayList<>((java.util.ArrayList)builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet)builder.parentTypes);
      builder.built = false;
    }
    String timeName = time.name;
    if (!names.add(timeName)) {
      timeName = StringUtils.concatTwo("Property defined more than once: ", timeName);
      throw new IllegalSchemaException(timeName);
    }
    ArraySet<String> claimedAlarmStatusNames = SchemaHelpers.addToListAndCreateNameSet((ArrayList)builder.properties, time, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet alarmStatusList = new ParentTypeSet(new ArrayList<>(claimedAlarmStatusNames), false);
    PropertyConfig alarmStatus = new PropertyConfig("alarmStatus", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField", null, alarmStatusList, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((java.util.ArrayList)builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet)builder.parentTypes);
      builder.built = false;
    }
    String alarmStatusName = alarmStatus.name;
    if (!names.add(alarmStatusName)) {
      alarmStatusName = StringUtils.concatTwo("Property defined more than once: ", alarmStatusName);
      throw new IllegalSchemaException(alarmStatusName);
    }
    ArraySet<String> claimedDayPatternNames = SchemaHelpers.addToListAndCreateNameSet((ArrayList)builder.properties, alarmStatus, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet dayPatternList = new ParentTypeSet(new ArrayList<>(claimedDayPatternNames), false);
    PropertyConfig dayPattern = new PropertyConfig("dayPattern", 6, 2, "com.google.android.appfunctions.schema.common.v1.clock.SetDayPatternNullableField", null, dayPatternList, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((java.util.ArrayList)builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet)builder.parentTypes);
      builder.built = false;
    }
    String dayPatternName = dayPattern.name;
    if (!names.add(dayPatternName)) {
      dayPatternName = StringUtils.concatTwo("Property defined more than once: ", dayPatternName);
      throw new IllegalSchemaException(dayPatternName);
    }
    ArrayList arr = (ArrayList) builder.properties;
    // dayPattern is added by hand because no later property carries it in through the helper,
    // giving the order alarmId, label, time, alarmStatus, dayPattern.
    arr.add(dayPattern);
    AppSearchSchema schema = builder.build();
    return schema;
  }

  /**
   * Returns the same value as SCHEMA_NAME, written out again literally.
   */
  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.clock.UpdateAlarmParams";
  }
}

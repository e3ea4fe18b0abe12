/*
 * Converts CreateAlarmParams objects to and from AppSearch GenericDocuments and builds their
 * schema. It carries the label, time, alarmStatus and dayPattern fields of the Alarm mapping plus
 * an externalId string. Each field is optional: it is written only when non-null and read back as
 * the first stored value, or as null when missing or empty. time and dayPattern travel as nested
 * documents through GenericDocument's document-class conversion, so TimeOfDay and DayPattern are
 * listed as dependencies. getSchema adds label, time, alarmStatus, dayPattern and externalId in
 * that order on one SchemaBuilder and rejects a repeated name for the nested properties.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import androidx.core.util.Preconditions;

import config.PropertyConfig;

import q.IllegalSchemaException;

import schema.SchemaBuilder;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import com.google.android.appfunctions.schema.common.v1.types.TimeOfDay;


import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;
import appsearch.PropertyBuilder;

import config.DocumentKey;
import r.ParentTypeSet;

import app.regex.StringUtils;

public final class $$__AppSearch__CreateAlarmParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.CreateAlarmParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    return toGenericDocument((CreateAlarmParams) dataClass);
  }

  public GenericDocument toGenericDocument(CreateAlarmParams createAlarmParams) throws
      IllegalDocumentException {
    String namespace = createAlarmParams.namespace;
    String id = createAlarmParams.id;
    GenericDocumentBuilder builder = new GenericDocumentBuilder(namespace, id, SCHEMA_NAME);
    String label = createAlarmParams.label;
    if (label != null) {
      builder.putStringArray("label", label);
    }
    TimeOfDay timeOfDay = createAlarmParams.time;
    if (timeOfDay != null) {
      // The time value is stored as one nested GenericDocument rather than spread over properties
      // of this document.
      builder.putDocuments("time", GenericDocument.fromDocumentClass(timeOfDay));
    }
    String alarmStatus = createAlarmParams.alarmStatus;
    if (alarmStatus != null) {
      builder.putStringArray("alarmStatus", alarmStatus);
    }
    DayPattern dayPattern = createAlarmParams.dayPattern;
    if (dayPattern != null) {
      builder.putDocuments("dayPattern", GenericDocument.fromDocumentClass(dayPattern));
    }
    String externalId = createAlarmParams.externalId;
    if (externalId != null) {
      builder.putStringArray("externalId", externalId);
    }
    return builder.build();
  }

  @Override
  public CreateAlarmParams fromGenericDocument(GenericDocument genericDocument,
      Map<String, List<String>> referencedQualifiedSchemas) throws IllegalDocumentException {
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
    GenericDocument timeDocument = genericDocument.getPropertyDocument("time");
    TimeOfDay time = null;
    if (timeDocument == null) {
    } else {
      // The caller's referencedQualifiedSchemas map goes unchanged into the nested conversion of
      // time, and likewise into dayPattern below.
      time = (TimeOfDay) timeDocument.toDocumentClass(TimeOfDay.class, referencedQualifiedSchemas);
    }
    String[] alarmStatusValues = genericDocument.getPropertyStringArray("alarmStatus");
    String alarmStatus = null;
    if (alarmStatusValues == null) {
    } else {
      if (alarmStatusValues.length != 0) {
        alarmStatus = alarmStatusValues[0];
      }
    }
    GenericDocument dayPatternDocument = genericDocument.getPropertyDocument("dayPattern");
    DayPattern dayPattern = null;
    if (dayPatternDocument == null) {
    } else {
      dayPattern = (DayPattern) dayPatternDocument.toDocumentClass(DayPattern.class, referencedQualifiedSchemas);
    }
    String[] externalIdValues = genericDocument.getPropertyStringArray("externalId");
    String externalId;
    if (externalIdValues == null) {
      externalId = null;
    } else {
      if (externalIdValues.length != 0) {
        // Only the first externalId is kept. A present but empty array reads as null, the same as
        // a missing property, so the two cannot be told apart after a round trip.
        externalId = externalIdValues[0];
      } else {
        externalId = null;
      }
    }
    return new CreateAlarmParams(namespace, id, label, time, alarmStatus, dayPattern, externalId);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    ArrayList<Class<?>> list = new ArrayList<>();
    // These are the classes of the two document-typed properties, time and dayPattern. externalId
    // is a string and needs no entry.
    list.add(TimeOfDay.class);
    list.add(DayPattern.class);
    return list;
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);
    ArraySet<String> names = SchemaHelpers.addAndCreateNameSet(builder, SchemaHelpers.createStringProperty(2, 0, 0, 0, "label"), 0);
    // Validates that 3 lies within 1..3 under the name cardinality. The same 3 is the second
    // argument of the time PropertyConfig.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    ParentTypeSet timeIndexingConfig = new ParentTypeSet(new ArrayList<>(names), false);
    PropertyConfig propertyInfo = new PropertyConfig("time", 6, 3, "com.google.android.appfunctions.schema.common.v1.types.TimeOfDay", null, timeIndexingConfig, null, null);
    // Copy the builder's collections before modifying them after a previous build
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String propertyName = propertyInfo.name;
    // A false return from add means time is already in the builder's name set. That aborts the
    // whole schema with IllegalSchemaException instead of adding the property twice.
    if (!propertyNames.add(propertyName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", propertyName));
    } else {
      // Passes the time config, together with the raw properties list, into the helper that also
      // starts alarmStatus. This is the only place time is handed on after its check, and the
      // result becomes the name set for dayPattern's ParentTypeSet.
      ArraySet<String> names_1 = SchemaHelpers.finishAndCreateNameSet(SchemaHelpers.addToListAndCreateStringProperty((ArrayList) builder.properties, propertyInfo, "alarmStatus", 2, 0), 0, 0, builder, 0);
      Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
      ParentTypeSet dayPatternIndexingConfig = new ParentTypeSet(new ArrayList<>(names_1), false);
      PropertyConfig propertyInfo_2 = new PropertyConfig("dayPattern", 6, 2, "com.google.android.appfunctions.schema.common.v1.clock.DayPattern", null, dayPatternIndexingConfig, null, null);
      // The same check runs again after the helper calls, so if built is set by then, the
      // dayPattern and externalId adds below land on fresh copies.
      if (builder.built) {
        builder.properties = new ArrayList<>((ArrayList) builder.properties);
        builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
        builder.built = false;
      }
      String dayPatternName = propertyInfo_2.name;
      if (!propertyNames.add(dayPatternName)) {
        throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", dayPatternName));
      } else {
        // dayPattern's config goes in through this helper, which also starts the externalId string
        // property. Its indexing type and joinable value type are set to 0 before it is built and
        // added as the last property.
        PropertyBuilder externalId = SchemaHelpers.addToListAndCreateStringProperty((ArrayList) builder.properties, propertyInfo_2, "externalId", 2, 0);
        externalId.setIndexingType(0);
        externalId.setJoinableValueType(0);
        builder.addProperty(externalId.build());
        return builder.build();
      }
    }
  }
}

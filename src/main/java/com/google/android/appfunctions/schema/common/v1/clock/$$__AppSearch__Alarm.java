/*
 * Converts Alarm objects to and from AppSearch GenericDocuments and builds the Alarm schema. The
 * four fields are label and alarmStatus (strings) and time and dayPattern (nested documents). Each
 * is optional: it is written only when non-null and read back as its first stored value, or as
 * null when absent or empty. Nested values go through GenericDocument's document-class conversion,
 * which is why TimeOfDay and DayPattern are reported as dependency classes. getSchema adds label,
 * time, alarmStatus and dayPattern in that order on one SchemaBuilder, checking each nested
 * property's name against the builder's name set first.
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

import config.DocumentKey;
import r.ParentTypeSet;

import app.regex.StringUtils;

public final class $$__AppSearch__Alarm implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.Alarm";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    return toGenericDocument((Alarm) dataClass);
  }

  public GenericDocument toGenericDocument(Alarm alarm) throws IllegalDocumentException {
    String namespace = alarm.namespace;
    String id = alarm.id;
    GenericDocumentBuilder builder = new GenericDocumentBuilder(namespace, id, SCHEMA_NAME);
    String label = alarm.label;
    if (label != null) {
      builder.putStringArray("label", label);
    }
    TimeOfDay timeOfDay = alarm.time;
    if (timeOfDay != null) {
      // The TimeOfDay value becomes a separate GenericDocument stored under time, rather than
      // being flattened into this document's properties.
      builder.putDocuments("time", GenericDocument.fromDocumentClass(timeOfDay));
    }
    String alarmStatus = alarm.alarmStatus;
    if (alarmStatus != null) {
      builder.putStringArray("alarmStatus", alarmStatus);
    }
    DayPattern dayPattern = alarm.dayPattern;
    if (dayPattern != null) {
      builder.putDocuments("dayPattern", GenericDocument.fromDocumentClass(dayPattern));
    }
    return builder.build();
  }

  @Override
  public Alarm fromGenericDocument(GenericDocument genericDocument,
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
        // Labels beyond the first are discarded. An empty array gives null, just like a missing
        // property.
        label = labelValues[0];
      } else {
        label = null;
      }
    }
    GenericDocument timeDocument = genericDocument.getPropertyDocument("time");
    TimeOfDay time = null;
    if (timeDocument == null) {
    } else {
      // referencedQualifiedSchemas is passed through unchanged, so the nested conversion gets the
      // same map as the outer one.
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
    return new Alarm(namespace, id, label, time, alarmStatus, dayPattern);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    ArrayList<Class<?>> list = new ArrayList<>();
    // Lists the classes of the two document-typed properties, time and dayPattern, in the order
    // they appear in the schema.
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
    // Checks that the value 3 lies in 1..3 under the name cardinality. The same 3 is then used in
    // the time PropertyConfig.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    ParentTypeSet timeIndexingConfig = new ParentTypeSet(new ArrayList<>(names), false);
    PropertyConfig propertyInfo = new PropertyConfig("time", 6, 3, "com.google.android.appfunctions.schema.common.v1.types.TimeOfDay", null, timeIndexingConfig, null, null);
    // Copy the builder's collections before modifying them after a previous build
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    // This is the builder's own name set, so time and dayPattern are both checked against the same
    // set.
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String propertyName = propertyInfo.name;
    if (!propertyNames.add(propertyName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", propertyName));
    } else {
      // The time config is handed to this helper along with the raw properties list. It is the
      // only place time is passed on after its duplicate check. The helper chain also starts
      // alarmStatus and yields the name set used for dayPattern's ParentTypeSet.
      ArraySet<String> names_1 = SchemaHelpers.finishAndCreateNameSet(SchemaHelpers.addToListAndCreateStringProperty((ArrayList) builder.properties, propertyInfo, "alarmStatus", 2, 0), 0, 0, builder, 0);
      Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
      ParentTypeSet dayPatternIndexingConfig = new ParentTypeSet(new ArrayList<>(names_1), false);
      PropertyConfig propertyInfo_2 = new PropertyConfig("dayPattern", 6, 2, "com.google.android.appfunctions.schema.common.v1.clock.DayPattern", null, dayPatternIndexingConfig, null, null);
      // The same check runs again after the helper calls, so if built is set by now, the
      // dayPattern add below goes to fresh copies.
      if (builder.built) {
        builder.properties = new ArrayList<>((ArrayList) builder.properties);
        builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
        builder.built = false;
      }
      String dayPatternName = propertyInfo_2.name;
      if (!propertyNames.add(dayPatternName)) {
        throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", dayPatternName));
      } else {
        ((ArrayList) builder.properties).add(propertyInfo_2);
        return builder.build();
      }
    }
  }
}

package com.google.android.appfunctions.schema.common.v1.types;

import helpers.SchemaHelpers;
import builder.GenericDocumentBuilder;

import androidx.core.util.Preconditions;

import androidx.collection.ArraySet;

import o.AppSearchSchema;
import appsearch.GenericDocument;
import appsearch.DocumentConverter;

import q.IllegalSchemaException;

import schema.SchemaBuilder;

import r.ParentTypeSet;
import config.PropertyConfig;


import app.regex.StringUtils;

import dialpad.cmctoggle.IllegalDocumentException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class $$__AppSearch__DateTime implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.DateTime";

  @Override
  public GenericDocument toGenericDocument(java.lang.Object obj) throws IllegalDocumentException {
    return toGenericDocument((DateTime) obj);
  }

  @Override
  public DateTime fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedProperties) throws IllegalDocumentException {
    java.lang.String namespace = genericDoc.key.namespace;
    java.lang.String id = genericDoc.key.id;
    java.lang.String[] tmpTimeZone = genericDoc.getPropertyStringArray("timeZone");
    java.lang.String timeZone;
    // A missing or empty timeZone gives null, and values after the first are dropped, so
    // {"UTC","X"} reads back as "UTC".
    if (tmpTimeZone == null || tmpTimeZone.length == 0) {
      timeZone = null;
    } else {
      timeZone = tmpTimeZone[0];
    }
    GenericDocument dateDocument = genericDoc.getPropertyDocument("date");
    Date date;
    if (dateDocument != null) {
      // The caller's referencedProperties map is passed down unchanged, so the nested Date is
      // converted with the same map as this document.
      date = (Date) dateDocument.toDocumentClass(Date.class, referencedProperties);
    } else {
      date = null;
    }
    GenericDocument timeOfDayDocument = genericDoc.getPropertyDocument("timeOfDay");
    TimeOfDay timeOfDay;
    if (timeOfDayDocument != null) {
      timeOfDay = (TimeOfDay) timeOfDayDocument.toDocumentClass(TimeOfDay.class, referencedProperties);
    } else {
      timeOfDay = null;
    }
    return new DateTime(namespace, id, timeZone, date, timeOfDay);
  }

  public GenericDocument toGenericDocument(DateTime dataClass) throws IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    if (dataClass.timeZone != null) {
      builder.putString("timeZone", dataClass.timeZone);
    }
    if (dataClass.date != null) {
      // The date is written as a separate nested document under "date". Its own converter is
      // reached through fromDocumentClass rather than called here.
      builder.putDocument("date", GenericDocument.fromDocumentClass(dataClass.date));
    }
    if (dataClass.timeOfDay != null) {
      builder.putDocument("timeOfDay", GenericDocument.fromDocumentClass(dataClass.timeOfDay));
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // A fresh mutable list is built on each call, holding Date and then TimeOfDay.
    List<Class<?>> dependencyDocumentClasses = new ArrayList<>();
    dependencyDocumentClasses.add(Date.class);
    dependencyDocumentClasses.add(TimeOfDay.class);
    return dependencyDocumentClasses;
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // The timeZone string property goes into the helper along with the builder, and the name set
    // it returns becomes the nested-property list in date's indexing config.
    ArraySet<String> dateNestedProperties = SchemaHelpers.addAndCreateNameSet(schemaBuilder,
        SchemaHelpers.createStringProperty(3, 0, 0, 0, "timeZone"), 0);
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    ParentTypeSet dateIndexingConfig = new ParentTypeSet(new ArrayList<>(dateNestedProperties), false);
    PropertyConfig datePropertyConfig = new PropertyConfig("date", 6, 3,
        "com.google.android.appfunctions.schema.common.v1.types.Date", null, dateIndexingConfig, null, null);
    // Copy the shared collections before changing them
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String dateName = datePropertyConfig.name;
    // The date name is reserved in the shared set before its config is handed on, so a clash
    // throws before anything reaches the property list.
    if (!propertyNames.add(dateName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", dateName));
    }
    // The date config goes to this helper along with the builder's property list instead of being
    // appended directly here. The set it returns becomes the nested-property list in timeOfDay's
    // indexing config.
    ArraySet<String> timeOfDayNestedProperties = SchemaHelpers.addToListAndCreateNameSet(
        (ArrayList) schemaBuilder.properties, datePropertyConfig, 0);
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    ParentTypeSet timeOfDayIndexingConfig = new ParentTypeSet(new ArrayList<>(timeOfDayNestedProperties), false);
    PropertyConfig timeOfDayPropertyConfig = new PropertyConfig("timeOfDay", 6, 3,
        "com.google.android.appfunctions.schema.common.v1.types.TimeOfDay", null, timeOfDayIndexingConfig, null,
        null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String timeOfDayName = timeOfDayPropertyConfig.name;
    // The timeOfDay name is checked against the same set that already holds timeZone-related
    // entries and date, so reusing any of those names throws here.
    if (!propertyNames.add(timeOfDayName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", timeOfDayName));
    }
    ((ArrayList) schemaBuilder.properties).add(timeOfDayPropertyConfig);
    return schemaBuilder.build();
  }
}

/*
 * Converts DayPattern objects to and from AppSearch GenericDocuments and builds their schema. A
 * DayPattern holds an optional nested Date document and an optional recurrencePattern string. Each
 * is written only when non-null and read back as null when missing, and only the first string is
 * kept. Date is the single dependency class because it is the one document-typed property.
 * getSchema adds date, after checking its name against the builder's name set, and then
 * recurrencePattern.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import config.PropertyConfig;

import q.IllegalSchemaException;

import schema.SchemaBuilder;

import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import com.google.android.appfunctions.schema.common.v1.types.Date;

import helpers.SchemaHelpers;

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

public final class $$__AppSearch__DayPattern implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.DayPattern";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    return toGenericDocument((DayPattern) dataClass);
  }

  public GenericDocument toGenericDocument(DayPattern dayPattern) throws IllegalDocumentException {
    String namespace = dayPattern.namespace;
    String id = dayPattern.id;
    GenericDocumentBuilder builder = new GenericDocumentBuilder(namespace, id, SCHEMA_NAME);
    Date date = dayPattern.date;
    if (date != null) {
      // The Date becomes a separate nested GenericDocument under date instead of being flattened
      // into this one.
      builder.putDocuments("date", GenericDocument.fromDocumentClass(date));
    }
    String recurrencePattern = dayPattern.recurrencePattern;
    if (recurrencePattern != null) {
      builder.putStringArray("recurrencePattern", recurrencePattern);
    }
    return builder.build();
  }

  @Override
  public DayPattern fromGenericDocument(GenericDocument genericDocument,
      Map<String, List<String>> referencedQualifiedSchemas) throws IllegalDocumentException {
    DocumentKey metadata = genericDocument.key;
    String namespace = metadata.namespace;
    String id = metadata.id;
    GenericDocument dateDocument = genericDocument.getPropertyDocument("date");
    Date date;
    if (dateDocument == null) {
      date = null;
    } else {
      // The caller's referencedQualifiedSchemas map is handed unchanged to the nested Date
      // conversion.
      date = (Date) dateDocument.toDocumentClass(Date.class, referencedQualifiedSchemas);
    }
    String[] recurrencePatternValues = genericDocument.getPropertyStringArray("recurrencePattern");
    String recurrencePattern;
    if (recurrencePatternValues == null) {
      recurrencePattern = null;
    } else {
      if (recurrencePatternValues.length != 0) {
        recurrencePattern = recurrencePatternValues[0];
      } else {
        // An empty array reads as null, the same as a missing property.
        recurrencePattern = null;
      }
    }
    return new DayPattern(namespace, id, date, recurrencePattern);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return SchemaHelpers.listOf(Date.class);
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);
    // The set returned here, created alongside a cardinality range check, is copied into date's
    // ParentTypeSet.
    ArraySet<String> names = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    ParentTypeSet dateIndexingConfig = new ParentTypeSet(new ArrayList<>(names), false);
    PropertyConfig propertyInfo = new PropertyConfig("date", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.Date", null, dateIndexingConfig, null, null);
    // Copy the builder's collections before modifying them after a previous build
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String propertyName = propertyInfo.name;
    // add returns false if date is already in the builder's name set, which throws
    // IllegalSchemaException before anything is added.
    if (!propertyNames.add(propertyName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", propertyName));
    } else {
      // Passes the date config with the raw properties list into the helper that starts
      // recurrencePattern. This is the only place date is handed on after its check.
      PropertyBuilder recurrencePatternBuilder = SchemaHelpers.addToListAndCreateStringProperty((ArrayList) builder.properties, propertyInfo, "recurrencePattern", 2, 0);
      // Indexing type and joinable value type are both set to 0 before the property is built,
      // matching the externalId property in CreateAlarmParams.
      recurrencePatternBuilder.setIndexingType(0);
      recurrencePatternBuilder.setJoinableValueType(0);
      builder.addProperty(recurrencePatternBuilder.build());
      return builder.build();
    }
  }
}

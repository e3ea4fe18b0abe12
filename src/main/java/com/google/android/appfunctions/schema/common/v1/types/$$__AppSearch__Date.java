/*
 * Converts Date objects, which hold year, month and day, to and from GenericDocument form and
 * builds their schema. Each field is written with putLong and read with getPropertyLong, then
 * narrowed to int. Unlike the converters with nullable fields, this one writes every property
 * every time. getSchema registers year, month and day in that order, each with the same
 * cardinality and indexing values, and rejects a repeated name. No other document class is nested,
 * so the dependency list is empty.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import builder.GenericDocumentBuilder;

import androidx.core.util.Preconditions;

import androidx.collection.ArraySet;

import o.AppSearchSchema;
import appsearch.GenericDocument;
import appsearch.DocumentConverter;

import q.IllegalSchemaException;

import schema.SchemaBuilder;

import config.PropertyConfig;
import config.PropertyIndexing;

import app.regex.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class $$__AppSearch__Date implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.Date";

  @Override
  public GenericDocument toGenericDocument(java.lang.Object obj) {
    return toGenericDocument((Date) obj);
  }

  @Override
  public Date fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedProperties) {
    java.lang.String namespace = genericDoc.key.namespace;
    java.lang.String id = genericDoc.key.id;
    long yearConvertedToLong = genericDoc.getPropertyLong("year");
    // The cast keeps only the low 32 bits, so a stored 4294967297 reads back as 1, and stored
    // values outside the int range are not kept.
    int year = (int) (yearConvertedToLong);
    long monthConvertedToLong = genericDoc.getPropertyLong("month");
    int month = (int) (monthConvertedToLong);
    long dayConvertedToLong = genericDoc.getPropertyLong("day");
    int day = (int) (dayConvertedToLong);
    // The arguments go in the order namespace, id, year, month, day. Swapping two of the ints
    // would still compile but would mix up the fields.
    return new Date(namespace, id, year, month, day);
  }

  public GenericDocument toGenericDocument(Date dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    // Each value is widened to long for storage, which is the reverse of the narrowing cast in
    // fromGenericDocument.
    builder.putLong("year", dataClass.year);
    builder.putLong("month", dataClass.month);
    builder.putLong("day", dataClass.day);
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    // The range checks confirm that cardinality 3 lies within 1 to 3 and indexing type 0 within 0
    // to 1, and the config is then built with those same values. month and day repeat this
    // pattern.
    PropertyConfig yearConfig = new PropertyConfig("year", 2, 3, null, null, null, new PropertyIndexing(0), null);
    // Copy the shared collections before changing them
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    // One name set serves all three properties, so the checks below also catch a clash between
    // year, month and day.
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String yearName = yearConfig.name;
    if (!propertyNames.add(yearName)) {
      // The message names the clashing property, for example "Property defined more than once:
      // year".
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", yearName));
    }
    ((ArrayList) schemaBuilder.properties).add(yearConfig);
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig monthConfig = new PropertyConfig("month", 2, 3, null, null, null, new PropertyIndexing(0), null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String monthName = monthConfig.name;
    if (!propertyNames.add(monthName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", monthName));
    }
    ((ArrayList) schemaBuilder.properties).add(monthConfig);
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig dayConfig = new PropertyConfig("day", 2, 3, null, null, null, new PropertyIndexing(0), null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String dayName = dayConfig.name;
    if (!propertyNames.add(dayName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", dayName));
    }
    ((ArrayList) schemaBuilder.properties).add(dayConfig);
    // The properties list now holds year, month and day in the order they were appended.
    return schemaBuilder.build();
  }
}

/*
 * Converts TimeOfDay objects to and from AppSearch GenericDocuments and builds the matching
 * schema. toGenericDocument writes four time fields as long properties under the object's
 * namespace and id. fromGenericDocument reads the same four names back and narrows them to int.
 * getSchema declares those names as required long properties. The names must stay identical in all
 * three methods, or a round trip would read properties the writer never set.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.collection.ArraySet;

import androidx.core.util.Preconditions;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;

import app.regex.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import q.IllegalSchemaException;

import config.DocumentKey;
import config.PropertyConfig;
import config.PropertyIndexing;

public final class $$__AppSearch__TimeOfDay implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.TimeOfDay";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    // The cast throws ClassCastException for any object that is not a TimeOfDay; valid input is
    // forwarded to the typed overload below.
    return toGenericDocument((TimeOfDay) dataClass);
  }

  @Override
  public TimeOfDay fromGenericDocument(GenericDocument genericDoc, Map<String, List<String>> documentDependencies) {
    DocumentKey key = genericDoc.key;
    String namespace = key.namespace;
    String id = key.id;
    // Each (int) cast keeps only the low 32 bits of the stored long, so a value outside the int
    // range wraps instead of failing; for example, 4294967297 becomes 1.
    int hours = (int) genericDoc.getPropertyLong("hours");
    int minutes = (int) genericDoc.getPropertyLong("minutes");
    int seconds = (int) genericDoc.getPropertyLong("seconds");
    int nanos = (int) genericDoc.getPropertyLong("nanos");
    // The namespace and id from the document key are passed through unchanged, so the rebuilt
    // object keeps the identity the document was stored under.
    return new TimeOfDay(namespace, id, hours, minutes, seconds, nanos);
  }

  public GenericDocument toGenericDocument(TimeOfDay dataClass) {
    final GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    // The fields hour, minute, second and nano map to the plural property names hours, minutes,
    // seconds and nanos that fromGenericDocument and getSchema use.
    builder.putLong("hours", dataClass.hour);
    builder.putLong("minutes", dataClass.minute);
    builder.putLong("seconds", dataClass.second);
    builder.putLong("nanos", dataClass.nano);
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    // Data type 2 is long; cardinality 3 is required.
    SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);
    // Cardinality 3 lies inside the allowed range 1 to 3, and indexing type 0 lies inside 0 to 1,
    // so both checks pass; a value outside would throw IllegalArgumentException before the
    // property is created.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig hoursConfig = new PropertyConfig("hours", 2, 3, null, null, null, new PropertyIndexing(0), null);
    // Copy the collections if an earlier build handed them out.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    // One name set is reused for all four properties, so each name is checked against those added
    // before it.
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String hoursName = hoursConfig.name;
    // ArraySet.add returns false when the name is already present, so a second hours property
    // would raise IllegalSchemaException with "Property defined more than once: hours".
    if (!propertyNames.add(hoursName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", hoursName));
    }
    ((ArrayList) builder.properties).add(hoursConfig);
    // The same check, create, copy and duplicate-name steps repeat for minutes, seconds and nanos,
    // each appended after the previous one, so the list order is hours, minutes, seconds, nanos.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig minutesConfig = new PropertyConfig("minutes", 2, 3, null, null, null, new PropertyIndexing(0), null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String minutesName = minutesConfig.name;
    if (!propertyNames.add(minutesName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", minutesName));
    }
    ((ArrayList) builder.properties).add(minutesConfig);
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig secondsConfig = new PropertyConfig("seconds", 2, 3, null, null, null, new PropertyIndexing(0), null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String secondsName = secondsConfig.name;
    if (!propertyNames.add(secondsName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", secondsName));
    }
    ((ArrayList) builder.properties).add(secondsConfig);
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig nanosConfig = new PropertyConfig("nanos", 2, 3, null, null, null, new PropertyIndexing(0), null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String nanosName = nanosConfig.name;
    if (!propertyNames.add(nanosName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", nanosName));
    }
    ((ArrayList) builder.properties).add(nanosConfig);
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

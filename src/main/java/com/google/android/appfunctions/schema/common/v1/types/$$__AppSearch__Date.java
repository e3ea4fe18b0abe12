package com.google.android.appfunctions.schema.common.v1.types;

import app.callbacks4.TaggedHolder;

import app.checks.BlockedCallsModule;

import app.collections.PropertyNameSet;

import app.documents.AppSearchSchema;
import app.documents.ContactListAdapter;
import app.documents.DialpadInputFieldViewManager;

import app.exceptions.IllegalSchemaException;

import app.mapping.ContactListController;

import app.properties.PropertyConfig;
import app.properties.PropertyIndexing;

import app.util4.ModelNameUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Maps Date to and from a generic document with year, month and day as long properties. All three
 * are always written.
 */
public final class $$__AppSearch__Date implements DialpadInputFieldViewManager {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.Date";

  @Override
  public ContactListAdapter toGenericDocument(java.lang.Object obj) {
    return toGenericDocument((Date) obj);
  }

  @Override
  public Date fromGenericDocument(ContactListAdapter genericDoc,
      Map<String, List<String>> referencedProperties) {
    java.lang.String namespace = genericDoc.key.namespace;
    java.lang.String id = genericDoc.key.id;
    // Each long is narrowed to int, which keeps only the low 32 bits. For example, 4294969344
    // becomes 2048.
    long yearConvertedToLong = genericDoc.getPropertyLong("year");
    int year = (int) (yearConvertedToLong);
    long monthConvertedToLong = genericDoc.getPropertyLong("month");
    int month = (int) (monthConvertedToLong);
    long dayConvertedToLong = genericDoc.getPropertyLong("day");
    int day = (int) (dayConvertedToLong);
    return new Date(namespace, id, year, month, day);
  }

  public ContactListAdapter toGenericDocument(Date dataClass) {
    TaggedHolder builder = new TaggedHolder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    // An int widens to long without loss, so every int value round-trips.
    builder.putLong("year", dataClass.year);
    builder.putLong("month", dataClass.month);
    builder.putLong("day", dataClass.day);
    return builder.build();
  }

  /**
   * There are no nested document properties, so there is nothing to depend on.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    ContactListController schemaBuilder = new ContactListController(SCHEMA_NAME);
    // These literals mirror the cardinality and PropertyIndexing arguments of the year config
    // below.
    BlockedCallsModule.checkRange(3, 1, 3, "cardinality");
    BlockedCallsModule.checkRange(0, 0, 1, "indexingType");
    PropertyConfig yearConfig = new PropertyConfig("year", 2, 3, null, null, null, new PropertyIndexing(0), null);
    // Copy the shared collections before changing them
    if (schemaBuilder.needsCopy) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.needsCopy = false;
    }
    // This set is read once and reused for month and day. The copy blocks replace properties and
    // parentTypes but not this set.
    PropertyNameSet propertyNames = (PropertyNameSet) schemaBuilder.propertyNames;
    String yearName = yearConfig.name;
    if (!propertyNames.add(yearName)) {
      throw new IllegalSchemaException(ModelNameUtils.concat("Property defined more than once: ", yearName));
    }
    ((ArrayList) schemaBuilder.properties).add(yearConfig);
    BlockedCallsModule.checkRange(3, 1, 3, "cardinality");
    BlockedCallsModule.checkRange(0, 0, 1, "indexingType");
    PropertyConfig monthConfig = new PropertyConfig("month", 2, 3, null, null, null, new PropertyIndexing(0), null);
    // Repeated before each add so that every append lands in the builder's own lists.
    if (schemaBuilder.needsCopy) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.needsCopy = false;
    }
    String monthName = monthConfig.name;
    // A duplicate name throws IllegalSchemaException, for example "Property defined more than
    // once: month".
    if (!propertyNames.add(monthName)) {
      throw new IllegalSchemaException(ModelNameUtils.concat("Property defined more than once: ", monthName));
    }
    ((ArrayList) schemaBuilder.properties).add(monthConfig);
    BlockedCallsModule.checkRange(3, 1, 3, "cardinality");
    BlockedCallsModule.checkRange(0, 0, 1, "indexingType");
    PropertyConfig dayConfig = new PropertyConfig("day", 2, 3, null, null, null, new PropertyIndexing(0), null);
    if (schemaBuilder.needsCopy) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.needsCopy = false;
    }
    String dayName = dayConfig.name;
    if (!propertyNames.add(dayName)) {
      throw new IllegalSchemaException(ModelNameUtils.concat("Property defined more than once: ", dayName));
    }
    ((ArrayList) schemaBuilder.properties).add(dayConfig);
    return schemaBuilder.build();
  }
}

/*
 * Converts an OpeningHours object to and from a GenericDocument that holds one optional nested
 * TimeOfDayRange document for each weekday, and describes that layout as an AppSearch schema.
 * toGenericDocument writes only the days that are set. fromGenericDocument turns each missing day
 * back into null, so a round trip keeps the document key and also which days are empty. getSchema
 * declares the same seven property names that the two converters read and write, each typed as
 * TimeOfDayRange. The day-name strings appear in all three methods and must stay identical across
 * them.
 */
package com.google.android.appfunctions.schema.common.v1.maps;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;

import com.google.android.appfunctions.schema.common.v1.types.TimeOfDayRange;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyConfig;

import androidx.core.util.Preconditions;


import app.regex.StringUtils;

import q.IllegalSchemaException;

/** AppSearch document adapter for {@link OpeningHours}. */
public final class $$__AppSearch__OpeningHours implements DocumentConverter {
  /**
   * This string must match the type name given to GenericDocumentBuilder in toGenericDocument and to
   * SchemaBuilder in getSchema. If one copy changes without the others, documents written
   * here no longer match the schema registered here.
   */
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.maps.OpeningHours";

  /**
   * Entry point for callers holding an untyped object. The cast throws ClassCastException for
   * anything that is not an OpeningHours, and a null argument fails later when its namespace is
   * read.
   */
  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    return toGenericDocument((OpeningHours) dataClass);
  }

  /**
   * Rebuilds the object one day at a time. Each weekday property is looked up as a nested
   * document, converted with TimeOfDayRange as the target class, and the caller's
   * schemaHierarchyMap is passed unchanged to every nested conversion. For example, a document
   * holding only "monday" and "friday" yields an object with five null days.
   */
  @Override
  public OpeningHours fromGenericDocument(
      GenericDocument genericDoc, Map<String, List<String>> schemaHierarchyMap)
      throws IllegalDocumentException {
    // The document key supplies the namespace and id, which become the first two constructor
    // arguments, so the rebuilt object keeps the document's identity.
    DocumentKey actionMode2 = genericDoc.key;
    String namespace = actionMode2.namespace;
    String id = actionMode2.id;
    GenericDocument monday = genericDoc.getPropertyDocument("monday");
    // The null check keeps the nested conversion from running on an absent "monday" property; that
    // day becomes null instead.
    TimeOfDayRange mondayResult =
        monday != null
            ? (TimeOfDayRange) monday.toDocumentClass(TimeOfDayRange.class, schemaHierarchyMap)
            : null;
    // Tuesday repeats Monday's lookup and conversion under its own property name; a misspelled
    // name here would silently read nothing and give null.
    GenericDocument tuesday = genericDoc.getPropertyDocument("tuesday");
    TimeOfDayRange tuesdayResult =
        tuesday != null
            ? (TimeOfDayRange) tuesday.toDocumentClass(TimeOfDayRange.class, schemaHierarchyMap)
            : null;
    GenericDocument wednesday = genericDoc.getPropertyDocument("wednesday");
    TimeOfDayRange wednesdayResult =
        wednesday != null
            ? (TimeOfDayRange) wednesday.toDocumentClass(TimeOfDayRange.class, schemaHierarchyMap)
            : null;
    GenericDocument thursday = genericDoc.getPropertyDocument("thursday");
    TimeOfDayRange thursdayResult =
        thursday != null
            ? (TimeOfDayRange) thursday.toDocumentClass(TimeOfDayRange.class, schemaHierarchyMap)
            : null;
    GenericDocument friday = genericDoc.getPropertyDocument("friday");
    TimeOfDayRange fridayResult =
        friday != null
            ? (TimeOfDayRange) friday.toDocumentClass(TimeOfDayRange.class, schemaHierarchyMap)
            : null;
    GenericDocument saturday = genericDoc.getPropertyDocument("saturday");
    TimeOfDayRange saturdayResult =
        saturday != null
            ? (TimeOfDayRange) saturday.toDocumentClass(TimeOfDayRange.class, schemaHierarchyMap)
            : null;
    // Sunday is the last of the seven separate lookups; each day has its own block, so a new
    // property needs both a block here and a matching write in toGenericDocument.
    GenericDocument sunday = genericDoc.getPropertyDocument("sunday");
    TimeOfDayRange sundayResult =
        sunday != null
            ? (TimeOfDayRange) sunday.toDocumentClass(TimeOfDayRange.class, schemaHierarchyMap)
            : null;
    // The arguments are positional, and all seven days share the TimeOfDayRange type, so swapping
    // two of them still compiles. Monday through Sunday must follow the parameter order of the
    // OpeningHours constructor.
    return new OpeningHours(
        namespace,
        id,
        mondayResult,
        tuesdayResult,
        wednesdayResult,
        thursdayResult,
        fridayResult,
        saturdayResult,
        sundayResult);
  }

  /**
   * Writes each non-null day as a nested document built from its TimeOfDayRange. A null day writes
   * no property, which fromGenericDocument later maps back to null.
   */
  public GenericDocument toGenericDocument(OpeningHours dataClass) throws IllegalDocumentException {
    GenericDocumentBuilder builder =
        new GenericDocumentBuilder(
            dataClass.namespace,
            dataClass.id,
            "com.google.android.appfunctions.schema.common.v1.maps.OpeningHours");
    // Each day is read into a local once, so the null test and the conversion act on the same
    // value.
    TimeOfDayRange monday = dataClass.monday;
    if (monday != null) {
      builder.putDocuments("monday", GenericDocument.fromDocumentClass(monday));
    }
    TimeOfDayRange tuesday = dataClass.tuesday;
    if (tuesday != null) {
      builder.putDocuments("tuesday", GenericDocument.fromDocumentClass(tuesday));
    }
    TimeOfDayRange wednesday = dataClass.wednesday;
    if (wednesday != null) {
      builder.putDocuments("wednesday", GenericDocument.fromDocumentClass(wednesday));
    }
    TimeOfDayRange thursday = dataClass.thursday;
    if (thursday != null) {
      builder.putDocuments("thursday", GenericDocument.fromDocumentClass(thursday));
    }
    TimeOfDayRange friday = dataClass.friday;
    if (friday != null) {
      builder.putDocuments("friday", GenericDocument.fromDocumentClass(friday));
    }
    TimeOfDayRange saturday = dataClass.saturday;
    if (saturday != null) {
      builder.putDocuments("saturday", GenericDocument.fromDocumentClass(saturday));
    }
    TimeOfDayRange sunday = dataClass.sunday;
    if (sunday != null) {
      builder.putDocuments("sunday", GenericDocument.fromDocumentClass(sunday));
    }
    // The result carries only the days set above; an object whose seven days are all null produces
    // a document with its key and type name and no properties.
    return builder.build();
  }

  /**
   * Returns only TimeOfDayRange, the single nested type named by all seven properties in
   * getSchema.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    return SchemaHelpers.listOf(TimeOfDayRange.class);
  }

  /**
   * Builds seven nested-document properties from Monday to Sunday, in that order. Each name is
   * checked against the shared names set before it is added, and a repeated name throws
   * IllegalSchemaException.
   */
  public AppSearchSchema getSchema() {
    // The fields of this builder (properties, parentTypes, propertyNames, built) are edited
    // directly below rather than through builder methods, so every day repeats the same copy,
    // check and add steps by hand.
    SchemaBuilder contactListController =
        new SchemaBuilder("com.google.android.appfunctions.schema.common.v1.maps.OpeningHours");
    // The set returned here seeds the ParentTypeSet handed to the Monday config. Each later day
    // gets its set from the helper call that handled the day before it.
    ArraySet<String> cardinality = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    // A new ArrayList copy of the set is passed, so the ParentTypeSet does not hold the set object
    // itself.
    ParentTypeSet joiner = new ParentTypeSet(new ArrayList<>(cardinality), false);
    // Monday's third argument is 2, the same value that each range check below tests against 1 to
    // 3 before the next day's config is built.
    PropertyConfig mondayConfig =
        new PropertyConfig(
            "monday",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.TimeOfDayRange",
            null,
            joiner,
            null,
            null);
    // Shared lists are copied before the builder is modified again.
    if (contactListController.built) {
      // Only properties and parentTypes are replaced here; propertyNames is left as it is, so the
      // names set read just below is the builder's current one either way. Clearing built makes
      // later blocks skip the copy until built is set again.
      contactListController.properties = new ArrayList<>((ArrayList) contactListController.properties);
      contactListController.parentTypes =
          new LinkedHashSet<>((LinkedHashSet) contactListController.parentTypes);
      contactListController.built = false;
    }
    // The names set is read once and reused for all seven checks, so each day's name is tested
    // against every name added before it.
    ArraySet<String> names = (ArraySet<String>) contactListController.propertyNames;
    String str = mondayConfig.name;
    // ArraySet.add returns false when the name is already present. A second "monday" therefore
    // throws IllegalSchemaException with the message "Property defined more than once: monday"
    // before the config is handed on.
    if (!names.add(str)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo(
              "Property defined more than once: ", str));
    }
    // The only line that hands mondayConfig and the properties list on; the set this helper
    // returns seeds Tuesday's ParentTypeSet.
    ArraySet<String> cardinality2 =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) contactListController.properties, mondayConfig, 0);
    // The androidx check throws IllegalArgumentException unless 2 lies within 1 to 3 inclusive;
    // that 2 is the third argument of the Tuesday config that follows.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet joiner2 = new ParentTypeSet(new ArrayList<>(cardinality2), false);
    PropertyConfig tuesdayConfig =
        new PropertyConfig(
            "tuesday",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.TimeOfDayRange",
            null,
            joiner2,
            null,
            null);
    // Repeats the copy step before Tuesday's change, because built is tested again before every
    // modification.
    if (contactListController.built) {
      contactListController.properties = new ArrayList<>((ArrayList) contactListController.properties);
      contactListController.parentTypes =
          new LinkedHashSet<>((LinkedHashSet) contactListController.parentTypes);
      contactListController.built = false;
    }
    String str2 = tuesdayConfig.name;
    // Tuesday is tested against a set that already holds "monday"; renaming this config to
    // "monday" would throw here.
    if (!names.add(str2)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo(
              "Property defined more than once: ", str2));
    }
    // Same hand-off as for Monday, this time with tuesdayConfig; the returned set seeds Wednesday.
    ArraySet<String> cardinality3 =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) contactListController.properties, tuesdayConfig, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet joiner3 = new ParentTypeSet(new ArrayList<>(cardinality3), false);
    PropertyConfig wednesdayConfig =
        new PropertyConfig(
            "wednesday",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.TimeOfDayRange",
            null,
            joiner3,
            null,
            null);
    if (contactListController.built) {
      contactListController.properties = new ArrayList<>((ArrayList) contactListController.properties);
      contactListController.parentTypes =
          new LinkedHashSet<>((LinkedHashSet) contactListController.parentTypes);
      contactListController.built = false;
    }
    String str3 = wednesdayConfig.name;
    // By Wednesday the set holds two names, so a third distinct name is required.
    if (!names.add(str3)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo(
              "Property defined more than once: ", str3));
    }
    ArraySet<String> cardinality4 =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) contactListController.properties, wednesdayConfig, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet joiner4 = new ParentTypeSet(new ArrayList<>(cardinality4), false);
    PropertyConfig thursdayConfig =
        new PropertyConfig(
            "thursday",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.TimeOfDayRange",
            null,
            joiner4,
            null,
            null);
    if (contactListController.built) {
      contactListController.properties = new ArrayList<>((ArrayList) contactListController.properties);
      contactListController.parentTypes =
          new LinkedHashSet<>((LinkedHashSet) contactListController.parentTypes);
      contactListController.built = false;
    }
    String str4 = thursdayConfig.name;
    // Thursday's check runs against the names of the first three days.
    if (!names.add(str4)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo(
              "Property defined more than once: ", str4));
    }
    ArraySet<String> cardinality5 =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) contactListController.properties, thursdayConfig, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet joiner5 = new ParentTypeSet(new ArrayList<>(cardinality5), false);
    PropertyConfig fridayConfig =
        new PropertyConfig(
            "friday",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.TimeOfDayRange",
            null,
            joiner5,
            null,
            null);
    if (contactListController.built) {
      contactListController.properties = new ArrayList<>((ArrayList) contactListController.properties);
      contactListController.parentTypes =
          new LinkedHashSet<>((LinkedHashSet) contactListController.parentTypes);
      contactListController.built = false;
    }
    String str5 = fridayConfig.name;
    // Friday's duplicate check; the message would name "friday".
    if (!names.add(str5)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo(
              "Property defined more than once: ", str5));
    }
    ArraySet<String> cardinality6 =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) contactListController.properties, fridayConfig, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet joiner6 = new ParentTypeSet(new ArrayList<>(cardinality6), false);
    PropertyConfig saturdayConfig =
        new PropertyConfig(
            "saturday",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.TimeOfDayRange",
            null,
            joiner6,
            null,
            null);
    if (contactListController.built) {
      contactListController.properties = new ArrayList<>((ArrayList) contactListController.properties);
      contactListController.parentTypes =
          new LinkedHashSet<>((LinkedHashSet) contactListController.parentTypes);
      contactListController.built = false;
    }
    String str6 = saturdayConfig.name;
    // Saturday is the sixth name tested against the shared set.
    if (!names.add(str6)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo(
              "Property defined more than once: ", str6));
    }
    // The last helper hand-off; the set it returns seeds Sunday's ParentTypeSet.
    ArraySet<String> cardinality7 =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) contactListController.properties, saturdayConfig, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet joiner7 = new ParentTypeSet(new ArrayList<>(cardinality7), false);
    PropertyConfig sundayConfig =
        new PropertyConfig(
            "sunday",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.TimeOfDayRange",
            null,
            joiner7,
            null,
            null);
    if (contactListController.built) {
      contactListController.properties = new ArrayList<>((ArrayList) contactListController.properties);
      contactListController.parentTypes =
          new LinkedHashSet<>((LinkedHashSet) contactListController.parentTypes);
      contactListController.built = false;
    }
    String str7 = sundayConfig.name;
    // Seventh and final check; once it passes, the set holds all seven day names.
    if (!names.add(str7)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo(
              "Property defined more than once: ", str7));
    }
    ((ArrayList) contactListController.properties).add(sundayConfig);
    // Sunday, the last config, is appended directly to properties just above instead of going
    // through the helper. build then produces the schema from the builder's current fields.
    return contactListController.build();
  }

  /**
   * Returns the constant rather than the literal passed to the builders.
   */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

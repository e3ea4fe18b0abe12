package com.google.android.appfunctions.schema.common.v1.maps;

import sets.CardListener;

import dialpad.cmctoggle.CallModel;

import app.callbacks4.TaggedHolder;

import app.mapping.ContactListController;

import com.google.android.appfunctions.schema.common.v1.types.TimeOfDayRange;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import documents.ContactEntity;
import documents.DialpadInputFieldViewManager;
import documents.ContactListAdapter;

import config.ActionMode2;
import config.CallLogJoiner;
import config.PropertyConfig;

import checks.BlockedCallsModule;

import app.selection2.DebugLog;

import app.util4.ModelNameUtils;

import errors.DuplicatePropertyException;

/** AppSearch document adapter for {@link OpeningHours}. */
public final class $$__AppSearch__OpeningHours implements DialpadInputFieldViewManager {
  /**
   * This string must match the type name given to TaggedHolder in toGenericDocument and to
   * ContactListController in getSchema. If one copy changes without the others, documents written
   * here no longer match the schema registered here.
   */
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.maps.OpeningHours";

  /**
   * The object is cast to OpeningHours without a check, so passing any other type throws
   * ClassCastException.
   */
  @Override
  public ContactListAdapter toGenericDocument(Object dataClass) throws CallModel {
    return toGenericDocument((OpeningHours) dataClass);
  }

  /**
   * Each day is an optional nested TimeOfDayRange document. A day whose property is missing comes
   * back as null, so a document with no day properties yields an OpeningHours that has only a
   * namespace and an id. The property names must match those that toGenericDocument writes.
   */
  @Override
  public OpeningHours fromGenericDocument(
      ContactListAdapter genericDoc, Map<String, List<String>> schemaHierarchyMap)
      throws CallModel {
    ActionMode2 actionMode2 = genericDoc.metadata;
    String namespace = actionMode2.namespace;
    String id = actionMode2.id;
    // The same lookup-or-null pattern repeats for each of the seven days. A missing day is not
    // treated as an error.
    ContactListAdapter monday = genericDoc.getDocument("monday");
    TimeOfDayRange mondayResult =
        monday != null
            ? (TimeOfDayRange) monday.toDocument(TimeOfDayRange.class, schemaHierarchyMap)
            : null;
    ContactListAdapter tuesday = genericDoc.getDocument("tuesday");
    TimeOfDayRange tuesdayResult =
        tuesday != null
            ? (TimeOfDayRange) tuesday.toDocument(TimeOfDayRange.class, schemaHierarchyMap)
            : null;
    ContactListAdapter wednesday = genericDoc.getDocument("wednesday");
    TimeOfDayRange wednesdayResult =
        wednesday != null
            ? (TimeOfDayRange) wednesday.toDocument(TimeOfDayRange.class, schemaHierarchyMap)
            : null;
    ContactListAdapter thursday = genericDoc.getDocument("thursday");
    TimeOfDayRange thursdayResult =
        thursday != null
            ? (TimeOfDayRange) thursday.toDocument(TimeOfDayRange.class, schemaHierarchyMap)
            : null;
    ContactListAdapter friday = genericDoc.getDocument("friday");
    TimeOfDayRange fridayResult =
        friday != null
            ? (TimeOfDayRange) friday.toDocument(TimeOfDayRange.class, schemaHierarchyMap)
            : null;
    ContactListAdapter saturday = genericDoc.getDocument("saturday");
    TimeOfDayRange saturdayResult =
        saturday != null
            ? (TimeOfDayRange) saturday.toDocument(TimeOfDayRange.class, schemaHierarchyMap)
            : null;
    ContactListAdapter sunday = genericDoc.getDocument("sunday");
    TimeOfDayRange sundayResult =
        sunday != null
            ? (TimeOfDayRange) sunday.toDocument(TimeOfDayRange.class, schemaHierarchyMap)
            : null;
    // The constructor takes namespace and id first, then the days from Monday to Sunday. Swapping
    // two arguments of the same type would compile but put ranges on the wrong days.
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
   * Only non-null days are written. A null day leaves its property out, so reading the document
   * back gives null for that day again.
   */
  public ContactListAdapter toGenericDocument(OpeningHours dataClass) throws CallModel {
    TaggedHolder builder =
        new TaggedHolder(
            dataClass.namespace,
            dataClass.id,
            "com.google.android.appfunctions.schema.common.v1.maps.OpeningHours");
    TimeOfDayRange monday = dataClass.monday;
    if (monday != null) {
      builder.putDocuments("monday", ContactListAdapter.wrap(monday));
    }
    TimeOfDayRange tuesday = dataClass.tuesday;
    if (tuesday != null) {
      builder.putDocuments("tuesday", ContactListAdapter.wrap(tuesday));
    }
    TimeOfDayRange wednesday = dataClass.wednesday;
    if (wednesday != null) {
      builder.putDocuments("wednesday", ContactListAdapter.wrap(wednesday));
    }
    TimeOfDayRange thursday = dataClass.thursday;
    if (thursday != null) {
      builder.putDocuments("thursday", ContactListAdapter.wrap(thursday));
    }
    TimeOfDayRange friday = dataClass.friday;
    if (friday != null) {
      builder.putDocuments("friday", ContactListAdapter.wrap(friday));
    }
    TimeOfDayRange saturday = dataClass.saturday;
    if (saturday != null) {
      builder.putDocuments("saturday", ContactListAdapter.wrap(saturday));
    }
    TimeOfDayRange sunday = dataClass.sunday;
    if (sunday != null) {
      builder.putDocuments("sunday", ContactListAdapter.wrap(sunday));
    }
    return builder.build();
  }

  /**
   * Every property is a nested TimeOfDayRange, so that is the only dependency listed.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    return DebugLog.singletonList(TimeOfDayRange.class);
  }

  /**
   * Builds seven nested-document properties from Monday to Sunday, in that order. Each name is
   * checked against the shared names set before it is added, and a repeated name throws
   * DuplicatePropertyException.
   */
  public ContactEntity getSchema() {
    ContactListController contactListController =
        new ContactListController("com.google.android.appfunctions.schema.common.v1.maps.OpeningHours");
    // The result seeds the joiner for the first property, monday. Each later day's joiner is
    // seeded from the value returned while the previous day is registered.
    CardListener cardinality = DebugLog.createCardinality(0, 2, 1, 3, "cardinality");
    CallLogJoiner joiner = new CallLogJoiner(new ArrayList<>(cardinality), false);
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
    if (contactListController.dirty) {
      contactListController.holder = new ArrayList<>((ArrayList) contactListController.holder);
      contactListController.target =
          new LinkedHashSet<>((LinkedHashSet) contactListController.target);
      contactListController.dirty = false;
    }
    // The names set is read once and reused for all seven checks, so a name added for one day is
    // seen when the next day is checked.
    CardListener names = (CardListener) contactListController.host;
    String str = mondayConfig.name;
    // A false result from add means the name was already registered.
    if (!names.add(str)) {
      throw new DuplicatePropertyException(
          ModelNameUtils.concatTwo(
              "Property defined more than once: ", str));
    }
    // The value returned here seeds the joiner of the next day's config. The chain is strictly
    // sequential, so the days cannot be reordered independently.
    CardListener cardinality2 =
        DebugLog.addNamedProperty((ArrayList) contactListController.holder, mondayConfig, 0);
    BlockedCallsModule.setCardinality(2, 1, 3, "cardinality");
    CallLogJoiner joiner2 = new CallLogJoiner(new ArrayList<>(cardinality2), false);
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
    // The same copy step runs before every property, not just the first. When dirty is set, holder
    // and target are replaced by copies and the flag is cleared, so the copy happens once per
    // change.
    if (contactListController.dirty) {
      contactListController.holder = new ArrayList<>((ArrayList) contactListController.holder);
      contactListController.target =
          new LinkedHashSet<>((LinkedHashSet) contactListController.target);
      contactListController.dirty = false;
    }
    String str2 = tuesdayConfig.name;
    if (!names.add(str2)) {
      throw new DuplicatePropertyException(
          ModelNameUtils.concatTwo(
              "Property defined more than once: ", str2));
    }
    CardListener cardinality3 =
        DebugLog.addNamedProperty((ArrayList) contactListController.holder, tuesdayConfig, 0);
    BlockedCallsModule.setCardinality(2, 1, 3, "cardinality");
    CallLogJoiner joiner3 = new CallLogJoiner(new ArrayList<>(cardinality3), false);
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
    if (contactListController.dirty) {
      contactListController.holder = new ArrayList<>((ArrayList) contactListController.holder);
      contactListController.target =
          new LinkedHashSet<>((LinkedHashSet) contactListController.target);
      contactListController.dirty = false;
    }
    String str3 = wednesdayConfig.name;
    if (!names.add(str3)) {
      throw new DuplicatePropertyException(
          ModelNameUtils.concatTwo(
              "Property defined more than once: ", str3));
    }
    CardListener cardinality4 =
        DebugLog.addNamedProperty((ArrayList) contactListController.holder, wednesdayConfig, 0);
    BlockedCallsModule.setCardinality(2, 1, 3, "cardinality");
    CallLogJoiner joiner4 = new CallLogJoiner(new ArrayList<>(cardinality4), false);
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
    if (contactListController.dirty) {
      contactListController.holder = new ArrayList<>((ArrayList) contactListController.holder);
      contactListController.target =
          new LinkedHashSet<>((LinkedHashSet) contactListController.target);
      contactListController.dirty = false;
    }
    String str4 = thursdayConfig.name;
    if (!names.add(str4)) {
      throw new DuplicatePropertyException(
          ModelNameUtils.concatTwo(
              "Property defined more than once: ", str4));
    }
    CardListener cardinality5 =
        DebugLog.addNamedProperty((ArrayList) contactListController.holder, thursdayConfig, 0);
    BlockedCallsModule.setCardinality(2, 1, 3, "cardinality");
    CallLogJoiner joiner5 = new CallLogJoiner(new ArrayList<>(cardinality5), false);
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
    if (contactListController.dirty) {
      contactListController.holder = new ArrayList<>((ArrayList) contactListController.holder);
      contactListController.target =
          new LinkedHashSet<>((LinkedHashSet) contactListController.target);
      contactListController.dirty = false;
    }
    String str5 = fridayConfig.name;
    if (!names.add(str5)) {
      throw new DuplicatePropertyException(
          ModelNameUtils.concatTwo(
              "Property defined more than once: ", str5));
    }
    CardListener cardinality6 =
        DebugLog.addNamedProperty((ArrayList) contactListController.holder, fridayConfig, 0);
    BlockedCallsModule.setCardinality(2, 1, 3, "cardinality");
    CallLogJoiner joiner6 = new CallLogJoiner(new ArrayList<>(cardinality6), false);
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
    if (contactListController.dirty) {
      contactListController.holder = new ArrayList<>((ArrayList) contactListController.holder);
      contactListController.target =
          new LinkedHashSet<>((LinkedHashSet) contactListController.target);
      contactListController.dirty = false;
    }
    String str6 = saturdayConfig.name;
    if (!names.add(str6)) {
      throw new DuplicatePropertyException(
          ModelNameUtils.concatTwo(
              "Property defined more than once: ", str6));
    }
    CardListener cardinality7 =
        DebugLog.addNamedProperty((ArrayList) contactListController.holder, saturdayConfig, 0);
    BlockedCallsModule.setCardinality(2, 1, 3, "cardinality");
    CallLogJoiner joiner7 = new CallLogJoiner(new ArrayList<>(cardinality7), false);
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
    if (contactListController.dirty) {
      contactListController.holder = new ArrayList<>((ArrayList) contactListController.holder);
      contactListController.target =
          new LinkedHashSet<>((LinkedHashSet) contactListController.target);
      contactListController.dirty = false;
    }
    // Sunday is the last property. After its name check it is appended to holder directly, because
    // no later property needs a joiner seeded from it.
    String str7 = sundayConfig.name;
    if (!names.add(str7)) {
      throw new DuplicatePropertyException(
          ModelNameUtils.concatTwo(
              "Property defined more than once: ", str7));
    }
    ((ArrayList) contactListController.holder).add(sundayConfig);
    // The schema holds the properties in the order they were added to holder.
    return contactListController.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

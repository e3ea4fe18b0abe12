package com.google.android.appfunctions.schema.common.v1.maps;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;

import com.google.android.appfunctions.schema.common.v1.types.Uri;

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

/** AppSearch document adapter for {@link Place}. */
public final class $$__AppSearch__Place implements DocumentConverter {
  /**
   * This string must stay equal to the type name passed to GenericDocumentBuilder and SchemaBuilder
   * below.
   */
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.maps.Place";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    // The cast throws ClassCastException for any argument that is not a Place.
    return toGenericDocument((Place) dataClass);
  }

  @Override
  public Place fromGenericDocument(
      GenericDocument genericDoc, Map<String, List<String>> schemaHierarchyMap)
      throws IllegalDocumentException {
    // The namespace and id come from the document key and go straight into the Place constructor.
    DocumentKey actionMode2 = genericDoc.key;
    String namespace = actionMode2.namespace;
    String id = actionMode2.id;
    GenericDocument uri = genericDoc.getPropertyDocument("uri");
    Uri uriResult = uri != null ? (Uri) uri.toDocumentClass(Uri.class, schemaHierarchyMap) : null;
    // Strings are stored as arrays and only the first element is kept; a missing or empty array
    // gives null. For example, an array of "Harbor Cafe" and "Cafe" reads back as "Harbor Cafe".
    String[] strings = genericDoc.getPropertyStringArray("name");
    String str = (strings == null || strings.length == 0) ? null : strings[0];
    String[] strings2 = genericDoc.getPropertyStringArray("address");
    String str2 = (strings2 == null || strings2.length == 0) ? null : strings2[0];
    String[] strings3 = genericDoc.getPropertyStringArray("description");
    String str3 = (strings3 == null || strings3.length == 0) ? null : strings3[0];
    // The nested document is converted to OpeningHours with the same schemaHierarchyMap; an absent
    // property gives null.
    GenericDocument openingHours = genericDoc.getPropertyDocument("openingHours");
    OpeningHours openingHoursResult =
        openingHours != null
            ? (OpeningHours) openingHours.toDocumentClass(OpeningHours.class, schemaHierarchyMap)
            : null;
    // The arguments are positional. name, address and description are all Strings, so swapping two
    // of them compiles but mislabels the fields.
    return new Place(namespace, id, uriResult, str, str2, str3, openingHoursResult);
  }

  /**
   * Writes each non-null field; a null field writes no property, which fromGenericDocument maps
   * back to null.
   */
  public GenericDocument toGenericDocument(Place dataClass) throws IllegalDocumentException {
    GenericDocumentBuilder builder =
        new GenericDocumentBuilder(
            dataClass.namespace,
            dataClass.id,
            "com.google.android.appfunctions.schema.common.v1.maps.Place");
    Uri uri = dataClass.uri;
    if (uri != null) {
      builder.putDocuments("uri", GenericDocument.fromDocumentClass(uri));
    }
    String name = dataClass.name;
    if (name != null) {
      // The single name is stored as a string-array property, and fromGenericDocument keeps only
      // its first element, so one value round-trips.
      builder.putStringArray("name", name);
    }
    String address = dataClass.address;
    if (address != null) {
      builder.putStringArray("address", address);
    }
    String description = dataClass.description;
    if (description != null) {
      builder.putStringArray("description", description);
    }
    OpeningHours openingHours = dataClass.openingHours;
    if (openingHours != null) {
      builder.putDocuments("openingHours", GenericDocument.fromDocumentClass(openingHours));
    }
    return builder.build();
  }

  /**
   * Lists the two nested types that the uri and openingHours properties name in getSchema.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    ArrayList arrayList = new ArrayList();
    arrayList.add(Uri.class);
    arrayList.add(OpeningHours.class);
    return arrayList;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder contactListController =
        new SchemaBuilder("com.google.android.appfunctions.schema.common.v1.maps.Place");
    // Seeds the ParentTypeSet for the uri config, whose third argument is 3.
    ArraySet<String> cardinality = SchemaHelpers.newSetCheckingRange(0, 3, 1, 3, "cardinality");
    ParentTypeSet joiner = new ParentTypeSet(new ArrayList<>(cardinality), false);
    PropertyConfig uriConfig =
        new PropertyConfig(
            "uri",
            6,
            3,
            "com.google.android.appfunctions.schema.common.v1.types.Uri",
            null,
            joiner,
            null,
            null);
    // Shared lists are copied before the builder is modified again.
    if (contactListController.built) {
      contactListController.properties = new ArrayList<>((ArrayList) contactListController.properties);
      contactListController.parentTypes =
          new LinkedHashSet<>((LinkedHashSet) contactListController.parentTypes);
      contactListController.built = false;
    }
    // Read once; the uri check here and the openingHours check later both test against this same
    // set.
    ArraySet<String> names = (ArraySet<String>) contactListController.propertyNames;
    String str = uriConfig.name;
    // A repeated "uri" throws IllegalSchemaException before uriConfig is handed on.
    if (!names.add(str)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo(
              "Property defined more than once: ", str));
    }
    // Java evaluates these nested calls innermost first. The innermost call receives the
    // properties list, uriConfig and "name"; the next receives "address", and the one after that
    // receives "description"; each helper takes the result of the call inside it. The outermost
    // call returns the set that seeds the openingHours ParentTypeSet.
    ArraySet<String> cardinality2 =
        SchemaHelpers.finishAndCreateNameSet(
            SchemaHelpers.addAndCreateStringProperty(
                contactListController,
                SchemaHelpers.buildStringProperty(
                    SchemaHelpers.finishAndCreateStringProperty(
                        SchemaHelpers.addToListAndCreateStringProperty(
                            (ArrayList) contactListController.properties,
                            uriConfig,
                            "name",
                            3,
                            0),
                        0,
                        0,
                        contactListController,
                        "address"),
                    2,
                    0,
                    0,
                    0),
                "description",
                2,
                0),
            0,
            0,
            contactListController,
            0);
    // Throws IllegalArgumentException unless the 2 used as openingHours' third argument lies
    // within 1 to 3.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet joiner2 = new ParentTypeSet(new ArrayList<>(cardinality2), false);
    PropertyConfig openingHoursConfig =
        new PropertyConfig(
            "openingHours",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.maps.OpeningHours",
            null,
            joiner2,
            null,
            null);
    if (contactListController.built) {
      contactListController.properties = new ArrayList<>((ArrayList) contactListController.properties);
      contactListController.parentTypes =
          new LinkedHashSet<>((LinkedHashSet) contactListController.parentTypes);
      contactListController.built = false;
    }
    String str2 = openingHoursConfig.name;
    // The duplicate check for openingHours; a clash would report "Property defined more than once:
    // openingHours".
    if (!names.add(str2)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo(
              "Property defined more than once: ", str2));
    }
    ((ArrayList) contactListController.properties).add(openingHoursConfig);
    // openingHours is appended directly just above as the last property, then the schema is built.
    return contactListController.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

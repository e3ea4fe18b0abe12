/*
 * Maps a Route to and from a GenericDocument made of a list of nested Leg documents, a single
 * summary string and three optional nested Uri documents. The legs list is written as one repeated
 * document property and read back in the same index order. getSchema declares legs, then summary
 * through a helper chain, then directionUri, navigationUri and directionImageUri, with a
 * duplicate-name check before each hand-off.
 */
package com.google.android.appfunctions.schema.common.v1.maps;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;

import com.google.android.appfunctions.schema.common.v1.types.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyConfig;


import app.regex.StringUtils;

import q.IllegalSchemaException;

import androidx.core.util.Preconditions;

/** AppSearch document adapter for {@link Route}. */
public final class $$__AppSearch__Route implements DocumentConverter {
  /**
   * Must stay equal to the type name passed to GenericDocumentBuilder and SchemaBuilder below.
   */
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.maps.Route";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    // The cast throws ClassCastException for any argument that is not a Route.
    return toGenericDocument((Route) dataClass);
  }

  @Override
  public Route fromGenericDocument(
      GenericDocument genericDoc, Map<String, List<String>> schemaHierarchyMap)
      throws IllegalDocumentException {
    DocumentKey actionMode2 = genericDoc.key;
    String namespace = actionMode2.namespace;
    String id = actionMode2.id;
    // A null array gives a null list, not an empty one, and an empty array gives an empty list.
    // Otherwise each element is converted in order; for example, three leg documents yield a list
    // of three Legs in the same order.
    GenericDocument[] documents = genericDoc.getPropertyDocumentArray("legs");
    ArrayList arrayList;
    if (documents != null) {
      arrayList = new ArrayList(documents.length);
      for (int i = 0; i < documents.length; i++) {
        // Each element is converted to Leg using the caller's schemaHierarchyMap.
        arrayList.add((Leg) documents[i].toDocumentClass(Leg.class, schemaHierarchyMap));
      }
    } else {
      arrayList = null;
    }
    String[] strings = genericDoc.getPropertyStringArray("summary");
    // Only the first summary string is kept; a missing or empty array gives null.
    String str = (strings == null || strings.length == 0) ? null : strings[0];
    // The three Uri properties are read independently, so any subset can be absent and come back
    // as null.
    GenericDocument directionUri = genericDoc.getPropertyDocument("directionUri");
    Uri directionUriResult =
        directionUri != null
            ? (Uri) directionUri.toDocumentClass(Uri.class, schemaHierarchyMap)
            : null;
    GenericDocument navigationUri = genericDoc.getPropertyDocument("navigationUri");
    Uri navigationUriResult =
        navigationUri != null
            ? (Uri) navigationUri.toDocumentClass(Uri.class, schemaHierarchyMap)
            : null;
    GenericDocument directionImageUri = genericDoc.getPropertyDocument("directionImageUri");
    Uri directionImageUriResult =
        directionImageUri != null
            ? (Uri) directionImageUri.toDocumentClass(Uri.class, schemaHierarchyMap)
            : null;
    // All three Uri arguments share a type, so their order (direction, navigation, direction
    // image) must follow the Route constructor's parameter order.
    return new Route(
        namespace,
        id,
        arrayList,
        str,
        directionUriResult,
        navigationUriResult,
        directionImageUriResult);
  }

  /**
   * A null legs list writes no property. An empty list still writes "legs" with a zero-length
   * document array.
   */
  public GenericDocument toGenericDocument(Route dataClass) throws IllegalDocumentException {
    GenericDocumentBuilder builder =
        new GenericDocumentBuilder(
            dataClass.namespace, dataClass.id, "com.google.android.appfunctions.schema.common.v1.maps.Route");
    List list = dataClass.legs;
    if (list != null) {
      // The array is sized to list.size(), and i advances with the iterator, so the legs keep
      // their list order. For example, a list of legs a and b becomes the documents for a and b at
      // indexes 0 and 1.
      GenericDocument[] contactListAdapterArr = new GenericDocument[list.size()];
      Iterator it = list.iterator();
      int i = 0;
      while (it.hasNext()) {
        contactListAdapterArr[i] = GenericDocument.fromDocumentClass((Leg) it.next());
        i++;
      }
      // All legs go into the single "legs" property as one repeated document value.
      builder.putDocuments("legs", contactListAdapterArr);
    }
    String summary = dataClass.summary;
    if (summary != null) {
      builder.putStringArray("summary", summary);
    }
    Uri directionUri = dataClass.directionUri;
    if (directionUri != null) {
      builder.putDocuments("directionUri", GenericDocument.fromDocumentClass(directionUri));
    }
    Uri navigationUri = dataClass.navigationUri;
    if (navigationUri != null) {
      builder.putDocuments("navigationUri", GenericDocument.fromDocumentClass(navigationUri));
    }
    Uri directionImageUri = dataClass.directionImageUri;
    if (directionImageUri != null) {
      builder.putDocuments("directionImageUri", GenericDocument.fromDocumentClass(directionImageUri));
    }
    return builder.build();
  }

  /**
   * Leg covers the legs property; Uri covers the three URI properties.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    ArrayList arrayList = new ArrayList();
    arrayList.add(Leg.class);
    arrayList.add(Uri.class);
    return arrayList;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder contactListController =
        new SchemaBuilder("com.google.android.appfunctions.schema.common.v1.maps.Route");
    // Seeds the ParentTypeSet for legs. Its third argument is 1, the only config in this schema
    // that uses 1.
    ArraySet<String> cardinality = SchemaHelpers.newSetCheckingRange(0, 1, 1, 3, "cardinality");
    ParentTypeSet joiner = new ParentTypeSet(new ArrayList<>(cardinality), false);
    PropertyConfig legsConfig =
        new PropertyConfig(
            "legs",
            6,
            1,
            "com.google.android.appfunctions.schema.common.v1.maps.Leg",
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
    ArraySet<String> names = (ArraySet<String>) contactListController.propertyNames;
    String str = legsConfig.name;
    // A repeated "legs" throws IllegalSchemaException before legsConfig is handed on.
    if (!names.add(str)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo(
              "Property defined more than once: ", str));
    }
    // The inner helper receives the properties list, legsConfig and "summary"; the outer helper
    // returns the set that seeds directionUri's ParentTypeSet.
    ArraySet<String> cardinality2 =
        SchemaHelpers.finishAndCreateNameSet(
            SchemaHelpers.addToListAndCreateStringProperty(
                (ArrayList) contactListController.properties, legsConfig, "summary", 2, 0),
            0,
            0,
            contactListController,
            0);
    // Throws IllegalArgumentException unless the 3 used as directionUri's third argument lies
    // within 1 to 3.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    ParentTypeSet joiner2 = new ParentTypeSet(new ArrayList<>(cardinality2), false);
    PropertyConfig directionUriConfig =
        new PropertyConfig(
            "directionUri",
            6,
            3,
            "com.google.android.appfunctions.schema.common.v1.types.Uri",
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
    String str2 = directionUriConfig.name;
    // directionUri is tested against the shared names set; reusing "legs" here would throw.
    if (!names.add(str2)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo(
              "Property defined more than once: ", str2));
    }
    // Hands directionUriConfig on; the returned set seeds navigationUri's ParentTypeSet.
    ArraySet<String> cardinality3 =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) contactListController.properties, directionUriConfig, 0);
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    ParentTypeSet joiner3 = new ParentTypeSet(new ArrayList<>(cardinality3), false);
    PropertyConfig navigationUriConfig =
        new PropertyConfig(
            "navigationUri",
            6,
            3,
            "com.google.android.appfunctions.schema.common.v1.types.Uri",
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
    String str3 = navigationUriConfig.name;
    // The duplicate check for navigationUri; a clash would name it in the exception message.
    if (!names.add(str3)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo(
              "Property defined more than once: ", str3));
    }
    // Hands navigationUriConfig on; the returned set seeds directionImageUri.
    ArraySet<String> cardinality4 =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) contactListController.properties, navigationUriConfig, 0);
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    ParentTypeSet joiner4 = new ParentTypeSet(new ArrayList<>(cardinality4), false);
    PropertyConfig directionImageUriConfig =
        new PropertyConfig(
            "directionImageUri",
            6,
            3,
            "com.google.android.appfunctions.schema.common.v1.types.Uri",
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
    String str4 = directionImageUriConfig.name;
    // The final check, before directionImageUri is appended directly to properties just below.
    if (!names.add(str4)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo(
              "Property defined more than once: ", str4));
    }
    ((ArrayList) contactListController.properties).add(directionImageUriConfig);
    // Builds the schema once the fifth and last property is in place.
    return contactListController.build();
  }

  public String getSchemaName() {
    // Returns the constant rather than the literal passed to the builders.
    return SCHEMA_NAME;
  }
}

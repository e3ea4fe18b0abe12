package com.google.android.appfunctions.schema.common.v1.maps;

import app.cards.CardListener;

import dialpad.cmctoggle.CallModel;

import app.callbacks4.TaggedHolder;

import app.mapping.ContactListController;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import app.appsearch.ContactEntity;
import app.appsearch.DialpadInputFieldViewManager;
import app.appsearch.ContactListAdapter;

import app.appsearch.model.ActionMode2;
import app.appsearch.model.CallLogJoiner;
import app.appsearch.model.SchemaProperty;

import app.appsearch.error.DuplicatePropertyException;
import app.blocking.BlockedCallsModule;
import app.selection2.DebugLog;
import app.util4.ModelNameUtils;

/**
 * Generated converter between {@code Location} objects and generic documents, which also supplies
 * the document schema.
 */
public final class $$__AppSearch__Location implements DialpadInputFieldViewManager {

/** The name of {@link com.google.android.appfunctions.schema.common.v1.maps.Location} type. */
public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.maps.Location";

/** Returns the name of {@link com.google.android.appfunctions.schema.common.v1.maps.Location} type. */
public String getSchemaName() {
  return SCHEMA_NAME;
}

/**
 * Converts the given {@link com.google.android.appfunctions.schema.common.v1.maps.Location} to a generic document.
 */
@Override
public ContactListAdapter toGenericDocument(Object dataClass) throws CallModel {
  return this.toGenericDocument((com.google.android.appfunctions.schema.common.v1.maps.Location) dataClass);
}

/**
 * Rebuilds a Location from two optional nested documents. Each is converted with the same
 * referencedIdMap, and an absent one becomes null.
 */
@Override
public com.google.android.appfunctions.schema.common.v1.maps.Location fromGenericDocument(ContactListAdapter genericDoc,
    Map<String, List<String>> referencedIdMap) throws CallModel {
  ActionMode2 __metadata = genericDoc.metadata;
  String namespace = __metadata.namespace;
  String id = __metadata.id;
  com.google.android.appfunctions.schema.common.v1.types.Uri placeUri;
  ContactListAdapter placeUriDoc = genericDoc.getDocument("placeUri");
  if (placeUriDoc != null) {
    placeUri = (com.google.android.appfunctions.schema.common.v1.types.Uri) placeUriDoc.toDocumentObject(
        com.google.android.appfunctions.schema.common.v1.types.Uri.class, referencedIdMap);
  } else {
    placeUri = null;
  }
  com.google.android.appfunctions.schema.common.v1.maps.LatLng latLng;
  ContactListAdapter latLngDoc = genericDoc.getDocument("latLng");
  if (latLngDoc != null) {
    latLng = (com.google.android.appfunctions.schema.common.v1.maps.LatLng) latLngDoc.toDocumentObject(
        com.google.android.appfunctions.schema.common.v1.maps.LatLng.class, referencedIdMap);
  } else {
    latLng = null;
  }
  return new com.google.android.appfunctions.schema.common.v1.maps.Location(
    namespace,
    id,
    placeUri,
    latLng
  );
}

/** Converts Location to a generic document. */
public ContactListAdapter toGenericDocument(com.google.android.appfunctions.schema.common.v1.maps.Location dataClass) throws CallModel {
  // Null parts are left out of the document, so they read back as null.
  TaggedHolder builder = 
        new TaggedHolder(
          dataClass.namespace,
          dataClass.id,
          SCHEMA_NAME);
  com.google.android.appfunctions.schema.common.v1.types.Uri placeUriRef = dataClass.placeUri;
  if (placeUriRef != null) {
    ContactListAdapter placeUriDocRef = ContactListAdapter.wrap(placeUriRef);
    builder.putDocuments("placeUri", placeUriDocRef);
  }
  com.google.android.appfunctions.schema.common.v1.maps.LatLng latLngRef = dataClass.latLng;
  if (latLngRef != null) {
    ContactListAdapter latLngDocRef = ContactListAdapter.wrap(latLngRef);
    builder.putDocuments("latLng", latLngDocRef);
  }
  return builder.build();
}

/** Returns the dependent document class of the given class, if any. */
public List<Class<?>> getDependencyDocumentClasses() {
  // Lists Uri and LatLng, the two nested types this schema refers to. A new mutable list is
  // returned on every call.
  List<Class<?>> dependencySet = new ArrayList<>();
  dependencySet.add(com.google.android.appfunctions.schema.common.v1.types.Uri.class);
  dependencySet.add(com.google.android.appfunctions.schema.common.v1.maps.LatLng.class);
  return dependencySet;
}

/** Returns the document specified schema for the given class if any. */
public ContactEntity getSchema() {
  // Declares placeUri and then latLng, both nested document properties with cardinality 2. Each
  // name may appear only once.
  ContactListController builder = 
        new ContactListController(SCHEMA_NAME);
    CardListener cardinality = DebugLog.buildCardinality(0, 2, 1, 3, "cardinality");
    CallLogJoiner validator = new CallLogJoiner(new ArrayList<>(cardinality), false);
    SchemaProperty property = 
          new SchemaProperty(
              "placeUri",
              6,
              2,
              "com.google.android.appfunctions.schema.common.v1.types.Uri",
              null,
              validator,
              null,
              null);
    // Copy the collections shared with an already built schema before changing them.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    CardListener propertyNames = (CardListener) builder.propertyNames;
    String name = property.name;
    if (!propertyNames.add(name)) {
      throw new DuplicatePropertyException(ModelNameUtils.concat("Property defined more than once: ", name));
    }
    // placeUri is appended before latLng is built, which keeps the declared property order.
    CardListener cardinality1 = DebugLog.appendAndNewSet((ArrayList) builder.properties, property, 0);
    // 2 is latLng's cardinality. It must lie in 1..3.
    BlockedCallsModule.checkArgumentInRange(2, 1, 3, "cardinality");
    CallLogJoiner validator1 = new CallLogJoiner(new ArrayList<>(cardinality1), false);
    SchemaProperty property1 = 
          new SchemaProperty(
              "latLng",
              6,
              2,
              "com.google.android.appfunctions.schema.common.v1.maps.LatLng",
              null,
              validator1,
              null,
              null);
    // The copy check runs again before latLng is added, so the second addition avoids shared
    // collections.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String name1 = property1.name;
    // A repeated latLng name throws before it is appended.
    if (!propertyNames.add(name1)) {
      throw new DuplicatePropertyException(ModelNameUtils.concat("Property defined more than once: ", name1));
    }
    ((ArrayList) builder.properties).add(property1);
  return builder.build();
}

}

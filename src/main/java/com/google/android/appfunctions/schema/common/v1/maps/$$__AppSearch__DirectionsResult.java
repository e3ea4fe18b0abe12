package com.google.android.appfunctions.schema.common.v1.maps;

import app.cards.CardListener;

import dialpad.cmctoggle.CallModel;

import app.callbacks4.TaggedHolder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.appsearch.ContactEntity;
import app.appsearch.DialpadInputFieldViewManager;
import app.appsearch.ContactListAdapter;

import app.appsearch.model.ActionMode2;
import app.appsearch.model.CallLogJoiner;
import app.appsearch.model.SchemaProperty;

import app.appsearch.error.DuplicatePropertyException;
import app.selection2.DebugLog;
import app.util4.ModelNameUtils;

/**
 * Generated converter between {@code DirectionsResult} objects and generic documents, which also
 * supplies the document schema.
 */
public final class $$__AppSearch__DirectionsResult implements DialpadInputFieldViewManager {

/** The name of {@link com.google.android.appfunctions.schema.common.v1.maps.DirectionsResult} type. */
public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.maps.DirectionsResult";

/** Returns the name of {@link com.google.android.appfunctions.schema.common.v1.maps.DirectionsResult} type. */
public String getSchemaName() {
  return SCHEMA_NAME;
}

/**
 * Converts the given {@link com.google.android.appfunctions.schema.common.v1.maps.DirectionsResult} to a generic document.
 */
@Override
public ContactListAdapter toGenericDocument(Object dataClass) throws CallModel {
  return toGenericDocument((com.google.android.appfunctions.schema.common.v1.maps.DirectionsResult) dataClass);
}

/**
 * Rebuilds a DirectionsResult and keeps the namespace and id from the document metadata. A missing
 * "routes" array gives null routes, while a zero-length array gives an empty list.
 */
@Override
public com.google.android.appfunctions.schema.common.v1.maps.DirectionsResult fromGenericDocument(
    ContactListAdapter genericDoc,
    Map<String, List<String>> referencedIdMap)
    throws CallModel {
  ActionMode2 __metadata = genericDoc.metadata;
  String namespace = __metadata.namespace;
  String id = __metadata.id;
  ArrayList<com.google.android.appfunctions.schema.common.v1.maps.Route> routes;
  ContactListAdapter[] routeDocs = genericDoc.getDocumentArray("routes");
  if (routeDocs != null) {
    // Sized to the array length, so the loop fills the list without growing it, and routes keep
    // the document's order.
    routes = new ArrayList<>(routeDocs.length);
    for (int i = 0; i < routeDocs.length; i++) {
      routes.add(
          (com.google.android.appfunctions.schema.common.v1.maps.Route) routeDocs[i].toDocumentObject(
              com.google.android.appfunctions.schema.common.v1.maps.Route.class, referencedIdMap));
    }
  } else {
    routes = null;
  }
  return new com.google.android.appfunctions.schema.common.v1.maps.DirectionsResult(
    namespace,
    id,
    routes
  );
}

/** Converts DirectionsResult to a generic document. */
public ContactListAdapter toGenericDocument(
    com.google.android.appfunctions.schema.common.v1.maps.DirectionsResult dataClass) throws CallModel {
  // SCHEMA_NAME is the same name getSchema declares, so the document matches this converter's
  // schema.
  TaggedHolder builder = 
        new TaggedHolder(
          dataClass.namespace,
          dataClass.id,
          SCHEMA_NAME);
  List<com.google.android.appfunctions.schema.common.v1.maps.Route> routes = dataClass.routes;
  // Null routes leave the property out, and reading it back gives null again. An empty list writes
  // a zero-length array, which reads back as an empty list.
  if (routes != null) {
    // i fills routeDocs in the list's iteration order, so route order survives the round trip.
    int i = 0;
    ContactListAdapter[] routeDocs = new ContactListAdapter[routes.size()];
    for (com.google.android.appfunctions.schema.common.v1.maps.Route route : routes) {
      ContactListAdapter deps = ContactListAdapter.wrap(route);
      routeDocs[i++] = deps;
    }
    builder.putDocuments("routes", routeDocs);
  }
  return builder.build();
}

/** Returns the dependent document class of the given class, if any. */
public List<Class<?>> getDependencyDocumentClasses() {
  return DebugLog.dependencyClasses(
          com.google.android.appfunctions.schema.common.v1.maps.Route.class);
}

/** Returns the document specified schema for the given class if any. */
public ContactEntity getSchema() {
  // Declares a single document property, "routes", with cardinality 1. requiredEnumValues is never
  // filled here, so the schema gets an empty list.
  ArrayList<SchemaProperty> properties = new ArrayList<>();
  Set<String> requiredEnumValues = new LinkedHashSet<>();
  CardListener previousProperties = new CardListener(0);
  CardListener cardinality = DebugLog.buildCardinality(0, 1, 1, 3, "cardinality");
  CallLogJoiner validator = new CallLogJoiner(new ArrayList<>(cardinality), false);
  SchemaProperty property = 
      new SchemaProperty(
          "routes",
          6,
          1,
          "com.google.android.appfunctions.schema.common.v1.maps.Route",
          null,
          validator,
          null,
          null);
  // A repeated property name throws DuplicatePropertyException before the property is added. The
  // other converters here apply the same rule.
  if (!previousProperties.add("routes")) {
    throw new DuplicatePropertyException(ModelNameUtils.concat("Property defined more than once: ", "routes"));
  }
  properties.add(property);
  return new ContactEntity(SCHEMA_NAME, properties, new ArrayList<>(requiredEnumValues));
}

}

package com.google.android.appfunctions.schema.common.v1.maps;

import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyConfig;

import q.IllegalSchemaException;
import helpers.SchemaHelpers;
import app.regex.StringUtils;

/**
 * Generated converter between {@code DirectionsResult} objects and generic documents, which also
 * supplies the document schema.
 */
public final class $$__AppSearch__DirectionsResult implements DocumentConverter {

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
public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
  // The cast runs first, so an argument that is not a DirectionsResult fails with
  // ClassCastException before any document is built.
  return toGenericDocument((com.google.android.appfunctions.schema.common.v1.maps.DirectionsResult) dataClass);
}

/**
 * Rebuilds a DirectionsResult from the document key and its "routes" documents, passing
 * referencedIdMap unchanged into each nested conversion. A null routes array gives a null list
 * rather than an empty one. Otherwise the list keeps the array's order, so three route documents
 * become a three-element list in the same order.
 */
@Override
public com.google.android.appfunctions.schema.common.v1.maps.DirectionsResult fromGenericDocument(
    GenericDocument genericDoc,
    Map<String, List<String>> referencedIdMap)
    throws IllegalDocumentException {
  DocumentKey __metadata = genericDoc.key;
  String namespace = __metadata.namespace;
  String id = __metadata.id;
  ArrayList<com.google.android.appfunctions.schema.common.v1.maps.Route> routes;
  GenericDocument[] routeDocs = genericDoc.getPropertyDocumentArray("routes");
  if (routeDocs != null) {
    routes = new ArrayList<>(routeDocs.length);
    for (int i = 0; i < routeDocs.length; i++) {
      routes.add(
          (com.google.android.appfunctions.schema.common.v1.maps.Route) routeDocs[i].toDocumentClass(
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
public GenericDocument toGenericDocument(
    com.google.android.appfunctions.schema.common.v1.maps.DirectionsResult dataClass) throws IllegalDocumentException {
  GenericDocumentBuilder builder = 
        new GenericDocumentBuilder(
          dataClass.namespace,
          dataClass.id,
          SCHEMA_NAME);
  List<com.google.android.appfunctions.schema.common.v1.maps.Route> routes = dataClass.routes;
  // A null list leaves "routes" unset. Because the list is walked with a for-each, a separate
  // counter fills the array by position; two routes land in routeDocs[0] and routeDocs[1].
  if (routes != null) {
    int i = 0;
    GenericDocument[] routeDocs = new GenericDocument[routes.size()];
    for (com.google.android.appfunctions.schema.common.v1.maps.Route route : routes) {
      GenericDocument deps = GenericDocument.fromDocumentClass(route);
      routeDocs[i++] = deps;
    }
    builder.putDocuments("routes", routeDocs);
  }
  return builder.build();
}

/** Returns the dependent document class of the given class, if any. */
public List<Class<?>> getDependencyDocumentClasses() {
  return SchemaHelpers.listOf(
          com.google.android.appfunctions.schema.common.v1.maps.Route.class);
}

/** Returns the document specified schema for the given class if any. */
public AppSearchSchema getSchema() {
  ArrayList<PropertyConfig> properties = new ArrayList<>();
  Set<String> requiredEnumValues = new LinkedHashSet<>();
  ArraySet<String> previousProperties = new ArraySet<String>(0);
  // The second argument, 1, matches the cardinality given to the "routes" PropertyConfig below and
  // is checked against the range 1 to 3 under the label "cardinality". A copy of the returned set
  // feeds the ParentTypeSet.
  ArraySet<String> cardinality = SchemaHelpers.newSetCheckingRange(0, 1, 1, 3, "cardinality");
  ParentTypeSet validator = new ParentTypeSet(new ArrayList<>(cardinality), false);
  PropertyConfig property = 
      new PropertyConfig(
          "routes",
          6,
          1,
          "com.google.android.appfunctions.schema.common.v1.maps.Route",
          null,
          validator,
          null,
          null);
  // A repeated property name throws IllegalSchemaException before the property is added. The
  // other converters here apply the same rule.
  if (!previousProperties.add("routes")) {
    throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "routes"));
  }
  properties.add(property);
  // Nothing is added to requiredEnumValues in this method, so the schema gets an empty list for it
  // alongside the single "routes" property.
  return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(requiredEnumValues));
}

}

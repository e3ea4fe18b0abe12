/*
 * Maps File objects to and from AppSearch GenericDocuments and declares the matching schema with
 * two properties: name, a string, and dateCreated, a nested DateTime document. toGenericDocument
 * and fromGenericDocument use the same property names as getSchema. getDependencyDocumentClasses
 * names DateTime, the nested type the schema refers to.
 */
package com.google.android.appfunctions.schema.common.v1.files;

import helpers.SchemaHelpers;

import app.regex.StringUtils;

import androidx.core.util.Preconditions;

import config.PropertyConfig;

import q.IllegalSchemaException;

import schema.SchemaBuilder;

import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import r.ParentTypeSet;

/**
 * Converts File to and from GenericDocument. name and dateCreated are both optional: a null one is omitted on
 * write and comes back null on read.
 */
public final class $$__AppSearch__File implements DocumentConverter {
  /**
   * Repeated as a literal in toGenericDocument; the two strings must stay equal.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.files.File";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    // Casts and delegates to the typed overload; any other class fails with ClassCastException.
    return toGenericDocument((File) dataClass);
  }

  @Override
  public File fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> schemaMap) throws IllegalDocumentException {
    DocumentKey esInternal = genericDoc.key;
    String namespace = esInternal.namespace;
    String id = esInternal.id;
    String getName = null;
    // Only element 0 is kept; a missing or empty array leaves name null.
    String[] nameValues = genericDoc.getPropertyStringArray("name");
    if (nameValues != null && nameValues.length != 0) {
      getName = nameValues[0];
    }
    DateTime getDateCreated = null;
    GenericDocument getDateCreatedDoc = genericDoc.getPropertyDocument("dateCreated");
    // A missing dateCreated document stays null; otherwise it is rebuilt as DateTime, with
    // schemaMap passed along.
    if (getDateCreatedDoc != null) {
      getDateCreated = (DateTime) getDateCreatedDoc.toDocumentClass(DateTime.class, schemaMap);
    }
    // Argument order follows the File constructor: key parts first, then name and dateCreated.
    return new File(namespace, id, getName, getDateCreated);
  }

  public GenericDocument toGenericDocument(File dataClass) throws IllegalDocumentException {
    // Null fields are skipped, so they round-trip as null rather than as empty values.
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, "com.google.android.appfunctions.schema.common.v1.files.File");
    if (dataClass.name != null) {
      builder.putStringArray("name", dataClass.name);
    }
    if (dataClass.dateCreated != null) {
      DateTime dateCreated = dataClass.dateCreated;
      builder.putDocuments("dateCreated", GenericDocument.fromDocumentClass(dateCreated));
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return SchemaHelpers.listOf(DateTime.class);
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder appSearchSchemaBuilder = new SchemaBuilder(getSchemaName());
    // name is created and registered first; its returned name set becomes the nested-type set for
    // dateCreated, so name precedes dateCreated in the schema.
    ArraySet<String> dateCreatedPaths = SchemaHelpers.addAndCreateNameSet(appSearchSchemaBuilder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "name"), 0);
    // Checks the cardinality 3 given to dateCreated's config, a different value from the 2 used by
    // the email params' nested fields; it throws IllegalArgumentException only if the value leaves
    // the range 1 to 3.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    ParentTypeSet dateCreatedNested = new ParentTypeSet(new ArrayList<>(dateCreatedPaths), false);
    PropertyConfig dateCreated = new PropertyConfig("dateCreated", 6, 3, "com.google.android.appfunctions.schema.common.v1.types.DateTime", null,
        dateCreatedNested, null, null);
    // Copy the builder's property lists if they were handed out by an earlier build
    if (appSearchSchemaBuilder.built) {
      // Copies shield lists handed out by an earlier build from the add below.
      appSearchSchemaBuilder.properties = new ArrayList<>((ArrayList) appSearchSchemaBuilder.properties);
      appSearchSchemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.parentTypes);
      appSearchSchemaBuilder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) appSearchSchemaBuilder.propertyNames;
    String dateCreatedName = dateCreated.name;
    // A repeated property name fails here with IllegalSchemaException before the config is
    // appended.
    if (!propertyNames.add(dateCreatedName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", dateCreatedName));
    }
    ((ArrayList) appSearchSchemaBuilder.properties).add(dateCreated);
    return appSearchSchemaBuilder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

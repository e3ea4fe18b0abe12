/*
 * Converts FindPersonsParams to and from the generic document form and declares its schema, which
 * holds a query string and a maxCount number. query is written only when non-null and is read back
 * from the first element of its array. maxCount is always written as a long and is narrowed back
 * to int when read.
 */
package com.google.android.appfunctions.schema.common.v1.persons;

import androidx.collection.ArraySet;

import schema.SchemaBuilder;

import builder.GenericDocumentBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import config.PropertyIndexing;
import config.PropertyConfig;

import q.IllegalSchemaException;

import androidx.core.util.Preconditions;

import app.regex.StringUtils;

import helpers.SchemaHelpers;

public final class $$__AppSearch__FindPersonsParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.FindPersonsParams";

  @Override
  public GenericDocument toGenericDocument(Object obj){
    // Any object that is not a FindPersonsParams fails this cast with ClassCastException.
    return toGenericDocument((FindPersonsParams) obj);
  }

  @Override
  public FindPersonsParams fromGenericDocument(GenericDocument genericDoc, Map<String, List<String>> documentClassMap){
    DocumentKey metadata = genericDoc.key;
    String namespace = metadata.namespace;

    String id = metadata.id;
    String[] queryArray = genericDoc.getPropertyStringArray("query");
    String query1 = null;
    // A null or empty query array leaves query null; extra elements are ignored.
    if (queryArray != null && queryArray.length != 0) {
      query1 = queryArray[0];
    }

    // The (int) cast keeps only the low 32 bits, so a stored 4294967297 reads back as 1.
    long maxCount2 = genericDoc.getPropertyLong("maxCount");
    // The arguments are positional, and in this constructor maxCount comes before namespace, id
    // and query.
    FindPersonsParams newObj = new FindPersonsParams(
        (int) maxCount2,
        namespace,
        id,
        query1
    );
    return newObj;
  }

  public GenericDocument toGenericDocument(FindPersonsParams dataClass){
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    String query0 = dataClass.query;
    if (query0 != null) {
      builder.putStringArray("query", query0);
    }

    int maxCount1 = dataClass.maxCount;
    // Written unconditionally because an int has no null; a maxCount of 0 is stored as 0L.
    builder.putLongArray("maxCount", (long) maxCount1);
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // No nested document types are used, so the dependency list is empty.
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    schemaBuilder.addProperty(SchemaHelpers.createStringProperty(2, 0, 0, 0, "query"));
    // 3 is checked against 1 to 3 and 0 against 0 to 1 before the same values go into the maxCount
    // PropertyConfig and its PropertyIndexing.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig property = new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
    // Copy the shared collections before the builder changes them.
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String name = property.name;
    // query was added above, so giving this config that same name would throw here.
    if (!propertyNames.add(name)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", name));
    }
    ((ArrayList) schemaBuilder.properties).add(property);
    return schemaBuilder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

/*
 * Converts FindNotesParams objects to and from generic documents and describes their schema.
 * toGenericDocument writes the namespace, the id and each non-null field under fixed property
 * names, and fromGenericDocument reads the same names back, so the names in these two methods and
 * in getSchema must match. startDate and endDate are nested DateTime documents, which is why
 * DateTime is reported as a dependency class. getSchema adds query, startDate, endDate and
 * maxCount in that order on one SchemaBuilder, and checks each name against the builder's shared
 * name set.
 */
package com.google.android.appfunctions.schema.common.v1.notes;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;


import app.regex.StringUtils;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;

import androidx.core.util.Preconditions;

import q.IllegalSchemaException;

import config.PropertyIndexing;
import r.ParentTypeSet;
import config.PropertyConfig;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import dialpad.cmctoggle.IllegalDocumentException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/** Converter for schema {@code com.google.android.appfunctions.schema.common.v1.notes.FindNotesParams}. */
public final class $$__AppSearch__FindNotesParams implements DocumentConverter {
  /**
   * Serves as the schema type of every document built here, as the schema builder's name and as
   * the value of getSchemaName.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.FindNotesParams";

  /**
   * Untyped entry point that casts and delegates to the typed overload, so an argument of another
   * class fails with ClassCastException before any document is built.
   */
  @Override
  public GenericDocument toGenericDocument(Object data) throws IllegalDocumentException {
    return toGenericDocument((FindNotesParams) data);
  }

  /**
   * Rebuilds a FindNotesParams, taking namespace and id from the document key. Absent nested
   * documents become null, and nested DateTime values are converted with the given schemas map.
   */
  @Override
  public FindNotesParams fromGenericDocument(GenericDocument doc, Map<String, List<String>> schemas) throws IllegalDocumentException {
    String namespace = doc.key.namespace;
    String id = doc.key.id;
    String query = null;
    // Only the first query value is kept, so a document holding ["a", "b"] yields "a". An absent
    // or empty array yields null rather than failing on index 0.
    if (doc.getPropertyStringArray("query") != null && doc.getPropertyStringArray("query").length != 0) {
      query = doc.getPropertyStringArray("query")[0];
    }
    DateTime startDate = null;
    if (doc.getPropertyDocument("startDate") != null) {
      startDate = (DateTime) doc.getPropertyDocument("startDate").toDocumentClass(DateTime.class, schemas);
    }
    DateTime endDate = null;
    if (doc.getPropertyDocument("endDate") != null) {
      endDate = (DateTime) doc.getPropertyDocument("endDate").toDocumentClass(DateTime.class, schemas);
    }
    // The long is narrowed to int by keeping its low 32 bits, so a stored 4294967297 reads back as
    // 1.
    int maxCount = (int) doc.getPropertyLong("maxCount");
    return new FindNotesParams(maxCount, startDate, endDate, namespace, id, query);
  }

  /**
   * Omits each null field instead of writing an empty value, so fromGenericDocument sees it as
   * absent and restores null. maxCount is a primitive and is always written.
   */
  public GenericDocument toGenericDocument(FindNotesParams data) throws IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(data.namespace, data.id, SCHEMA_NAME);
    if (data.query != null) {
      builder.putString("query", data.query);
    }
    if (data.startDate != null) {
      builder.putDocument("startDate", GenericDocument.fromDocumentClass(data.startDate));
    }
    if (data.endDate != null) {
      builder.putDocument("endDate", GenericDocument.fromDocumentClass(data.endDate));
    }
    builder.putLong("maxCount", data.maxCount);
    return builder.build();
  }

  /**
   * DateTime is listed because startDate and endDate are stored as nested DateTime documents.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    return SchemaHelpers.listOf(DateTime.class);
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder b = new SchemaBuilder(SCHEMA_NAME);
    // The helper is given the builder and the query property, and the name set it returns is
    // copied into startDate's ParentTypeSet below.
    ArraySet<String> nested = SchemaHelpers.addAndCreateNameSet(b, SchemaHelpers.createStringProperty(2, 0, 0, 0, "query"), 0);
    // Throws IllegalArgumentException unless the cardinality value lies in 1 to 3. The same check
    // comes before each property built here.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig startDate = new PropertyConfig("startDate", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, new ParentTypeSet(new ArrayList(nested), false), null, null);
    // Detach the builder's collections from an earlier build before changing them.
    if (b.built) {
      b.properties = new ArrayList<>((ArrayList) b.properties);
      b.parentTypes = new LinkedHashSet<>((LinkedHashSet) b.parentTypes);
      b.built = false;
    }
    // The same name set guards every later property, so reusing a name such as startDate throws
    // IllegalSchemaException instead of adding a second entry.
    ArraySet<String> propertyNames = (ArraySet<String>) b.propertyNames;
    if (!propertyNames.add(startDate.name)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", startDate.name));
    }
    // startDate reaches the property list through this helper, whose returned name set seeds
    // endDate's ParentTypeSet, so these steps must stay in this order.
    ArraySet<String> endDateNested = SchemaHelpers.addToListAndCreateNameSet((ArrayList) b.properties, startDate, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig endDate = new PropertyConfig("endDate", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, new ParentTypeSet(new ArrayList(endDateNested), false), null, null);
    // The detach step is repeated before each new property, so this add cannot reach collections
    // that an earlier build() handed out.
    if (b.built) {
      b.properties = new ArrayList<>((ArrayList) b.properties);
      b.parentTypes = new LinkedHashSet<>((LinkedHashSet) b.parentTypes);
      b.built = false;
    }
    if (!propertyNames.add(endDate.name)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", endDate.name));
    }
    ((ArrayList) b.properties).add(endDate);
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    // maxCount alone gets an indexing-type check, against 0 to 1, and a PropertyIndexing. It has
    // no nested type and no ParentTypeSet.
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig spec = new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
    if (b.built) {
      b.properties = new ArrayList<>((ArrayList) b.properties);
      b.parentTypes = new LinkedHashSet<>((LinkedHashSet) b.parentTypes);
      b.built = false;
    }
    if (!propertyNames.add(spec.name)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", spec.name));
    }
    ((ArrayList) b.properties).add(spec);
    // Returns the schema built from the properties in the order they were added.
    return b.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

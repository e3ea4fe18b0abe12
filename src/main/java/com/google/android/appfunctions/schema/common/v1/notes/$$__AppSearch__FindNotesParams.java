package com.google.android.appfunctions.schema.common.v1.notes;

import collect.CardListener;

import app.selection2.DebugLog;

import app.util4.ModelNameUtils;

import app.callbacks4.TaggedHolder;

import app.mapping.ContactListController;

import options.BlockedCallsModule;

import exception.IllegalSchemaException;

import model.DefaultValue;
import model.PropertyList;
import model.PropertySpec;

import appsearch.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import calls.CallModel;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/** Converter for schema {@code com.google.android.appfunctions.schema.common.v1.notes.FindNotesParams}. */
public final class $$__AppSearch__FindNotesParams implements DocumentConverter {
  /**
   * Every document built here carries this schema type, and getSchemaName returns it, so both
   * always agree.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.FindNotesParams";

  /**
   * Throws ClassCastException unless data is a FindNotesParams.
   */
  @Override
  public GenericDocument toGenericDocument(Object data) throws CallModel {
    return toGenericDocument((FindNotesParams) data);
  }

  /**
   * Properties missing from the document come back as null. maxCount is always read.
   */
  @Override
  public FindNotesParams fromGenericDocument(GenericDocument doc, Map<String, List<String>> schemas) throws CallModel {
    String namespace = doc.metadata.namespace;
    String id = doc.metadata.id;
    // Only the first query value is kept. A missing or empty array leaves query null.
    String query = null;
    if (doc.getPropertyStringArray("query") != null && doc.getPropertyStringArray("query").length != 0) {
      query = doc.getPropertyStringArray("query")[0];
    }
    // Each date is decoded as a nested DateTime only when the property is present.
    DateTime startDate = null;
    if (doc.getPropertyDocument("startDate") != null) {
      startDate = (DateTime) doc.getPropertyDocument("startDate").toDocumentClass(DateTime.class, schemas);
    }
    DateTime endDate = null;
    if (doc.getPropertyDocument("endDate") != null) {
      endDate = (DateTime) doc.getPropertyDocument("endDate").toDocumentClass(DateTime.class, schemas);
    }
    // The stored long is narrowed to int and keeps only its low 32 bits, so a stored 4294967301
    // reads back as 5.
    int maxCount = (int) doc.getPropertyLong("maxCount");
    return new FindNotesParams(maxCount, startDate, endDate, namespace, id, query);
  }

  /**
   * A null query, startDate or endDate is left out of the document, so it reads back as null.
   * maxCount is always written, 0 included.
   */
  public GenericDocument toGenericDocument(FindNotesParams data) throws CallModel {
    TaggedHolder builder = new TaggedHolder(data.namespace, data.id, SCHEMA_NAME);
    if (data.query != null) {
      builder.putString("query", data.query);
    }
    if (data.startDate != null) {
      builder.putDocument("startDate", GenericDocument.fromObject(data.startDate));
    }
    if (data.endDate != null) {
      builder.putDocument("endDate", GenericDocument.fromObject(data.endDate));
    }
    builder.putLong("maxCount", data.maxCount);
    return builder.build();
  }

  /**
   * DateTime is listed because startDate and endDate hold nested DateTime documents.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    return DebugLog.classList(DateTime.class);
  }

  /**
   * Property names here must match the keys the converters above read and write. Adding a name a
   * second time throws IllegalSchemaException.
   */
  public AppSearchSchema getSchema() {
    ContactListController b = new ContactListController(SCHEMA_NAME);
    CardListener nested = DebugLog.attachProperty(b, DebugLog.createProperty(2, 0, 0, 0, "query"), 0);
    BlockedCallsModule.setOption(2, 1, 3, "cardinality");
    PropertySpec startDate = new PropertySpec("startDate", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, new PropertyList(new ArrayList(nested), false), null, null);
    // Detach the builder's collections from an earlier build before changing them.
    if (b.built) {
      b.properties = new ArrayList<>((ArrayList) b.properties);
      b.parentTypes = new LinkedHashSet<>((LinkedHashSet) b.parentTypes);
      b.built = false;
    }
    CardListener propertyNames = (CardListener) b.propertyNames;
    if (!propertyNames.add(startDate.name)) {
      throw new IllegalSchemaException(ModelNameUtils.concatTwo("Property defined more than once: ", startDate.name));
    }
    CardListener endDateNested = DebugLog.attachSpec((ArrayList) b.properties, startDate, 0);
    BlockedCallsModule.setOption(2, 1, 3, "cardinality");
    PropertySpec endDate = new PropertySpec("endDate", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, new PropertyList(new ArrayList(endDateNested), false), null, null);
    // The same detach runs again before each property is added, because a build may have happened
    // in between.
    if (b.built) {
      b.properties = new ArrayList<>((ArrayList) b.properties);
      b.parentTypes = new LinkedHashSet<>((LinkedHashSet) b.parentTypes);
      b.built = false;
    }
    if (!propertyNames.add(endDate.name)) {
      throw new IllegalSchemaException(ModelNameUtils.concatTwo("Property defined more than once: ", endDate.name));
    }
    ((ArrayList) b.properties).add(endDate);
    BlockedCallsModule.setOption(3, 1, 3, "cardinality");
    BlockedCallsModule.setOption(0, 0, 1, "indexingType");
    // maxCount is the only property here with a default value, which is 0.
    PropertySpec spec = new PropertySpec("maxCount", 2, 3, null, null, null, new DefaultValue(0), null);
    if (b.built) {
      b.properties = new ArrayList<>((ArrayList) b.properties);
      b.parentTypes = new LinkedHashSet<>((LinkedHashSet) b.parentTypes);
      b.built = false;
    }
    if (!propertyNames.add(spec.name)) {
      throw new IllegalSchemaException(ModelNameUtils.concatTwo("Property defined more than once: ", spec.name));
    }
    ((ArrayList) b.properties).add(spec);
    return b.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

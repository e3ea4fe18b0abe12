/*
 * Converts MediaItem objects to and from a GenericDocument and supplies their AppSearchSchema.
 * Five properties are plain values that are written only when non-null and read back from the
 * first array element. dateCreated is a nested DateTime document that goes through DateTime's own
 * conversion, which makes DateTime the only dependency class. getSchema declares type,
 * dateCreated, title, starred, location and albumId, and passes each config it builds to the next
 * helper call together with the builder's property list.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import helpers.SchemaHelpers;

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

import r.ParentTypeSet;
import config.DocumentKey;
import config.PropertyConfig;

import schema.SchemaBuilder;
import app.regex.StringUtils;
import androidx.core.util.Preconditions;
import q.IllegalSchemaException;

public final class $$__AppSearch__MediaItem implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.MediaItem";

  @Override
  public GenericDocument toGenericDocument(Object document) throws IllegalDocumentException {
    return toGenericDocument((MediaItem) document);
  }

  @Override
  public MediaItem fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> schemaMap) throws IllegalDocumentException {
    // Namespace and id come from the document key, and the builder constructor in
    // toGenericDocument puts them back there.
    DocumentKey documentParcel = genericDoc.key;
    String namespace = documentParcel.namespace;
    String id = documentParcel.id;
    String[] typePropertyArray = genericDoc.getPropertyStringArray("type");
    String type = null;

    // A missing or empty array gives null, and of ["x", "y"] only "x" is kept. The same rule holds
    // for title, location and albumId.
    if (typePropertyArray != null && typePropertyArray.length != 0) {
      type = typePropertyArray[0];
    }

    GenericDocument dateCreatedGenericDocument = genericDoc.getPropertyDocument("dateCreated");
    DateTime dateCreated = null;

    // The nested conversion receives schemaMap unchanged.
    if (dateCreatedGenericDocument != null) {
      dateCreated = (DateTime) dateCreatedGenericDocument.toDocumentClass(DateTime.class, schemaMap);
    }

    String[] titlePropertyArray = genericDoc.getPropertyStringArray("title");
    String title = null;

    if (titlePropertyArray != null && titlePropertyArray.length != 0) {
      title = titlePropertyArray[0];
    }

    boolean[] starredPropertyArray = genericDoc.getPropertyBooleanArray("starred");
    // The value is boxed so that an absent starred stays null rather than becoming false.
    Boolean starred = null;

    if (starredPropertyArray != null && starredPropertyArray.length != 0) {
      starred = starredPropertyArray[0];
    }

    String[] locationPropertyArray = genericDoc.getPropertyStringArray("location");
    String location = null;

    if (locationPropertyArray != null && locationPropertyArray.length != 0) {
      location = locationPropertyArray[0];
    }

    String[] albumIdPropertyArray = genericDoc.getPropertyStringArray("albumId");
    String albumId = null;

    if (albumIdPropertyArray != null && albumIdPropertyArray.length != 0) {
      albumId = albumIdPropertyArray[0];
    }

    // Arguments are positional, in the order the MediaItem constructor expects.
    return new MediaItem(
        /* namespace= */ namespace,
        /* id= */ id,
        /* type= */ type,
        /* dateCreated= */ dateCreated,
        /* title= */ title,
        /* starred= */ starred,
        /* location= */ location,
        /* albumId= */ albumId
    );
  }

  public GenericDocument toGenericDocument(MediaItem dataClass) throws IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(
        dataClass.namespace, dataClass.id, "com.google.android.appfunctions.schema.common.v1.photos.MediaItem");

    String type = dataClass.type;
    if (type != null) {
      builder.putStringArray("type", type);
    }

    DateTime dateCreated = dataClass.dateCreated;
    if (dateCreated != null) {
      // The DateTime becomes its own GenericDocument before it is stored.
      builder.putDocuments("dateCreated", GenericDocument.fromDocumentClass(dateCreated));
    }

    String title = dataClass.title;
    if (title != null) {
      builder.putStringArray("title", title);
    }

    Boolean starred = dataClass.starred;
    if (starred != null) {
      // A single boolean is stored as an array, and fromGenericDocument reads element 0.
      builder.putBooleanArray("starred", starred);
    }

    String location = dataClass.location;
    if (location != null) {
      builder.putStringArray("location", location);
    }

    String albumId = dataClass.albumId;
    if (albumId != null) {
      builder.putStringArray("albumId", albumId);
    }

    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DateTime is the nested type behind dateCreated.
    return SchemaHelpers.listOf(DateTime.class);
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder("com.google.android.appfunctions.schema.common.v1.photos.MediaItem");
    // type is handed to the helper together with the builder. The returned name set becomes
    // dateCreated's ParentTypeSet.
    ArraySet<String> dateCreatedNested = SchemaHelpers.addAndCreateNameSet(builder,
        SchemaHelpers.createStringProperty(3, 0, 0, 0, "type"), 0);

    // Validates the value 3, which is the cardinality given to dateCreated below.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    ParentTypeSet dateCreatedIndexing = new ParentTypeSet(new ArrayList<>(dateCreatedNested), false);
    PropertyConfig dateCreated = new PropertyConfig("dateCreated", 6, 3,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, dateCreatedIndexing, null, null);
    // A builder that was already built gets fresh copies of its collections before it changes.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    // Kept for the later starred check, because the copy guards never replace this set.
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String dateCreatedName = dateCreated.name;
    // A duplicate dateCreated name aborts the schema before dateCreated reaches the title helper
    // call.
    if (!propertyNames.add(dateCreatedName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", dateCreatedName));
    }

    // String property: title.
    SchemaHelpers.addStringProperty(
        SchemaHelpers.addToListAndCreateStringProperty((ArrayList) builder.properties, dateCreated, "title", 2, 0), 0, 0, builder);

    // Validates the value 2, which is the cardinality passed for starred.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig starred = new PropertyConfig("starred", 4, 2, null, null, null, null, null);
    // The same copy guard is repeated before starred is changed or handed on.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String starredName = starred.name;
    if (!propertyNames.add(starredName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", starredName));
    }

    // String properties: location and albumId.
    builder.addProperty(SchemaHelpers.buildStringProperty(SchemaHelpers.finishAndCreateStringProperty(
        SchemaHelpers.addToListAndCreateStringProperty((ArrayList) builder.properties, starred, "location", 2, 0),
        0, 0, builder, "albumId"), 2, 0, 0, 0));

    // The builder now holds location and albumId, which were added through addProperty just above.
    return builder.build();
  }

  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.photos.MediaItem";
  }
}

package com.google.android.appfunctions.schema.common.v1.photos;

import collection.PropertyNameSet;

import dialpad.cmctoggle.AppSearchException;

import app.callbacks4.TaggedHolder;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import appsearch.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import parcels.DocumentClassFilter;
import parcels.DocumentMetadata;
import parcels.PropertyConfigParcel;

import app.mapping.ContactListController;
import app.selection2.DebugLog;
import app.util4.ModelNameUtils;
import checks.BlockedCallsModule;
import exceptions.SchemaException;

/**
 * Converts MediaItem to and from a GenericDocument. dateCreated is a nested DateTime document, and
 * the other fields are single optional values.
 */
public final class $$__AppSearch__MediaItem implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.MediaItem";

  @Override
  public GenericDocument toGenericDocument(Object document) throws AppSearchException {
    return toGenericDocument((MediaItem) document);
  }

  @Override
  public MediaItem fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> schemaMap) throws AppSearchException {
    DocumentMetadata documentParcel = genericDoc.mDocumentParcel;
    String namespace = documentParcel.namespace;
    String id = documentParcel.id;
    String[] typePropertyArray = genericDoc.getPropertyStringArray("type");
    String type = null;

    if (typePropertyArray != null && typePropertyArray.length != 0) {
      // A missing or empty property leaves the field null. Extra values beyond the first are
      // dropped.
      type = typePropertyArray[0];
    }

    GenericDocument dateCreatedGenericDocument = genericDoc.getPropertyDocument("dateCreated");
    DateTime dateCreated = null;

    // An absent nested document leaves dateCreated null. A present one is converted with the
    // caller's schemaMap.
    if (dateCreatedGenericDocument != null) {
      dateCreated = (DateTime) dateCreatedGenericDocument.toDocumentClass(DateTime.class, schemaMap);
    }

    String[] titlePropertyArray = genericDoc.getPropertyStringArray("title");
    String title = null;

    if (titlePropertyArray != null && titlePropertyArray.length != 0) {
      title = titlePropertyArray[0];
    }

    boolean[] starredPropertyArray = genericDoc.getPropertyBooleanArray("starred");
    // This is a boxed Boolean, so absence stays null instead of reading as false.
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

  public GenericDocument toGenericDocument(MediaItem dataClass) throws AppSearchException {
    TaggedHolder builder = new TaggedHolder(
        dataClass.namespace, dataClass.id, "com.google.android.appfunctions.schema.common.v1.photos.MediaItem");

    String type = dataClass.type;
    if (type != null) {
      builder.setPropertyString("type", type);
    }

    DateTime dateCreated = dataClass.dateCreated;
    if (dateCreated != null) {
      // A null dateCreated is skipped, not stored as an empty nested document.
      builder.setPropertyDocument("dateCreated", GenericDocument.fromDocumentClass(dateCreated));
    }

    String title = dataClass.title;
    if (title != null) {
      builder.setPropertyString("title", title);
    }

    Boolean starred = dataClass.starred;
    if (starred != null) {
      builder.setPropertyBoolean("starred", starred);
    }

    String location = dataClass.location;
    if (location != null) {
      builder.setPropertyString("location", location);
    }

    String albumId = dataClass.albumId;
    if (albumId != null) {
      builder.setPropertyString("albumId", albumId);
    }

    // Fields left out above read back as null in fromGenericDocument.
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DateTime is listed because dateCreated is declared with that schema type.
    return ModelNameUtils.listOf(DateTime.class);
  }

  public AppSearchSchema getSchema() {
    ContactListController builder = new ContactListController("com.google.android.appfunctions.schema.common.v1.photos.MediaItem");
    // The type property is added before the nested name set for dateCreated is created.
    PropertyNameSet dateCreatedNested = ModelNameUtils.addThenNewNameSet(builder,
        ModelNameUtils.stringProperty(3, 0, 0, 0, "type"), 0);

    // The checked value matches the cardinality given to the dateCreated parcel below.
    BlockedCallsModule.checkInRange(3, 1, 3, "cardinality");
    DocumentClassFilter dateCreatedIndexing = new DocumentClassFilter(new ArrayList<>(dateCreatedNested), false);
    PropertyConfigParcel dateCreated = new PropertyConfigParcel("dateCreated", 6, 3,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, dateCreatedIndexing, null, null);
    // A builder that was already built gets fresh copies of its collections before it changes.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    PropertyNameSet propertyNames = (PropertyNameSet) builder.propertyNames;
    String dateCreatedName = dateCreated.mName;
    // The name is registered here, but dateCreated itself reaches builder.properties only through
    // the title call below.
    if (!propertyNames.add(dateCreatedName)) {
      throw new SchemaException(DebugLog.concat("Property defined more than once: ", dateCreatedName));
    }

    // String property: title.
    ModelNameUtils.finishAndAddString(
        ModelNameUtils.appendThenStartString((ArrayList) builder.properties, dateCreated, "title", 2, 0), 0, 0, builder);

    // The checked value matches the cardinality of the starred parcel on the next line.
    BlockedCallsModule.checkInRange(2, 1, 3, "cardinality");
    PropertyConfigParcel starred = new PropertyConfigParcel("starred", 4, 2, null, null, null, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    // propertyNames is the set fetched above. The copy step never replaces it, so earlier names
    // still count as duplicates.
    String starredName = starred.mName;
    if (!propertyNames.add(starredName)) {
      throw new SchemaException(DebugLog.concat("Property defined more than once: ", starredName));
    }

    // String properties: location and albumId.
    builder.addProperty(ModelNameUtils.finishString(ModelNameUtils.finishAddThenStartString(
        ModelNameUtils.appendThenStartString((ArrayList) builder.properties, starred, "location", 2, 0),
        0, 0, builder, "albumId"), 2, 0, 0, 0));

    return builder.build();
  }

  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.photos.MediaItem";
  }
}

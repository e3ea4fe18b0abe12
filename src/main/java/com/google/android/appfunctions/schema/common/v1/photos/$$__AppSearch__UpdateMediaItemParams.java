/*
 * Converts between UpdateMediaItemParams objects and AppSearch GenericDocuments, and builds the
 * schema stored under SCHEMA_NAME. getSchema registers the string mediaItemId, then three nested
 * documents: title as SetStringField, starred as SetBooleanNullableField and albumId as
 * SetStringNullableField. Each nested property takes its ParentTypeSet from the name set returned
 * when the property before it was added, so the order of the steps links them.
 * getDependencyDocumentClasses lists the three nested classes in that same order.
 * toGenericDocument stores only non-null fields, and fromGenericDocument reads the same names
 * back, with missing ones becoming null.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;


import androidx.core.util.Preconditions;

import q.IllegalSchemaException;

import app.regex.StringUtils;

import com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyConfig;

public final class $$__AppSearch__UpdateMediaItemParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.UpdateMediaItemParams";

  public $$__AppSearch__UpdateMediaItemParams() {
  }

  @Override
  public  GenericDocument toGenericDocument(final Object dataClass) throws IllegalDocumentException {
    // The cast throws ClassCastException for any object that is not an UpdateMediaItemParams; the
    // typed overload does the conversion.
    UpdateMediaItemParams dataClass$ = (  UpdateMediaItemParams) dataClass;
    return  toGenericDocument(dataClass$);
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // Despite its name, titlePaths holds the set returned after registering mediaItemId, and it
    // feeds the ParentTypeSet of title.
    ArraySet<String> titlePaths = SchemaHelpers.addAndCreateNameSet(schemaBuilder,
        SchemaHelpers.createStringProperty(3, 0, 0, 0, "mediaItemId"), 0);
    // 2 lies inside the range 1 to 3, so this check and the ones repeated before starred and
    // albumId all pass.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet titleIndexing = new ParentTypeSet(new ArrayList<>(titlePaths), false);
    // title refers to SetStringField by its full schema name, the first class in
    // getDependencyDocumentClasses.
    PropertyConfig titleProperty = new PropertyConfig("title", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringField", null, titleIndexing, null, null);
    // A builder that was already built gets fresh copies before it is changed again.
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String titleName = titleProperty.name;
    // All four names share one propertyNames set, so a clash between any two of them throws
    // IllegalSchemaException.
    if (!propertyNames.add(titleName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", titleName));
    }
    // Adding title returns the name set that becomes the ParentTypeSet of starred, so title must
    // be added before starred is configured.
    ArraySet<String> starredPaths = SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, titleProperty, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet starredIndexing = new ParentTypeSet(new ArrayList<>(starredPaths), false);
    // starred is a nested SetBooleanNullableField document, the second dependency class.
    PropertyConfig starredProperty = new PropertyConfig("starred", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField", null, starredIndexing, null, null);
    // This copy step repeats before each property, so the builder holds its own lists before they
    // are changed again.
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String starredName = starredProperty.name;
    // The name is added before the property is appended, so a duplicate throws while the list is
    // still unchanged.
    if (!propertyNames.add(starredName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", starredName));
    }
    // Adding starred returns the set used for the ParentTypeSet of albumId, which continues the
    // chain started with mediaItemId.
    ArraySet<String> albumIdPaths = SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, starredProperty, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet albumIdIndexing = new ParentTypeSet(new ArrayList<>(albumIdPaths), false);
    // Here albumId is a nested SetStringNullableField document, whereas in UpdateAlbumParams
    // albumId is a plain string property.
    PropertyConfig albumIdProperty = new PropertyConfig("albumId", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField", null, albumIdIndexing, null, null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String albumIdName = albumIdProperty.name;
    if (!propertyNames.add(albumIdName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", albumIdName));
    }
    ((ArrayList) schemaBuilder.properties).add(albumIdProperty);
    return schemaBuilder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // The three classes match the nested types of title, starred and albumId, in the order
    // getSchema adds them.
    List<Class<?>> result = new java.util.ArrayList<>();
    result.add(SetStringField.class);
    result.add(SetBooleanNullableField.class);
    result.add(SetStringNullableField.class);
    return result;
  }

  /** Deserializes a {@link  UpdateMediaItemParams} from the given {@link GenericDocument}. */
  @Override
  public  UpdateMediaItemParams fromGenericDocument(final GenericDocument genericDoc,
      final java.util.Map<String, List<String>> schemaMap) throws IllegalDocumentException {
    // namespace and id come from the document key rather than from properties.
    DocumentKey docmetadata = genericDoc.key;
    String namespace = docmetadata.namespace;
    String id = docmetadata.id;
     String mediaItemId;
    {
        final String[] amArray = genericDoc.getPropertyStringArray("mediaItemId");
        // Only the first string is kept; an absent or empty array yields null.
        mediaItemId = amArray == null || amArray.length == 0 ? null : amArray[0];
    }
     SetStringField title;
    {
        final GenericDocument amNestedDocument=genericDoc.getPropertyDocument("title");
        // Each nested property that is absent gives null; otherwise it is converted with the same
        // schemaMap into the class named in the schema.
        title = amNestedDocument == null ? null : (SetStringField) amNestedDocument.toDocumentClass(SetStringField.class, schemaMap);
    }
     SetBooleanNullableField starred;
    {
        final GenericDocument amNestedDocument=genericDoc.getPropertyDocument("starred");
        // starred is read as a nested SetBooleanNullableField document, not as a boolean array.
        starred = amNestedDocument == null ? null : (SetBooleanNullableField) amNestedDocument.toDocumentClass(SetBooleanNullableField.class, schemaMap);
    }
     SetStringNullableField albumId;
    {
        final GenericDocument amNestedDocument=genericDoc.getPropertyDocument("albumId");
        // albumId is read as a nested SetStringNullableField document, matching its schema type
        // here.
        albumId = amNestedDocument == null ? null : (SetStringNullableField) amNestedDocument.toDocumentClass(SetStringNullableField.class, schemaMap);
    }
    // Arguments are positional: namespace, id, mediaItemId, title, starred, albumId.
    return new  UpdateMediaItemParams(
          namespace,  id,  mediaItemId,  title,  starred,  albumId);
  }

  /**
   * Converts a  UpdateMediaItemParams into a GenericDocument.
   */
  public GenericDocument toGenericDocument(final  UpdateMediaItemParams data) throws IllegalDocumentException {
    // The key is built from the object's namespace and id, which fromGenericDocument reads back
    // from the key.
    final GenericDocumentBuilder builder = new GenericDocumentBuilder(data.namespace,data.id,SCHEMA_NAME);
    // mediaItemId is the only plain string property; a null value leaves it absent, and it reads
    // back as null.
    if (data.mediaItemId!= null) {
            builder.putStringArray("mediaItemId", data.mediaItemId);
    }
    if (data.title!= null) {
      // Each nested field is first turned into a GenericDocument of its own, then stored under the
      // name fromGenericDocument reads.
      GenericDocument amGenericDoc = GenericDocument.fromDocumentClass(data.title);
     builder.putDocuments("title",amGenericDoc);
    }
    if (data.starred!= null) {
      // A null starred is skipped, so it reads back as null rather than as a document with empty
      // content.
      GenericDocument amGenericDoc = GenericDocument.fromDocumentClass(data.starred);
     builder.putDocuments("starred",amGenericDoc);
    }
    if (data.albumId!= null) {
      // albumId is written as a nested document, matching the getPropertyDocument call on the read
      // side.
      GenericDocument amGenericDoc = GenericDocument.fromDocumentClass(data.albumId);
     builder.putDocuments("albumId",amGenericDoc);
    }
    return builder.build();
  }
}

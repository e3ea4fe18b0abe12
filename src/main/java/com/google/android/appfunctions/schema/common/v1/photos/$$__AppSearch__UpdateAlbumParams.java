/*
 * Converts between UpdateAlbumParams objects and AppSearch GenericDocuments, and builds the schema
 * stored under SCHEMA_NAME. getSchema registers the string albumId and then title, a nested
 * SetStringField document, and getDependencyDocumentClasses names SetStringField as the nested
 * type. toGenericDocument stores each non-null field, and fromGenericDocument reads the same names
 * back, so a field that was null comes back as null.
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

import com.google.android.appfunctions.schema.common.v1.types.SetStringField;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyConfig;

public final class $$__AppSearch__UpdateAlbumParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.UpdateAlbumParams";

  public $$__AppSearch__UpdateAlbumParams() {
  }

  @Override
  public  GenericDocument toGenericDocument(final Object dataClass) throws IllegalDocumentException {
    // The cast throws ClassCastException for any object that is not an UpdateAlbumParams; the
    // typed overload below does the work.
    UpdateAlbumParams dataClass$ = (  UpdateAlbumParams) dataClass;
    return  toGenericDocument(dataClass$);
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // The name set returned after registering albumId is copied into the ParentTypeSet for the
    // nested title property.
    ArraySet<String> nestedPaths = SchemaHelpers.addAndCreateNameSet(schemaBuilder,
        SchemaHelpers.createStringProperty(3, 0, 0, 0, "albumId"), 0);
    // 2 lies inside the range 1 to 3, so this check passes.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet titleIndexing = new ParentTypeSet(new ArrayList<>(nestedPaths), false);
    // title refers to the SetStringField schema type, the class that getDependencyDocumentClasses
    // returns.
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
    // A repeated property name stops schema building with IllegalSchemaException.
    if (!propertyNames.add(titleName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", titleName));
    }
    ((ArrayList) schemaBuilder.properties).add(titleProperty);
    // title is the last property appended, so it follows albumId in the built schema.
    return schemaBuilder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return  SchemaHelpers.listOf( SetStringField.class);
  }

  /** Deserializes a {@link  UpdateAlbumParams} from the given {@link GenericDocument}. */
  @Override
  public  UpdateAlbumParams fromGenericDocument(final GenericDocument genericDoc,
      final java.util.Map<String, List<String>> schemaMap) throws IllegalDocumentException {
    // namespace and id come from the document key, not from properties.
    DocumentKey docmetadata = genericDoc.key;
    String namespace = docmetadata.namespace;
    String id = docmetadata.id;
     String albumId;
    {
        final String[] amArray = genericDoc.getPropertyStringArray("albumId");
        // Only the first string is kept: ["x", "y"] gives "x", and an absent or empty array gives
        // null.
        albumId = amArray == null || amArray.length == 0 ? null : amArray[0];
    }
     SetStringField title;
    {
        final GenericDocument amNestedDocument=genericDoc.getPropertyDocument("title");
        // The nested title document is turned back into a SetStringField with the same schemaMap;
        // an absent property gives null.
        title = amNestedDocument == null ? null : (SetStringField) amNestedDocument.toDocumentClass(SetStringField.class, schemaMap);
    }
    // Arguments are positional: namespace, id, albumId, title.
    return new  UpdateAlbumParams(
          namespace,  id,  albumId,  title);
  }

  /**
   * Converts a  UpdateAlbumParams into a GenericDocument.
   */
  public GenericDocument toGenericDocument(final  UpdateAlbumParams data) throws IllegalDocumentException {
    // The key is built from the object's namespace and id, which is where fromGenericDocument
    // reads them back.
    final GenericDocumentBuilder builder = new GenericDocumentBuilder(data.namespace,data.id,SCHEMA_NAME);
    // A null albumId is skipped, so the property is absent and reads back as null.
    if (data.albumId!= null) {
            builder.putStringArray("albumId", data.albumId);
    }
    if (data.title!= null) {
      // title is turned into its own GenericDocument and stored as a nested document under the
      // same name that fromGenericDocument reads.
      GenericDocument amGenericDoc = GenericDocument.fromDocumentClass(data.title);
     builder.putDocuments("title",amGenericDoc);
    }
    return builder.build();
  }
}

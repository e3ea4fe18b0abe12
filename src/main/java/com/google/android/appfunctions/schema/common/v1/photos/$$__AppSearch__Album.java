/*
 * Converts Album objects to and from a GenericDocument and supplies their AppSearchSchema, with a
 * title string and a dateCreated property that holds a nested DateTime document. Both directions
 * hand the nested value to DateTime's own document conversion, and the read side passes schemaMap
 * through. getDependencyDocumentClasses names DateTime, matching the single nested property.
 * getSchema declares title and dateCreated under the same names the converters use.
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

public final class $$__AppSearch__Album implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.Album";

  @Override
  public GenericDocument toGenericDocument(Object document) throws IllegalDocumentException {
    return toGenericDocument((Album) document);
  }

  @Override
  public Album fromGenericDocument(GenericDocument genericDoc, Map<String, List<String>> schemaMap)
      throws IllegalDocumentException {
    DocumentKey documentParcel = genericDoc.key;
    String namespace = documentParcel.namespace;
    String id = documentParcel.id;
    String[] titlePropertyArray = genericDoc.getPropertyStringArray("title");
    String title = null;

    if (titlePropertyArray != null && titlePropertyArray.length != 0) {
      title = titlePropertyArray[0];
    }

    // A missing dateCreated leaves the field null. Otherwise the nested document is turned into a
    // DateTime, with schemaMap passed through unchanged.
    GenericDocument dateCreatedGenericDocument = genericDoc.getPropertyDocument("dateCreated");
    DateTime dateCreated = null;

    if (dateCreatedGenericDocument != null) {
      dateCreated = (DateTime) dateCreatedGenericDocument.toDocumentClass(DateTime.class, schemaMap);
    }

    return new Album(
        /* namespace= */ namespace,
        /* id= */ id,
        /* title= */ title,
        /* dateCreated= */ dateCreated
    );
  }

  public GenericDocument toGenericDocument(Album dataClass) throws IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(
        dataClass.namespace, dataClass.id, "com.google.android.appfunctions.schema.common.v1.photos.Album");

    String title = dataClass.title;
    if (title != null) {
      // Stores the single title value. fromGenericDocument reads it back as the first array
      // element.
      builder.putStringArray("title", title);
    }

    DateTime dateCreated = dataClass.dateCreated;
    if (dateCreated != null) {
      // The DateTime is first turned into its own GenericDocument and then stored as a nested
      // document property.
      builder.putDocuments("dateCreated", GenericDocument.fromDocumentClass(dateCreated));
    }

    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DateTime is the only nested type, and dateCreated is the property that refers to it.
    return SchemaHelpers.listOf(DateTime.class);
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder("com.google.android.appfunctions.schema.common.v1.photos.Album");
    // The helper receives the title config together with the builder. The returned set is copied
    // into a new list and becomes the ParentTypeSet handed to dateCreated.
    ArraySet<String> dateCreatedNested = SchemaHelpers.addAndCreateNameSet(builder,
        SchemaHelpers.createStringProperty(3, 0, 0, 0, "title"), 0);

    // Checks the value 3, which the PropertyConfig below uses as the cardinality of dateCreated,
    // against the range 1 to 3.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    ParentTypeSet dateCreatedIndexing = new ParentTypeSet(new ArrayList<>(dateCreatedNested), false);
    // The fourth argument names the nested DateTime type by its full class name.
    PropertyConfig dateCreated = new PropertyConfig("dateCreated", 6, 3,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, dateCreatedIndexing, null, null);
    // A builder that was already built gets fresh copies of its collections before it changes.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String dateCreatedName = dateCreated.name;
    // A second dateCreated name rejects the whole schema with IllegalSchemaException.
    if (!propertyNames.add(dateCreatedName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", dateCreatedName));
    }
    ((ArrayList) builder.properties).add(dateCreated);

    return builder.build();
  }

  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.photos.Album";
  }
}

/*
 * Converts between a VideoItem object and a generic key-value document, and describes the matching
 * storage schema. toGenericDocument writes each field under a fixed property name, and
 * fromGenericDocument reads the same names back into a new VideoItem. getSchema declares those
 * same property names, in the same order that toGenericDocument writes them. The nested thumbnail
 * link is a separate Uri document, so it is converted through the document conversion calls and
 * listed by getDependencyDocumentClasses.
 */
package com.google.android.appfunctions.schema.common.v1.video;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;

import androidx.core.util.Preconditions;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import r.ParentTypeSet;
import config.PropertyIndexing;
import config.PropertyConfig;

import appsearch.PropertyBuilder;

import app.regex.StringUtils;


import q.IllegalSchemaException;

public final class $$__AppSearch__VideoItem implements DocumentConverter {
    /**
     * The same name is the document type in toGenericDocument and the type name of the schema from
     * getSchema, so documents written here match that schema.
     */
    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.video.VideoItem";

    @Override
    public GenericDocument toGenericDocument(Object document) throws IllegalDocumentException {
        // The cast throws ClassCastException for any object that is not a VideoItem, before any
        // property is written.
        return toGenericDocument((com.google.android.appfunctions.schema.common.v1.video.VideoItem) document);
    }

    @Override
    public com.google.android.appfunctions.schema.common.v1.video.VideoItem fromGenericDocument(
            GenericDocument genericDoc, java.util.Map<String, java.util.List<String>>
            dependencyDocumentMap) throws IllegalDocumentException {
        // The namespace and id from the document key become the item's identity, mirroring the
        // builder arguments in toGenericDocument.
        String namespace = genericDoc.key.namespace;
        String id = genericDoc.key.id;
        String title = null;
        String[] titleArray = genericDoc.getPropertyStringArray("title");
        // Single-valued strings take only the first array element, and a missing or empty array
        // both leave the field null.
        if (titleArray != null && titleArray.length != 0) {
            title = titleArray[0];
        }
        long durationInSecond = genericDoc.getPropertyLong("durationInSecond");
        com.google.android.appfunctions.schema.common.v1.types.Uri thumbnailUri = null;
        GenericDocument thumbnailUriDoc = genericDoc.getPropertyDocument("thumbnailUri");
        if (thumbnailUriDoc != null) {
            thumbnailUri = (com.google.android.appfunctions.schema.common.v1.types.Uri) thumbnailUriDoc.toDocumentClass(com.google.android.appfunctions.schema.common.v1.types.Uri.class, dependencyDocumentMap);
        }
        // The long is narrowed to int by keeping its low 32 bits, so a stored 4294967297 reads
        // back as 1, while values written from an int field round-trip unchanged.
        int thumbnailWidth = (int) genericDoc.getPropertyLong("thumbnailWidth");
        int thumbnailHeight = (int) genericDoc.getPropertyLong("thumbnailHeight");
        java.util.List<java.lang.String> categories = null;
        String[] categoriesArray = genericDoc.getPropertyStringArray("categories");
        // Unlike the single strings, an empty array here gives an empty list rather than null.
        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add to or
        // remove from categories.
        if (categoriesArray != null) {
            categories = java.util.Arrays.asList(categoriesArray);
        }
        String attributionText = null;
        String[] attributionTextArray = genericDoc.getPropertyStringArray("attributionText");
        if (attributionTextArray != null && attributionTextArray.length != 0) {
            attributionText = attributionTextArray[0];
        }
        String transcriptId = null;
        String[] transcriptIdArray = genericDoc.getPropertyStringArray("transcriptId");
        if (transcriptIdArray != null && transcriptIdArray.length != 0) {
            transcriptId = transcriptIdArray[0];
        }
        com.google.android.appfunctions.schema.common.v1.video.VideoItem videoItem =
                new com.google.android.appfunctions.schema.common.v1.video.VideoItem(
                        namespace,
                        id,
                        title,
                        durationInSecond,
                        thumbnailUri,
                        thumbnailWidth,
                        thumbnailHeight,
                        categories,
                        attributionText,
                        transcriptId);
        return videoItem;
    }

    /**
     * Null object fields are skipped, so fromGenericDocument sees them as absent and restores
     * null. The three numeric fields are primitives and are always written.
     */
    public GenericDocument toGenericDocument(
            com.google.android.appfunctions.schema.common.v1.video.VideoItem dataClass)
            throws IllegalDocumentException {
        GenericDocumentBuilder builder =
                new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
        if (dataClass.title != null) {
            // The single String is passed as a one-element array through the varargs parameter,
            // which is why the reader takes element zero.
            builder.putStringArray("title", dataClass.title);
        }
        builder.putLongArray("durationInSecond", dataClass.durationInSecond);
        if (dataClass.thumbnailUri != null) {
            // The Uri becomes its own nested document, which is why Uri is listed in
            // getDependencyDocumentClasses.
            builder.putDocuments("thumbnailUri", GenericDocument.fromDocumentClass(dataClass.thumbnailUri));
        }
        // The int width and height are widened to long for storage and narrowed again on read.
        builder.putLongArray("thumbnailWidth", dataClass.thumbnailWidth);
        builder.putLongArray("thumbnailHeight", dataClass.thumbnailHeight);
        if (dataClass.categories != null) {
            // The list is copied into a new String array, so later changes to the list do not
            // reach the built document.
            builder.putStringArray("categories", (String[]) dataClass.categories.toArray(new String[0]));
        }
        if (dataClass.attributionText != null) {
            builder.putStringArray("attributionText", dataClass.attributionText);
        }
        if (dataClass.transcriptId != null) {
            builder.putStringArray("transcriptId", dataClass.transcriptId);
        }
        GenericDocument document = builder.build();
        return document;
    }

    /**
     * Uri is the only nested type, coming from the thumbnailUri property.
     */
    public java.util.List<java.lang.Class<?>> getDependencyDocumentClasses() {
        return SchemaHelpers.listOf(
                com.google.android.appfunctions.schema.common.v1.types.Uri.class);
    }

    public AppSearchSchema getSchema() {
        SchemaBuilder appSearchSchemaBuilder =
                new SchemaBuilder(SCHEMA_NAME);
        // Properties are added in the same order toGenericDocument writes them, starting with
        // title.
        appSearchSchemaBuilder.addProperty(
                SchemaHelpers.createStringProperty(3, 0, 0, 0, "title")
        );
        // The literal cardinality 3 is checked against the range 1 to 3, and indexing type 0
        // against 0 to 1, before the matching PropertyConfig is built with those values.
        Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
        Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
        PropertyConfig durationProperty =
                new PropertyConfig(
                        /* name= */ "durationInSecond",
                        /* dataType= */ 2,
                        3,
                        /* schemaType= */ null,
                        null,
                        null,
                        new PropertyIndexing(0),
                        null
                );
        // A builder that has already built a schema copies its collections before changing them.
        if (appSearchSchemaBuilder.built) {
            appSearchSchemaBuilder.properties = new ArrayList<>((ArrayList) appSearchSchemaBuilder.properties);
            appSearchSchemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.parentTypes);
            appSearchSchemaBuilder.built = false;
        }
        // Each property name is registered in this set before its config is stored. A false return
        // from add means the name is already present, and the schema build stops with
        // IllegalSchemaException.
        ArraySet<String> propertyNames = (ArraySet<String>) appSearchSchemaBuilder.propertyNames;
        String durationName = durationProperty.name;
        if (!propertyNames.add(durationName)) {
            throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", durationName));
        }
        // The set returned after durationInSecond is appended is copied into a list and passed,
        // with false, into the indexing object of thumbnailUri.
        ArraySet<String> nestedProperties =
                SchemaHelpers.addToListAndCreateNameSet((ArrayList) appSearchSchemaBuilder.properties, durationProperty, 0);
        Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
        // Only this config names a schema type, the Uri type, which links the nested document
        // written by toGenericDocument to its own schema.
        ParentTypeSet thumbnailUriIndexing = new ParentTypeSet(new ArrayList<>(nestedProperties), false);
        PropertyConfig thumbnailUriProperty =
                new PropertyConfig(
                        /* name= */ "thumbnailUri",
                        /* dataType= */ 6,
                        3,
                        /* schemaType= */ "com.google.android.appfunctions.schema.common.v1.types.Uri",
                        null,
                        thumbnailUriIndexing,
                        null,
                        null
                );
        // The same copy-on-write guard runs before each later property, because a builder marked
        // as built must not change collections it has already handed out.
        if (appSearchSchemaBuilder.built) {
            appSearchSchemaBuilder.properties = new ArrayList<>((ArrayList) appSearchSchemaBuilder.properties);
            appSearchSchemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.parentTypes);
            appSearchSchemaBuilder.built = false;
        }
        String thumbnailUriName = thumbnailUriProperty.name;
        if (!propertyNames.add(thumbnailUriName)) {
            throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", thumbnailUriName));
        }
        ((ArrayList) appSearchSchemaBuilder.properties).add(thumbnailUriProperty);
        Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
        Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
        // Width and height repeat the durationInSecond config apart from the name: data type 2,
        // cardinality 3 and indexing 0, each checked against the ranges just above.
        PropertyConfig thumbnailWidthProperty =
                new PropertyConfig(
                        /* name= */ "thumbnailWidth",
                        /* dataType= */ 2,
                        3,
                        /* schemaType= */ null,
                        null,
                        null,
                        new PropertyIndexing(0),
                        null
                );
        if (appSearchSchemaBuilder.built) {
            appSearchSchemaBuilder.properties = new ArrayList<>((ArrayList) appSearchSchemaBuilder.properties);
            appSearchSchemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.parentTypes);
            appSearchSchemaBuilder.built = false;
        }
        String thumbnailWidthName = thumbnailWidthProperty.name;
        if (!propertyNames.add(thumbnailWidthName)) {
            throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", thumbnailWidthName));
        }
        ((ArrayList) appSearchSchemaBuilder.properties).add(thumbnailWidthProperty);
        Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
        Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
        PropertyConfig thumbnailHeightProperty =
                new PropertyConfig(
                        /* name= */ "thumbnailHeight",
                        /* dataType= */ 2,
                        3,
                        /* schemaType= */ null,
                        null,
                        null,
                        new PropertyIndexing(0),
                        null
                );
        if (appSearchSchemaBuilder.built) {
            appSearchSchemaBuilder.properties = new ArrayList<>((ArrayList) appSearchSchemaBuilder.properties);
            appSearchSchemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.parentTypes);
            appSearchSchemaBuilder.built = false;
        }
        // The thumbnailHeight name is registered here, but its config is appended to the property
        // list inside the innermost helper call below.
        String thumbnailHeightName = thumbnailHeightProperty.name;
        if (!propertyNames.add(thumbnailHeightName)) {
            throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", thumbnailHeightName));
        }
        // Java evaluates the innermost call first, so thumbnailHeight is stored before categories,
        // then attributionText and then transcriptId. categories receives 1 where title and
        // transcriptId receive 3, and it is also the only field read and written as a whole array.
        PropertyBuilder transcriptIdBuilder =
                SchemaHelpers.addAndCreateStringProperty(
                        appSearchSchemaBuilder,
                        SchemaHelpers.buildStringProperty(
                                SchemaHelpers.finishAndCreateStringProperty(
                                        SchemaHelpers.addToListAndCreateStringProperty((ArrayList) appSearchSchemaBuilder.properties, thumbnailHeightProperty, "categories", 1, 0),
                                        0,
                                        0,
                                        appSearchSchemaBuilder,
                                        "attributionText"),
                                3,
                                0,
                                0,
                                0),
                        "transcriptId",
                        3,
                        0
                );
        // PropertyIndexing and joinable types are set on transcriptId before it is built, because the
        // builder's result is what gets added.
        transcriptIdBuilder.setIndexingType(0);
        transcriptIdBuilder.setJoinableValueType(0);
        appSearchSchemaBuilder.addProperty(transcriptIdBuilder.build());
        // The result holds every property added above, so it must be rebuilt whenever a field is
        // added to or removed from the two converters.
        return appSearchSchemaBuilder.build();
    }

    /**
     * This returns the same constant used for the document type and the schema type, so callers
     * get a name that matches both.
     */
    public String getSchemaName() {
        return SCHEMA_NAME;
    }
}

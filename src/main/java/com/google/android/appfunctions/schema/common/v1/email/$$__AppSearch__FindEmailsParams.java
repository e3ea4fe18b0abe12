/*
 * Converts FindEmailsParams to and from an AppSearch GenericDocument and builds the matching
 * schema of nine properties. In order these are query, the DateTime bounds startTime and endTime,
 * the flags sent and read, the string lists senderIds, recipientIds and labels, and maxCount.
 * getSchema adds them on one SchemaBuilder. Before each hand-written append it copies the
 * builder's collections if built is set and checks the name in the shared name set.
 * toGenericDocument and fromGenericDocument use the same property names; nullable fields are
 * skipped when null, while maxCount is always written. DateTime is reported as a dependency and
 * rebuilt with the caller's schemaHierarchy.
 */
package com.google.android.appfunctions.schema.common.v1.email;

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
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyIndexing;

/**
 * AppSearch Document Mapper for schema
 * 'com.google.android.appfunctions.schema.common.v1.email.FindEmailsParams'.
 */
public final class $$__AppSearch__FindEmailsParams implements DocumentConverter {

    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.email.FindEmailsParams";

    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    public AppSearchSchema getSchema() {
        SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
        // Adding query returns a name set, which is copied into the ParentTypeSet for startTime.
        // Adding startTime in turn supplies the set for endTime.
        ArraySet<String> startTimeNested = SchemaHelpers.addAndCreateNameSet(schemaBuilder, SchemaHelpers.createStringProperty(2, 0, 0, 0, "query"), 0);
        // The checked constant 2 lies within 1 to 3 and is the third argument of the startTime
        // config.
        Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
        ParentTypeSet startTimeIndexing = new ParentTypeSet(new ArrayList<>(startTimeNested), false);
        PropertyConfig startTimeProperty = new PropertyConfig("startTime", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, startTimeIndexing,
                null, null);
        // Copy the property list and parent types before changing them
        if (schemaBuilder.built) {
            // Fresh copies replace the collections held when built was set, and built is cleared,
            // so the appends that follow change new lists.
            schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
            schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
            schemaBuilder.built = false;
        }
        // The builder's name set is fetched once and reused for every later duplicate check in
        // this method.
        ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
        String startTimeName = startTimeProperty.name;
        // Each property name may only be added once
        if (!propertyNames.add(startTimeName)) {
            throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", startTimeName));
        }
        // startTime is appended through a helper, and the name set it returns feeds the endTime
        // config.
        ArraySet<String> endTimeNested = SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, startTimeProperty, 0);
        Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
        ParentTypeSet endTimeIndexing = new ParentTypeSet(new ArrayList<>(endTimeNested), false);
        PropertyConfig endTimeProperty = new PropertyConfig("endTime", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, endTimeIndexing,
                null, null);
        if (schemaBuilder.built) {
            schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
            schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
            schemaBuilder.built = false;
        }
        String endTimeName = endTimeProperty.name;
        if (!propertyNames.add(endTimeName)) {
            throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", endTimeName));
        }
        ((ArrayList) schemaBuilder.properties).add(endTimeProperty);
        // sent and read carry no nested schema type. Each still gets the copy step and the
        // duplicate check before it is added.
        Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
        PropertyConfig sentProperty = new PropertyConfig("sent", 4, 2, null, null, null, null, null);
        if (schemaBuilder.built) {
            schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
            schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
            schemaBuilder.built = false;
        }
        String sentName = sentProperty.name;
        if (!propertyNames.add(sentName)) {
            throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", sentName));
        }
        ((ArrayList) schemaBuilder.properties).add(sentProperty);
        // read is not appended at this point. It is handed to the helper chain below, which
        // receives it together with senderIds.
        Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
        PropertyConfig readProperty = new PropertyConfig("read", 4, 2, null, null, null, null, null);
        if (schemaBuilder.built) {
            schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
            schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
            schemaBuilder.built = false;
        }
        String readName = readProperty.name;
        if (!propertyNames.add(readName)) {
            throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", readName));
        }
        // Adds "read" and the string properties "senderIds", "recipientIds" and "labels"
        SchemaHelpers.addStringProperty(SchemaHelpers.addAndCreateStringProperty(schemaBuilder,
                SchemaHelpers.buildStringProperty(SchemaHelpers.finishAndCreateStringProperty(SchemaHelpers.addToListAndCreateStringProperty((ArrayList) schemaBuilder.properties, readProperty, "senderIds", 1, 0), 0, 0,
                schemaBuilder, "recipientIds"), 1, 0, 0,
                0), "labels", 1, 0), 0, 0, schemaBuilder);
        // Both checked constants lie within their ranges: 3 within 1 to 3, and 0 within the
        // indexingType range 0 to 1, matching PropertyIndexing(0).
        Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
        Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
        PropertyConfig maxCountProperty = new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
        if (schemaBuilder.built) {
            schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
            schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
            schemaBuilder.built = false;
        }
        String maxCountName = maxCountProperty.name;
        // A repeated maxCount name throws here before the config is appended.
        if (!propertyNames.add(maxCountName)) {
            throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", maxCountName));
        }
        ((ArrayList) schemaBuilder.properties).add(maxCountProperty);
        return schemaBuilder.build();
    }

    @Override
    public GenericDocument toGenericDocument(Object dataClass)
            throws IllegalDocumentException {
        // Any object that is not a FindEmailsParams throws ClassCastException before a document is
        // started.
        return toGenericDocument((FindEmailsParams) dataClass);
    }

    public GenericDocument toGenericDocument(FindEmailsParams dataClass)
            throws IllegalDocumentException {
        GenericDocumentBuilder builder = new GenericDocumentBuilder(
                dataClass.namespace,
                dataClass.id,
                SCHEMA_NAME);
        // Fields are written in schema order, and each nullable one is left out when null. A
        // params object whose nullable fields are all null stores only maxCount.
        if (dataClass.query != null) {
            builder.putStringArray(
                    "query",
                    dataClass.query);
        }
        if (dataClass.startTime != null) {
            // The DateTime bound becomes a nested GenericDocument built from its value.
            builder.putDocuments(
                    "startTime",
                    GenericDocument.fromDocumentClass(dataClass.startTime));
        }
        if (dataClass.endTime != null) {
            builder.putDocuments(
                    "endTime",
                    GenericDocument.fromDocumentClass(dataClass.endTime));
        }
        if (dataClass.sent != null) {
            builder.putBooleanArray(
                    "sent",
                    dataClass.sent);
        }
        if (dataClass.read != null) {
            builder.putBooleanArray(
                    "read",
                    dataClass.read);
        }
        // Each list is written as a String array of the list's size. An empty list is still passed
        // to putStringArray rather than skipped.
        if (dataClass.senderIds != null) {
            builder.putStringArray(
                    "senderIds",
                    dataClass.senderIds.toArray(new String[0]));
        }
        if (dataClass.recipientIds != null) {
            builder.putStringArray(
                    "recipientIds",
                    dataClass.recipientIds.toArray(new String[0]));
        }
        if (dataClass.labels != null) {
            builder.putStringArray(
                    "labels",
                    dataClass.labels.toArray(new String[0]));
        }
        // maxCount is always written, even when it is zero.
        builder.putLongArray(
                "maxCount",
                dataClass.maxCount);
        return builder.build();
    }

    @Override
    public FindEmailsParams fromGenericDocument(
            GenericDocument genericDoc,
            Map<String, List<String>> schemaHierarchy)
            throws IllegalDocumentException {
        // The namespace and id come from the document key, not from properties.
        DocumentKey documentParcel = genericDoc.key;
        String namespace = documentParcel.namespace;
        String id = documentParcel.id;
        String[] query = genericDoc.getPropertyStringArray("query");
        String queryValue = null;
        // Only the first stored query is kept, and a missing or empty array gives null.
        if (query != null && query.length != 0) {
            queryValue = query[0];
        }
        DateTime startTime = null;
        GenericDocument startTimeGenericDoc = genericDoc.getPropertyDocument("startTime");
        // Each bound is rebuilt as a DateTime using the caller's schemaHierarchy. An absent
        // property leaves that bound null.
        if (startTimeGenericDoc != null) {
            startTime = (DateTime) startTimeGenericDoc.toDocumentClass(
                    DateTime.class, schemaHierarchy);
        }
        DateTime endTime = null;
        GenericDocument endTimeGenericDoc = genericDoc.getPropertyDocument("endTime");
        if (endTimeGenericDoc != null) {
            endTime = (DateTime) endTimeGenericDoc.toDocumentClass(
                    DateTime.class, schemaHierarchy);
        }
        // sent and read stay null when nothing is stored, so an absent value stays distinct from
        // false.
        Boolean sent = null;
        boolean[] sentArr = genericDoc.getPropertyBooleanArray("sent");
        if (sentArr != null && sentArr.length != 0) {
            sent = sentArr[0];
        }
        Boolean read = null;
        boolean[] readArr = genericDoc.getPropertyBooleanArray("read");
        if (readArr != null && readArr.length != 0) {
            read = readArr[0];
        }
        // Arrays.asList gives a fixed-size list over the stored array. An empty stored array
        // becomes an empty list, not null.
        List<String> senderIds = null;
        String[] senderIdsArr = genericDoc.getPropertyStringArray("senderIds");
        if (senderIdsArr != null) {
            senderIds = Arrays.asList(senderIdsArr);
        }
        List<String> recipientIds = null;
        String[] recipientIdsArr = genericDoc.getPropertyStringArray("recipientIds");
        if (recipientIdsArr != null) {
            recipientIds = Arrays.asList(recipientIdsArr);
        }
        List<String> labels = null;
        String[] labelsArr = genericDoc.getPropertyStringArray("labels");
        if (labelsArr != null) {
            labels = Arrays.asList(labelsArr);
        }
        // The cast narrows the stored long to int. A long outside int range keeps only its low 32
        // bits.
        int maxCount = (int) genericDoc.getPropertyLong("maxCount");
        // The arguments follow the constructor's order: namespace, id, then the properties in
        // schema order.
        return new FindEmailsParams(
                namespace,
                id,
                queryValue,
                startTime,
                endTime,
                sent,
                read,
                senderIds,
                recipientIds,
                labels,
                maxCount);
    }

    public List<Class<?>> getDependencyDocumentClasses() {
        // DateTime is listed because startTime and endTime are nested DateTime documents.
        return SchemaHelpers.listOf(DateTime.class);
    }
}

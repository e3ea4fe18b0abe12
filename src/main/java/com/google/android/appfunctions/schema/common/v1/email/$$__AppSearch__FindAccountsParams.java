/*
 * Maps FindAccountsParams to and from an AppSearch GenericDocument and builds its two-property
 * schema, a query string and a long maxCount. query goes in through the builder's addProperty.
 * maxCount goes through the copy, duplicate-name check and append steps written out by hand. On
 * writing, query is skipped when null, while maxCount is always written and always read back.
 */
package com.google.android.appfunctions.schema.common.v1.email;

import helpers.SchemaHelpers;

import app.regex.StringUtils;

import androidx.core.util.Preconditions;

import config.PropertyConfig;

import q.IllegalSchemaException;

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

/**
 * AppSearch Document Mapper for schema
 * 'com.google.android.appfunctions.schema.common.v1.email.FindAccountsParams'.
 */
public final class $$__AppSearch__FindAccountsParams implements DocumentConverter {

    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.email.FindAccountsParams";

    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    public AppSearchSchema getSchema() {
        SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
        // query is added through the builder's own method; maxCount is added by hand below.
        schemaBuilder.addProperty(SchemaHelpers.createStringProperty(2, 0, 0, 0, "query"));
        // The checked constants 3 and 0 lie within their ranges and match the values in the
        // maxCount config, whose PropertyIndexing is built from 0.
        Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
        Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
        PropertyConfig maxCountProperty = new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
        // Copy the property list and parent types before changing them
        if (schemaBuilder.built) {
            // Fresh copies replace the collections held when built was set, so the append below
            // changes new lists.
            schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
            schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
            schemaBuilder.built = false;
        }
        ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
        String maxCountName = maxCountProperty.name;
        // Each property name may only be added once
        if (!propertyNames.add(maxCountName)) {
            // A repeated maxCount name aborts the schema here before the config reaches the
            // property list.
            throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", maxCountName));
        }
        ((ArrayList) schemaBuilder.properties).add(maxCountProperty);
        return schemaBuilder.build();
    }

    @Override
    public GenericDocument toGenericDocument(Object dataClass) {
        return toGenericDocument((FindAccountsParams) dataClass);
    }

    public GenericDocument toGenericDocument(FindAccountsParams dataClass) {
        GenericDocumentBuilder builder = new GenericDocumentBuilder(
                dataClass.namespace,
                dataClass.id,
                SCHEMA_NAME);
        if (dataClass.query != null) {
            builder.putStringArray(
                    "query",
                    dataClass.query);
        }
        // maxCount has no null check, so it is written on every call as a long array.
        builder.putLongArray(
                "maxCount",
                dataClass.maxCount);
        return builder.build();
    }

    @Override
    public FindAccountsParams fromGenericDocument(
            GenericDocument genericDoc,
            Map<String, List<String>> schemaHierarchy) {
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
        // The cast narrows the stored long to int. A value that came from an int round-trips
        // unchanged, but a long outside int range keeps only its low 32 bits.
        int maxCount = (int) genericDoc.getPropertyLong("maxCount");
        // This constructor takes maxCount first, then namespace, id and query.
        return new FindAccountsParams(maxCount, namespace, id, queryValue);
    }

    public List<Class<?>> getDependencyDocumentClasses() {
        // Neither property is a nested document, so the list of dependent classes is empty.
        return Collections.emptyList();
    }
}

/*
 * Converts a SetStringNullableField, which holds at most one string, to and from a
 * GenericDocument, and supplies the matching schema. When the string is written, it is stored as a
 * one-element array under "value". On reading, the first array element becomes the object's value.
 * getSchema declares the single "value" string property under SCHEMA_NAME with no parent types,
 * and the namespace and id travel in the document key in both directions.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import builder.GenericDocumentBuilder;


import app.regex.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.PropertyConfig;

import q.IllegalSchemaException;

/**
 * The class has no instance state apart from the static constant, so the converter methods share
 * nothing between calls.
 */
public final class $$__AppSearch__SetStringNullableField implements DocumentConverter {
    /**
     * The schema type name.
     */
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField";

    /**
     * Returns the schema type name.
     */
    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    /**
     * Creates a {@link GenericDocument} based on a {@link SetStringNullableField}.
     */
    @Override
    public GenericDocument toGenericDocument(
            Object dataClass) {
        // This cast throws ClassCastException for any argument that is not a
        // SetStringNullableField.
        return toGenericDocument((SetStringNullableField) dataClass);
    }

    public GenericDocument toGenericDocument(
            SetStringNullableField dataClass) {
                // The key is set from namespace and id before any property is written, and a null
                // dataClass throws NullPointerException here.
                GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
                String value = dataClass.value;
                // A null value leaves the property out of the document altogether, so reading it
                // back gives null rather than a string.
                if (value != null) {
                    // Passing a single String to putStringArray relies on varargs, which wraps it
                    // in a one-element array.
                    builder.putStringArray("value", value);
                }
        return builder.build();
    }

    /**
     * Returns the schema for {@link SetStringNullableField}.
     */
    public AppSearchSchema getSchema() {
        ArrayList<PropertyConfig> properties = new ArrayList<>();
        // parentTypes stays empty, so the schema declares no parent types.
        Set<String> parentTypes = new LinkedHashSet<>();
        ArraySet<String> seen = new ArraySet<String>(0);
        PropertyConfig property;

                    property = SchemaHelpers.createStringProperty(2, 0, 0, 0, "value");
                    if (!seen.add(property.name)) {
                        throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", property.name));
                    }
                    properties.add(property);
        AppSearchSchema schema = new AppSearchSchema(
        "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField",
        properties,
        new ArrayList<>(parentTypes)
        );
        return schema;
    }

    /**
     * Returns a list of other classes in the index which this class depends upon.
     */
    public List<Class<?>> getDependencyDocumentClasses() {
        return Collections.emptyList();
    }

    /**
     * Converts a {@link GenericDocument} to a {@link SetStringNullableField}.
     */
    @Override
    public SetStringNullableField fromGenericDocument(GenericDocument genericDoc,
            Map<String, List<String>> refDocumentMap) {
                // The namespace and id from the document key are reused, so the rebuilt object
                // keeps the identity it was written with.
                String namespace = genericDoc.key.namespace;
                String id = genericDoc.key.id;
                String[] value = genericDoc.getPropertyStringArray("value");
                String value_value = null;
                // The null check covers an array that comes back null, and the length check keeps
                // value[0] from throwing on an empty array. Elements after the first are dropped,
                // so ["x", "y"] is read back as "x".
                if (value != null && value.length > 0) {
                    value_value = value[0];
                }
        SetStringNullableField dataClass = new SetStringNullableField(namespace, id, value_value);
        return dataClass;
    }

}

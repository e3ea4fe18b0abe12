/*
 * Converts a SetStringListField object to and from an AppSearch GenericDocument, and describes the
 * schema those documents follow. toGenericDocument puts the object's namespace and id in the
 * document key and stores its string list under the "value" property. fromGenericDocument reads
 * the key and that property back to rebuild the object. getSchema declares "value" as the single
 * string property. Both directions and the schema use SCHEMA_NAME, so the documents built here
 * carry the type the schema registers.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import builder.GenericDocumentBuilder;


import app.regex.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import q.IllegalSchemaException;

import config.PropertyConfig;

/**
 * The class has no instance state, only the static SCHEMA_NAME constant, so one instance can
 * handle any number of conversions.
 */
public final class $$__AppSearch__SetStringListField implements DocumentConverter {
    /**
     * The schema type name.
     */
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetStringListField";

    /**
     * Returns the schema type name.
     */
    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    /**
     * Creates a {@link GenericDocument} based on a {@link SetStringListField}.
     */
    @Override
    public GenericDocument toGenericDocument(
            Object dataClass) {
        // The untyped overload only casts, so an object of any other class throws
        // ClassCastException before a builder is made.
        return toGenericDocument((SetStringListField) dataClass);
    }

    public GenericDocument toGenericDocument(
            SetStringListField dataClass) {
                // A null dataClass throws NullPointerException here, at the first field read.
                GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
                List<String> value = dataClass.value;
                // A null list leaves "value" unset instead of storing an empty array, and
                // fromGenericDocument then gives the object a null list.
                if (value != null) {
                    // The copy keeps iteration order, so ["a", "b"] becomes a two-element array
                    // with "a" at index 0.
                    String[] valueArray = value.toArray(new String[0]);
                    builder.putStringArray("value", valueArray);
                }
        return builder.build();
    }

    /**
     * Returns the schema for {@link SetStringListField}.
     */
    public AppSearchSchema getSchema() {
        ArrayList<PropertyConfig> properties = new ArrayList<>();
        // Nothing is added to parentTypes, so the schema is built with an empty parent-type list.
        Set<String> parentTypes = new LinkedHashSet<>();
        ArraySet<String> seen = new ArraySet<String>(0);
        PropertyConfig property;

                    property = SchemaHelpers.createStringProperty(1, 0, 0, 0, "value");
                    if (!seen.add(property.name)) {
                        throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", property.name));
                    }
                    properties.add(property);
        AppSearchSchema schema = new AppSearchSchema(
        "com.google.android.appfunctions.schema.common.v1.types.SetStringListField",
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
     * Converts a {@link GenericDocument} to a {@link SetStringListField}.
     */
    @Override
    public SetStringListField fromGenericDocument(GenericDocument genericDoc,
            Map<String, List<String>> refDocumentMap) {
                // Taking namespace and id from the document key means a round trip keeps the
                // identity the object had when it was written.
                String namespace = genericDoc.key.namespace;
                String id = genericDoc.key.id;
                String[] value = genericDoc.getPropertyStringArray("value");
                List<String> value_list = null;
                if (value != null) {
                    // Arrays.asList wraps the array without copying and gives a fixed-size list,
                    // so calling add or remove on the rebuilt object's list throws
                    // UnsupportedOperationException.
                    value_list = Arrays.asList(value);
                }
        SetStringListField dataClass = new SetStringListField(namespace, id, value_list);
        return dataClass;
    }

}

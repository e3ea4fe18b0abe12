package com.google.android.appfunctions.schema.common.v1.types;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import builder.GenericDocumentBuilder;


import app.regex.StringUtils;

import dialpad.cmctoggle.IllegalDocumentException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import r.ParentTypeSet;
import config.PropertyConfig;

import q.IllegalSchemaException;

/**
 * The only field is the static SCHEMA_NAME, so instances carry no state between conversions.
 */
public final class $$__AppSearch__SetTimeOfDayNullableField implements DocumentConverter {
    /**
     * The schema type name.
     */
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetTimeOfDayNullableField";

    /**
     * Returns the schema type name.
     */
    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    /**
     * Creates a {@link GenericDocument} based on a {@link SetTimeOfDayNullableField}.
     */
    @Override
    public GenericDocument toGenericDocument(
            Object dataClass) throws IllegalDocumentException {
        // This cast throws ClassCastException for any other argument type.
        // IllegalDocumentException from the nested conversion reaches the caller unchanged.
        return toGenericDocument((SetTimeOfDayNullableField) dataClass);
    }

    public GenericDocument toGenericDocument(
            SetTimeOfDayNullableField dataClass) throws IllegalDocumentException {
                // The key is set from namespace and id before any property is written, and a null
                // dataClass throws NullPointerException here.
                GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
                TimeOfDay value = dataClass.value;
                // A null value leaves "value" out of the document, and reading the document back
                // gives null again.
                if (value != null) {
                    builder.putDocuments("value", GenericDocument.fromDocumentClass(value));
                }
        return builder.build();
    }

    /**
     * Returns the schema for {@link SetTimeOfDayNullableField}.
     */
    public AppSearchSchema getSchema() {
        ArrayList<PropertyConfig> properties = new ArrayList<>();
        // No parent types are added, so the list passed to the schema is empty.
        Set<String> parentTypes = new LinkedHashSet<>();
        ArraySet<String> seen = new ArraySet<String>(0);
        ParentTypeSet parentTypeSet = null;
        List<String> parentTypeList = null;
        PropertyConfig property;

                    // The second argument here is 2, which matches the 2 given to PropertyConfig
                    // below. The list and single-value converters pair 1 with 1 and 3 with 3 in
                    // the same way.
                    parentTypeList = new ArrayList<>(SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality"));
                    parentTypeSet = new ParentTypeSet(parentTypeList, false);
                    // The nested type is named by the full TimeOfDay schema name, in the same form
                    // as SCHEMA_NAME.
                    property = new PropertyConfig("value", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.TimeOfDay", null, parentTypeSet, null, null);
                    if (!seen.add(property.name)) {
                        throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", property.name));
                    }
                    properties.add(property);
        AppSearchSchema schema = new AppSearchSchema(
        "com.google.android.appfunctions.schema.common.v1.types.SetTimeOfDayNullableField",
        properties,
        new ArrayList<>(parentTypes)
        );
        return schema;
    }

    /**
     * Returns a list of other classes in the index which this class depends upon.
     */
    public List<Class<?>> getDependencyDocumentClasses() {
        // TimeOfDay is listed because "value" holds a nested TimeOfDay document.
        return SchemaHelpers.listOf(TimeOfDay.class);
    }

    /**
     * Converts a {@link GenericDocument} to a {@link SetTimeOfDayNullableField}.
     */
    @Override
    public SetTimeOfDayNullableField fromGenericDocument(GenericDocument genericDoc,
            Map<String, List<String>> refDocumentMap) throws IllegalDocumentException {
                String namespace = genericDoc.key.namespace;
                String id = genericDoc.key.id;
                GenericDocument value_doc = genericDoc.getPropertyDocument("value");
                TimeOfDay value_value = null;
                if (value_doc != null) {
                    value_value = value_doc.toDocumentClass(TimeOfDay.class, refDocumentMap);
                }
        SetTimeOfDayNullableField dataClass = new SetTimeOfDayNullableField(namespace, id, value_value);
        return dataClass;
    }

}

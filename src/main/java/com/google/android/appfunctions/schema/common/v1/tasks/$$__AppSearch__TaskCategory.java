/*
 * Maps TaskCategory objects to and from AppSearch GenericDocuments and supplies the matching
 * schema with the properties title, taskIds and isReadOnly. toGenericDocument copies the namespace
 * and id into a document builder and writes only the fields that are not null. fromGenericDocument
 * reads the key and properties back and turns missing or empty values into null. getSchema
 * assembles all three properties on one SchemaBuilder, and getDependencyDocumentClasses reports no
 * nested document classes.
 */
package com.google.android.appfunctions.schema.common.v1.tasks;

import builder.GenericDocumentBuilder;

import androidx.core.util.Preconditions;

import androidx.collection.ArraySet;

import q.IllegalSchemaException;

import helpers.SchemaHelpers;

import config.DocumentKey;
import config.PropertyConfig;

import schema.SchemaBuilder;

import appsearch.DocumentConverter;
import o.AppSearchSchema;
import appsearch.GenericDocument;

import app.regex.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class $$__AppSearch__TaskCategory implements DocumentConverter {
    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.tasks.TaskCategory";

    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    @Override
    public GenericDocument toGenericDocument(Object dataClass) {
        // The cast throws ClassCastException for any object that is not a TaskCategory.
        return toGenericDocument((TaskCategory) dataClass);
    }

    public GenericDocument toGenericDocument(TaskCategory typedDataClass) {
        GenericDocumentBuilder builder = new GenericDocumentBuilder(
                typedDataClass.namespace,
                typedDataClass.id,
                SCHEMA_NAME);

        // A null field is skipped entirely, so the property is absent and fromGenericDocument
        // restores it as null.
        if (typedDataClass.title != null) {
            builder.putStringArray("title", typedDataClass.title);
        }
        if (typedDataClass.taskIds != null) {
            // The list is copied into an array, so taskIds of ["a", "b"] is stored as a
            // two-element string array.
            builder.putStringArray("taskIds", typedDataClass.taskIds.toArray(new String[0]));
        }
        if (typedDataClass.isReadOnly != null) {
            builder.putBooleanArray("isReadOnly", typedDataClass.isReadOnly);
        }

        return builder.build();
    }

    @Override
    public TaskCategory fromGenericDocument(GenericDocument genericDoc,
            Map<String, List<String>> prefixes) {
        DocumentKey metadata = genericDoc.key;
        String namespace = metadata.namespace;
        String id = metadata.id;

        String title = null;
        String[] titleArray = genericDoc.getPropertyStringArray("title");
        // A missing array and a zero-length array both give a null title, and only element 0 is
        // kept if several values are stored.
        if (titleArray != null && titleArray.length != 0) {
            title = titleArray[0];
        }

        List<String> taskIds = null;
        String[] taskIdsCopy = genericDoc.getPropertyStringArray("taskIds");
        // Unlike title, there is no length check here, so an empty stored array gives an empty
        // list rather than null. Arrays.asList returns a fixed-size list backed by the array, so
        // add or remove on it throws UnsupportedOperationException.
        if (taskIdsCopy != null) {
            taskIds = Arrays.asList(taskIdsCopy);
        }

        Boolean isReadOnly = null;
        boolean[] isReadOnlyCopy = genericDoc.getPropertyBooleanArray("isReadOnly");
        if (isReadOnlyCopy != null && isReadOnlyCopy.length != 0) {
            isReadOnly = isReadOnlyCopy[0];
        }

        return new TaskCategory(namespace, id, title, taskIds, isReadOnly);
    }

    public AppSearchSchema getSchema() {
        SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);

        // The inner call receives the title property and the "taskIds" name, and the outer call
        // receives that result plus the same builder. isReadOnly is then added by hand below.
        SchemaHelpers.addStringProperty(
                SchemaHelpers.addAndCreateStringProperty(builder,
                        SchemaHelpers.createStringProperty(3, 0, 0, 0, "title"), "taskIds", 1, 0),
                0, 0, builder);

        // This passes because the constant 2 lies within 1..3; a value outside that range would
        // throw IllegalArgumentException.
        Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
        PropertyConfig isReadOnlyPropertyConfig =
                new PropertyConfig("isReadOnly", 4, 2, null, null, null, null, null);
        // A builder that has already built a schema shares its lists; copy them before changing.
        if (builder.built) {
            builder.properties = new ArrayList<>((ArrayList) builder.properties);
            builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
            builder.built = false;
        }
        ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
        String isReadOnlyName = isReadOnlyPropertyConfig.name;
        // ArraySet.add returns false when the name is already present, so a second isReadOnly
        // fails with "Property defined more than once: isReadOnly".
        if (!propertyNames.add(isReadOnlyName)) {
            throw new IllegalSchemaException(
                    StringUtils.concatTwo("Property defined more than once: ", isReadOnlyName));
        }
        ((ArrayList) builder.properties).add(isReadOnlyPropertyConfig);

        return builder.build();
    }

    public List<Class<?>> getDependencyDocumentClasses() {
        return Collections.emptyList();
    }
}

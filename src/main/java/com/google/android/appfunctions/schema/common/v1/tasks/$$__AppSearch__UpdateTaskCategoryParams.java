/*
 * Converts UpdateTaskCategoryParams to and from AppSearch GenericDocuments and declares its
 * schema. taskCategoryId is stored as a plain string, while title and taskIds are nested documents
 * converted through the SetStringField and SetStringListField document classes. Both directions
 * skip null values, so a field left null is absent from the document and comes back as null.
 * getSchema chains the three properties on one builder in the order taskCategoryId, title,
 * taskIds, with each step's result feeding the next.
 */
package com.google.android.appfunctions.schema.common.v1.tasks;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import androidx.core.util.Preconditions;

import androidx.collection.ArraySet;

import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringListField;

import q.IllegalSchemaException;

import helpers.SchemaHelpers;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyConfig;

import schema.SchemaBuilder;

import appsearch.DocumentConverter;
import o.AppSearchSchema;
import appsearch.GenericDocument;

import app.regex.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class $$__AppSearch__UpdateTaskCategoryParams implements DocumentConverter {
    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.tasks.UpdateTaskCategoryParams";

    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    @Override
    public GenericDocument toGenericDocument(Object dataClass)
            throws IllegalDocumentException {
        // The cast throws ClassCastException for any object that is not an
        // UpdateTaskCategoryParams.
        return toGenericDocument((UpdateTaskCategoryParams) dataClass);
    }

    public GenericDocument toGenericDocument(UpdateTaskCategoryParams typedDataClass)
            throws IllegalDocumentException {
        GenericDocumentBuilder builder = new GenericDocumentBuilder(
                typedDataClass.namespace,
                typedDataClass.id,
                SCHEMA_NAME);

        if (typedDataClass.taskCategoryId != null) {
            // Null fields are left out, and on reading an absent property becomes null again.
            builder.putStringArray("taskCategoryId", typedDataClass.taskCategoryId);
        }
        if (typedDataClass.title != null) {
            // GenericDocument.fromDocumentClass can throw IllegalDocumentException, which is why
            // both toGenericDocument overloads declare it.
            builder.putDocuments(
                    "title",
                    GenericDocument.fromDocumentClass(typedDataClass.title));
        }
        if (typedDataClass.taskIds != null) {
            builder.putDocuments(
                    "taskIds",
                    GenericDocument.fromDocumentClass(typedDataClass.taskIds));
        }

        return builder.build();
    }

    @Override
    public UpdateTaskCategoryParams fromGenericDocument(GenericDocument genericDoc,
            Map<String, List<String>> prefixes) throws IllegalDocumentException {
        DocumentKey metadata = genericDoc.key;
        String namespace = metadata.namespace;
        String id = metadata.id;

        String taskCategoryId = null;
        String[] taskCategoryIdArray = genericDoc.getPropertyStringArray("taskCategoryId");
        // A missing or empty array gives null, and when several values are stored only the first
        // is used.
        if (taskCategoryIdArray != null && taskCategoryIdArray.length != 0) {
            taskCategoryId = taskCategoryIdArray[0];
        }

        SetStringField title = null;
        GenericDocument titleValue = genericDoc.getPropertyDocument("title");
        if (titleValue != null) {
            // The prefixes map this method received is handed unchanged to the nested conversion.
            title = titleValue.toDocumentClass(SetStringField.class, prefixes);
        }

        SetStringListField taskIds = null;
        GenericDocument taskIdsValue = genericDoc.getPropertyDocument("taskIds");
        if (taskIdsValue != null) {
            taskIds = taskIdsValue.toDocumentClass(SetStringListField.class, prefixes);
        }

        return new UpdateTaskCategoryParams(namespace, id, taskCategoryId, title, taskIds);
    }

    public List<Class<?>> getDependencyDocumentClasses() {
        List<Class<?>> dependencies = new ArrayList<>();
        // These are exactly the two nested types named in the title and taskIds property configs
        // in getSchema.
        dependencies.add(SetStringField.class);
        dependencies.add(SetStringListField.class);

        return dependencies;
    }

    public AppSearchSchema getSchema() {
        SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);

        // Only the taskCategoryId string property goes through this helper. The name set it
        // returns becomes the indexing list for title.
        ArraySet<String> titleNestedNames = SchemaHelpers.addAndCreateNameSet(builder,
                SchemaHelpers.createStringProperty(3, 0, 0, 0, "taskCategoryId"), 0);

        Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
        // The config is built from a fresh ArrayList copy, so later changes to the returned
        // ArraySet do not alter it.
        ParentTypeSet titleIndexingConfig =
                new ParentTypeSet(new ArrayList<>(titleNestedNames), false);
        PropertyConfig titlePropertyConfig = new PropertyConfig("title", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.SetStringField", null,
                titleIndexingConfig, null, null);
        // A builder that has already built a schema shares its lists; copy them before changing.
        if (builder.built) {
            builder.properties = new ArrayList<>((ArrayList) builder.properties);
            builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
            builder.built = false;
        }
        ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
        String titleName = titlePropertyConfig.name;
        // The name is registered before the config reaches any list, so a second "title" throws
        // IllegalSchemaException and title is never stored.
        if (!propertyNames.add(titleName)) {
            throw new IllegalSchemaException(
                    StringUtils.concatTwo("Property defined more than once: ", titleName));
        }

        // title's config was not added to builder.properties above. It is passed here together
        // with that list, and the name set that comes back feeds the taskIds indexing config.
        ArraySet<String> taskIdsNestedNames = SchemaHelpers.addToListAndCreateNameSet(
                (ArrayList) builder.properties, titlePropertyConfig, 0);
        Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
        ParentTypeSet taskIdsIndexingConfig =
                new ParentTypeSet(new ArrayList<>(taskIdsNestedNames), false);
        PropertyConfig taskIdsPropertyConfig = new PropertyConfig("taskIds", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.SetStringListField",
                null, taskIdsIndexingConfig, null, null);
        // The copy-before-change check runs again because builder.properties is written once more
        // just below.
        if (builder.built) {
            builder.properties = new ArrayList<>((ArrayList) builder.properties);
            builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
            builder.built = false;
        }
        String taskIdsName = taskIdsPropertyConfig.name;
        // propertyNames is the set fetched before title and is reused here, so both names go
        // through one duplicate check.
        if (!propertyNames.add(taskIdsName)) {
            throw new IllegalSchemaException(
                    StringUtils.concatTwo("Property defined more than once: ", taskIdsName));
        }
        ((ArrayList) builder.properties).add(taskIdsPropertyConfig);

        return builder.build();
    }
}

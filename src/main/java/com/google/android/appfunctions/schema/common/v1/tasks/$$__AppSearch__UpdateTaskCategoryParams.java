package com.google.android.appfunctions.schema.common.v1.tasks;

import dialpad.cmctoggle.DocumentConversionException;

import app.callbacks4.TaggedHolder;

import checks.RangeChecks;

import collection.CompactSet;

import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringListField;

import errors.DuplicatePropertyException;

import helpers.SchemaHelpers;

import model.DocumentMetadata;
import model.NestedIndexingConfig;
import model.PropertyDefinition;

import schema.SchemaBuilder;

import search.DocumentMapper;
import search.DocumentSchema;
import search.StoredDocument;

import text.Messages;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Maps UpdateTaskCategoryParams to and from a stored document. title and taskIds are stored as
 * nested SetStringField and SetStringListField documents, and taskCategoryId is a plain string.
 */
public final class $$__AppSearch__UpdateTaskCategoryParams implements DocumentMapper {
    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.tasks.UpdateTaskCategoryParams";

    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    @Override
    public StoredDocument toGenericDocument(Object dataClass)
            throws DocumentConversionException {
        return toGenericDocument((UpdateTaskCategoryParams) dataClass);
    }

    public StoredDocument toGenericDocument(UpdateTaskCategoryParams typedDataClass)
            throws DocumentConversionException {
        // A null argument fails here with NullPointerException on the first field access.
        TaggedHolder builder = new TaggedHolder(
                typedDataClass.namespace,
                typedDataClass.id,
                SCHEMA_NAME);

        if (typedDataClass.taskCategoryId != null) {
            builder.putStringArray("taskCategoryId", typedDataClass.taskCategoryId);
        }
        if (typedDataClass.title != null) {
            // A null field is left out of the document. fromGenericDocument turns the absent
            // property back into null, so unset fields round-trip as null.
            builder.putDocuments(
                    "title",
                    StoredDocument.fromDocumentClass(typedDataClass.title));
        }
        if (typedDataClass.taskIds != null) {
            builder.putDocuments(
                    "taskIds",
                    StoredDocument.fromDocumentClass(typedDataClass.taskIds));
        }

        return builder.build();
    }

    @Override
    public UpdateTaskCategoryParams fromGenericDocument(StoredDocument genericDoc,
            Map<String, List<String>> prefixes) throws DocumentConversionException {
        DocumentMetadata metadata = genericDoc.metadata;
        String namespace = metadata.namespace;
        String id = metadata.id;

        String taskCategoryId = null;
        String[] taskCategoryIdArray = genericDoc.getPropertyStringArray("taskCategoryId");
        // Only the first stored value is kept. A missing or empty array leaves taskCategoryId
        // null.
        if (taskCategoryIdArray != null && taskCategoryIdArray.length != 0) {
            taskCategoryId = taskCategoryIdArray[0];
        }

        SetStringField title = null;
        StoredDocument titleValue = genericDoc.getPropertyDocument("title");
        if (titleValue != null) {
            // prefixes is passed unchanged into the nested conversion.
            title = titleValue.toDocumentClass(SetStringField.class, prefixes);
        }

        SetStringListField taskIds = null;
        StoredDocument taskIdsValue = genericDoc.getPropertyDocument("taskIds");
        if (taskIdsValue != null) {
            taskIds = taskIdsValue.toDocumentClass(SetStringListField.class, prefixes);
        }

        return new UpdateTaskCategoryParams(namespace, id, taskCategoryId, title, taskIds);
    }

    public List<Class<?>> getDependencyDocumentClasses() {
        // Every nested type used by a document property is listed here.
        List<Class<?>> dependencies = new ArrayList<>();
        dependencies.add(SetStringField.class);
        dependencies.add(SetStringListField.class);

        return dependencies;
    }

    public DocumentSchema getSchema() {
        SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);

        // This adds the taskCategoryId property and returns the name set that becomes title's
        // nested indexing names.
        CompactSet titleNestedNames = SchemaHelpers.addAndCreateNameSet(builder,
                SchemaHelpers.createStringProperty(3, 0, 0, 0, "taskCategoryId"), 0);

        // The arguments are constants and 2 lies within 1..3, so this check never throws as
        // written.
        RangeChecks.checkArgumentInRange(2, 1, 3, "cardinality");
        NestedIndexingConfig titleIndexingConfig =
                new NestedIndexingConfig(new ArrayList<>(titleNestedNames), false);
        PropertyDefinition titlePropertyConfig = new PropertyDefinition("title", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.SetStringField", null,
                titleIndexingConfig, null, null);
        // A builder that has already built a schema shares its lists; copy them before changing.
        if (builder.built) {
            builder.propertyConfigs = new ArrayList<>((ArrayList) builder.propertyConfigs);
            builder.orderedSet = new LinkedHashSet<>((LinkedHashSet) builder.orderedSet);
            builder.built = false;
        }
        CompactSet propertyNames = (CompactSet) builder.propertyNames;
        String titleName = titlePropertyConfig.name;
        // A duplicate name throws before titlePropertyConfig reaches propertyConfigs.
        if (!propertyNames.add(titleName)) {
            throw new DuplicatePropertyException(
                    Messages.concat("Property defined more than once: ", titleName));
        }

        // This call appends titlePropertyConfig to propertyConfigs only after its name passed the
        // check above. It also returns the set used for taskIds' indexing config.
        CompactSet taskIdsNestedNames = SchemaHelpers.addToListAndCreateNameSet(
                (ArrayList) builder.propertyConfigs, titlePropertyConfig, 0);
        RangeChecks.checkArgumentInRange(2, 1, 3, "cardinality");
        NestedIndexingConfig taskIdsIndexingConfig =
                new NestedIndexingConfig(new ArrayList<>(taskIdsNestedNames), false);
        PropertyDefinition taskIdsPropertyConfig = new PropertyDefinition("taskIds", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.SetStringListField",
                null, taskIdsIndexingConfig, null, null);
        // The same guard is repeated because the list is changed again below.
        if (builder.built) {
            builder.propertyConfigs = new ArrayList<>((ArrayList) builder.propertyConfigs);
            builder.orderedSet = new LinkedHashSet<>((LinkedHashSet) builder.orderedSet);
            builder.built = false;
        }
        String taskIdsName = taskIdsPropertyConfig.name;
        if (!propertyNames.add(taskIdsName)) {
            throw new DuplicatePropertyException(
                    Messages.concat("Property defined more than once: ", taskIdsName));
        }
        ((ArrayList) builder.propertyConfigs).add(taskIdsPropertyConfig);

        return builder.build();
    }
}

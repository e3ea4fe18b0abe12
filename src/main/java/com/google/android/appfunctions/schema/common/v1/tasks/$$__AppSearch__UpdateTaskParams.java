package com.google.android.appfunctions.schema.common.v1.tasks;

import dialpad.cmctoggle.DocumentConversionException;

import app.callbacks4.TaggedHolder;

import checks.RangeChecks;

import collection.CompactSet;

import com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField;
import com.google.android.appfunctions.schema.common.v1.types.SetDateTimeNullableField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;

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
 * Maps UpdateTaskParams to and from a stored document. taskId is a plain string, and every other
 * field is a nested document of one of the Set*Field types.
 */
public final class $$__AppSearch__UpdateTaskParams implements DocumentMapper {
    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.tasks.UpdateTaskParams";

    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    @Override
    public StoredDocument toGenericDocument(Object dataClass)
            throws DocumentConversionException {
        // An argument of another type fails the cast with ClassCastException.
        return toGenericDocument((UpdateTaskParams) dataClass);
    }

    public StoredDocument toGenericDocument(UpdateTaskParams typedDataClass)
            throws DocumentConversionException {
        // A null argument fails here with NullPointerException on the first field access.
        TaggedHolder builder = new TaggedHolder(
                typedDataClass.namespace,
                typedDataClass.id,
                SCHEMA_NAME);

        if (typedDataClass.taskId != null) {
            builder.putStringArray("taskId", typedDataClass.taskId);
        }
        if (typedDataClass.title != null) {
            // Each null field is left out of the document. fromGenericDocument turns an absent
            // property back into null, so unset fields round-trip as null.
            builder.putDocuments(
                    "title",
                    StoredDocument.fromDocumentClass(typedDataClass.title));
        }
        if (typedDataClass.description != null) {
            builder.putDocuments(
                    "description",
                    StoredDocument.fromDocumentClass(typedDataClass.description));
        }
        if (typedDataClass.completed != null) {
            builder.putDocuments(
                    "completed",
                    StoredDocument.fromDocumentClass(typedDataClass.completed));
        }
        if (typedDataClass.dateTime != null) {
            builder.putDocuments(
                    "dateTime",
                    StoredDocument.fromDocumentClass(typedDataClass.dateTime));
        }
        if (typedDataClass.allDay != null) {
            builder.putDocuments(
                    "allDay",
                    StoredDocument.fromDocumentClass(typedDataClass.allDay));
        }
        if (typedDataClass.recurrenceSchedule != null) {
            builder.putDocuments(
                    "recurrenceSchedule",
                    StoredDocument.fromDocumentClass(typedDataClass.recurrenceSchedule));
        }

        return builder.build();
    }

    @Override
    public UpdateTaskParams fromGenericDocument(StoredDocument genericDoc,
            Map<String, List<String>> prefixes) throws DocumentConversionException {
        DocumentMetadata metadata = genericDoc.metadata;
        String namespace = metadata.namespace;
        String id = metadata.id;

        String taskId = null;
        String[] taskIdArray = genericDoc.getPropertyStringArray("taskId");
        // Only the first stored value is kept. A missing or empty array leaves taskId null.
        if (taskIdArray != null && taskIdArray.length != 0) {
            taskId = taskIdArray[0];
        }

        SetStringField title = null;
        StoredDocument titleValue = genericDoc.getPropertyDocument("title");
        if (titleValue != null) {
            // prefixes is passed unchanged into each nested conversion.
            title = titleValue.toDocumentClass(SetStringField.class, prefixes);
        }

        SetStringNullableField description = null;
        StoredDocument descriptionValue = genericDoc.getPropertyDocument("description");
        if (descriptionValue != null) {
            description =
                    descriptionValue.toDocumentClass(SetStringNullableField.class, prefixes);
        }

        SetBooleanNullableField completed = null;
        StoredDocument completedValue = genericDoc.getPropertyDocument("completed");
        if (completedValue != null) {
            completed =
                    completedValue.toDocumentClass(SetBooleanNullableField.class, prefixes);
        }

        SetDateTimeNullableField dateTime = null;
        StoredDocument dateTimeValue = genericDoc.getPropertyDocument("dateTime");
        if (dateTimeValue != null) {
            dateTime =
                    dateTimeValue.toDocumentClass(SetDateTimeNullableField.class, prefixes);
        }

        // allDay uses the same SetBooleanNullableField type as completed.
        SetBooleanNullableField allDay = null;
        StoredDocument allDayValue = genericDoc.getPropertyDocument("allDay");
        if (allDayValue != null) {
            allDay =
                    allDayValue.toDocumentClass(SetBooleanNullableField.class, prefixes);
        }

        // recurrenceSchedule uses the same SetStringNullableField type as description.
        SetStringNullableField recurrenceSchedule = null;
        StoredDocument recurrenceScheduleValue = genericDoc.getPropertyDocument("recurrenceSchedule");
        if (recurrenceScheduleValue != null) {
            recurrenceSchedule =
                    recurrenceScheduleValue.toDocumentClass(SetStringNullableField.class, prefixes);
        }

        return new UpdateTaskParams(namespace, id, taskId, title, description, completed, dateTime,
                allDay, recurrenceSchedule);
    }

    public List<Class<?>> getDependencyDocumentClasses() {
        // Each nested type is listed once even when properties share it. SetStringNullableField
        // covers description and recurrenceSchedule, and SetBooleanNullableField covers completed
        // and allDay. A new nested type must be added here too.
        List<Class<?>> dependencies = new ArrayList<>();
        dependencies.add(SetStringField.class);
        dependencies.add(SetStringNullableField.class);
        dependencies.add(SetBooleanNullableField.class);
        dependencies.add(SetDateTimeNullableField.class);

        return dependencies;
    }

    public DocumentSchema getSchema() {
        SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);

        // This adds the taskId property and returns the name set that becomes title's nested
        // indexing names.
        CompactSet titleNestedNames = SchemaHelpers.addAndCreateNameSet(builder,
                SchemaHelpers.createStringProperty(3, 0, 0, 0, "taskId"), 0);

        // The arguments are constants and 2 lies within 1..3, so this check never throws as
        // written; the same holds for each repeat below.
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
        // This one set backs every duplicate check in the rest of this method.
        CompactSet propertyNames = (CompactSet) builder.propertyNames;
        String titleName = titlePropertyConfig.name;
        // A duplicate name throws before titlePropertyConfig reaches propertyConfigs.
        if (!propertyNames.add(titleName)) {
            throw new DuplicatePropertyException(
                    Messages.concat("Property defined more than once: ", titleName));
        }

        // titlePropertyConfig is appended only here, after its name passed the check. The returned
        // set feeds description's indexing config, and each later helper call does the same for
        // the property before it.
        CompactSet descriptionNestedNames = SchemaHelpers.addToListAndCreateNameSet(
                (ArrayList) builder.propertyConfigs, titlePropertyConfig, 0);
        RangeChecks.checkArgumentInRange(2, 1, 3, "cardinality");
        NestedIndexingConfig descriptionIndexingConfig =
                new NestedIndexingConfig(new ArrayList<>(descriptionNestedNames), false);
        PropertyDefinition descriptionPropertyConfig = new PropertyDefinition("description", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField", null,
                descriptionIndexingConfig, null, null);
        // The guard is repeated before every list change, because each helper call modifies
        // propertyConfigs again.
        if (builder.built) {
            builder.propertyConfigs = new ArrayList<>((ArrayList) builder.propertyConfigs);
            builder.orderedSet = new LinkedHashSet<>((LinkedHashSet) builder.orderedSet);
            builder.built = false;
        }
        String descriptionName = descriptionPropertyConfig.name;
        if (!propertyNames.add(descriptionName)) {
            throw new DuplicatePropertyException(
                    Messages.concat("Property defined more than once: ", descriptionName));
        }

        // This appends descriptionPropertyConfig and supplies completed's nested indexing names.
        CompactSet completedNestedNames = SchemaHelpers.addToListAndCreateNameSet(
                (ArrayList) builder.propertyConfigs, descriptionPropertyConfig, 0);
        RangeChecks.checkArgumentInRange(2, 1, 3, "cardinality");
        NestedIndexingConfig completedIndexingConfig =
                new NestedIndexingConfig(new ArrayList<>(completedNestedNames), false);
        PropertyDefinition completedPropertyConfig = new PropertyDefinition("completed", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField", null,
                completedIndexingConfig, null, null);
        if (builder.built) {
            builder.propertyConfigs = new ArrayList<>((ArrayList) builder.propertyConfigs);
            builder.orderedSet = new LinkedHashSet<>((LinkedHashSet) builder.orderedSet);
            builder.built = false;
        }
        String completedName = completedPropertyConfig.name;
        if (!propertyNames.add(completedName)) {
            throw new DuplicatePropertyException(
                    Messages.concat("Property defined more than once: ", completedName));
        }

        // This appends completedPropertyConfig and supplies dateTime's nested indexing names.
        CompactSet dateTimeNestedNames = SchemaHelpers.addToListAndCreateNameSet(
                (ArrayList) builder.propertyConfigs, completedPropertyConfig, 0);
        RangeChecks.checkArgumentInRange(2, 1, 3, "cardinality");
        NestedIndexingConfig dateTimeIndexingConfig =
                new NestedIndexingConfig(new ArrayList<>(dateTimeNestedNames), false);
        PropertyDefinition dateTimePropertyConfig = new PropertyDefinition("dateTime", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.SetDateTimeNullableField", null,
                dateTimeIndexingConfig, null, null);
        if (builder.built) {
            builder.propertyConfigs = new ArrayList<>((ArrayList) builder.propertyConfigs);
            builder.orderedSet = new LinkedHashSet<>((LinkedHashSet) builder.orderedSet);
            builder.built = false;
        }
        String dateTimeName = dateTimePropertyConfig.name;
        if (!propertyNames.add(dateTimeName)) {
            throw new DuplicatePropertyException(
                    Messages.concat("Property defined more than once: ", dateTimeName));
        }

        // This appends dateTimePropertyConfig and supplies allDay's nested indexing names.
        CompactSet allDayNestedNames = SchemaHelpers.addToListAndCreateNameSet(
                (ArrayList) builder.propertyConfigs, dateTimePropertyConfig, 0);
        RangeChecks.checkArgumentInRange(2, 1, 3, "cardinality");
        NestedIndexingConfig allDayIndexingConfig =
                new NestedIndexingConfig(new ArrayList<>(allDayNestedNames), false);
        PropertyDefinition allDayPropertyConfig = new PropertyDefinition("allDay", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField", null,
                allDayIndexingConfig, null, null);
        if (builder.built) {
            builder.propertyConfigs = new ArrayList<>((ArrayList) builder.propertyConfigs);
            builder.orderedSet = new LinkedHashSet<>((LinkedHashSet) builder.orderedSet);
            builder.built = false;
        }
        String allDayName = allDayPropertyConfig.name;
        if (!propertyNames.add(allDayName)) {
            throw new DuplicatePropertyException(
                    Messages.concat("Property defined more than once: ", allDayName));
        }

        // This appends allDayPropertyConfig. recurrenceSchedule, the last property, has no later
        // helper call, so it is appended directly after its duplicate check.
        CompactSet recurrenceScheduleNestedNames = SchemaHelpers.addToListAndCreateNameSet(
                (ArrayList) builder.propertyConfigs, allDayPropertyConfig, 0);
        RangeChecks.checkArgumentInRange(2, 1, 3, "cardinality");
        NestedIndexingConfig recurrenceScheduleIndexingConfig =
                new NestedIndexingConfig(new ArrayList<>(recurrenceScheduleNestedNames), false);
        PropertyDefinition recurrenceSchedulePropertyConfig = new PropertyDefinition("recurrenceSchedule", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField", null,
                recurrenceScheduleIndexingConfig, null, null);
        if (builder.built) {
            builder.propertyConfigs = new ArrayList<>((ArrayList) builder.propertyConfigs);
            builder.orderedSet = new LinkedHashSet<>((LinkedHashSet) builder.orderedSet);
            builder.built = false;
        }
        String recurrenceScheduleName = recurrenceSchedulePropertyConfig.name;
        // A duplicate here throws before recurrenceSchedulePropertyConfig is appended.
        if (!propertyNames.add(recurrenceScheduleName)) {
            throw new DuplicatePropertyException(
                    Messages.concat("Property defined more than once: ", recurrenceScheduleName));
        }
        ((ArrayList) builder.propertyConfigs).add(recurrenceSchedulePropertyConfig);

        return builder.build();
    }
}

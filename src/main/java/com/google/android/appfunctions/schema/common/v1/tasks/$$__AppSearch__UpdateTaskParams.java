/*
 * Converts UpdateTaskParams to and from AppSearch GenericDocuments and declares the matching
 * schema. taskId is a plain string, while title, description, completed, dateTime, allDay and
 * recurrenceSchedule are each a nested document built from one of four field classes.
 * toGenericDocument writes only fields that are not null, and fromGenericDocument reads each one
 * back, giving null where a property is absent; the two methods therefore must use identical
 * property names. getSchema adds the seven properties on one SchemaBuilder in a fixed chain in
 * which each step's returned names feed the next property's indexing config.
 */
package com.google.android.appfunctions.schema.common.v1.tasks;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import androidx.core.util.Preconditions;

import androidx.collection.ArraySet;

import com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField;
import com.google.android.appfunctions.schema.common.v1.types.SetDateTimeNullableField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;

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

public final class $$__AppSearch__UpdateTaskParams implements DocumentConverter {
    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.tasks.UpdateTaskParams";

    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    @Override
    public GenericDocument toGenericDocument(Object dataClass)
            throws IllegalDocumentException {
        // The cast throws ClassCastException when the object is not an UpdateTaskParams.
        return toGenericDocument((UpdateTaskParams) dataClass);
    }

    public GenericDocument toGenericDocument(UpdateTaskParams typedDataClass)
            throws IllegalDocumentException {
        GenericDocumentBuilder builder = new GenericDocumentBuilder(
                typedDataClass.namespace,
                typedDataClass.id,
                SCHEMA_NAME);

        // Each null field is skipped, so the document carries only the properties that were set.
        // For example, with only taskId and title set, the document carries two properties and the
        // other five read back as null.
        if (typedDataClass.taskId != null) {
            builder.putStringArray("taskId", typedDataClass.taskId);
        }
        if (typedDataClass.title != null) {
            // Each nested field object is converted by GenericDocument.fromDocumentClass, and any
            // IllegalDocumentException it raises propagates out of this method.
            builder.putDocuments(
                    "title",
                    GenericDocument.fromDocumentClass(typedDataClass.title));
        }
        if (typedDataClass.description != null) {
            builder.putDocuments(
                    "description",
                    GenericDocument.fromDocumentClass(typedDataClass.description));
        }
        // completed and allDay share the SetBooleanNullableField class but are stored under
        // separate property names.
        if (typedDataClass.completed != null) {
            builder.putDocuments(
                    "completed",
                    GenericDocument.fromDocumentClass(typedDataClass.completed));
        }
        if (typedDataClass.dateTime != null) {
            builder.putDocuments(
                    "dateTime",
                    GenericDocument.fromDocumentClass(typedDataClass.dateTime));
        }
        if (typedDataClass.allDay != null) {
            builder.putDocuments(
                    "allDay",
                    GenericDocument.fromDocumentClass(typedDataClass.allDay));
        }
        if (typedDataClass.recurrenceSchedule != null) {
            builder.putDocuments(
                    "recurrenceSchedule",
                    GenericDocument.fromDocumentClass(typedDataClass.recurrenceSchedule));
        }

        return builder.build();
    }

    @Override
    public UpdateTaskParams fromGenericDocument(GenericDocument genericDoc,
            Map<String, List<String>> prefixes) throws IllegalDocumentException {
        DocumentKey metadata = genericDoc.key;
        String namespace = metadata.namespace;
        String id = metadata.id;

        String taskId = null;
        String[] taskIdArray = genericDoc.getPropertyStringArray("taskId");
        // A missing or empty array leaves taskId null, and extra values beyond element 0 are
        // ignored.
        if (taskIdArray != null && taskIdArray.length != 0) {
            taskId = taskIdArray[0];
        }

        SetStringField title = null;
        // getPropertyDocument yields a single GenericDocument, so each field holds at most one
        // nested value.
        GenericDocument titleValue = genericDoc.getPropertyDocument("title");
        if (titleValue != null) {
            // The prefixes map is passed through unchanged to every nested conversion.
            title = titleValue.toDocumentClass(SetStringField.class, prefixes);
        }

        SetStringNullableField description = null;
        GenericDocument descriptionValue = genericDoc.getPropertyDocument("description");
        if (descriptionValue != null) {
            description =
                    descriptionValue.toDocumentClass(SetStringNullableField.class, prefixes);
        }

        SetBooleanNullableField completed = null;
        GenericDocument completedValue = genericDoc.getPropertyDocument("completed");
        if (completedValue != null) {
            completed =
                    completedValue.toDocumentClass(SetBooleanNullableField.class, prefixes);
        }

        SetDateTimeNullableField dateTime = null;
        GenericDocument dateTimeValue = genericDoc.getPropertyDocument("dateTime");
        if (dateTimeValue != null) {
            dateTime =
                    dateTimeValue.toDocumentClass(SetDateTimeNullableField.class, prefixes);
        }

        SetBooleanNullableField allDay = null;
        GenericDocument allDayValue = genericDoc.getPropertyDocument("allDay");
        // allDay is read with the same class as completed, so only the property name tells the two
        // apart.
        if (allDayValue != null) {
            allDay =
                    allDayValue.toDocumentClass(SetBooleanNullableField.class, prefixes);
        }

        SetStringNullableField recurrenceSchedule = null;
        GenericDocument recurrenceScheduleValue = genericDoc.getPropertyDocument("recurrenceSchedule");
        if (recurrenceScheduleValue != null) {
            recurrenceSchedule =
                    recurrenceScheduleValue.toDocumentClass(SetStringNullableField.class, prefixes);
        }

        // Arguments are positional: swapping two arguments of the same type, such as completed and
        // allDay, would still compile but would exchange their values.
        return new UpdateTaskParams(namespace, id, taskId, title, description, completed, dateTime,
                allDay, recurrenceSchedule);
    }

    public List<Class<?>> getDependencyDocumentClasses() {
        List<Class<?>> dependencies = new ArrayList<>();
        // There are six nested properties but only four entries. SetStringNullableField serves
        // description and recurrenceSchedule, and SetBooleanNullableField serves completed and
        // allDay, so each class is listed once.
        dependencies.add(SetStringField.class);
        dependencies.add(SetStringNullableField.class);
        dependencies.add(SetBooleanNullableField.class);
        dependencies.add(SetDateTimeNullableField.class);

        return dependencies;
    }

    public AppSearchSchema getSchema() {
        SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);

        // Only the taskId string property goes through this helper. Its returned names become the
        // indexing list for title.
        ArraySet<String> titleNestedNames = SchemaHelpers.addAndCreateNameSet(builder,
                SchemaHelpers.createStringProperty(3, 0, 0, 0, "taskId"), 0);

        // This passes because the constant 2 lies within 1..3. The same check recurs before each
        // nested property.
        Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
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
        // A repeated "title" throws IllegalSchemaException before its config is handed to the
        // property list.
        if (!propertyNames.add(titleName)) {
            throw new IllegalSchemaException(
                    StringUtils.concatTwo("Property defined more than once: ", titleName));
        }

        // title's config is passed here with the property list rather than added directly. The
        // returned names feed description's config, and the same hand-off repeats for every later
        // property.
        ArraySet<String> descriptionNestedNames = SchemaHelpers.addToListAndCreateNameSet(
                (ArrayList) builder.properties, titlePropertyConfig, 0);
        Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
        ParentTypeSet descriptionIndexingConfig =
                new ParentTypeSet(new ArrayList<>(descriptionNestedNames), false);
        PropertyConfig descriptionPropertyConfig = new PropertyConfig("description", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField", null,
                descriptionIndexingConfig, null, null);
        // The copy-before-change check is repeated for each property, just before the next name is
        // registered and the list is written again.
        if (builder.built) {
            builder.properties = new ArrayList<>((ArrayList) builder.properties);
            builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
            builder.built = false;
        }
        String descriptionName = descriptionPropertyConfig.name;
        // The same propertyNames set from the title step is reused, so every name in this schema
        // shares one duplicate check.
        if (!propertyNames.add(descriptionName)) {
            throw new IllegalSchemaException(
                    StringUtils.concatTwo("Property defined more than once: ", descriptionName));
        }

        // description's config is handed on here, and the returned names feed the completed
        // property.
        ArraySet<String> completedNestedNames = SchemaHelpers.addToListAndCreateNameSet(
                (ArrayList) builder.properties, descriptionPropertyConfig, 0);
        Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
        ParentTypeSet completedIndexingConfig =
                new ParentTypeSet(new ArrayList<>(completedNestedNames), false);
        PropertyConfig completedPropertyConfig = new PropertyConfig("completed", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField", null,
                completedIndexingConfig, null, null);
        if (builder.built) {
            builder.properties = new ArrayList<>((ArrayList) builder.properties);
            builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
            builder.built = false;
        }
        String completedName = completedPropertyConfig.name;
        // completed and allDay use the same nested class but different names, so neither triggers
        // this duplicate check.
        if (!propertyNames.add(completedName)) {
            throw new IllegalSchemaException(
                    StringUtils.concatTwo("Property defined more than once: ", completedName));
        }

        // completed's config is handed on here, and the returned names feed dateTime.
        ArraySet<String> dateTimeNestedNames = SchemaHelpers.addToListAndCreateNameSet(
                (ArrayList) builder.properties, completedPropertyConfig, 0);
        Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
        ParentTypeSet dateTimeIndexingConfig =
                new ParentTypeSet(new ArrayList<>(dateTimeNestedNames), false);
        PropertyConfig dateTimePropertyConfig = new PropertyConfig("dateTime", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.SetDateTimeNullableField", null,
                dateTimeIndexingConfig, null, null);
        if (builder.built) {
            builder.properties = new ArrayList<>((ArrayList) builder.properties);
            builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
            builder.built = false;
        }
        String dateTimeName = dateTimePropertyConfig.name;
        if (!propertyNames.add(dateTimeName)) {
            throw new IllegalSchemaException(
                    StringUtils.concatTwo("Property defined more than once: ", dateTimeName));
        }

        // dateTime's config is handed on here, and the returned names feed allDay.
        ArraySet<String> allDayNestedNames = SchemaHelpers.addToListAndCreateNameSet(
                (ArrayList) builder.properties, dateTimePropertyConfig, 0);
        Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
        ParentTypeSet allDayIndexingConfig =
                new ParentTypeSet(new ArrayList<>(allDayNestedNames), false);
        PropertyConfig allDayPropertyConfig = new PropertyConfig("allDay", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField", null,
                allDayIndexingConfig, null, null);
        if (builder.built) {
            builder.properties = new ArrayList<>((ArrayList) builder.properties);
            builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
            builder.built = false;
        }
        String allDayName = allDayPropertyConfig.name;
        if (!propertyNames.add(allDayName)) {
            throw new IllegalSchemaException(
                    StringUtils.concatTwo("Property defined more than once: ", allDayName));
        }

        // allDay's config is handed on here, and the returned names feed recurrenceSchedule, the
        // last property in the chain.
        ArraySet<String> recurrenceScheduleNestedNames = SchemaHelpers.addToListAndCreateNameSet(
                (ArrayList) builder.properties, allDayPropertyConfig, 0);
        Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
        ParentTypeSet recurrenceScheduleIndexingConfig =
                new ParentTypeSet(new ArrayList<>(recurrenceScheduleNestedNames), false);
        PropertyConfig recurrenceSchedulePropertyConfig = new PropertyConfig("recurrenceSchedule", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField", null,
                recurrenceScheduleIndexingConfig, null, null);
        if (builder.built) {
            builder.properties = new ArrayList<>((ArrayList) builder.properties);
            builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
            builder.built = false;
        }
        String recurrenceScheduleName = recurrenceSchedulePropertyConfig.name;
        // recurrenceSchedule is the only nested property added with an explicit add below. If this
        // check throws, it never reaches the list.
        if (!propertyNames.add(recurrenceScheduleName)) {
            throw new IllegalSchemaException(
                    StringUtils.concatTwo("Property defined more than once: ", recurrenceScheduleName));
        }
        ((ArrayList) builder.properties).add(recurrenceSchedulePropertyConfig);

        // The resulting schema holds taskId plus the six nested properties, reached through the
        // chain above.
        return builder.build();
    }
}

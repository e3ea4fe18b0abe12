/*
 * Converts between the Email data class and an AppSearch GenericDocument under SCHEMA_NAME, and
 * builds the matching schema. getSchema declares ten properties on one SchemaBuilder and checks
 * each hand-added name against the builder's shared name set. toGenericDocument writes each
 * non-null field under a fixed property name. fromGenericDocument reads the fields back by the
 * same names and passes them to the Email constructor. The three date properties are nested
 * DateTime documents, so DateTime is reported as a dependency and the caller's schemaHierarchy is
 * passed down when they are rebuilt; a field survives a round trip only if its name matches in all
 * three methods.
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

/**
 * AppSearch Document Mapper for schema
 * 'com.google.android.appfunctions.schema.common.v1.email.Email'.
 */
public final class $$__AppSearch__Email implements DocumentConverter {

    /**
     * Serves as the type of the schema and of the document built in toGenericDocument, so both
     * always carry the same type name.
     */
    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.email.Email";

    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    /**
     * Properties are added in a fixed order: six string properties, then isDraft, then the three
     * DateTime properties. Any repeated name throws IllegalSchemaException while the schema is built.
     */
    public AppSearchSchema getSchema() {
        // This one builder collects every property. The steps below read and reset its properties
        // list, parentTypes set, propertyNames set and built flag directly, not only through its
        // methods.
        SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
        // Adds the string properties from "subject" to "bccRecipientIds"
        SchemaHelpers.addStringProperty(SchemaHelpers.addAndCreateStringProperty(schemaBuilder,
                SchemaHelpers.buildStringProperty(SchemaHelpers.finishAndCreateStringProperty(SchemaHelpers.addAndCreateStringProperty(schemaBuilder,
                SchemaHelpers.buildStringProperty(SchemaHelpers.finishAndCreateStringProperty(SchemaHelpers.addAndCreateStringProperty(schemaBuilder, SchemaHelpers.createStringProperty(2, 0, 0, 0, "subject"), "message", 2, 0), 0, 0,
                schemaBuilder, "senderId"),
                2, 0, 0, 0), "recipientIds", 1, 0), 0, 0, schemaBuilder, "ccRecipientIds"), 1, 0, 0, 0),
                "bccRecipientIds", 1, 0),
                0, 0, schemaBuilder);
        // The checked constant 2 lies within 1 to 3. The same value 2 is the third argument of the
        // isDraft config built next.
        Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
        PropertyConfig isDraftProperty = new PropertyConfig("isDraft", 4, 2, null, null, null, null, null);
        // Copy the property list and parent types before changing them
        if (schemaBuilder.built) {
            // Fresh copies replace the collections held when built was set, so the following
            // appends change new lists. Clearing built means the next step does not copy again
            // unless a build happens in between.
            schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
            schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
            schemaBuilder.built = false;
        }
        // The builder's name set is fetched once and reused for all three date properties below.
        // Its add returns false when the name is already present, which triggers the exception.
        ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
        String isDraftName = isDraftProperty.name;
        // Each property name may only be added once
        if (!propertyNames.add(isDraftName)) {
            throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", isDraftName));
        }
        // Appending isDraft also yields a name set. Copied into a new list, it becomes the
        // ParentTypeSet for the dateSent config. The same hand-off links dateSent to dateReceived
        // and dateReceived to dateRead.
        ArraySet<String> dateSentNested = SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, isDraftProperty, 0);
        Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
        // Copying into a new ArrayList means the ParentTypeSet does not share the set returned by
        // the helper.
        ParentTypeSet dateSentIndexing = new ParentTypeSet(new ArrayList<>(dateSentNested), false);
        // Each date property names the DateTime schema as its nested type, which is why
        // getDependencyDocumentClasses lists DateTime.
        PropertyConfig dateSentProperty = new PropertyConfig("dateSent", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, dateSentIndexing,
                null, null);
        // This is the same copy step as before isDraft, repeated before each later append.
        if (schemaBuilder.built) {
            schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
            schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
            schemaBuilder.built = false;
        }
        String dateSentName = dateSentProperty.name;
        // A repeated dateSent name throws here before the config is appended, so the property list
        // never receives it.
        if (!propertyNames.add(dateSentName)) {
            throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", dateSentName));
        }
        ArraySet<String> dateReceivedNested = SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, dateSentProperty, 0);
        Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
        ParentTypeSet dateReceivedIndexing = new ParentTypeSet(new ArrayList<>(dateReceivedNested), false);
        PropertyConfig dateReceivedProperty = new PropertyConfig("dateReceived", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.DateTime", null,
                dateReceivedIndexing, null, null);
        if (schemaBuilder.built) {
            schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
            schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
            schemaBuilder.built = false;
        }
        String dateReceivedName = dateReceivedProperty.name;
        if (!propertyNames.add(dateReceivedName)) {
            throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", dateReceivedName));
        }
        // dateReceived is appended here, and its returned name set feeds the dateRead config, the
        // last hand-off in the chain.
        ArraySet<String> dateReadNested = SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, dateReceivedProperty, 0);
        Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
        ParentTypeSet dateReadIndexing = new ParentTypeSet(new ArrayList<>(dateReadNested), false);
        PropertyConfig dateReadProperty = new PropertyConfig("dateRead", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, dateReadIndexing,
                null, null);
        if (schemaBuilder.built) {
            schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
            schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
            schemaBuilder.built = false;
        }
        String dateReadName = dateReadProperty.name;
        if (!propertyNames.add(dateReadName)) {
            throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", dateReadName));
        }
        ((ArrayList) schemaBuilder.properties).add(dateReadProperty);
        // dateRead is the last property. No later config needs a name set from it, so it is
        // appended straight to the list, and build then returns the schema.
        return schemaBuilder.build();
    }

    @Override
    public GenericDocument toGenericDocument(Object dataClass)
            throws IllegalDocumentException {
        // Any object that is not an Email throws ClassCastException here, before a document is
        // started.
        return toGenericDocument((Email) dataClass);
    }

    public GenericDocument toGenericDocument(Email dataClass)
            throws IllegalDocumentException {
        // The namespace and id form the document key that fromGenericDocument reads back from
        // genericDoc.key.
        GenericDocumentBuilder builder = new GenericDocumentBuilder(
                dataClass.namespace,
                dataClass.id,
                SCHEMA_NAME);
        // Null fields are left out of the document. For single-valued fields such as subject, a
        // missing property reads back as null.
        if (dataClass.subject != null) {
            builder.putStringArray(
                    "subject",
                    dataClass.subject);
        }
        if (dataClass.message != null) {
            builder.putStringArray(
                    "message",
                    dataClass.message);
        }
        if (dataClass.senderId != null) {
            builder.putStringArray(
                    "senderId",
                    dataClass.senderId);
        }
        // Each list field is copied into a String array of the list's size. An empty list is still
        // passed to putStringArray rather than skipped.
        if (dataClass.recipientIds != null) {
            builder.putStringArray(
                    "recipientIds",
                    dataClass.recipientIds.toArray(new String[0]));
        }
        if (dataClass.ccRecipientIds != null) {
            builder.putStringArray(
                    "ccRecipientIds",
                    dataClass.ccRecipientIds.toArray(new String[0]));
        }
        if (dataClass.bccRecipientIds != null) {
            builder.putStringArray(
                    "bccRecipientIds",
                    dataClass.bccRecipientIds.toArray(new String[0]));
        }
        if (dataClass.isDraft != null) {
            builder.putBooleanArray(
                    "isDraft",
                    dataClass.isDraft);
        }
        // The DateTime value is converted into its own GenericDocument and stored as a nested
        // document property.
        if (dataClass.dateSent != null) {
            builder.putDocuments(
                    "dateSent",
                    GenericDocument.fromDocumentClass(dataClass.dateSent));
        }
        if (dataClass.dateReceived != null) {
            builder.putDocuments(
                    "dateReceived",
                    GenericDocument.fromDocumentClass(dataClass.dateReceived));
        }
        if (dataClass.dateRead != null) {
            builder.putDocuments(
                    "dateRead",
                    GenericDocument.fromDocumentClass(dataClass.dateRead));
        }
        return builder.build();
    }

    @Override
    public Email fromGenericDocument(
            GenericDocument genericDoc,
            Map<String, List<String>> schemaHierarchy)
            throws IllegalDocumentException {
        // The namespace and id come from the document key, not from properties.
        DocumentKey documentParcel = genericDoc.key;
        String namespace = documentParcel.namespace;
        String id = documentParcel.id;
        // A single-valued string keeps only the first stored element, and a missing or empty array
        // leaves it null. For example, a stored subject of ["Hi", "Re"] yields "Hi".
        String[] subject = genericDoc.getPropertyStringArray("subject");
        String subjectValue = null;
        if (subject != null && subject.length != 0) {
            subjectValue = subject[0];
        }
        String[] message = genericDoc.getPropertyStringArray("message");
        String messageValue = null;
        if (message != null && message.length != 0) {
            messageValue = message[0];
        }
        String[] senderId = genericDoc.getPropertyStringArray("senderId");
        String senderIdValue = null;
        if (senderId != null && senderId.length != 0) {
            senderIdValue = senderId[0];
        }
        // List fields keep every element. Arrays.asList wraps the array as a fixed-size list, so
        // an empty stored array gives an empty list while a null array leaves the field null.
        List<String> recipientIdsValue = null;
        String[] recipientIds = genericDoc.getPropertyStringArray("recipientIds");
        if (recipientIds != null) {
            recipientIdsValue = Arrays.asList(recipientIds);
        }
        List<String> ccRecipientIdsValue = null;
        String[] ccRecipientIds = genericDoc.getPropertyStringArray("ccRecipientIds");
        if (ccRecipientIds != null) {
            ccRecipientIdsValue = Arrays.asList(ccRecipientIds);
        }
        List<String> bccRecipientIdsValue = null;
        String[] bccRecipientIds = genericDoc.getPropertyStringArray("bccRecipientIds");
        if (bccRecipientIds != null) {
            bccRecipientIdsValue = Arrays.asList(bccRecipientIds);
        }
        // isDraft follows the same first-element rule with a boxed Boolean. When nothing is stored
        // it stays null rather than becoming false.
        Boolean isDraft = null;
        boolean[] isDraftArr = genericDoc.getPropertyBooleanArray("isDraft");
        if (isDraftArr != null && isDraftArr.length != 0) {
            isDraft = isDraftArr[0];
        }
        DateTime dateSent = null;
        // schemaHierarchy is passed to the nested conversion, so the DateTime document is read
        // with the same hierarchy as its parent.
        GenericDocument dateSentGenericDoc = genericDoc.getPropertyDocument("dateSent");
        if (dateSentGenericDoc != null) {
            dateSent = (DateTime) dateSentGenericDoc.toDocumentClass(
                    DateTime.class, schemaHierarchy);
        }
        DateTime dateReceived = null;
        GenericDocument dateReceivedGenericDoc = genericDoc.getPropertyDocument(
                "dateReceived");
        if (dateReceivedGenericDoc != null) {
            dateReceived = (DateTime) dateReceivedGenericDoc.toDocumentClass(
                    DateTime.class, schemaHierarchy);
        }
        DateTime dateRead = null;
        GenericDocument dateReadGenericDoc = genericDoc.getPropertyDocument("dateRead");
        if (dateReadGenericDoc != null) {
            dateRead = (DateTime) dateReadGenericDoc.toDocumentClass(
                    DateTime.class, schemaHierarchy);
        }
        // The arguments follow the Email constructor's order, namespace and id first. Swapping two
        // neighbouring String or List arguments would still compile but would put data in the
        // wrong fields.
        return new Email(
                namespace,
                id,
                subjectValue,
                messageValue,
                senderIdValue,
                recipientIdsValue,
                ccRecipientIdsValue,
                bccRecipientIdsValue,
                isDraft,
                dateSent,
                dateReceived,
                dateRead);
    }

    /**
     * DateTime is listed because dateSent, dateReceived and dateRead are nested DateTime
     * documents.
     */
    public List<Class<?>> getDependencyDocumentClasses() {
        return SchemaHelpers.listOf(DateTime.class);
    }
}

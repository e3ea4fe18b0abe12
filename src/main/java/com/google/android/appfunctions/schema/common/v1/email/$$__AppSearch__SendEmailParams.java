/*
 * Maps SendEmailParams, which carries one emailId string, to and from an AppSearch GenericDocument
 * and builds its schema. getSchema assembles the property list, parent set and name set locally
 * and constructs AppSearchSchema directly, without a SchemaBuilder. emailId is written only when
 * non-null and read back as the first stored string, or null.
 */
package com.google.android.appfunctions.schema.common.v1.email;

import helpers.SchemaHelpers;

import app.regex.StringUtils;

import config.PropertyConfig;

import q.IllegalSchemaException;

import androidx.collection.ArraySet;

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

/**
 * AppSearch Document Mapper for schema
 * 'com.google.android.appfunctions.schema.common.v1.email.SendEmailParams'.
 */
public final class $$__AppSearch__SendEmailParams implements DocumentConverter {

    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.email.SendEmailParams";

    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    public AppSearchSchema getSchema() {
        // Local collections stand in for a builder. parentTypes is never filled, so the schema
        // receives an empty parent list.
        ArrayList properties = new ArrayList<>();
        LinkedHashSet parentTypes = new LinkedHashSet<>();
        ArraySet<String> propertyNames = new ArraySet<String>(0);
        // The name set starts empty, so adding emailId succeeds and the property is appended.
        PropertyConfig emailIdProperty = SchemaHelpers.createStringProperty(3, 0, 0, 0, "emailId");
        String emailIdName = emailIdProperty.name;
        // Each property name may only be added once
        if (!propertyNames.add(emailIdName)) {
            throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", emailIdName));
        }
        properties.add(emailIdProperty);
        // The parent set is copied into a new list for the constructor.
        return new AppSearchSchema(SCHEMA_NAME, properties,
                new ArrayList<>(parentTypes));
    }

    @Override
    public GenericDocument toGenericDocument(Object dataClass) {
        return toGenericDocument((SendEmailParams) dataClass);
    }

    public GenericDocument toGenericDocument(SendEmailParams dataClass) {
        GenericDocumentBuilder builder = new GenericDocumentBuilder(
                dataClass.namespace,
                dataClass.id,
                SCHEMA_NAME);
        // A null emailId is left out of the document, and fromGenericDocument then returns null
        // for it.
        if (dataClass.emailId != null) {
            builder.putStringArray(
                    "emailId",
                    dataClass.emailId);
        }
        return builder.build();
    }

    @Override
    public SendEmailParams fromGenericDocument(
            GenericDocument genericDoc,
            Map<String, List<String>> schemaHierarchy) {
        // The namespace and id come from the document key, not from properties.
        DocumentKey documentParcel = genericDoc.key;
        String namespace = documentParcel.namespace;
        String id = documentParcel.id;
        String[] emailId = genericDoc.getPropertyStringArray("emailId");
        String emailIdValue = null;
        // Only the first stored string is kept, and an empty or missing array gives null.
        if (emailId != null && emailId.length != 0) {
            emailIdValue = emailId[0];
        }
        return new SendEmailParams(namespace, id, emailIdValue);
    }

    public List<Class<?>> getDependencyDocumentClasses() {
        // No property is a nested document, so there are no dependent classes.
        return Collections.emptyList();
    }
}

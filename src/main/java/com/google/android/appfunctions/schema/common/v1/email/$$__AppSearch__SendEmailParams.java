package com.google.android.appfunctions.schema.common.v1.email;

import B.g_2;

import Ze.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.h;
import o.i_2;
import o.l_2;

import r.b_2;

/**
 * AppSearch Document Mapper for schema
 * 'com.google.android.appfunctions.schema.common.v1.email.SendEmailParams'.
 */
public final class $$__AppSearch__SendEmailParams implements i_2 {

    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.email.SendEmailParams";

    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    /**
     * The schema is built directly from a property list and name set rather than through the
     * builder. The parent type set stays empty, so the schema has no parent types.
     */
    public h getSchema() {
        ArrayList properties = new ArrayList<>();
        LinkedHashSet parentTypes = new LinkedHashSet<>();
        g_2 propertyNames = new g_2(0);
        r.h emailIdProperty = o1.b_2.p(3, 0, 0, 0, "emailId").a;
        // With emailId as the only property, the duplicate check below always passes. It only
        // matters once more properties are added.
        String emailIdName = emailIdProperty.n;
        // Each property name may only be added once
        if (!propertyNames.add(emailIdName)) {
            throw new q.a_2(ib.b_2.h("Property defined more than once: ", emailIdName));
        }
        properties.add(emailIdProperty);
        return new h(SCHEMA_NAME, properties,
                new ArrayList<>(parentTypes));
    }

    @Override
    public l_2 toGenericDocument(Object dataClass) {
        return toGenericDocument((SendEmailParams) dataClass);
    }

    public l_2 toGenericDocument(SendEmailParams dataClass) {
        a_2 builder = new a_2(
                dataClass.namespace,
                dataClass.id,
                SCHEMA_NAME);
        if (dataClass.emailId != null) {
            builder.A(
                    "emailId",
                    dataClass.emailId);
        }
        return builder.a();
    }

    @Override
    public SendEmailParams fromGenericDocument(
            l_2 genericDoc,
            Map<String, List<String>> schemaHierarchy) {
        b_2 documentParcel = genericDoc.a;
        String namespace = documentParcel.n;
        String id = documentParcel.o;
        String[] emailId = genericDoc.l("emailId");
        String emailIdValue = null;
        // A missing or empty emailId yields null rather than an exception.
        if (emailId != null && emailId.length != 0) {
            emailIdValue = emailId[0];
        }
        return new SendEmailParams(namespace, id, emailIdValue);
    }

    /**
     * No property refers to another document type, so the list is empty.
     */
    public List<Class<?>> getDependencyDocumentClasses() {
        return Collections.emptyList();
    }
}

package com.google.android.appfunctions.schema.common.v1.email;

import B.g_2;

import K.f_2;

import Ze.a_2;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.h;
import o.i_2;
import o.l_2;

import r.b_2;
import r.d;

/**
 * AppSearch Document Mapper for schema
 * 'com.google.android.appfunctions.schema.common.v1.email.Email'.
 */
public final class $$__AppSearch__Email implements i_2 {

    /**
     * Used both as the schema's type name and as the type of every document built in
     * toGenericDocument, so the two always agree.
     */
    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.email.Email";

    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    /**
     * Properties are added in a fixed order: six string properties, then isDraft, then the three
     * DateTime properties. Any repeated name throws q.a_2 while the schema is built.
     */
    public h getSchema() {
        Ve.f_2 schemaBuilder = new Ve.f_2(SCHEMA_NAME);
        // Adds the string properties from "subject" to "bccRecipientIds"
        o1.b_2.x(o1.b_2.m(schemaBuilder,
                o1.b_2.q(o1.b_2.o(o1.b_2.m(schemaBuilder,
                o1.b_2.q(o1.b_2.o(o1.b_2.m(schemaBuilder, o1.b_2.p(2, 0, 0, 0, "subject"), "message", 2, 0), 0, 0,
                schemaBuilder, "senderId"),
                2, 0, 0, 0), "recipientIds", 1, 0), 0, 0, schemaBuilder, "ccRecipientIds"), 1, 0, 0, 0),
                "bccRecipientIds", 1, 0),
                0, 0, schemaBuilder);
        a.a_2.j(2, 1, 3, "cardinality");
        r.h isDraftProperty = new r.h("isDraft", 4, 2, null, null, null, null, null);
        // Copy the property list and parent types before changing them
        if (schemaBuilder.a) {
            schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
            schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
            schemaBuilder.a = false;
        }
        g_2 propertyNames = (g_2) schemaBuilder.e;
        String isDraftName = isDraftProperty.n;
        // Each property name may only be added once
        if (!propertyNames.add(isDraftName)) {
            throw new q.a_2(ib.b_2.h("Property defined more than once: ", isDraftName));
        }
        g_2 dateSentNested = o1.b_2.d((ArrayList) schemaBuilder.b, isDraftProperty, 0);
        a.a_2.j(2, 1, 3, "cardinality");
        d dateSentIndexing = new d(new ArrayList<>(dateSentNested), false);
        // Each date property names the DateTime schema, which is why getDependencyDocumentClasses
        // lists DateTime.
        r.h dateSentProperty = new r.h("dateSent", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, dateSentIndexing,
                null, null);
        // Same copy step as above. It runs only while the flag is set, and clearing the flag means
        // later additions reuse the copies.
        if (schemaBuilder.a) {
            schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
            schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
            schemaBuilder.a = false;
        }
        String dateSentName = dateSentProperty.n;
        if (!propertyNames.add(dateSentName)) {
            throw new q.a_2(ib.b_2.h("Property defined more than once: ", dateSentName));
        }
        g_2 dateReceivedNested = o1.b_2.d((ArrayList) schemaBuilder.b, dateSentProperty, 0);
        a.a_2.j(2, 1, 3, "cardinality");
        d dateReceivedIndexing = new d(new ArrayList<>(dateReceivedNested), false);
        r.h dateReceivedProperty = new r.h("dateReceived", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.DateTime", null,
                dateReceivedIndexing, null, null);
        if (schemaBuilder.a) {
            schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
            schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
            schemaBuilder.a = false;
        }
        String dateReceivedName = dateReceivedProperty.n;
        if (!propertyNames.add(dateReceivedName)) {
            throw new q.a_2(ib.b_2.h("Property defined more than once: ", dateReceivedName));
        }
        g_2 dateReadNested = o1.b_2.d((ArrayList) schemaBuilder.b, dateReceivedProperty, 0);
        a.a_2.j(2, 1, 3, "cardinality");
        d dateReadIndexing = new d(new ArrayList<>(dateReadNested), false);
        r.h dateReadProperty = new r.h("dateRead", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, dateReadIndexing,
                null, null);
        if (schemaBuilder.a) {
            schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
            schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
            schemaBuilder.a = false;
        }
        String dateReadName = dateReadProperty.n;
        // The name is checked before dateRead is appended below, so a duplicate throws without
        // changing the list.
        if (!propertyNames.add(dateReadName)) {
            throw new q.a_2(ib.b_2.h("Property defined more than once: ", dateReadName));
        }
        ((ArrayList) schemaBuilder.b).add(dateReadProperty);
        return schemaBuilder.b();
    }

    @Override
    public l_2 toGenericDocument(Object dataClass)
            throws f_2 {
        return toGenericDocument((Email) dataClass);
    }

    /**
     * Null fields are skipped, so they become absent properties rather than stored values.
     * fromGenericDocument turns absent properties back into null.
     */
    public l_2 toGenericDocument(Email dataClass)
            throws f_2 {
        a_2 builder = new a_2(
                dataClass.namespace,
                dataClass.id,
                SCHEMA_NAME);
        if (dataClass.subject != null) {
            builder.A(
                    "subject",
                    dataClass.subject);
        }
        if (dataClass.message != null) {
            builder.A(
                    "message",
                    dataClass.message);
        }
        if (dataClass.senderId != null) {
            builder.A(
                    "senderId",
                    dataClass.senderId);
        }
        if (dataClass.recipientIds != null) {
            // An empty list is still passed on, as an empty array. Only a null list is skipped.
            builder.A(
                    "recipientIds",
                    dataClass.recipientIds.toArray(new String[0]));
        }
        if (dataClass.ccRecipientIds != null) {
            builder.A(
                    "ccRecipientIds",
                    dataClass.ccRecipientIds.toArray(new String[0]));
        }
        if (dataClass.bccRecipientIds != null) {
            builder.A(
                    "bccRecipientIds",
                    dataClass.bccRecipientIds.toArray(new String[0]));
        }
        if (dataClass.isDraft != null) {
            builder.u(
                    "isDraft",
                    dataClass.isDraft);
        }
        if (dataClass.dateSent != null) {
            builder.w(
                    "dateSent",
                    l_2.b(dataClass.dateSent));
        }
        if (dataClass.dateReceived != null) {
            builder.w(
                    "dateReceived",
                    l_2.b(dataClass.dateReceived));
        }
        if (dataClass.dateRead != null) {
            builder.w(
                    "dateRead",
                    l_2.b(dataClass.dateRead));
        }
        return builder.a();
    }

    /**
     * Single-valued properties keep the first stored value, and a missing or empty array gives
     * null. List properties are null only when absent, and an empty array gives an empty list.
     */
    @Override
    public Email fromGenericDocument(
            l_2 genericDoc,
            Map<String, List<String>> schemaHierarchy)
            throws f_2 {
        // Namespace and id come from the document itself rather than from properties, mirroring
        // the builder constructor in toGenericDocument.
        b_2 documentParcel = genericDoc.a;
        String namespace = documentParcel.n;
        String id = documentParcel.o;
        String[] subject = genericDoc.l("subject");
        String subjectValue = null;
        // Only the first value is kept; any further values in the array are dropped.
        if (subject != null && subject.length != 0) {
            subjectValue = subject[0];
        }
        String[] message = genericDoc.l("message");
        String messageValue = null;
        if (message != null && message.length != 0) {
            messageValue = message[0];
        }
        String[] senderId = genericDoc.l("senderId");
        String senderIdValue = null;
        if (senderId != null && senderId.length != 0) {
            senderIdValue = senderId[0];
        }
        List<String> recipientIdsValue = null;
        String[] recipientIds = genericDoc.l("recipientIds");
        if (recipientIds != null) {
            // Arrays.asList returns a fixed-size list backed by the array, so adding or removing
            // entries throws UnsupportedOperationException.
            recipientIdsValue = Arrays.asList(recipientIds);
        }
        List<String> ccRecipientIdsValue = null;
        String[] ccRecipientIds = genericDoc.l("ccRecipientIds");
        if (ccRecipientIds != null) {
            ccRecipientIdsValue = Arrays.asList(ccRecipientIds);
        }
        List<String> bccRecipientIdsValue = null;
        String[] bccRecipientIds = genericDoc.l("bccRecipientIds");
        if (bccRecipientIds != null) {
            bccRecipientIdsValue = Arrays.asList(bccRecipientIds);
        }
        // Stays null when the property is absent, which keeps "not set" distinct from false.
        Boolean isDraft = null;
        boolean[] isDraftArr = genericDoc.e("isDraft");
        if (isDraftArr != null && isDraftArr.length != 0) {
            isDraft = isDraftArr[0];
        }
        DateTime dateSent = null;
        l_2 dateSentGenericDoc = genericDoc.f("dateSent");
        if (dateSentGenericDoc != null) {
            // schemaHierarchy is passed down so the nested DateTime document is converted with the
            // same type information.
            dateSent = (DateTime) dateSentGenericDoc.o(
                    DateTime.class, schemaHierarchy);
        }
        DateTime dateReceived = null;
        l_2 dateReceivedGenericDoc = genericDoc.f(
                "dateReceived");
        if (dateReceivedGenericDoc != null) {
            dateReceived = (DateTime) dateReceivedGenericDoc.o(
                    DateTime.class, schemaHierarchy);
        }
        DateTime dateRead = null;
        l_2 dateReadGenericDoc = genericDoc.f("dateRead");
        if (dateReadGenericDoc != null) {
            dateRead = (DateTime) dateReadGenericDoc.o(
                    DateTime.class, schemaHierarchy);
        }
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
     * Lists DateTime because the three date properties refer to its schema.
     */
    public List<Class<?>> getDependencyDocumentClasses() {
        return o1.b_2.l(DateTime.class);
    }
}

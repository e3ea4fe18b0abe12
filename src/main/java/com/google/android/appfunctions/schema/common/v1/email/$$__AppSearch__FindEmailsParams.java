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
import r.e_2;

/**
 * AppSearch Document Mapper for schema
 * 'com.google.android.appfunctions.schema.common.v1.email.FindEmailsParams'.
 */
public final class $$__AppSearch__FindEmailsParams implements i_2 {

    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.email.FindEmailsParams";

    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    /**
     * Property order is query, startTime, endTime, sent, read, senderIds, recipientIds, labels,
     * maxCount. Names must be unique, and a repeat throws q.a_2.
     */
    public h getSchema() {
        Ve.f_2 schemaBuilder = new Ve.f_2(SCHEMA_NAME);
        g_2 startTimeNested = o1.b_2.c(schemaBuilder, o1.b_2.p(2, 0, 0, 0, "query"), 0);
        a.a_2.j(2, 1, 3, "cardinality");
        d startTimeIndexing = new d(new ArrayList<>(startTimeNested), false);
        // startTime and endTime both name the DateTime schema, matching
        // getDependencyDocumentClasses.
        r.h startTimeProperty = new r.h("startTime", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, startTimeIndexing,
                null, null);
        // Copy the property list and parent types before changing them
        if (schemaBuilder.a) {
            schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
            schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
            schemaBuilder.a = false;
        }
        g_2 propertyNames = (g_2) schemaBuilder.e;
        String startTimeName = startTimeProperty.n;
        // Each property name may only be added once
        if (!propertyNames.add(startTimeName)) {
            throw new q.a_2(ib.b_2.h("Property defined more than once: ", startTimeName));
        }
        g_2 endTimeNested = o1.b_2.d((ArrayList) schemaBuilder.b, startTimeProperty, 0);
        a.a_2.j(2, 1, 3, "cardinality");
        d endTimeIndexing = new d(new ArrayList<>(endTimeNested), false);
        r.h endTimeProperty = new r.h("endTime", 6, 2,
                "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, endTimeIndexing,
                null, null);
        // Same copy step as above. It only runs while the flag is set and then clears it.
        if (schemaBuilder.a) {
            schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
            schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
            schemaBuilder.a = false;
        }
        String endTimeName = endTimeProperty.n;
        if (!propertyNames.add(endTimeName)) {
            throw new q.a_2(ib.b_2.h("Property defined more than once: ", endTimeName));
        }
        ((ArrayList) schemaBuilder.b).add(endTimeProperty);
        a.a_2.j(2, 1, 3, "cardinality");
        r.h sentProperty = new r.h("sent", 4, 2, null, null, null, null, null);
        if (schemaBuilder.a) {
            schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
            schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
            schemaBuilder.a = false;
        }
        String sentName = sentProperty.n;
        if (!propertyNames.add(sentName)) {
            throw new q.a_2(ib.b_2.h("Property defined more than once: ", sentName));
        }
        ((ArrayList) schemaBuilder.b).add(sentProperty);
        a.a_2.j(2, 1, 3, "cardinality");
        r.h readProperty = new r.h("read", 4, 2, null, null, null, null, null);
        if (schemaBuilder.a) {
            schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
            schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
            schemaBuilder.a = false;
        }
        String readName = readProperty.n;
        // read is checked here, before the chained call below hands it on with the property list.
        if (!propertyNames.add(readName)) {
            throw new q.a_2(ib.b_2.h("Property defined more than once: ", readName));
        }
        // Adds "read" and the string properties "senderIds", "recipientIds" and "labels"
        o1.b_2.x(o1.b_2.m(schemaBuilder,
                o1.b_2.q(o1.b_2.o(o1.b_2.n((ArrayList) schemaBuilder.b, readProperty, "senderIds", 1, 0), 0, 0,
                schemaBuilder, "recipientIds"), 1, 0, 0,
                0), "labels", 1, 0), 0, 0, schemaBuilder);
        a.a_2.j(3, 1, 3, "cardinality");
        a.a_2.j(0, 0, 1, "indexingType");
        r.h maxCountProperty = new r.h("maxCount", 2, 3, null, null, null, new e_2(0), null);
        if (schemaBuilder.a) {
            schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
            schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
            schemaBuilder.a = false;
        }
        String maxCountName = maxCountProperty.n;
        if (!propertyNames.add(maxCountName)) {
            throw new q.a_2(ib.b_2.h("Property defined more than once: ", maxCountName));
        }
        ((ArrayList) schemaBuilder.b).add(maxCountProperty);
        return schemaBuilder.b();
    }

    @Override
    public l_2 toGenericDocument(Object dataClass)
            throws f_2 {
        return toGenericDocument((FindEmailsParams) dataClass);
    }

    public l_2 toGenericDocument(FindEmailsParams dataClass)
            throws f_2 {
        a_2 builder = new a_2(
                dataClass.namespace,
                dataClass.id,
                SCHEMA_NAME);
        // Null fields are left out of the document. This keeps sent and read three-valued: true,
        // false or absent.
        if (dataClass.query != null) {
            builder.A(
                    "query",
                    dataClass.query);
        }
        if (dataClass.startTime != null) {
            builder.w(
                    "startTime",
                    l_2.b(dataClass.startTime));
        }
        if (dataClass.endTime != null) {
            builder.w(
                    "endTime",
                    l_2.b(dataClass.endTime));
        }
        if (dataClass.sent != null) {
            builder.u(
                    "sent",
                    dataClass.sent);
        }
        if (dataClass.read != null) {
            builder.u(
                    "read",
                    dataClass.read);
        }
        if (dataClass.senderIds != null) {
            builder.A(
                    "senderIds",
                    dataClass.senderIds.toArray(new String[0]));
        }
        if (dataClass.recipientIds != null) {
            builder.A(
                    "recipientIds",
                    dataClass.recipientIds.toArray(new String[0]));
        }
        if (dataClass.labels != null) {
            builder.A(
                    "labels",
                    dataClass.labels.toArray(new String[0]));
        }
        // maxCount is a primitive int, so it is always written, including when it is zero.
        builder.y(
                "maxCount",
                dataClass.maxCount);
        return builder.a();
    }

    @Override
    public FindEmailsParams fromGenericDocument(
            l_2 genericDoc,
            Map<String, List<String>> schemaHierarchy)
            throws f_2 {
        b_2 documentParcel = genericDoc.a;
        String namespace = documentParcel.n;
        String id = documentParcel.o;
        String[] query = genericDoc.l("query");
        String queryValue = null;
        if (query != null && query.length != 0) {
            queryValue = query[0];
        }
        DateTime startTime = null;
        l_2 startTimeGenericDoc = genericDoc.f("startTime");
        if (startTimeGenericDoc != null) {
            startTime = (DateTime) startTimeGenericDoc.o(
                    DateTime.class, schemaHierarchy);
        }
        DateTime endTime = null;
        l_2 endTimeGenericDoc = genericDoc.f("endTime");
        if (endTimeGenericDoc != null) {
            endTime = (DateTime) endTimeGenericDoc.o(
                    DateTime.class, schemaHierarchy);
        }
        // A missing or empty array gives null rather than false, so an unset flag stays distinct
        // from false.
        Boolean sent = null;
        boolean[] sentArr = genericDoc.e("sent");
        if (sentArr != null && sentArr.length != 0) {
            sent = sentArr[0];
        }
        Boolean read = null;
        boolean[] readArr = genericDoc.e("read");
        if (readArr != null && readArr.length != 0) {
            read = readArr[0];
        }
        List<String> senderIds = null;
        String[] senderIdsArr = genericDoc.l("senderIds");
        if (senderIdsArr != null) {
            // Arrays.asList returns a fixed-size list backed by the array. An empty array gives an
            // empty list, not null.
            senderIds = Arrays.asList(senderIdsArr);
        }
        List<String> recipientIds = null;
        String[] recipientIdsArr = genericDoc.l("recipientIds");
        if (recipientIdsArr != null) {
            recipientIds = Arrays.asList(recipientIdsArr);
        }
        List<String> labels = null;
        String[] labelsArr = genericDoc.l("labels");
        if (labelsArr != null) {
            labels = Arrays.asList(labelsArr);
        }
        // The (int) cast narrows the stored value, so only values within the int range round-trip
        // unchanged.
        int maxCount = (int) genericDoc.j("maxCount");
        // Here namespace and id come first, unlike FindAccountsParams, whose constructor takes
        // maxCount first.
        return new FindEmailsParams(
                namespace,
                id,
                queryValue,
                startTime,
                endTime,
                sent,
                read,
                senderIds,
                recipientIds,
                labels,
                maxCount);
    }

    public List<Class<?>> getDependencyDocumentClasses() {
        return o1.b_2.l(DateTime.class);
    }
}

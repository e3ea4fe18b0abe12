package com.google.android.appfunctions.schema.common.v1.email;

import B.g_2;

import Ve.f_2;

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
import r.e_2;

/**
 * AppSearch Document Mapper for schema
 * 'com.google.android.appfunctions.schema.common.v1.email.FindAccountsParams'.
 */
public final class $$__AppSearch__FindAccountsParams implements i_2 {

    public static final String SCHEMA_NAME =
            "com.google.android.appfunctions.schema.common.v1.email.FindAccountsParams";

    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    /**
     * Holds two properties: query, then maxCount. A repeated name throws q.a_2.
     */
    public h getSchema() {
        f_2 schemaBuilder = new f_2(SCHEMA_NAME);
        schemaBuilder.a(o1.b_2.p(2, 0, 0, 0, "query"));
        a.a_2.j(3, 1, 3, "cardinality");
        a.a_2.j(0, 0, 1, "indexingType");
        r.h maxCountProperty = new r.h("maxCount", 2, 3, null, null, null, new e_2(0), null);
        // Copy the property list and parent types before changing them
        if (schemaBuilder.a) {
            schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
            schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
            schemaBuilder.a = false;
        }
        g_2 propertyNames = (g_2) schemaBuilder.e;
        String maxCountName = maxCountProperty.n;
        // Each property name may only be added once
        if (!propertyNames.add(maxCountName)) {
            throw new q.a_2(ib.b_2.h("Property defined more than once: ", maxCountName));
        }
        ((ArrayList) schemaBuilder.b).add(maxCountProperty);
        return schemaBuilder.b();
    }

    @Override
    public l_2 toGenericDocument(Object dataClass) {
        return toGenericDocument((FindAccountsParams) dataClass);
    }

    public l_2 toGenericDocument(FindAccountsParams dataClass) {
        a_2 builder = new a_2(
                dataClass.namespace,
                dataClass.id,
                SCHEMA_NAME);
        if (dataClass.query != null) {
            builder.A(
                    "query",
                    dataClass.query);
        }
        // maxCount is a primitive int, so it is always written, even when it is zero.
        builder.y(
                "maxCount",
                dataClass.maxCount);
        return builder.a();
    }

    @Override
    public FindAccountsParams fromGenericDocument(
            l_2 genericDoc,
            Map<String, List<String>> schemaHierarchy) {
        b_2 documentParcel = genericDoc.a;
        String namespace = documentParcel.n;
        String id = documentParcel.o;
        String[] query = genericDoc.l("query");
        String queryValue = null;
        if (query != null && query.length != 0) {
            queryValue = query[0];
        }
        // The stored value is narrowed by the (int) cast, so it must fit the int range to come
        // back unchanged.
        int maxCount = (int) genericDoc.j("maxCount");
        // This constructor takes maxCount first, ahead of namespace and id. Keep the argument
        // order in step with the constructor.
        return new FindAccountsParams(maxCount, namespace, id, queryValue);
    }

    /**
     * No property refers to another document type, so the list is empty.
     */
    public List<Class<?>> getDependencyDocumentClasses() {
        return Collections.emptyList();
    }
}

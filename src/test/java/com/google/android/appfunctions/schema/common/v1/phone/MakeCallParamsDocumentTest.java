/*
 * Converts MakeCallParams to an AppSearch GenericDocument and back with the generated
 * $$__AppSearch__MakeCallParams factory, then checks its schema. The round trip must keep every
 * field that is set, keep null fields null, and give an object equal to the original. The schema
 * must use the factory's schema name and list exactly the six call properties.
 */
package com.google.android.appfunctions.schema.common.v1.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import appsearch.GenericDocument;
import config.PropertyConfig;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import o.AppSearchSchema;
import org.junit.Test;

/** The assistant's "make a call" parameters travel as an AppSearch document and back. */
public class MakeCallParamsDocumentTest {
    private final $$__AppSearch__MakeCallParams factory = new $$__AppSearch__MakeCallParams();

    @Test
    public void paramsSurviveTheDocumentAndAbsentFieldsStayNull() {
        // The arguments in order are namespace, id, type, number, contact id (null), record
        // (true), speaker (null) and video call (false).
        MakeCallParams params = new MakeCallParams("ns", "1", "voice", "01012345678", null, true, null, false);
        GenericDocument document = factory.toGenericDocument(params);
        MakeCallParams back = factory.fromGenericDocument(document, Collections.emptyMap());
        assertEquals("01012345678", back.phoneNumber);
        assertEquals("voice", back.type);
        assertEquals(Boolean.TRUE, back.shouldRecord);
        assertEquals(Boolean.FALSE, back.isVideoCall);
        assertNull(back.contactId);
        assertNull(back.isSpeakerOn);
        // Besides the single fields, the whole object must compare equal to the one it was built
        // from.
        assertEquals(params, back);
    }

    @Test
    public void schemaNamesEveryPropertyOnce() {
        AppSearchSchema schema = factory.getSchema();
        assertEquals(factory.getSchemaName(), schema.getSchemaType());
        List<String> names = new ArrayList<>();
        for (PropertyConfig property : schema.getProperties()) {
            names.add(property.name);
        }
        // A count of six plus containsAll on six distinct names means each name appears exactly
        // once, and namespace and id are not among the properties.
        assertEquals(6, names.size());
        assertTrue(names.containsAll(List.of("type", "phoneNumber", "contactId", "shouldRecord", "isSpeakerOn", "isVideoCall")));
    }
}

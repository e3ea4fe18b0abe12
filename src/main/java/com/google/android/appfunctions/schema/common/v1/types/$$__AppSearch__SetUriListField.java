package com.google.android.appfunctions.schema.common.v1.types;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import builder.GenericDocumentBuilder;


import app.regex.StringUtils;

import dialpad.cmctoggle.IllegalDocumentException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import r.ParentTypeSet;
import config.PropertyConfig;

import q.IllegalSchemaException;

/**
 * The class has no instance fields, so conversions do not share state.
 */
public final class $$__AppSearch__SetUriListField implements DocumentConverter {
    /**
     * The schema type name.
     */
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.SetUriListField";

    /**
     * Returns the schema type name.
     */
    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    /**
     * Creates a {@link GenericDocument} based on a {@link SetUriListField}.
     */
    @Override
    public GenericDocument toGenericDocument(
            Object dataClass) throws IllegalDocumentException {
        // This cast throws ClassCastException for any other type, and IllegalDocumentException
        // from element conversion reaches the caller.
        return toGenericDocument((SetUriListField) dataClass);
    }

    public GenericDocument toGenericDocument(
            SetUriListField dataClass) throws IllegalDocumentException {
                // The document key comes from namespace and id, and a null dataClass throws
                // NullPointerException here.
                GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
                List<Uri> value = dataClass.value;
                // A null list leaves "value" unset, and reading it back gives a null list, not an
                // empty one.
                if (value != null) {
                    // The array length comes from size(), and i gives each converted element its
                    // slot because for-each gives no index. A two-element list fills slots 0 and 1
                    // in iteration order.
                    GenericDocument[] valueArray = new GenericDocument[value.size()];
                    int i = 0;
                    for(Uri x : value) {
                        valueArray[i] = GenericDocument.fromDocumentClass(x);
                        i++;
                    }
                    builder.putDocuments("value", valueArray);
                }
        return builder.build();
    }

    /**
     * Returns the schema for {@link SetUriListField}.
     */
    public AppSearchSchema getSchema() {
        ArrayList<PropertyConfig> properties = new ArrayList<>();
        // No parent types are added, so the schema's parent-type list is empty.
        Set<String> parentTypes = new LinkedHashSet<>();
        ArraySet<String> seen = new ArraySet<String>(0);
        ParentTypeSet parentTypeSet = null;
        List<String> parentTypeList = null;
        PropertyConfig property;

                    // The second argument here is 1, equal to the 1 given to PropertyConfig below,
                    // as in the TimeOfDay list converter.
                    parentTypeList = new ArrayList<>(SchemaHelpers.newSetCheckingRange(0, 1, 1, 3, "cardinality"));
                    parentTypeSet = new ParentTypeSet(parentTypeList, false);
                    // The nested type is named by the full Uri schema name.
                    property = new PropertyConfig("value", 6, 1, "com.google.android.appfunctions.schema.common.v1.types.Uri", null, parentTypeSet, null, null);
                    if (!seen.add(property.name)) {
                        throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", property.name));
                    }
                    properties.add(property);
        AppSearchSchema schema = new AppSearchSchema(
        "com.google.android.appfunctions.schema.common.v1.types.SetUriListField",
        properties,
        new ArrayList<>(parentTypes)
        );
        return schema;
    }

    /**
     * Returns a list of other classes in the index which this class depends upon.
     */
    public List<Class<?>> getDependencyDocumentClasses() {
        // Uri is listed because every element of "value" is a nested Uri document.
        return SchemaHelpers.listOf(Uri.class);
    }

    /**
     * Converts a {@link GenericDocument} to a {@link SetUriListField}.
     */
    @Override
    public SetUriListField fromGenericDocument(GenericDocument genericDoc,
            Map<String, List<String>> refDocumentMap) throws IllegalDocumentException {
                String namespace = genericDoc.key.namespace;
                String id = genericDoc.key.id;
                GenericDocument[] value = genericDoc.getPropertyDocumentArray("value");
                List<Uri> value_list = null;
                // A null array gives a null list, which mirrors how toGenericDocument leaves out a
                // null list.
                if (value != null) {
                    // The list is presized to the array length, and elements are converted by
                    // index, so list order matches the stored array order.
                    value_list = new ArrayList<>(value.length);
                    for (int i = 0; i < value.length; i++) {
                        value_list.add(value[i].toDocumentClass(Uri.class, refDocumentMap));
                    }
                }
        SetUriListField dataClass = new SetUriListField(namespace, id, value_list);
        return dataClass;
    }

}

/*
 * Converts SetBooleanListField, which holds a list of Boolean values in value, to and from
 * GenericDocument form, and builds its schema. On write, the list is unboxed into a boolean array
 * stored under "value". On read, the array is boxed back into a new ArrayList in the same order. A
 * null list is left out on write and a missing array reads back as null. getSchema declares one
 * property with cardinality 1, while the single-boolean converter uses 3.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import builder.GenericDocumentBuilder;

import androidx.collection.ArraySet;

import o.AppSearchSchema;
import appsearch.GenericDocument;
import appsearch.DocumentConverter;

import q.IllegalSchemaException;

import config.PropertyConfig;

import helpers.SchemaHelpers;

import app.regex.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class $$__AppSearch__SetBooleanListField implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.SetBooleanListField";

  @Override
  public GenericDocument toGenericDocument(java.lang.Object obj) {
    return toGenericDocument((SetBooleanListField) obj);
  }

  @Override
  public SetBooleanListField fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedProperties) {
    java.lang.String namespace = genericDoc.key.namespace;
    java.lang.String id = genericDoc.key.id;
    List<Boolean> value;
    boolean[] tmpValue = genericDoc.getPropertyBooleanArray("value");
    if (tmpValue != null) {
      value = new ArrayList<>(tmpValue.length);
      for (int i = 0; i < tmpValue.length; i++) {
        // Each primitive is boxed with Boolean.valueOf, so {true,false} becomes a two-element list
        // [TRUE, FALSE].
        value.add(Boolean.valueOf(tmpValue[i]));
      }
    } else {
      value = null;
    }
    return new SetBooleanListField(namespace, id, value);
  }

  public GenericDocument toGenericDocument(SetBooleanListField dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    if (dataClass.value != null) {
      // The array is sized to the list, and an empty list still writes a zero-length array, unlike
      // null, which leaves the property out.
      boolean[] tmpValues = new boolean[dataClass.value.size()];
      int i = 0;
      for (Boolean element : dataClass.value) {
        // Unboxing needs non-null elements, because assigning a null Boolean to the boolean array
        // throws NullPointerException.
        tmpValues[i++] = element;
      }
      builder.putBooleanArray("value", tmpValues);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    ArrayList properties = new ArrayList<>();
    LinkedHashSet dependencies = new LinkedHashSet<>();
    // The helper's set, built with cardinality 1 in range 1 to 3, is the property-name set that
    // the check below adds "value" to.
    ArraySet<String> propertyNames = SchemaHelpers.newSetCheckingRange(0, 1, 1, 3, "cardinality");
    PropertyConfig valueConfig = new PropertyConfig("value", 4, 1, null, null, null, null, null);
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(valueConfig);

    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(dependencies));
  }
}

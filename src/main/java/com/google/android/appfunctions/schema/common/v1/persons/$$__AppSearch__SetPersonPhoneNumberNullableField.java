package com.google.android.appfunctions.schema.common.v1.persons;

import B.g_2;

import K.AppSearchException;

import Ze.a_2;

import app.selection2.DebugLog;

import q.IllegalSchemaException;

import o.AppSearchSchema;
import o.DocumentClassFactory;
import o.GenericDocument;

import r.d;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Converts SetPersonPhoneNumberNullableField to and from a GenericDocument with at most one nested
 * document under "value".
 */
public final class $$__AppSearch__SetPersonPhoneNumberNullableField implements DocumentClassFactory {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.SetPersonPhoneNumberNullableField";

  @Override
  public SetPersonPhoneNumberNullableField fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> schemaMap) throws AppSearchException {
    String namespace = genericDoc.a.n;
    String id = genericDoc.a.o;
    GenericDocument value_ = genericDoc.getPropertyDocument("value");
    PersonPhoneNumber value;
    // A missing "value" property becomes a null field. A present one is converted with the same
    // schemaMap.
    if (value_ != null) {
      value = (PersonPhoneNumber) value_.toDocumentClass(PersonPhoneNumber.class, schemaMap);
    } else {
      value = null;
    }
    return new SetPersonPhoneNumberNullableField(namespace, id, value);
  }

  public GenericDocument toGenericDocument(SetPersonPhoneNumberNullableField document)
      throws AppSearchException {
    String namespace = document.namespace;
    String id = document.id;
    a_2 builder = new a_2(namespace, id, SCHEMA_NAME);
    PersonPhoneNumber value = document.value;
    // A null value writes nothing, so the round trip turns null back into null.
    if (value != null) {
      builder.w("value", GenericDocument.fromDocumentClass(value));
    }
    return builder.a();
  }

  public AppSearchSchema getSchema() {
    List<r.h> properties = new ArrayList<>();
    Set<String> propertyPaths = new LinkedHashSet<>();
    g_2 propertyNames = new g_2(0);
    g_2 nestedProperties = DebugLog.newNestedPropertySet(0, 2, 1, 3, "cardinality");
    d documentIndexingConfig = new d(new ArrayList<>(nestedProperties), false);

    // Single document property "value" holding an optional PersonPhoneNumber.
    r.h builtProperty_value = new r.h("value", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.persons.PersonPhoneNumber",
        null, documentIndexingConfig, null, null);
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException("Property defined more than once: " + "value");
    }
    properties.add(builtProperty_value);
    // The type name here must match SCHEMA_NAME, which toGenericDocument puts on every document.
    AppSearchSchema schema =
        new AppSearchSchema(
            "com.google.android.appfunctions.schema.common.v1.persons.SetPersonPhoneNumberNullableField",
            properties,
            new ArrayList<>(propertyPaths));
    return(schema);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // PersonPhoneNumber is named as the dependency because the "value" property's schema type
    // refers to it.
    return DebugLog.collectDependencyClasses(PersonPhoneNumber.class);
  }

  public String getSchemaName() {
    return(SCHEMA_NAME);
  }

  @Override
  public GenericDocument toGenericDocument(Object document) throws AppSearchException {
    // Any other class fails the cast with ClassCastException.
    return(toGenericDocument((SetPersonPhoneNumberNullableField) document));
  }
}

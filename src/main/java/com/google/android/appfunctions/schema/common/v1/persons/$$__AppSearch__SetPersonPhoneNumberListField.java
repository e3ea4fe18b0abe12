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
 * Converts SetPersonPhoneNumberListField to and from a GenericDocument whose single document
 * property "value" holds the numbers in list order.
 */
public final class $$__AppSearch__SetPersonPhoneNumberListField implements DocumentClassFactory {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.SetPersonPhoneNumberListField";

  @Override
  public SetPersonPhoneNumberListField fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> schemaMap) throws AppSearchException {
    String namespace = genericDoc.a.n;
    String id = genericDoc.a.o;
    GenericDocument[] value_ = genericDoc.getPropertyDocumentArray("value");
    List<PersonPhoneNumber> value;
    // A missing "value" property reads back as a null list, not an empty one.
    if (value_ != null) {
      value = new ArrayList<PersonPhoneNumber>(value_.length);
      for (GenericDocument docValue : value_) {
        // schemaMap is passed on so every nested entry is converted against the same mapping.
        value.add((PersonPhoneNumber) docValue.toDocumentClass(PersonPhoneNumber.class, schemaMap));
      }
    } else {
      value = null;
    }
    return new SetPersonPhoneNumberListField(namespace, id, value);
  }

  public GenericDocument toGenericDocument(SetPersonPhoneNumberListField document) throws
      AppSearchException {
    String namespace = document.namespace;
    String id = document.id;
    a_2 builder = new a_2(namespace, id, SCHEMA_NAME);
    List<PersonPhoneNumber> value = document.value;
    // A null list writes no property, which reads back as null. An empty list still writes a
    // zero-length array.
    if (value != null) {
      // The array is sized from the list and filled in iteration order, so stored order matches
      // list order.
      GenericDocument[] propValue = new GenericDocument[value.size()];
      int propValueIdx = 0;
      for (PersonPhoneNumber element : value) {
        propValue[propValueIdx] = GenericDocument.fromDocumentClass(element);
        propValueIdx++;
      }
      builder.w("value", propValue);
    }
    return builder.a();
  }

  public AppSearchSchema getSchema() {
    List<r.h> properties = new ArrayList<>();
    Set<String> propertyPaths = new LinkedHashSet<>();
    g_2 propertyNames = new g_2(0);
    g_2 nestedProperties = DebugLog.newNestedPropertySet(0, 1, 1, 3, "cardinality");
    d documentIndexingConfig = new d(new ArrayList<>(nestedProperties), false);

    // Single document property "value" holding PersonPhoneNumber entries.
    r.h builtProperty_value = new r.h("value", 6, 1,
        "com.google.android.appfunctions.schema.common.v1.persons.PersonPhoneNumber",
        null, documentIndexingConfig, null, null);
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException("Property defined more than once: " + "value");
    }
    properties.add(builtProperty_value);
    // This type name must stay equal to SCHEMA_NAME, which toGenericDocument puts on every
    // document.
    AppSearchSchema schema =
        new AppSearchSchema(
            "com.google.android.appfunctions.schema.common.v1.persons.SetPersonPhoneNumberListField",
            properties,
            new ArrayList<>(propertyPaths));
    return(schema);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return DebugLog.collectDependencyClasses(PersonPhoneNumber.class);
  }

  public String getSchemaName() {
    return(SCHEMA_NAME);
  }

  @Override
  public GenericDocument toGenericDocument(Object document) throws AppSearchException {
    // Any other class fails the cast with ClassCastException.
    return(toGenericDocument((SetPersonPhoneNumberListField) document));
  }
}

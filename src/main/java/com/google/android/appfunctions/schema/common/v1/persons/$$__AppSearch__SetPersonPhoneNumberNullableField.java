/*
 * Converts SetPersonPhoneNumberNullableField objects to and from GenericDocument form and supplies
 * their schema. At most one nested PersonPhoneNumber document is kept under "value".
 * fromGenericDocument converts it with the caller's schemaMap or yields null, and
 * toGenericDocument writes it only when set. The schema type string and the dependency class both
 * name PersonPhoneNumber.
 */
package com.google.android.appfunctions.schema.common.v1.persons;

import config.PropertyConfig;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;


import q.IllegalSchemaException;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import r.ParentTypeSet;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class $$__AppSearch__SetPersonPhoneNumberNullableField implements DocumentConverter {
  /**
   * The same string appears as a literal in getSchema and must stay equal.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.SetPersonPhoneNumberNullableField";

  @Override
  public SetPersonPhoneNumberNullableField fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> schemaMap) throws IllegalDocumentException {
    String namespace = genericDoc.key.namespace;
    String id = genericDoc.key.id;
    GenericDocument value_ = genericDoc.getPropertyDocument("value");
    PersonPhoneNumber value;
    // Missing "value" becomes null, so a null value round-trips without error.
    if (value_ != null) {
      value = (PersonPhoneNumber) value_.toDocumentClass(PersonPhoneNumber.class, schemaMap);
    } else {
      value = null;
    }
    return new SetPersonPhoneNumberNullableField(namespace, id, value);
  }

  public GenericDocument toGenericDocument(SetPersonPhoneNumberNullableField document)
      throws IllegalDocumentException {
    String namespace = document.namespace;
    String id = document.id;
    GenericDocumentBuilder builder = new GenericDocumentBuilder(namespace, id, SCHEMA_NAME);
    PersonPhoneNumber value = document.value;
    // Leaving a null value out keeps the property absent rather than empty.
    if (value != null) {
      builder.putDocuments("value", GenericDocument.fromDocumentClass(value));
    }
    return builder.build();
  }

  public AppSearchSchema getSchema() {
    List<PropertyConfig> properties = new ArrayList<>();
    Set<String> propertyPaths = new LinkedHashSet<>();
    ArraySet<String> propertyNames = new ArraySet<String>(0);
    // The 2 checked here repeats the third PropertyConfig argument below, matching the email
    // nullable converter; SetPersonPhoneNumberField uses 3.
    ArraySet<String> nestedProperties = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    ParentTypeSet documentIndexingConfig = new ParentTypeSet(new ArrayList<>(nestedProperties), false);

    // Single document property "value" holding an optional PersonPhoneNumber.
    PropertyConfig builtProperty_value = new PropertyConfig("value", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.persons.PersonPhoneNumber",
        null, documentIndexingConfig, null, null);
    // One name in a new set is always accepted, so this throw only matters if more properties are
    // added.
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException("Property defined more than once: " + "value");
    }
    properties.add(builtProperty_value);
    AppSearchSchema schema =
        new AppSearchSchema(
            "com.google.android.appfunctions.schema.common.v1.persons.SetPersonPhoneNumberNullableField",
            properties,
            new ArrayList<>(propertyPaths));
    return(schema);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return SchemaHelpers.listOf(PersonPhoneNumber.class);
  }

  public String getSchemaName() {
    return(SCHEMA_NAME);
  }

  /**
   * A non-SetPersonPhoneNumberNullableField argument fails the cast with ClassCastException.
   */
  @Override
  public GenericDocument toGenericDocument(Object document) throws IllegalDocumentException {
    return(toGenericDocument((SetPersonPhoneNumberNullableField) document));
  }
}

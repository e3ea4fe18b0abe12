/*
 * Converts SetPersonEmailAddressNullableField objects to and from GenericDocument form and
 * supplies their schema. The "value" property holds at most one nested PersonEmailAddress
 * document. fromGenericDocument converts it with the caller's schemaMap, and toGenericDocument
 * writes it only when present. getSchema refers to PersonEmailAddress by schema name and
 * getDependencyDocumentClasses refers to it by class, so the two must name the same type.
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

public final class $$__AppSearch__SetPersonEmailAddressNullableField implements DocumentConverter {
  /**
   * Repeated as a literal in getSchema; the two must match.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.SetPersonEmailAddressNullableField";

  @Override
  public SetPersonEmailAddressNullableField fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> schemaMap) throws IllegalDocumentException {
    String namespace = genericDoc.key.namespace;
    String id = genericDoc.key.id;
    GenericDocument value_ = genericDoc.getPropertyDocument("value");
    PersonEmailAddress value;
    // An absent property maps to a null value, so a null written out by toGenericDocument
    // round-trips as null.
    if (value_ != null) {
      value = (PersonEmailAddress) value_.toDocumentClass(PersonEmailAddress.class, schemaMap);
    } else {
      value = null;
    }
    return new SetPersonEmailAddressNullableField(namespace, id, value);
  }

  public GenericDocument toGenericDocument(SetPersonEmailAddressNullableField document)
      throws IllegalDocumentException {
    String namespace = document.namespace;
    String id = document.id;
    GenericDocumentBuilder builder = new GenericDocumentBuilder(namespace, id, SCHEMA_NAME);
    PersonEmailAddress value = document.value;
    // Skipping null leaves the property out of the document entirely instead of writing an empty
    // entry.
    if (value != null) {
      builder.putDocuments("value", GenericDocument.fromDocumentClass(value));
    }
    return builder.build();
  }

  public AppSearchSchema getSchema() {
    List<PropertyConfig> properties = new ArrayList<>();
    Set<String> propertyPaths = new LinkedHashSet<>();
    ArraySet<String> propertyNames = new ArraySet<String>(0);
    // The value 2 here repeats the third PropertyConfig argument below. The list converters pass 1
    // in both places and SetPersonPhoneNumberField passes 3, so keep the pair in step.
    ArraySet<String> nestedProperties = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    ParentTypeSet documentIndexingConfig = new ParentTypeSet(new ArrayList<>(nestedProperties), false);

    // Single document property "value" holding an optional PersonEmailAddress.
    PropertyConfig builtProperty_value = new PropertyConfig("value", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.persons.PersonEmailAddress",
        null, documentIndexingConfig, null, null);
    // A fresh set holding one name always accepts it, so this throw only fires if more properties
    // are added.
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException("Property defined more than once: " + "value");
    }
    properties.add(builtProperty_value);
    AppSearchSchema schema =
        new AppSearchSchema(
            "com.google.android.appfunctions.schema.common.v1.persons.SetPersonEmailAddressNullableField",
            properties,
            new ArrayList<>(propertyPaths));
    return(schema);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return SchemaHelpers.listOf(PersonEmailAddress.class);
  }

  public String getSchemaName() {
    return(SCHEMA_NAME);
  }

  /**
   * Any object that is not a SetPersonEmailAddressNullableField fails the cast with
   * ClassCastException.
   */
  @Override
  public GenericDocument toGenericDocument(Object document) throws IllegalDocumentException {
    return(toGenericDocument((SetPersonEmailAddressNullableField) document));
  }
}

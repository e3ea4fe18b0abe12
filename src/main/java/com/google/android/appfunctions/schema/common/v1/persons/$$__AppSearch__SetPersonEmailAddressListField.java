/*
 * Converts SetPersonEmailAddressListField objects to and from GenericDocument form and describes
 * their schema. fromGenericDocument reads the "value" document array and turns each nested
 * document into a PersonEmailAddress, passing the caller's schemaMap along. toGenericDocument does
 * the reverse, turning each element into a nested document, and writes the property only when the
 * list is non-null. getSchema declares that single nested-document property by
 * PersonEmailAddress's schema name, and getDependencyDocumentClasses returns the same class.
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

public final class $$__AppSearch__SetPersonEmailAddressListField implements DocumentConverter {
  /**
   * Written out again as a literal in getSchema, so the two strings must be changed together.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.SetPersonEmailAddressListField";

  @Override
  public SetPersonEmailAddressListField fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> schemaMap) throws IllegalDocumentException {
    String namespace = genericDoc.key.namespace;
    String id = genericDoc.key.id;
    GenericDocument[] value_ = genericDoc.getPropertyDocumentArray("value");
    List<PersonEmailAddress> value;
    // A missing property gives a null list rather than an empty one, so a null list written by
    // toGenericDocument reads back as null.
    if (value_ != null) {
      // Elements keep array order; for example, a three-document array yields a three-element list
      // in the same order.
      value = new ArrayList<PersonEmailAddress>(value_.length);
      for (GenericDocument docValue : value_) {
        value.add((PersonEmailAddress) docValue.toDocumentClass(PersonEmailAddress.class, schemaMap));
      }
    } else {
      value = null;
    }
    return new SetPersonEmailAddressListField(namespace, id, value);
  }

  public GenericDocument toGenericDocument(SetPersonEmailAddressListField document) throws
      IllegalDocumentException {
    String namespace = document.namespace;
    String id = document.id;
    GenericDocumentBuilder builder = new GenericDocumentBuilder(namespace, id, SCHEMA_NAME);
    List<PersonEmailAddress> value = document.value;
    // A null list writes no property at all, while an empty list still writes a zero-length array.
    if (value != null) {
      // The array is sized from the list before the loop, so the list must not change while it is
      // being converted.
      GenericDocument[] propValue = new GenericDocument[value.size()];
      int propValueIdx = 0;
      for (PersonEmailAddress element : value) {
        propValue[propValueIdx] = GenericDocument.fromDocumentClass(element);
        propValueIdx++;
      }
      builder.putDocuments("value", propValue);
    }
    return builder.build();
  }

  public AppSearchSchema getSchema() {
    List<PropertyConfig> properties = new ArrayList<>();
    Set<String> propertyPaths = new LinkedHashSet<>();
    ArraySet<String> propertyNames = new ArraySet<String>(0);
    // The checked value 1 is the same number passed as the third PropertyConfig argument below,
    // and both belong to the "cardinality" setting. The nullable converters use 2 in both places,
    // so a change here must be made in both spots.
    ArraySet<String> nestedProperties = SchemaHelpers.newSetCheckingRange(0, 1, 1, 3, "cardinality");
    ParentTypeSet documentIndexingConfig = new ParentTypeSet(new ArrayList<>(nestedProperties), false);

    // Single document property "value" holding PersonEmailAddress entries.
    PropertyConfig builtProperty_value = new PropertyConfig("value", 6, 1,
        "com.google.android.appfunctions.schema.common.v1.persons.PersonEmailAddress",
        null, documentIndexingConfig, null, null);
    // A fresh set that receives one name always accepts it, so this throw only matters if another
    // property named "value" is added.
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException("Property defined more than once: " + "value");
    }
    properties.add(builtProperty_value);
    AppSearchSchema schema =
        new AppSearchSchema(
            "com.google.android.appfunctions.schema.common.v1.persons.SetPersonEmailAddressListField",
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
   * Casts before delegating, so any other type fails with ClassCastException.
   */
  @Override
  public GenericDocument toGenericDocument(Object document) throws IllegalDocumentException {
    return(toGenericDocument((SetPersonEmailAddressListField) document));
  }
}

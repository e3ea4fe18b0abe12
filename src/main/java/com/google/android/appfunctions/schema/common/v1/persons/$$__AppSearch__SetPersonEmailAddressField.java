/*
 * Wraps a single nested PersonEmailAddress under the property value, converting it to and from a
 * child document and declaring a one-property schema. Unlike the sibling converters, getSchema
 * assembles the AppSearchSchema directly from a local property list instead of a SchemaBuilder.
 */
package com.google.android.appfunctions.schema.common.v1.persons;

import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyConfig;

import q.IllegalSchemaException;

import app.regex.StringUtils;

import helpers.SchemaHelpers;

public final class $$__AppSearch__SetPersonEmailAddressField implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.SetPersonEmailAddressField";

  @Override
  public GenericDocument toGenericDocument(Object obj) throws IllegalDocumentException {
    // A non-SetPersonEmailAddressField argument fails the cast with ClassCastException.
    return toGenericDocument((SetPersonEmailAddressField) obj);
  }

  @Override
  public SetPersonEmailAddressField fromGenericDocument(GenericDocument genericDoc, Map<String, List<String>> documentClassMap) throws IllegalDocumentException {
    DocumentKey metadata = genericDoc.key;
    String namespace = metadata.namespace;

    String id = metadata.id;
    GenericDocument propertyDocument2 = genericDoc.getPropertyDocument("value");
    PersonEmailAddress value0 = null;
    // A missing value child yields null; a present one is converted to PersonEmailAddress using
    // the caller's documentClassMap.
    if (propertyDocument2 != null)  {
      value0 = (PersonEmailAddress) propertyDocument2.toDocumentClass(PersonEmailAddress.class, documentClassMap);
    }

    SetPersonEmailAddressField newObj = new SetPersonEmailAddressField(
        namespace,
        id,
        value0
    );
    return newObj;
  }

  public GenericDocument toGenericDocument(SetPersonEmailAddressField dataClass) throws IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    PersonEmailAddress value0 = dataClass.value;
    // A null value writes no property, which fromGenericDocument reads back as null.
    if (value0 != null) {
      builder.putDocuments("value", GenericDocument.fromDocumentClass(value0));
    }

    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // PersonEmailAddress is the only nested type, so the list has one entry.
    return SchemaHelpers.listOf(PersonEmailAddress.class);
  }

  public AppSearchSchema getSchema() {
    // These three locals hold the state a schema builder would otherwise keep; typeNames is never
    // filled and becomes an empty type-name list.
    ArrayList properties = new ArrayList<>();
    LinkedHashSet typeNames = new LinkedHashSet<>();
    ArraySet<String> propertyNames = new ArraySet<String>(0);
    // The returned set seeds the ParentTypeSet for the value config.
    ArraySet<String> pathSet = SchemaHelpers.newSetCheckingRange(0, 3, 1, 3, "cardinality");
    ParentTypeSet joiner = new ParentTypeSet(new ArrayList<>(pathSet), false);
    // value is declared with kind value 6 and value 3, naming its nested type by the full
    // PersonEmailAddress schema string.
    PropertyConfig property = new PropertyConfig("value", 6, 3, "com.google.android.appfunctions.schema.common.v1.persons.PersonEmailAddress", null, joiner, null, null);
    // A repeated property name throws IllegalSchemaException with the duplicate name in its
    // message.
    if (!propertyNames.add("value")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "value"));
    }
    properties.add(property);
    // The schema is made from the one-element property list and a copy of typeNames, which is
    // empty here.
    return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(typeNames));
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

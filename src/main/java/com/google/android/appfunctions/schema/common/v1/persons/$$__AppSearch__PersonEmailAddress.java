/*
 * Converts PersonEmailAddress values to and from generic documents with three string properties,
 * emailAddress, type and customType, and declares the matching schema. Each field is written only
 * when non-null and is read back from the first element of its string array, so a null field
 * survives a round trip as null.
 */
package com.google.android.appfunctions.schema.common.v1.persons;

import helpers.SchemaHelpers;
import schema.SchemaBuilder;

import builder.GenericDocumentBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;


public final class $$__AppSearch__PersonEmailAddress implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.PersonEmailAddress";

  @Override
  public GenericDocument toGenericDocument(Object obj){
    // Any other object type fails this cast with ClassCastException.
    return toGenericDocument((PersonEmailAddress) obj);
  }

  @Override
  public PersonEmailAddress fromGenericDocument(GenericDocument genericDoc, Map<String, List<String>> documentClassMap){
    DocumentKey metadata = genericDoc.key;
    String namespace = metadata.namespace;

    String id = metadata.id;
    String[] emailAddressCopy = genericDoc.getPropertyStringArray("emailAddress");
    String emailAddress0 = null;
    // A null or empty array leaves emailAddress null, and for a two-element array only element 0
    // is kept; type and customType follow the same rule.
    if (emailAddressCopy != null && emailAddressCopy.length != 0) {
      emailAddress0 = emailAddressCopy[0];
    }

    String[] typeArray = genericDoc.getPropertyStringArray("type");
    String type1 = null;
    if (typeArray != null && typeArray.length != 0) {
      type1 = typeArray[0];
    }

    String[] customTypeArray = genericDoc.getPropertyStringArray("customType");
    String customType2 = null;
    if (customTypeArray != null && customTypeArray.length != 0) {
      customType2 = customTypeArray[0];
    }

    // Positional arguments: namespace and id from the key, then the three strings in this order.
    PersonEmailAddress newObj = new PersonEmailAddress(
        namespace,
        id,
        emailAddress0,
        type1,
        customType2
    );
    return newObj;
  }

  public GenericDocument toGenericDocument(PersonEmailAddress dataClass){
    // The key and schema type are set once; absent fields simply add no property.
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    String emailAddress0 = dataClass.emailAddress;
    if (emailAddress0 != null) {
      builder.putStringArray("emailAddress", emailAddress0);
    }

    String type1 = dataClass.type;
    if (type1 != null) {
      builder.putStringArray("type", type1);
    }

    String customType2 = dataClass.customType;
    if (customType2 != null) {
      builder.putStringArray("customType", customType2);
    }

    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // No nested documents, so there are no dependency classes.
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // The chain runs innermost first: emailAddress is created, then type, then customType, and
    // addProperty registers the final result. The names must match those used in the two
    // conversion methods.
    schemaBuilder.addProperty(SchemaHelpers.buildStringProperty(SchemaHelpers.finishAndCreateStringProperty(SchemaHelpers.addAndCreateStringProperty(schemaBuilder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "emailAddress"), "type", 3, 0), 0, 0, schemaBuilder, "customType"), 2, 0, 0, 0));
    return schemaBuilder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

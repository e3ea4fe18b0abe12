/*
 * Converts a blocklist request carrying optional type, phoneNumber and contactId strings to and
 * from a generic document, and declares its schema. Null strings are left out on write and come
 * back as null on read, and no nested document types are involved.
 */
package com.google.android.appfunctions.schema.common.v1.phone;

import helpers.SchemaHelpers;
import schema.SchemaBuilder;

import builder.GenericDocumentBuilder;


import java.util.Collections;
import java.util.List;
import java.util.Map;

import appsearch.DocumentConverter;
import o.AppSearchSchema;
import appsearch.GenericDocument;

/**
 * Converts between {@link AddToBlocklistParams} and its generic document form.
 */
public final class $$__AppSearch__AddToBlocklistParams implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.phone.AddToBlocklistParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    return toGenericDocument((AddToBlocklistParams) dataClass);
  }

  @Override
  public AddToBlocklistParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> expectedReceiverSchemaHierarchy) {
    String namespace = genericDoc.key.namespace;
    String id = genericDoc.key.id;
    // A null or empty string array yields null, and when several values are present only the first
    // is used.
    String[] typeArr = genericDoc.getPropertyStringArray("type");
    String type = null;
    if (typeArr != null && typeArr.length != 0) {
      type = typeArr[0];
    }
    String[] phoneNumberArr = genericDoc.getPropertyStringArray("phoneNumber");
    String phoneNumber = null;
    if (phoneNumberArr != null && phoneNumberArr.length != 0) {
      phoneNumber = phoneNumberArr[0];
    }
    String[] contactIdArr = genericDoc.getPropertyStringArray("contactId");
    String contactId = null;
    if (contactIdArr != null && contactIdArr.length != 0) {
      contactId = contactIdArr[0];
    }
    return new AddToBlocklistParams(namespace, id, type, phoneNumber, contactId);
  }

  /**
   * Each non-null string becomes a single-value property. For example, a request with only
   * phoneNumber set produces a document in which type and contactId are absent.
   */
  public GenericDocument toGenericDocument(AddToBlocklistParams dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    if (dataClass.type != null) {
      builder.putString("type", dataClass.type);
    }
    if (dataClass.phoneNumber != null) {
      builder.putString("phoneNumber", dataClass.phoneNumber);
    }
    if (dataClass.contactId != null) {
      builder.putString("contactId", dataClass.contactId);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // The list is empty because every property is a plain string, so no other document class has
    // to be registered alongside this one.
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // Java evaluates the nested helpers innermost first. The config for type is created before the
    // calls naming phoneNumber and then contactId, and the outermost result is handed to
    // addProperty.
    schemaBuilder.addProperty(SchemaHelpers.buildStringProperty(
        SchemaHelpers.finishAndCreateStringProperty(
            SchemaHelpers.addAndCreateStringProperty(schemaBuilder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "type"),
                "phoneNumber", 2, 0),
            0, 0, schemaBuilder, "contactId"),
        2, 0, 0, 0));
    return schemaBuilder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

/*
 * Converts an email Account between its object form and an AppSearch GenericDocument holding two
 * single-string properties, name and emailAddress. Null values are skipped on write and come back
 * as null on read. getSchema declares both strings, and no nested classes are needed.
 */
package com.google.android.appfunctions.schema.common.v1.email;

import helpers.SchemaHelpers;
import schema.SchemaBuilder;

import builder.GenericDocumentBuilder;


import java.util.Collections;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;
import appsearch.PropertyBuilder;

import config.DocumentKey;

public final class $$__AppSearch__Account implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.email.Account";

  @Override
  public GenericDocument toGenericDocument(Object data) {
    // The cast is unchecked, so a non-Account argument throws ClassCastException.
    Account dataModel = (Account) data;
    return toGenericDocument(dataModel);
  }

  @Override
  public Account fromGenericDocument(GenericDocument document,
      Map<String, List<String>> schemaMap) {
    DocumentKey documentData = document.key;
    String namespace = documentData.namespace;
    String id = documentData.id;
    String[] nameHitArray = document.getPropertyStringArray("name");
    // Keeps only element 0; an absent or empty array gives null, and ["a", "b"] gives "a".
    String nameHit = nameHitArray == null || nameHitArray.length == 0 ? null : nameHitArray[0];
    String[] emailAddressHitArray = document.getPropertyStringArray("emailAddress");
    String emailAddressHit = emailAddressHitArray == null || emailAddressHitArray.length == 0 ? null : emailAddressHitArray[0];
    return new Account(namespace, id, nameHit, emailAddressHit);
  }

  public GenericDocument toGenericDocument(Account dataModel) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataModel.namespace, dataModel.id, SCHEMA_NAME);
    String nameHit = dataModel.name;
    // Null fields write no property, so reading the document back restores them as null.
    if (nameHit != null) {
      builder.putStringArray("name", nameHit);
    }
    String emailAddressHit = dataModel.emailAddress;
    if (emailAddressHit != null) {
      builder.putStringArray("emailAddress", emailAddressHit);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder("com.google.android.appfunctions.schema.common.v1.email.Account");
    String path = "emailAddress";
    // The helper adds name and returns a builder for emailAddress, which is finished below.
    PropertyBuilder propertyBuilder = SchemaHelpers.addAndCreateStringProperty(builder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "name"), path, 3, 0);
    propertyBuilder.setIndexingType(0);
    propertyBuilder.setJoinableValueType(0);
    // emailAddress is added only after both settings are applied, making it the second and last
    // property.
    builder.addProperty(propertyBuilder.build());
    AppSearchSchema schema = builder.build();
    return schema;
  }

  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.email.Account";
  }
}

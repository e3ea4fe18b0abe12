/*
 * Converts a call description, made of an optional contactId string and an optional isVideoCall
 * flag, to and from a generic document, and builds its schema. Null fields are omitted on write,
 * and missing or empty properties read back as null. getSchema declares contactId through a helper
 * and isVideoCall by hand, guarding the hand-added property against reuse of an already built
 * builder.
 */
package com.google.android.appfunctions.schema.common.v1.phone;

import androidx.collection.ArraySet;

import schema.SchemaBuilder;

import builder.GenericDocumentBuilder;

import androidx.core.util.Preconditions;

import helpers.SchemaHelpers;

import app.regex.StringUtils;

import q.IllegalSchemaException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import appsearch.DocumentConverter;
import o.AppSearchSchema;
import appsearch.GenericDocument;

import config.PropertyConfig;

/**
 * Converts between {@link Call} and its generic document form.
 */
public final class $$__AppSearch__Call implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.phone.Call";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    // Casts to Call, so any other type throws ClassCastException.
    return toGenericDocument((Call) dataClass);
  }

  @Override
  public Call fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> expectedReceiverSchemaHierarchy) {
    String namespace = genericDoc.key.namespace;
    String id = genericDoc.key.id;
    // Only element 0 of each array is used, and null or zero-length arrays give null for both
    // contactId and isVideoCall.
    String[] contactIdArr = genericDoc.getPropertyStringArray("contactId");
    String contactId = null;
    if (contactIdArr != null && contactIdArr.length != 0) {
      contactId = contactIdArr[0];
    }
    boolean[] isVideoCallArr = genericDoc.getPropertyBooleanArray("isVideoCall");
    Boolean isVideoCall = null;
    if (isVideoCallArr != null && isVideoCallArr.length != 0) {
      isVideoCall = isVideoCallArr[0];
    }
    return new Call(namespace, id, contactId, isVideoCall);
  }

  /**
   * Example: contactId "c1" with isVideoCall null produces a document holding only contactId,
   * which fromGenericDocument turns back into contactId "c1" and isVideoCall null.
   */
  public GenericDocument toGenericDocument(Call dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    if (dataClass.contactId != null) {
      builder.putString("contactId", dataClass.contactId);
    }
    if (dataClass.isVideoCall != null) {
      builder.putBoolean("isVideoCall", dataClass.isVideoCall);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // There are no nested document properties, so the dependency list is empty.
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // contactId is added through the helper before isVideoCall, so it comes first in the property
    // list.
    schemaBuilder.addProperty(SchemaHelpers.createStringProperty(3, 0, 0, 0, "contactId"));
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig isVideoCallProperty = new PropertyConfig("isVideoCall", 4, 2, null, null, null, null, null);
    // A builder that has already been built gets fresh copies of its property list and parent-type
    // set before the new property is added. The collections present at build time are left
    // untouched.
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String isVideoCallName = isVideoCallProperty.name;
    // A second property named isVideoCall throws IllegalSchemaException rather than being
    // added twice.
    if (!propertyNames.add(isVideoCallName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", isVideoCallName));
    }
    ((ArrayList) schemaBuilder.properties).add(isVideoCallProperty);
    return schemaBuilder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

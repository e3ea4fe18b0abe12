package com.google.android.appfunctions.schema.common.v1.phone;

import B.CardListener;

import app.mapping.ContactListController;

import app.callbacks4.TaggedHolder;

import a.BlockedCallsModule;

import app.util4.ModelNameUtils;

import q.DuplicatePropertyException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.DocumentConverter;
import o.h;
import o.l_2;

import r.PropertySchema;

/**
 * Converts between {@link AcceptCallParams} and its generic document form.
 */
public final class $$__AppSearch__AcceptCallParams implements DocumentConverter {
  /**
   * Written into every document built here and passed to the schema builder, so documents and
   * schema agree on the type name.
   */
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.phone.AcceptCallParams";

  @Override
  public l_2 toGenericDocument(Object dataClass) {
    // Casts before delegating, so any other runtime type fails here with ClassCastException.
    return toGenericDocument((AcceptCallParams) dataClass);
  }

  @Override
  public AcceptCallParams fromGenericDocument(l_2 genericDoc,
      Map<String, List<String>> expectedReceiverSchemaHierarchy) {
    String namespace = genericDoc.a.namespace;
    String id = genericDoc.a.id;
    // Each flag reads only the first stored value. A missing or empty property leaves it null, and
    // any further values are dropped.
    boolean[] shouldRecordArr = genericDoc.e("shouldRecord");
    Boolean shouldRecord = null;
    if (shouldRecordArr != null && shouldRecordArr.length != 0) {
      shouldRecord = shouldRecordArr[0];
    }
    boolean[] isSpeakerOnArr = genericDoc.e("isSpeakerOn");
    Boolean isSpeakerOn = null;
    if (isSpeakerOnArr != null && isSpeakerOnArr.length != 0) {
      isSpeakerOn = isSpeakerOnArr[0];
    }
    boolean[] isVideoCallArr = genericDoc.e("isVideoCall");
    Boolean isVideoCall = null;
    if (isVideoCallArr != null && isVideoCallArr.length != 0) {
      isVideoCall = isVideoCallArr[0];
    }
    // expectedReceiverSchemaHierarchy goes unused because no property here is a nested document.
    return new AcceptCallParams(namespace, id, shouldRecord, isSpeakerOn, isVideoCall);
  }

  public l_2 toGenericDocument(AcceptCallParams dataClass) {
    TaggedHolder builder = new TaggedHolder(dataClass.a, dataClass.b, SCHEMA_NAME);
    // Null fields are left out of the document, so reading it back yields null again rather than
    // false.
    if (dataClass.c != null) {
      builder.putBoolean("shouldRecord", dataClass.c);
    }
    if (dataClass.d != null) {
      builder.putBoolean("isSpeakerOn", dataClass.d);
    }
    if (dataClass.e != null) {
      builder.putBoolean("isVideoCall", dataClass.e);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // No dependencies: all three properties are booleans and none is a nested document.
    return Collections.emptyList();
  }

  public h getSchema() {
    ContactListController schemaBuilder = new ContactListController(SCHEMA_NAME);
    // The cardinality is checked against 1..3 before the property is built. All three flags use 2.
    BlockedCallsModule.checkInRange(2, 1, 3, "cardinality");
    PropertySchema shouldRecordProperty = new PropertySchema("shouldRecord", 4, 2, null, null, null, null, null);
    // Once the builder is frozen, both collections are copied before the next add, so whatever
    // still holds the old ones sees no change.
    if (schemaBuilder.frozen) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.linkedSet = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.linkedSet);
      schemaBuilder.frozen = false;
    }
    CardListener propertyNames = (CardListener) schemaBuilder.propertyNames;
    String shouldRecordName = shouldRecordProperty.name;
    // add returns false for a name already present, so defining shouldRecord, isSpeakerOn or
    // isVideoCall twice throws instead of adding a second entry.
    if (!propertyNames.add(shouldRecordName)) {
      throw new DuplicatePropertyException(ModelNameUtils.concat("Property defined more than once: ", shouldRecordName));
    }
    ((ArrayList) schemaBuilder.properties).add(shouldRecordProperty);
    BlockedCallsModule.checkInRange(2, 1, 3, "cardinality");
    PropertySchema isSpeakerOnProperty = new PropertySchema("isSpeakerOn", 4, 2, null, null, null, null, null);
    if (schemaBuilder.frozen) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.linkedSet = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.linkedSet);
      schemaBuilder.frozen = false;
    }
    String isSpeakerOnName = isSpeakerOnProperty.name;
    if (!propertyNames.add(isSpeakerOnName)) {
      throw new DuplicatePropertyException(ModelNameUtils.concat("Property defined more than once: ", isSpeakerOnName));
    }
    ((ArrayList) schemaBuilder.properties).add(isSpeakerOnProperty);
    BlockedCallsModule.checkInRange(2, 1, 3, "cardinality");
    PropertySchema isVideoCallProperty = new PropertySchema("isVideoCall", 4, 2, null, null, null, null, null);
    if (schemaBuilder.frozen) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.linkedSet = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.linkedSet);
      schemaBuilder.frozen = false;
    }
    String isVideoCallName = isVideoCallProperty.name;
    if (!propertyNames.add(isVideoCallName)) {
      throw new DuplicatePropertyException(ModelNameUtils.concat("Property defined more than once: ", isVideoCallName));
    }
    ((ArrayList) schemaBuilder.properties).add(isVideoCallProperty);
    // The properties list holds the three flags in the order they were added.
    return schemaBuilder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

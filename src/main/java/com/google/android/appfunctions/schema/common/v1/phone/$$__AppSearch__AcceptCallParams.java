/*
 * Maps a call-accepting request with three optional boolean flags (shouldRecord, isSpeakerOn,
 * isVideoCall) to and from a generic document keyed by namespace and id, and builds the schema for
 * that document type. Writing skips null flags, and reading turns a missing or empty property back
 * into null, so null survives a round trip. getSchema registers the same three names that the two
 * conversion methods read and write. The constant returned by getSchemaName is the one given to
 * both the document builder and the schema builder.
 */
package com.google.android.appfunctions.schema.common.v1.phone;

import androidx.collection.ArraySet;

import schema.SchemaBuilder;

import builder.GenericDocumentBuilder;

import androidx.core.util.Preconditions;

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
 * Converts between {@link AcceptCallParams} and its generic document form.
 */
public final class $$__AppSearch__AcceptCallParams implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.phone.AcceptCallParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    // Casts to AcceptCallParams, so an object of any other type throws ClassCastException before
    // conversion starts.
    return toGenericDocument((AcceptCallParams) dataClass);
  }

  @Override
  public AcceptCallParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> expectedReceiverSchemaHierarchy) {
    String namespace = genericDoc.key.namespace;
    String id = genericDoc.key.id;
    // Only the first element of each boolean array is kept. A null or zero-length array leaves the
    // flag null rather than false, so "not set" stays distinct from false.
    boolean[] shouldRecordArr = genericDoc.getPropertyBooleanArray("shouldRecord");
    Boolean shouldRecord = null;
    if (shouldRecordArr != null && shouldRecordArr.length != 0) {
      shouldRecord = shouldRecordArr[0];
    }
    boolean[] isSpeakerOnArr = genericDoc.getPropertyBooleanArray("isSpeakerOn");
    Boolean isSpeakerOn = null;
    if (isSpeakerOnArr != null && isSpeakerOnArr.length != 0) {
      isSpeakerOn = isSpeakerOnArr[0];
    }
    boolean[] isVideoCallArr = genericDoc.getPropertyBooleanArray("isVideoCall");
    Boolean isVideoCall = null;
    if (isVideoCallArr != null && isVideoCallArr.length != 0) {
      isVideoCall = isVideoCallArr[0];
    }
    return new AcceptCallParams(namespace, id, shouldRecord, isSpeakerOn, isVideoCall);
  }

  /**
   * Each flag is stored as a single-value property only when non-null. For example, isSpeakerOn =
   * TRUE with the others null yields a document holding just isSpeakerOn, which
   * fromGenericDocument reads back as null, TRUE, null.
   */
  public GenericDocument toGenericDocument(AcceptCallParams dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    if (dataClass.shouldRecord != null) {
      builder.putBoolean("shouldRecord", dataClass.shouldRecord);
    }
    if (dataClass.isSpeakerOn != null) {
      builder.putBoolean("isSpeakerOn", dataClass.isSpeakerOn);
    }
    if (dataClass.isVideoCall != null) {
      builder.putBoolean("isVideoCall", dataClass.isVideoCall);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // The literal 2 lies in 1..3, so this check returns without throwing, and the same 2 is passed
    // to the PropertyConfig below.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig shouldRecordProperty = new PropertyConfig("shouldRecord", 4, 2, null, null, null, null, null);
    // If build has already run on this builder, the property list and parent-type set are replaced
    // by fresh copies and the flag is cleared. The add below then lands in new collections instead
    // of the ones that existed when build ran.
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    // The name set is read once here and reused for all three properties. The copy steps replace
    // only properties and parentTypes, so names from earlier adds stay recorded.
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String shouldRecordName = shouldRecordProperty.name;
    // ArraySet.add returns false for a name already present, which becomes an
    // IllegalSchemaException naming the property.
    if (!propertyNames.add(shouldRecordName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", shouldRecordName));
    }
    ((ArrayList) schemaBuilder.properties).add(shouldRecordProperty);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig isSpeakerOnProperty = new PropertyConfig("isSpeakerOn", 4, 2, null, null, null, null, null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String isSpeakerOnName = isSpeakerOnProperty.name;
    if (!propertyNames.add(isSpeakerOnName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", isSpeakerOnName));
    }
    ((ArrayList) schemaBuilder.properties).add(isSpeakerOnProperty);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig isVideoCallProperty = new PropertyConfig("isVideoCall", 4, 2, null, null, null, null, null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String isVideoCallName = isVideoCallProperty.name;
    if (!propertyNames.add(isVideoCallName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", isVideoCallName));
    }
    ((ArrayList) schemaBuilder.properties).add(isVideoCallProperty);
    // Properties are appended in the order shouldRecord, isSpeakerOn, isVideoCall.
    return schemaBuilder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

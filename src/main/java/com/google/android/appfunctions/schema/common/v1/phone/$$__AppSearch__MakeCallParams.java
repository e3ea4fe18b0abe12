/*
 * Converts MakeCallParams objects to and from a GenericDocument whose type name is held in
 * SCHEMA_NAME, and describes that document type as an AppSearchSchema. toGenericDocument writes
 * each non-null field under a property of the same name. fromGenericDocument reads those
 * properties back and takes the namespace and id from the document key. getSchema declares the
 * same six property names the two converters use, so a name changed in one place must change in
 * all three. No field holds a nested document, so the dependency list is empty.
 */
package com.google.android.appfunctions.schema.common.v1.phone;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import schema.SchemaBuilder;

import builder.GenericDocumentBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import config.PropertyConfig;

import app.regex.StringUtils;
import androidx.core.util.Preconditions;
import q.IllegalSchemaException;

public final class $$__AppSearch__MakeCallParams implements DocumentConverter {
  /**
   * The same string is passed to GenericDocumentBuilder and SchemaBuilder and is returned by
   * getSchemaName. All of them must stay equal, or documents would be written under a type name
   * the schema does not declare.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.phone.MakeCallParams";

  @Override
  public GenericDocument toGenericDocument(Object document) {
    // Casts and forwards to the typed overload. An object of any other class fails with
    // ClassCastException before anything is built.
    return toGenericDocument((MakeCallParams) document);
  }

  @Override
  public MakeCallParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> schemaMap) {
    // Namespace and id come from the document key, not from properties, which is why
    // toGenericDocument hands them to the builder constructor instead of putting them as
    // properties.
    DocumentKey documentParcel = genericDoc.key;
    String namespace = documentParcel.namespace;
    String id = documentParcel.id;
    String[] typePropertyArray = genericDoc.getPropertyStringArray("type");
    String type = null;

    // A missing or empty array leaves the field null, and only the first value is kept: ["a", "b"]
    // gives "a". The same rule holds for phoneNumber and contactId.
    if (typePropertyArray != null && typePropertyArray.length != 0) {
      type = typePropertyArray[0];
    }

    String[] phoneNumberPropertyArray = genericDoc.getPropertyStringArray("phoneNumber");
    String phoneNumber = null;

    if (phoneNumberPropertyArray != null && phoneNumberPropertyArray.length != 0) {
      phoneNumber = phoneNumberPropertyArray[0];
    }

    String[] contactIdPropertyArray = genericDoc.getPropertyStringArray("contactId");
    String contactId = null;

    if (contactIdPropertyArray != null && contactIdPropertyArray.length != 0) {
      contactId = contactIdPropertyArray[0];
    }

    boolean[] shouldRecordPropertyArray = genericDoc.getPropertyBooleanArray("shouldRecord");
    // The value is boxed so that an absent property stays null instead of becoming false;
    // isSpeakerOn and isVideoCall below do the same.
    Boolean shouldRecord = null;

    if (shouldRecordPropertyArray != null && shouldRecordPropertyArray.length != 0) {
      shouldRecord = shouldRecordPropertyArray[0];
    }

    boolean[] isSpeakerOnPropertyArray = genericDoc.getPropertyBooleanArray("isSpeakerOn");
    Boolean isSpeakerOn = null;

    if (isSpeakerOnPropertyArray != null && isSpeakerOnPropertyArray.length != 0) {
      isSpeakerOn = isSpeakerOnPropertyArray[0];
    }

    boolean[] isVideoCallPropertyArray = genericDoc.getPropertyBooleanArray("isVideoCall");
    Boolean isVideoCall = null;

    if (isVideoCallPropertyArray != null && isVideoCallPropertyArray.length != 0) {
      isVideoCall = isVideoCallPropertyArray[0];
    }

    // Arguments are positional and follow the MakeCallParams constructor order; the inline labels
    // name each slot.
    return new MakeCallParams(
        /* namespace= */ namespace,
        /* id= */ id,
        /* type= */ type,
        /* phoneNumber= */ phoneNumber,
        /* contactId= */ contactId,
        /* shouldRecord= */ shouldRecord,
        /* isSpeakerOn= */ isSpeakerOn,
        /* isVideoCall= */ isVideoCall
    );
  }

  public GenericDocument toGenericDocument(MakeCallParams dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(
        dataClass.namespace, dataClass.id, "com.google.android.appfunctions.schema.common.v1.phone.MakeCallParams");

    // Null fields are skipped, so they are absent from the document and fromGenericDocument reads
    // them back as null.
    String type = dataClass.type;
    if (type != null) {
      builder.putString("type", type);
    }

    String phoneNumber = dataClass.phoneNumber;
    if (phoneNumber != null) {
      builder.putString("phoneNumber", phoneNumber);
    }

    String contactId = dataClass.contactId;
    if (contactId != null) {
      builder.putString("contactId", contactId);
    }

    Boolean shouldRecord = dataClass.shouldRecord;
    if (shouldRecord != null) {
      builder.putBoolean("shouldRecord", shouldRecord);
    }

    Boolean isSpeakerOn = dataClass.isSpeakerOn;
    if (isSpeakerOn != null) {
      builder.putBoolean("isSpeakerOn", isSpeakerOn);
    }

    Boolean isVideoCall = dataClass.isVideoCall;
    if (isVideoCall != null) {
      builder.putBoolean("isVideoCall", isVideoCall);
    }

    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // Empty because every property here is a string or a boolean, with no nested document type.
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder("com.google.android.appfunctions.schema.common.v1.phone.MakeCallParams");
    // String properties: type, phoneNumber and contactId.
    builder.addProperty(SchemaHelpers.buildStringProperty(SchemaHelpers.finishAndCreateStringProperty(
        SchemaHelpers.addAndCreateStringProperty(builder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "type"), "phoneNumber", 2, 0),
        0, 0, builder, "contactId"), 2, 0, 0, 0));

    // Validates the value 2, which the next line passes as the cardinality of shouldRecord,
    // against the range 1 to 3. The same pairing repeats for isSpeakerOn and isVideoCall.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig shouldRecord = new PropertyConfig("shouldRecord", 4, 2, null, null, null, null, null);
    // A builder that was already built gets fresh copies of its collections before it changes.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    // This is the builder's live name set. The copy guards replace properties and parentTypes but
    // never propertyNames, so this reference stays valid for the later checks.
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String shouldRecordName = shouldRecord.name;
    // ArraySet.add returns false for a name that is already present, and that duplicate aborts the
    // whole schema.
    if (!propertyNames.add(shouldRecordName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", shouldRecordName));
    }
    ((ArrayList) builder.properties).add(shouldRecord);

    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig isSpeakerOn = new PropertyConfig("isSpeakerOn", 4, 2, null, null, null, null, null);
    // The same copy guard is repeated before each direct append to builder.properties, so no
    // append skips it.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String isSpeakerOnName = isSpeakerOn.name;
    if (!propertyNames.add(isSpeakerOnName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", isSpeakerOnName));
    }
    ((ArrayList) builder.properties).add(isSpeakerOn);

    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig isVideoCall = new PropertyConfig("isVideoCall", 4, 2, null, null, null, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String isVideoCallName = isVideoCall.name;
    if (!propertyNames.add(isVideoCallName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", isVideoCallName));
    }
    ((ArrayList) builder.properties).add(isVideoCall);

    // The boolean properties were appended in the order shouldRecord, isSpeakerOn, isVideoCall,
    // after the string properties.
    return builder.build();
  }

  public String getSchemaName() {
    // Returns the literal instead of SCHEMA_NAME; the two must stay equal.
    return "com.google.android.appfunctions.schema.common.v1.phone.MakeCallParams";
  }
}

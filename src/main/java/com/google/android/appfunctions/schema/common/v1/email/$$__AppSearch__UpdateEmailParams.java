/*
 * Maps UpdateEmailParams objects to AppSearch GenericDocuments and back, and builds the matching
 * AppSearchSchema. Writing goes through toGenericDocument, which stores emailId as a string
 * property and each other field as a nested document built from its own class. Reading reverses
 * this and takes namespace and id from the document key. getSchema declares the same seven
 * property names in the same order, and getDependencyDocumentClasses names the three nested
 * classes those properties refer to. The property names are plain string literals repeated in all
 * three methods, so renaming one means changing it everywhere.
 */
package com.google.android.appfunctions.schema.common.v1.email;

import helpers.SchemaHelpers;

import app.regex.StringUtils;

import androidx.core.util.Preconditions;

import config.PropertyConfig;

import q.IllegalSchemaException;

import schema.SchemaBuilder;

import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import com.google.android.appfunctions.schema.common.v1.types.SetBooleanField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringListField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import r.ParentTypeSet;

/**
 * Converts UpdateEmailParams to and from GenericDocument and declares its schema. Every field except namespace
 * and id is optional. A null field is left out when writing and comes back as null when reading.
 */
public final class $$__AppSearch__UpdateEmailParams implements DocumentConverter {
  /**
   * Schema type name returned by getSchemaName; toGenericDocument repeats it as a literal, so the
   * two strings must stay equal for written documents to carry the declared type.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.email.UpdateEmailParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    // Casts and delegates to the typed overload; an object of any other class fails with
    // ClassCastException before any document is built.
    return toGenericDocument((UpdateEmailParams) dataClass);
  }

  @Override
  public UpdateEmailParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> schemaMap) throws IllegalDocumentException {
    // Namespace and id come from the document key rather than from properties, which is why
    // getSchema declares no property for either.
    DocumentKey esInternal = genericDoc.key;
    String namespace = esInternal.namespace;
    String id = esInternal.id;
    String getEmailId = null;
    // Only the first value is kept: a missing property or an empty array leaves emailId null, and
    // extra values are dropped, so ["a", "b"] reads back as "a".
    String[] emailIdValues = genericDoc.getPropertyStringArray("emailId");
    if (emailIdValues != null && emailIdValues.length != 0) {
      getEmailId = emailIdValues[0];
    }
    SetStringNullableField getSubject = null;
    GenericDocument getSubjectDoc = genericDoc.getPropertyDocument("subject");
    if (getSubjectDoc != null) {
      getSubject = (SetStringNullableField) getSubjectDoc.toDocumentClass(SetStringNullableField.class, schemaMap);
    }
    SetStringNullableField getMessage = null;
    GenericDocument getMessageDoc = genericDoc.getPropertyDocument("message");
    if (getMessageDoc != null) {
      getMessage = (SetStringNullableField) getMessageDoc.toDocumentClass(SetStringNullableField.class, schemaMap);
    }
    SetStringListField getRecipientIds = null;
    GenericDocument getRecipientIdsDoc = genericDoc.getPropertyDocument("recipientIds");
    if (getRecipientIdsDoc != null) {
      getRecipientIds = (SetStringListField) getRecipientIdsDoc.toDocumentClass(SetStringListField.class, schemaMap);
    }
    SetStringListField getCcRecipientIds = null;
    GenericDocument getCcRecipientIdsDoc = genericDoc.getPropertyDocument("ccRecipientIds");
    if (getCcRecipientIdsDoc != null) {
      getCcRecipientIds = (SetStringListField) getCcRecipientIdsDoc.toDocumentClass(SetStringListField.class, schemaMap);
    }
    SetStringListField getBccRecipientIds = null;
    GenericDocument getBccRecipientIdsDoc = genericDoc.getPropertyDocument("bccRecipientIds");
    if (getBccRecipientIdsDoc != null) {
      getBccRecipientIds = (SetStringListField) getBccRecipientIdsDoc.toDocumentClass(SetStringListField.class, schemaMap);
    }
    SetBooleanField getIsRead = null;
    GenericDocument getIsReadDoc = genericDoc.getPropertyDocument("isRead");
    if (getIsReadDoc != null) {
      getIsRead = (SetBooleanField) getIsReadDoc.toDocumentClass(SetBooleanField.class, schemaMap);
    }
    // Arguments must follow the constructor's parameter order: namespace and id first, then the
    // fields in the same order getSchema declares them.
    return new UpdateEmailParams(namespace, id, getEmailId, getSubject, getMessage, getRecipientIds, getCcRecipientIds, getBccRecipientIds, getIsRead);
  }

  /**
   * Builds a document of type SCHEMA_NAME keyed by the object's namespace and id; null fields are
   * skipped rather than stored as empty, which is what lets fromGenericDocument map them back to
   * null.
   */
  public GenericDocument toGenericDocument(UpdateEmailParams dataClass) throws IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, "com.google.android.appfunctions.schema.common.v1.email.UpdateEmailParams");
    if (dataClass.emailId != null) {
      // Stored as a string array; fromGenericDocument reads back element 0 only.
      builder.putStringArray("emailId", dataClass.emailId);
    }
    if (dataClass.subject != null) {
      SetStringNullableField subject = dataClass.subject;
      // The nested value becomes its own GenericDocument via fromDocumentClass and is stored under
      // the field's name; the same steps repeat for message, the three recipient lists and isRead.
      builder.putDocuments("subject", GenericDocument.fromDocumentClass(subject));
    }
    if (dataClass.message != null) {
      SetStringNullableField message = dataClass.message;
      builder.putDocuments("message", GenericDocument.fromDocumentClass(message));
    }
    if (dataClass.recipientIds != null) {
      SetStringListField recipientIds = dataClass.recipientIds;
      builder.putDocuments("recipientIds", GenericDocument.fromDocumentClass(recipientIds));
    }
    if (dataClass.ccRecipientIds != null) {
      SetStringListField ccRecipientIds = dataClass.ccRecipientIds;
      builder.putDocuments("ccRecipientIds", GenericDocument.fromDocumentClass(ccRecipientIds));
    }
    if (dataClass.bccRecipientIds != null) {
      SetStringListField bccRecipientIds = dataClass.bccRecipientIds;
      builder.putDocuments("bccRecipientIds", GenericDocument.fromDocumentClass(bccRecipientIds));
    }
    if (dataClass.isRead != null) {
      SetBooleanField isRead = dataClass.isRead;
      builder.putDocuments("isRead", GenericDocument.fromDocumentClass(isRead));
    }
    return builder.build();
  }

  /**
   * Each nested class appears once, even though SetStringNullableField backs two properties and
   * SetStringListField backs three; these are the type names getSchema refers to.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    List<Class<?>> dependencyList = new ArrayList<>();
    dependencyList.add(SetStringNullableField.class);
    dependencyList.add(SetStringListField.class);
    dependencyList.add(SetBooleanField.class);
    return dependencyList;
  }

  /**
   * Declares emailId, subject, message, recipientIds, ccRecipientIds, bccRecipientIds and isRead
   * in that order. Each step builds one PropertyConfig and hands it to the next SchemaHelpers call
   * together with the builder's property list. The name set that call returns becomes the
   * ParentTypeSet of the following config.
   */
  public AppSearchSchema getSchema() {
    SchemaBuilder appSearchSchemaBuilder = new SchemaBuilder(getSchemaName());
    // emailId is created as a string property and registered on the builder; the returned name set
    // seeds the nested-type set for subject.
    ArraySet<String> subjectPaths = SchemaHelpers.addAndCreateNameSet(appSearchSchemaBuilder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "emailId"), 0);
    // Checks the cardinality value 2 given to the next PropertyConfig against the range 1 to 3; it
    // throws IllegalArgumentException only if that constant is changed to something outside the
    // range.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet subjectNested = new ParentTypeSet(new ArrayList<>(subjectPaths), false);
    PropertyConfig subject = new PropertyConfig("subject", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField", null, subjectNested, null, null);
    // Copy the builder's property lists if they were handed out by an earlier build
    if (appSearchSchemaBuilder.built) {
      // Fresh copies leave any lists handed out by an earlier build untouched while this schema
      // keeps adding to them; clearing built means the copy is made at most once until the next
      // build.
      appSearchSchemaBuilder.properties = new ArrayList<>((ArrayList) appSearchSchemaBuilder.properties);
      appSearchSchemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.parentTypes);
      appSearchSchemaBuilder.built = false;
    }
    // This is the builder's own name set, fetched once and reused, so every later add also sees
    // each name registered before it.
    ArraySet<String> propertyNames = (ArraySet<String>) appSearchSchemaBuilder.propertyNames;
    String subjectName = subject.name;
    // Set.add returns false for a name already present, so a duplicate property name fails here
    // with IllegalSchemaException naming it, before the config reaches the property list.
    if (!propertyNames.add(subjectName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", subjectName));
    }
    // subject is passed on with the property list, and the returned name set feeds message's
    // ParentTypeSet; the same step repeats for each property after it.
    ArraySet<String> messagePaths = SchemaHelpers.addToListAndCreateNameSet((ArrayList) appSearchSchemaBuilder.properties, subject, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet messageNested = new ParentTypeSet(new ArrayList<>(messagePaths), false);
    PropertyConfig message = new PropertyConfig("message", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField", null, messageNested, null, null);
    if (appSearchSchemaBuilder.built) {
      appSearchSchemaBuilder.properties = new ArrayList<>((ArrayList) appSearchSchemaBuilder.properties);
      appSearchSchemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.parentTypes);
      appSearchSchemaBuilder.built = false;
    }
    String messageName = message.name;
    if (!propertyNames.add(messageName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", messageName));
    }
    ArraySet<String> recipientIdsPaths = SchemaHelpers.addToListAndCreateNameSet((ArrayList) appSearchSchemaBuilder.properties, message, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet recipientIdsNested = new ParentTypeSet(new ArrayList<>(recipientIdsPaths), false);
    PropertyConfig recipientIds = new PropertyConfig("recipientIds", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringListField", null, recipientIdsNested, null, null);
    if (appSearchSchemaBuilder.built) {
      appSearchSchemaBuilder.properties = new ArrayList<>((ArrayList) appSearchSchemaBuilder.properties);
      appSearchSchemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.parentTypes);
      appSearchSchemaBuilder.built = false;
    }
    String recipientIdsName = recipientIds.name;
    if (!propertyNames.add(recipientIdsName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", recipientIdsName));
    }
    ArraySet<String> ccRecipientIdsPaths = SchemaHelpers.addToListAndCreateNameSet((ArrayList) appSearchSchemaBuilder.properties, recipientIds, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet ccRecipientIdsNested = new ParentTypeSet(new ArrayList<>(ccRecipientIdsPaths), false);
    PropertyConfig ccRecipientIds = new PropertyConfig("ccRecipientIds", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringListField", null, ccRecipientIdsNested, null, null);
    if (appSearchSchemaBuilder.built) {
      appSearchSchemaBuilder.properties = new ArrayList<>((ArrayList) appSearchSchemaBuilder.properties);
      appSearchSchemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.parentTypes);
      appSearchSchemaBuilder.built = false;
    }
    String ccRecipientIdsName = ccRecipientIds.name;
    if (!propertyNames.add(ccRecipientIdsName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", ccRecipientIdsName));
    }
    ArraySet<String> bccRecipientIdsPaths = SchemaHelpers.addToListAndCreateNameSet((ArrayList) appSearchSchemaBuilder.properties, ccRecipientIds, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet bccRecipientIdsNested = new ParentTypeSet(new ArrayList<>(bccRecipientIdsPaths), false);
    PropertyConfig bccRecipientIds = new PropertyConfig("bccRecipientIds", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringListField", null, bccRecipientIdsNested, null, null);
    if (appSearchSchemaBuilder.built) {
      appSearchSchemaBuilder.properties = new ArrayList<>((ArrayList) appSearchSchemaBuilder.properties);
      appSearchSchemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.parentTypes);
      appSearchSchemaBuilder.built = false;
    }
    String bccRecipientIdsName = bccRecipientIds.name;
    if (!propertyNames.add(bccRecipientIdsName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", bccRecipientIdsName));
    }
    // bccRecipientIds is passed on with the list, and its returned name set becomes the nested set
    // for isRead, the last property.
    ArraySet<String> isReadPaths = SchemaHelpers.addToListAndCreateNameSet((ArrayList) appSearchSchemaBuilder.properties, bccRecipientIds, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet isReadNested = new ParentTypeSet(new ArrayList<>(isReadPaths), false);
    PropertyConfig isRead = new PropertyConfig("isRead", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetBooleanField", null,
        isReadNested, null, null);
    if (appSearchSchemaBuilder.built) {
      appSearchSchemaBuilder.properties = new ArrayList<>((ArrayList) appSearchSchemaBuilder.properties);
      appSearchSchemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.parentTypes);
      appSearchSchemaBuilder.built = false;
    }
    String isReadName = isRead.name;
    // isRead is the one config not handed to a SchemaHelpers call, so after this duplicate check
    // it is appended to the property list directly.
    if (!propertyNames.add(isReadName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", isReadName));
    }
    ((ArrayList) appSearchSchemaBuilder.properties).add(isRead);
    // Produces the schema from the properties accumulated above, in declaration order.
    return appSearchSchemaBuilder.build();
  }

  /**
   * Used as the builder's type name in getSchema.
   */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

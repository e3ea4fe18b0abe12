package com.google.android.appfunctions.schema.common.v1.email;

import B.g_2;

import K.f_2;

import Ze.a_2;

import com.google.android.appfunctions.schema.common.v1.types.SetBooleanField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringListField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.h;
import o.i_2;
import o.l_2;

import r.b_2;
import r.d;

/**
 * Converts UpdateEmailParams to and from l_2 and declares its schema. Every field except namespace
 * and id is optional. A null field is left out when writing and comes back as null when reading.
 */
public final class $$__AppSearch__UpdateEmailParams implements i_2 {
  /**
   * This name must stay identical to the type literal passed to the builder in toGenericDocument,
   * or written values will not match the schema declared here.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.email.UpdateEmailParams";

  @Override
  public l_2 toGenericDocument(Object dataClass) throws f_2 {
    return toGenericDocument((UpdateEmailParams) dataClass);
  }

  @Override
  public UpdateEmailParams fromGenericDocument(l_2 genericDoc,
      Map<String, List<String>> schemaMap) throws f_2 {
    b_2 esInternal = genericDoc.a;
    String namespace = esInternal.n;
    String id = esInternal.o;
    String getEmailId = null;
    // Only the first emailId value is kept. A missing or empty array leaves it null.
    String[] emailIdValues = genericDoc.l("emailId");
    if (emailIdValues != null && emailIdValues.length != 0) {
      getEmailId = emailIdValues[0];
    }
    SetStringNullableField getSubject = null;
    l_2 getSubjectDoc = genericDoc.f("subject");
    // Each nested field is converted only when present, so an absent property and a null field
    // read back the same way.
    if (getSubjectDoc != null) {
      getSubject = (SetStringNullableField) getSubjectDoc.o(SetStringNullableField.class, schemaMap);
    }
    SetStringNullableField getMessage = null;
    l_2 getMessageDoc = genericDoc.f("message");
    if (getMessageDoc != null) {
      getMessage = (SetStringNullableField) getMessageDoc.o(SetStringNullableField.class, schemaMap);
    }
    SetStringListField getRecipientIds = null;
    l_2 getRecipientIdsDoc = genericDoc.f("recipientIds");
    if (getRecipientIdsDoc != null) {
      getRecipientIds = (SetStringListField) getRecipientIdsDoc.o(SetStringListField.class, schemaMap);
    }
    SetStringListField getCcRecipientIds = null;
    l_2 getCcRecipientIdsDoc = genericDoc.f("ccRecipientIds");
    if (getCcRecipientIdsDoc != null) {
      getCcRecipientIds = (SetStringListField) getCcRecipientIdsDoc.o(SetStringListField.class, schemaMap);
    }
    SetStringListField getBccRecipientIds = null;
    l_2 getBccRecipientIdsDoc = genericDoc.f("bccRecipientIds");
    if (getBccRecipientIdsDoc != null) {
      getBccRecipientIds = (SetStringListField) getBccRecipientIdsDoc.o(SetStringListField.class, schemaMap);
    }
    SetBooleanField getIsRead = null;
    l_2 getIsReadDoc = genericDoc.f("isRead");
    if (getIsReadDoc != null) {
      getIsRead = (SetBooleanField) getIsReadDoc.o(SetBooleanField.class, schemaMap);
    }
    // The argument order must match the UpdateEmailParams constructor, which takes namespace and
    // id first.
    return new UpdateEmailParams(namespace, id, getEmailId, getSubject, getMessage, getRecipientIds, getCcRecipientIds, getBccRecipientIds, getIsRead);
  }

  public l_2 toGenericDocument(UpdateEmailParams dataClass) throws f_2 {
    a_2 builder = new a_2(dataClass.namespace, dataClass.id, "com.google.android.appfunctions.schema.common.v1.email.UpdateEmailParams");
    // These null checks mirror the reads. Skipping a null field on write is what lets it read back
    // as null.
    if (dataClass.emailId != null) {
      builder.A("emailId", dataClass.emailId);
    }
    if (dataClass.subject != null) {
      SetStringNullableField subject = dataClass.subject;
      builder.w("subject", l_2.b(subject));
    }
    if (dataClass.message != null) {
      SetStringNullableField message = dataClass.message;
      builder.w("message", l_2.b(message));
    }
    if (dataClass.recipientIds != null) {
      SetStringListField recipientIds = dataClass.recipientIds;
      builder.w("recipientIds", l_2.b(recipientIds));
    }
    if (dataClass.ccRecipientIds != null) {
      SetStringListField ccRecipientIds = dataClass.ccRecipientIds;
      builder.w("ccRecipientIds", l_2.b(ccRecipientIds));
    }
    if (dataClass.bccRecipientIds != null) {
      SetStringListField bccRecipientIds = dataClass.bccRecipientIds;
      builder.w("bccRecipientIds", l_2.b(bccRecipientIds));
    }
    if (dataClass.isRead != null) {
      SetBooleanField isRead = dataClass.isRead;
      builder.w("isRead", l_2.b(isRead));
    }
    return builder.a();
  }

  /**
   * Each nested type is listed once, even though SetStringListField backs three properties. A new
   * list is built on every call.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    List<Class<?>> dependencyList = new ArrayList<>();
    dependencyList.add(SetStringNullableField.class);
    dependencyList.add(SetStringListField.class);
    dependencyList.add(SetBooleanField.class);
    return dependencyList;
  }

  /**
   * Declares emailId and then the six nested properties. Every property name must be unique, and a
   * repeated name makes the build throw.
   */
  public h getSchema() {
    Ve.f_2 appSearchSchemaBuilder = new Ve.f_2(getSchemaName());
    g_2 subjectPaths = o1.b_2.c(appSearchSchemaBuilder, o1.b_2.p(3, 0, 0, 0, "emailId"), 0);
    a.a_2.j(2, 1, 3, "cardinality");
    d subjectNested = new d(new ArrayList<>(subjectPaths), false);
    r.h subject = new r.h("subject", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField", null, subjectNested, null, null);
    // Copy the builder's property lists if they were handed out by an earlier build
    if (appSearchSchemaBuilder.a) {
      appSearchSchemaBuilder.b = new ArrayList<>((ArrayList) appSearchSchemaBuilder.b);
      appSearchSchemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.c);
      appSearchSchemaBuilder.a = false;
    }
    g_2 propertyNames = (g_2) appSearchSchemaBuilder.e;
    String subjectName = subject.n;
    // If the name is already in the set, add returns false and the schema build stops with
    // "Property defined more than once".
    if (!propertyNames.add(subjectName)) {
      throw new q.a_2(ib.b_2.h("Property defined more than once: ", subjectName));
    }
    g_2 messagePaths = o1.b_2.d((ArrayList) appSearchSchemaBuilder.b, subject, 0);
    a.a_2.j(2, 1, 3, "cardinality");
    d messageNested = new d(new ArrayList<>(messagePaths), false);
    r.h message = new r.h("message", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField", null, messageNested, null, null);
    if (appSearchSchemaBuilder.a) {
      appSearchSchemaBuilder.b = new ArrayList<>((ArrayList) appSearchSchemaBuilder.b);
      appSearchSchemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.c);
      appSearchSchemaBuilder.a = false;
    }
    String messageName = message.n;
    if (!propertyNames.add(messageName)) {
      throw new q.a_2(ib.b_2.h("Property defined more than once: ", messageName));
    }
    g_2 recipientIdsPaths = o1.b_2.d((ArrayList) appSearchSchemaBuilder.b, message, 0);
    a.a_2.j(2, 1, 3, "cardinality");
    d recipientIdsNested = new d(new ArrayList<>(recipientIdsPaths), false);
    r.h recipientIds = new r.h("recipientIds", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringListField", null, recipientIdsNested, null, null);
    if (appSearchSchemaBuilder.a) {
      appSearchSchemaBuilder.b = new ArrayList<>((ArrayList) appSearchSchemaBuilder.b);
      appSearchSchemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.c);
      appSearchSchemaBuilder.a = false;
    }
    String recipientIdsName = recipientIds.n;
    if (!propertyNames.add(recipientIdsName)) {
      throw new q.a_2(ib.b_2.h("Property defined more than once: ", recipientIdsName));
    }
    g_2 ccRecipientIdsPaths = o1.b_2.d((ArrayList) appSearchSchemaBuilder.b, recipientIds, 0);
    a.a_2.j(2, 1, 3, "cardinality");
    d ccRecipientIdsNested = new d(new ArrayList<>(ccRecipientIdsPaths), false);
    r.h ccRecipientIds = new r.h("ccRecipientIds", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringListField", null, ccRecipientIdsNested, null, null);
    if (appSearchSchemaBuilder.a) {
      appSearchSchemaBuilder.b = new ArrayList<>((ArrayList) appSearchSchemaBuilder.b);
      appSearchSchemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.c);
      appSearchSchemaBuilder.a = false;
    }
    String ccRecipientIdsName = ccRecipientIds.n;
    if (!propertyNames.add(ccRecipientIdsName)) {
      throw new q.a_2(ib.b_2.h("Property defined more than once: ", ccRecipientIdsName));
    }
    g_2 bccRecipientIdsPaths = o1.b_2.d((ArrayList) appSearchSchemaBuilder.b, ccRecipientIds, 0);
    a.a_2.j(2, 1, 3, "cardinality");
    d bccRecipientIdsNested = new d(new ArrayList<>(bccRecipientIdsPaths), false);
    r.h bccRecipientIds = new r.h("bccRecipientIds", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringListField", null, bccRecipientIdsNested, null, null);
    if (appSearchSchemaBuilder.a) {
      appSearchSchemaBuilder.b = new ArrayList<>((ArrayList) appSearchSchemaBuilder.b);
      appSearchSchemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.c);
      appSearchSchemaBuilder.a = false;
    }
    String bccRecipientIdsName = bccRecipientIds.n;
    if (!propertyNames.add(bccRecipientIdsName)) {
      throw new q.a_2(ib.b_2.h("Property defined more than once: ", bccRecipientIdsName));
    }
    g_2 isReadPaths = o1.b_2.d((ArrayList) appSearchSchemaBuilder.b, bccRecipientIds, 0);
    a.a_2.j(2, 1, 3, "cardinality");
    d isReadNested = new d(new ArrayList<>(isReadPaths), false);
    r.h isRead = new r.h("isRead", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetBooleanField", null,
        isReadNested, null, null);
    if (appSearchSchemaBuilder.a) {
      appSearchSchemaBuilder.b = new ArrayList<>((ArrayList) appSearchSchemaBuilder.b);
      appSearchSchemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.c);
      appSearchSchemaBuilder.a = false;
    }
    String isReadName = isRead.n;
    if (!propertyNames.add(isReadName)) {
      throw new q.a_2(ib.b_2.h("Property defined more than once: ", isReadName));
    }
    ((ArrayList) appSearchSchemaBuilder.b).add(isRead);
    return appSearchSchemaBuilder.b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

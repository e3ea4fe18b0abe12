package com.google.android.appfunctions.schema.common.v1.persons;

import B.g_2;

import K.AppSearchException;

import Ve.f_2;

import Ze.a_2;

import app.selection2.DebugLog;

import q.IllegalSchemaException;

import o.AppSearchSchema;
import o.DocumentClassFactory;
import o.GenericDocument;

import r.d;

import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;
import com.google.android.appfunctions.schema.common.v1.types.SetUriNullableField;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Converts UpdatePersonParams to and from a GenericDocument. Every field but personId is stored as
 * a nested document. A field left null is omitted on write, so on read an absent property and a
 * null field mean the same thing.
 */
public final class $$__AppSearch__UpdatePersonParams implements DocumentClassFactory {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.UpdatePersonParams";

  @Override
  public UpdatePersonParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> schemaMap) throws AppSearchException {
    String namespace = genericDoc.a.n;
    String id = genericDoc.a.o;
    String[] personId_ = genericDoc.getPropertyStringArray("personId");
    String personId;
    // personId is read as a string array. Only the first element is kept, and an absent or empty
    // array gives null. For example, ["p1", "p2"] reads back as "p1".
    if (personId_ != null && personId_.length != 0) {
      personId = personId_[0];
    } else {
      personId = null;
    }
    // Each nested field below follows one pattern: an absent property gives null, otherwise it is
    // converted with the shared schemaMap so its own nested documents resolve the same way.
    GenericDocument displayName_ = genericDoc.getPropertyDocument("displayName");
    SetStringField displayName;
    if (displayName_ != null) {
      displayName = (SetStringField) displayName_.toDocumentClass(SetStringField.class, schemaMap);
    } else {
      displayName = null;
    }
    GenericDocument givenName_ = genericDoc.getPropertyDocument("givenName");
    SetStringNullableField givenName;
    if (givenName_ != null) {
      givenName = (SetStringNullableField) givenName_.toDocumentClass(SetStringNullableField.class, schemaMap);
    } else {
      givenName = null;
    }
    GenericDocument middleName_ = genericDoc.getPropertyDocument("middleName");
    SetStringNullableField middleName;
    if (middleName_ != null) {
      middleName = (SetStringNullableField) middleName_.toDocumentClass(SetStringNullableField.class, schemaMap);
    } else {
      middleName = null;
    }
    GenericDocument familyName_ = genericDoc.getPropertyDocument("familyName");
    SetStringNullableField familyName;
    if (familyName_ != null) {
      familyName = (SetStringNullableField) familyName_.toDocumentClass(SetStringNullableField.class, schemaMap);
    } else {
      familyName = null;
    }
    GenericDocument externalUri_ = genericDoc.getPropertyDocument("externalUri");
    SetUriNullableField externalUri;
    if (externalUri_ != null) {
      externalUri = (SetUriNullableField) externalUri_.toDocumentClass(SetUriNullableField.class, schemaMap);
    } else {
      externalUri = null;
    }
    GenericDocument phoneNumbers_ = genericDoc.getPropertyDocument("phoneNumbers");
    SetPersonPhoneNumberListField phoneNumbers;
    if (phoneNumbers_ != null) {
      phoneNumbers = (SetPersonPhoneNumberListField) phoneNumbers_.toDocumentClass(SetPersonPhoneNumberListField.class, schemaMap);
    } else {
      phoneNumbers = null;
    }
    GenericDocument emailAddresses_ = genericDoc.getPropertyDocument("emailAddresses");
    SetPersonEmailAddressListField emailAddresses;
    if (emailAddresses_ != null) {
      emailAddresses = (SetPersonEmailAddressListField) emailAddresses_.toDocumentClass(SetPersonEmailAddressListField.class, schemaMap);
    } else {
      emailAddresses = null;
    }
    return new UpdatePersonParams(namespace, id, personId, displayName, givenName, middleName, familyName, externalUri, phoneNumbers, emailAddresses);
  }

  public GenericDocument toGenericDocument(UpdatePersonParams document) throws
      AppSearchException {
    String namespace = document.namespace;
    String id = document.id;
    a_2 builder = new a_2(namespace, id, SCHEMA_NAME);
    String personId = document.personId;
    // personId is written as a single string. A null personId leaves the property unset, which
    // reads back as null.
    if (personId != null) {
      builder.A("personId", personId);
    }
    SetStringField displayName = document.displayName;
    if (displayName != null) {
      builder.w("displayName", GenericDocument.fromDocumentClass(displayName));
    }
    SetStringNullableField givenName = document.givenName;
    if (givenName != null) {
      builder.w("givenName", GenericDocument.fromDocumentClass(givenName));
    }
    SetStringNullableField middleName = document.middleName;
    if (middleName != null) {
      builder.w("middleName", GenericDocument.fromDocumentClass(middleName));
    }
    SetStringNullableField familyName = document.familyName;
    if (familyName != null) {
      builder.w("familyName", GenericDocument.fromDocumentClass(familyName));
    }
    SetUriNullableField externalUri = document.externalUri;
    if (externalUri != null) {
      builder.w("externalUri", GenericDocument.fromDocumentClass(externalUri));
    }
    SetPersonPhoneNumberListField phoneNumbers = document.phoneNumbers;
    if (phoneNumbers != null) {
      builder.w("phoneNumbers", GenericDocument.fromDocumentClass(phoneNumbers));
    }
    SetPersonEmailAddressListField emailAddresses = document.emailAddresses;
    if (emailAddresses != null) {
      builder.w("emailAddresses", GenericDocument.fromDocumentClass(emailAddresses));
    }
    return builder.a();
  }

  public AppSearchSchema getSchema() {
    // Properties enter the schema in the order prepared below: personId, displayName, givenName,
    // middleName, familyName, externalUri, phoneNumbers, emailAddresses.
    f_2 schemaBuilder = new f_2("com.google.android.appfunctions.schema.common.v1.persons.UpdatePersonParams");

    // The "personId" string property is added first; each document property below is
    // appended to the builder's property list when the next one is prepared.
    g_2 nestedProperties_displayName = DebugLog.addToSchema(schemaBuilder,
        DebugLog.newStringProperty(3, 0, 0, 0, "personId"), 0);
    a.a_2.j(2, 1, 3, "cardinality");
    d indexingConfig_displayName = new d(new ArrayList<>(nestedProperties_displayName), false);
    r.h builtProperty_displayName = new r.h("displayName", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringField",
        null, indexingConfig_displayName, null, null);
    // Copy the builder's collections again once it has already been built.
    if (schemaBuilder.a) {
      schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
      schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
      schemaBuilder.a = false;
    }
    // This is the builder's own name set, not a local one, so names stay registered across every
    // duplicate check below.
    g_2 propertyNames = (g_2) schemaBuilder.e;
    String name_displayName = builtProperty_displayName.n;
    // The name is checked before the property is appended, so a duplicate throws before it can
    // reach the property list.
    if (!propertyNames.add(name_displayName)) {
      throw new IllegalSchemaException("Property defined more than once: " + name_displayName);
    }

    // Keep each append after the duplicate check for the property it carries. Moving it earlier
    // would put a duplicate in the list before the throw.
    g_2 nestedProperties_givenName = DebugLog.addToPropertyList((ArrayList) schemaBuilder.b,
        builtProperty_displayName, 0);
    a.a_2.j(2, 1, 3, "cardinality");
    d indexingConfig_givenName = new d(new ArrayList<>(nestedProperties_givenName), false);
    r.h builtProperty_givenName = new r.h("givenName", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField",
        null, indexingConfig_givenName, null, null);
    if (schemaBuilder.a) {
      schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
      schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
      schemaBuilder.a = false;
    }
    String name_givenName = builtProperty_givenName.n;
    if (!propertyNames.add(name_givenName)) {
      throw new IllegalSchemaException("Property defined more than once: " + name_givenName);
    }

    g_2 nestedProperties_middleName = DebugLog.addToPropertyList((ArrayList) schemaBuilder.b,
        builtProperty_givenName, 0);
    a.a_2.j(2, 1, 3, "cardinality");
    d indexingConfig_middleName = new d(new ArrayList<>(nestedProperties_middleName), false);
    r.h builtProperty_middleName = new r.h("middleName", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField",
        null, indexingConfig_middleName, null, null);
    if (schemaBuilder.a) {
      schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
      schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
      schemaBuilder.a = false;
    }
    String name_middleName = builtProperty_middleName.n;
    if (!propertyNames.add(name_middleName)) {
      throw new IllegalSchemaException("Property defined more than once: " + name_middleName);
    }

    g_2 nestedProperties_familyName = DebugLog.addToPropertyList((ArrayList) schemaBuilder.b,
        builtProperty_middleName, 0);
    a.a_2.j(2, 1, 3, "cardinality");
    d indexingConfig_familyName = new d(new ArrayList<>(nestedProperties_familyName), false);
    r.h builtProperty_familyName = new r.h("familyName", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField",
        null, indexingConfig_familyName, null, null);
    if (schemaBuilder.a) {
      schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
      schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
      schemaBuilder.a = false;
    }
    String name_familyName = builtProperty_familyName.n;
    if (!propertyNames.add(name_familyName)) {
      throw new IllegalSchemaException("Property defined more than once: " + name_familyName);
    }

    g_2 nestedProperties_externalUri = DebugLog.addToPropertyList((ArrayList) schemaBuilder.b,
        builtProperty_familyName, 0);
    a.a_2.j(2, 1, 3, "cardinality");
    d indexingConfig_externalUri = new d(new ArrayList<>(nestedProperties_externalUri), false);
    r.h builtProperty_externalUri = new r.h("externalUri", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetUriNullableField",
        null, indexingConfig_externalUri, null, null);
    if (schemaBuilder.a) {
      schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
      schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
      schemaBuilder.a = false;
    }
    String name_externalUri = builtProperty_externalUri.n;
    if (!propertyNames.add(name_externalUri)) {
      throw new IllegalSchemaException("Property defined more than once: " + name_externalUri);
    }

    g_2 nestedProperties_phoneNumbers = DebugLog.addToPropertyList((ArrayList) schemaBuilder.b,
        builtProperty_externalUri, 0);
    a.a_2.j(2, 1, 3, "cardinality");
    d indexingConfig_phoneNumbers = new d(new ArrayList<>(nestedProperties_phoneNumbers), false);
    r.h builtProperty_phoneNumbers = new r.h("phoneNumbers", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.persons.SetPersonPhoneNumberListField",
        null, indexingConfig_phoneNumbers, null, null);
    if (schemaBuilder.a) {
      schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
      schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
      schemaBuilder.a = false;
    }
    String name_phoneNumbers = builtProperty_phoneNumbers.n;
    if (!propertyNames.add(name_phoneNumbers)) {
      throw new IllegalSchemaException("Property defined more than once: " + name_phoneNumbers);
    }

    g_2 nestedProperties_emailAddresses = DebugLog.addToPropertyList((ArrayList) schemaBuilder.b,
        builtProperty_phoneNumbers, 0);
    a.a_2.j(2, 1, 3, "cardinality");
    d indexingConfig_emailAddresses = new d(new ArrayList<>(nestedProperties_emailAddresses), false);
    r.h builtProperty_emailAddresses = new r.h("emailAddresses", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.persons.SetPersonEmailAddressListField",
        null, indexingConfig_emailAddresses, null, null);
    if (schemaBuilder.a) {
      schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
      schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
      schemaBuilder.a = false;
    }
    String name_emailAddresses = builtProperty_emailAddresses.n;
    if (!propertyNames.add(name_emailAddresses)) {
      throw new IllegalSchemaException("Property defined more than once: " + name_emailAddresses);
    }
    ((ArrayList) schemaBuilder.b).add(builtProperty_emailAddresses);
    // emailAddresses is added directly just above because no later step appends it. Dropping that
    // add would leave it out of the schema while its name is still registered.
    return schemaBuilder.b();
  }

  /**
   * Lists the nested types the properties refer to. SetStringNullableField appears once even
   * though three properties use it. PersonPhoneNumber and PersonEmailAddress come in through the
   * list-field factories' own dependency lists.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    List<Class<?>> result;
    result = new ArrayList<>();
    result.add(SetStringField.class);
    result.add(SetStringNullableField.class);
    result.add(SetUriNullableField.class);
    result.add(SetPersonPhoneNumberListField.class);
    result.add(SetPersonEmailAddressListField.class);
    return(result);
  }

  public String getSchemaName() {
    return(SCHEMA_NAME);
  }

  @Override
  public GenericDocument toGenericDocument(Object document) throws AppSearchException {
    // Any other class fails the cast with ClassCastException.
    return(toGenericDocument((UpdatePersonParams) document));
  }
}

package com.google.android.appfunctions.schema.common.v1.persons;

import androidx.core.util.Preconditions;

import config.PropertyConfig;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import schema.SchemaBuilder;

import builder.GenericDocumentBuilder;


import q.IllegalSchemaException;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import r.ParentTypeSet;

import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;
import com.google.android.appfunctions.schema.common.v1.types.SetUriNullableField;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class $$__AppSearch__UpdatePersonParams implements DocumentConverter {
  /**
   * Same text as the name passed to SchemaBuilder in getSchema; keep both in step.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.UpdatePersonParams";

  @Override
  public UpdatePersonParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> schemaMap) throws IllegalDocumentException {
    // Namespace and id come from the document key and go straight into the constructor, so they
    // survive a round trip unchanged.
    String namespace = genericDoc.key.namespace;
    String id = genericDoc.key.id;
    // personId is stored as a string array, and only its first element is used.
    String[] personId_ = genericDoc.getPropertyStringArray("personId");
    String personId;
    // Both a missing property and an empty array give null; for example, ["a", "b"] yields "a" and
    // drops "b".
    if (personId_ != null && personId_.length != 0) {
      personId = personId_[0];
    } else {
      personId = null;
    }
    GenericDocument displayName_ = genericDoc.getPropertyDocument("displayName");
    SetStringField displayName;
    if (displayName_ != null) {
      // displayName uses SetStringField, while the three name fields below use
      // SetStringNullableField; the type strings in getSchema follow the same split.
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
    // phoneNumbers is read as one nested document, not a document array; the list is unpacked by
    // that wrapper's own converter.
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
    // The constructor is positional, and givenName, middleName and familyName share a type, so
    // swapping two of them would still compile but exchange the names.
    return new UpdatePersonParams(namespace, id, personId, displayName, givenName, middleName, familyName, externalUri, phoneNumbers, emailAddresses);
  }

  public GenericDocument toGenericDocument(UpdatePersonParams document) throws
      IllegalDocumentException {
    String namespace = document.namespace;
    String id = document.id;
    // Tagging the builder with SCHEMA_NAME gives the output this type's schema name.
    GenericDocumentBuilder builder = new GenericDocumentBuilder(namespace, id, SCHEMA_NAME);
    String personId = document.personId;
    // Written as a one-element array, which matches the first-element read in fromGenericDocument;
    // a null personId writes nothing.
    if (personId != null) {
      builder.putStringArray("personId", personId);
    }
    SetStringField displayName = document.displayName;
    if (displayName != null) {
      // Each nested wrapper is converted separately by GenericDocument.fromDocumentClass and
      // stored as a single nested document under its property name.
      builder.putDocuments("displayName", GenericDocument.fromDocumentClass(displayName));
    }
    SetStringNullableField givenName = document.givenName;
    if (givenName != null) {
      builder.putDocuments("givenName", GenericDocument.fromDocumentClass(givenName));
    }
    SetStringNullableField middleName = document.middleName;
    if (middleName != null) {
      builder.putDocuments("middleName", GenericDocument.fromDocumentClass(middleName));
    }
    SetStringNullableField familyName = document.familyName;
    if (familyName != null) {
      builder.putDocuments("familyName", GenericDocument.fromDocumentClass(familyName));
    }
    SetUriNullableField externalUri = document.externalUri;
    if (externalUri != null) {
      builder.putDocuments("externalUri", GenericDocument.fromDocumentClass(externalUri));
    }
    SetPersonPhoneNumberListField phoneNumbers = document.phoneNumbers;
    if (phoneNumbers != null) {
      // Only one document is put here even though it wraps a list of phone numbers.
      builder.putDocuments("phoneNumbers", GenericDocument.fromDocumentClass(phoneNumbers));
    }
    SetPersonEmailAddressListField emailAddresses = document.emailAddresses;
    if (emailAddresses != null) {
      builder.putDocuments("emailAddresses", GenericDocument.fromDocumentClass(emailAddresses));
    }
    return builder.build();
  }

  public AppSearchSchema getSchema() {
    // The literal matches SCHEMA_NAME above.
    SchemaBuilder schemaBuilder = new SchemaBuilder("com.google.android.appfunctions.schema.common.v1.persons.UpdatePersonParams");

    // The "personId" string property is added first; each document property below is
    // appended to the builder's property list when the next one is prepared.
    ArraySet<String> nestedProperties_displayName = SchemaHelpers.addAndCreateNameSet(schemaBuilder,
        SchemaHelpers.createStringProperty(3, 0, 0, 0, "personId"), 0);
    // checkArgumentInRange throws IllegalArgumentException unless the first value lies between 1
    // and 3. The constant 2 always passes, and it equals the third PropertyConfig argument below.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    // Copies the name set into a new ArrayList, so later changes to that set do not reach this
    // config.
    ParentTypeSet indexingConfig_displayName = new ParentTypeSet(new ArrayList<>(nestedProperties_displayName), false);
    PropertyConfig builtProperty_displayName = new PropertyConfig("displayName", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringField",
        null, indexingConfig_displayName, null, null);
    // Copy the builder's collections again once it has already been built.
    if (schemaBuilder.built) {
      // A new ArrayList and LinkedHashSet are made here, so anything still holding the old
      // instances sees none of the properties added after this point.
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      // Cleared so the identical checks below skip the copy unless something sets the flag again.
      schemaBuilder.built = false;
    }
    // Fetched once and reused for every duplicate check below. The copy blocks replace only
    // properties and parentTypes, so this reference stays the builder's live name set.
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String name_displayName = builtProperty_displayName.name;
    // The name is checked before the next helper call appends this config to the list, so a
    // duplicate throws before it reaches properties.
    if (!propertyNames.add(name_displayName)) {
      throw new IllegalSchemaException("Property defined more than once: " + name_displayName);
    }

    // Appends displayName, checked above, to the property list and yields the name set used for
    // givenName. The trailing 0 is passed the same way at every step.
    ArraySet<String> nestedProperties_givenName = SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties,
        builtProperty_displayName, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet indexingConfig_givenName = new ParentTypeSet(new ArrayList<>(nestedProperties_givenName), false);
    PropertyConfig builtProperty_givenName = new PropertyConfig("givenName", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField",
        null, indexingConfig_givenName, null, null);
    // Same copy step as for displayName, repeated before each name check.
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String name_givenName = builtProperty_givenName.name;
    if (!propertyNames.add(name_givenName)) {
      throw new IllegalSchemaException("Property defined more than once: " + name_givenName);
    }

    ArraySet<String> nestedProperties_middleName = SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties,
        builtProperty_givenName, 0);
    // From here to emailAddresses each property repeats the same sequence: range check, config,
    // copy-if-built, name check, then append on the next step.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet indexingConfig_middleName = new ParentTypeSet(new ArrayList<>(nestedProperties_middleName), false);
    PropertyConfig builtProperty_middleName = new PropertyConfig("middleName", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField",
        null, indexingConfig_middleName, null, null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String name_middleName = builtProperty_middleName.name;
    if (!propertyNames.add(name_middleName)) {
      throw new IllegalSchemaException("Property defined more than once: " + name_middleName);
    }

    ArraySet<String> nestedProperties_familyName = SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties,
        builtProperty_middleName, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet indexingConfig_familyName = new ParentTypeSet(new ArrayList<>(nestedProperties_familyName), false);
    PropertyConfig builtProperty_familyName = new PropertyConfig("familyName", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField",
        null, indexingConfig_familyName, null, null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String name_familyName = builtProperty_familyName.name;
    if (!propertyNames.add(name_familyName)) {
      throw new IllegalSchemaException("Property defined more than once: " + name_familyName);
    }

    ArraySet<String> nestedProperties_externalUri = SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties,
        builtProperty_familyName, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet indexingConfig_externalUri = new ParentTypeSet(new ArrayList<>(nestedProperties_externalUri), false);
    PropertyConfig builtProperty_externalUri = new PropertyConfig("externalUri", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.SetUriNullableField",
        null, indexingConfig_externalUri, null, null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String name_externalUri = builtProperty_externalUri.name;
    if (!propertyNames.add(name_externalUri)) {
      throw new IllegalSchemaException("Property defined more than once: " + name_externalUri);
    }

    ArraySet<String> nestedProperties_phoneNumbers = SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties,
        builtProperty_externalUri, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet indexingConfig_phoneNumbers = new ParentTypeSet(new ArrayList<>(nestedProperties_phoneNumbers), false);
    // phoneNumbers is declared with the list wrapper's schema type, matching the single nested
    // document written in toGenericDocument.
    PropertyConfig builtProperty_phoneNumbers = new PropertyConfig("phoneNumbers", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.persons.SetPersonPhoneNumberListField",
        null, indexingConfig_phoneNumbers, null, null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String name_phoneNumbers = builtProperty_phoneNumbers.name;
    if (!propertyNames.add(name_phoneNumbers)) {
      throw new IllegalSchemaException("Property defined more than once: " + name_phoneNumbers);
    }

    ArraySet<String> nestedProperties_emailAddresses = SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties,
        builtProperty_phoneNumbers, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet indexingConfig_emailAddresses = new ParentTypeSet(new ArrayList<>(nestedProperties_emailAddresses), false);
    PropertyConfig builtProperty_emailAddresses = new PropertyConfig("emailAddresses", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.persons.SetPersonEmailAddressListField",
        null, indexingConfig_emailAddresses, null, null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    // emailAddresses is the last property, so no later helper call appends it; it is added to the
    // list by hand right after its name check, and without that line it would be missing from the
    // schema.
    String name_emailAddresses = builtProperty_emailAddresses.name;
    if (!propertyNames.add(name_emailAddresses)) {
      throw new IllegalSchemaException("Property defined more than once: " + name_emailAddresses);
    }
    ((ArrayList) schemaBuilder.properties).add(builtProperty_emailAddresses);
    // The schema lists personId, displayName, givenName, middleName, familyName, externalUri,
    // phoneNumbers and emailAddresses in that order.
    return schemaBuilder.build();
  }

  /**
   * Each nested class appears once, even though SetStringNullableField backs three properties.
   * PersonPhoneNumber and PersonEmailAddress are named by the list wrappers' own
   * getDependencyDocumentClasses instead.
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

  /**
   * Casts to UpdatePersonParams before delegating; any other type throws ClassCastException.
   */
  @Override
  public GenericDocument toGenericDocument(Object document) throws IllegalDocumentException {
    return(toGenericDocument((UpdatePersonParams) document));
  }
}

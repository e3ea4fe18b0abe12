package com.google.android.appfunctions.schema.common.v1.persons;

import collection.CardListener;

import cmctoggle.CallModel;

import callbacks4.TaggedHolderBuilder;

import app.mapping.ContactListController;

import com.google.android.appfunctions.schema.common.v1.types.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import document.AppSearchSchema;
import document.DocumentConverter;
import document.GenericDocument;

import config.ActionMode2;
import config.CallLogJoiner;
import config.PropertySpec;

import errors.IllegalSchemaException;

import checks.BlockedCallsModule;

import app.util4.ModelNameUtils;

import app.selection2.DebugLog;

/**
 * Converts CreatePersonParams to and from a GenericDocument stored under SCHEMA_NAME. The property
 * names written and read here must match the names declared in getSchema, or stored values will
 * not line up with the schema.
 */
public final class $$__AppSearch__CreatePersonParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.CreatePersonParams";

  /**
   * An argument that is not a CreatePersonParams fails the cast with ClassCastException.
   */
  @Override
  public GenericDocument toGenericDocument(Object obj) throws CallModel {
    return toGenericDocument((CreatePersonParams) obj);
  }

  /**
   * Namespace and id come from document metadata, not from properties, so they are never looked up
   * by property name.
   */
  @Override
  public CreatePersonParams fromGenericDocument(GenericDocument genericDoc, Map<String, List<String>> documentClassMap) throws CallModel {
    ActionMode2 metadata = genericDoc.metadata;
    String namespace = metadata.namespace;

    String id = metadata.id;
    // Each name field keeps only the first stored value. A missing or empty array leaves the field
    // null, and any extra values are dropped.
    String[] displayNameArray = genericDoc.getPropertyStringArray("displayName");
    String displayName0 = null;
    if (displayNameArray != null && displayNameArray.length != 0) {
      displayName0 = displayNameArray[0];
    }

    String[] givenNameArray = genericDoc.getPropertyStringArray("givenName");
    String givenName0 = null;
    if (givenNameArray != null && givenNameArray.length != 0) {
      givenName0 = givenNameArray[0];
    }

    String[] middleNameArray = genericDoc.getPropertyStringArray("middleName");
    String middleName0 = null;
    if (middleNameArray != null && middleNameArray.length != 0) {
      middleName0 = middleNameArray[0];
    }

    String[] familyNameArray = genericDoc.getPropertyStringArray("familyName");
    String familyName0 = null;
    if (familyNameArray != null && familyNameArray.length != 0) {
      familyName0 = familyNameArray[0];
    }

    // A missing nested document leaves externalUri null.
    GenericDocument externalUriDoc = genericDoc.getPropertyDocument("externalUri");
    Uri externalUriJava = null;
    if (externalUriDoc != null)  {
      externalUriJava = (Uri) externalUriDoc.toDocumentClass(Uri.class, documentClassMap);
    }

    // A missing array leaves the list null rather than empty, so readers must handle null. Element
    // order follows the stored array.
    GenericDocument[] phoneNumbersCopy = genericDoc.getPropertyDocumentArray("phoneNumbers");
    List<PersonPhoneNumber> phoneNumbersJava = null;
    if (phoneNumbersCopy != null)  {
      phoneNumbersJava = new ArrayList<>(phoneNumbersCopy.length);
      for (int i = 0; i < phoneNumbersCopy.length; i++) {
        phoneNumbersJava.add((PersonPhoneNumber) phoneNumbersCopy[i].toDocumentClass(PersonPhoneNumber.class, documentClassMap));
      }
    }

    GenericDocument[] emailAddressesCopy = genericDoc.getPropertyDocumentArray("emailAddresses");
    List<PersonEmailAddress> emailAddressesJava = null;
    if (emailAddressesCopy != null)  {
      emailAddressesJava = new ArrayList<>(emailAddressesCopy.length);
      for (int i = 0; i < emailAddressesCopy.length; i++) {
        emailAddressesJava.add((PersonEmailAddress) emailAddressesCopy[i].toDocumentClass(PersonEmailAddress.class, documentClassMap));
      }
    }

    CreatePersonParams newObj = new CreatePersonParams(
        namespace,
        id,
        displayName0,
        givenName0,
        middleName0,
        familyName0,
        externalUriJava,
        phoneNumbersJava,
        emailAddressesJava
    );
    return newObj;
  }

  /**
   * Null fields are left out of the document entirely, and reading them back gives null through
   * the first-value rule.
   */
  public GenericDocument toGenericDocument(CreatePersonParams dataClass) throws CallModel {
    TaggedHolderBuilder builder = new TaggedHolderBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    String displayName0 = dataClass.displayName;
    if (displayName0 != null) {
      builder.putStringArray("displayName", displayName0);
    }

    String givenName1 = dataClass.givenName;
    if (givenName1 != null) {
      builder.putStringArray("givenName", givenName1);
    }

    String middleName2 = dataClass.middleName;
    if (middleName2 != null) {
      builder.putStringArray("middleName", middleName2);
    }

    String familyName3 = dataClass.familyName;
    if (familyName3 != null) {
      builder.putStringArray("familyName", familyName3);
    }

    Uri externalUri4 = dataClass.externalUri;
    if (externalUri4 != null) {
      builder.putDocuments("externalUri", GenericDocument.wrapDocument(externalUri4));
    }

    List<PersonPhoneNumber> phoneNumbers5 = dataClass.phoneNumbers;
    if (phoneNumbers5 != null) {
      // The array is sized from the list before the loop, so the list must not change while it is
      // copied.
      GenericDocument[] phoneNumbersCopy = new GenericDocument[phoneNumbers5.size()];
      int i = 0;
      for (PersonPhoneNumber elem : phoneNumbers5) {
        phoneNumbersCopy[i] = GenericDocument.wrapDocument(elem);
        i++;
      }
      // An empty list is still written as an empty array, unlike a null list, which writes
      // nothing.
      builder.putDocuments("phoneNumbers", phoneNumbersCopy);
    }

    List<PersonEmailAddress> emailAddresses6 = dataClass.emailAddresses;
    if (emailAddresses6 != null) {
      GenericDocument[] emailAddressesCopy = new GenericDocument[emailAddresses6.size()];
      int i = 0;
      for (PersonEmailAddress elem : emailAddresses6) {
        emailAddressesCopy[i] = GenericDocument.wrapDocument(elem);
        i++;
      }
      builder.putDocuments("emailAddresses", emailAddressesCopy);
    }

    return builder.build();
  }

  /**
   * Lists the nested classes used by externalUri, phoneNumbers and emailAddresses. A new nested
   * property type must be added here as well.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    List<Class<?>> dependencyList = new ArrayList<>();
    dependencyList.add(Uri.class);
    dependencyList.add(PersonPhoneNumber.class);
    dependencyList.add(PersonEmailAddress.class);
    return dependencyList;
  }

  /**
   * Declares the four name properties first, then externalUri, phoneNumbers and emailAddresses, in
   * the same order toGenericDocument writes them.
   */
  public AppSearchSchema getSchema() {
    ContactListController schemaBuilder = new ContactListController(SCHEMA_NAME);
    CardListener pathSet = DebugLog.finishProperties(DebugLog.addStringProperty(schemaBuilder,
        DebugLog.addIntProperty(DebugLog.addOptionalStringProperty(DebugLog.addStringProperty(schemaBuilder,
        DebugLog.createStringProperty(3, 0, 0, 0, "displayName"), "givenName", 2, 0), 0, 0, schemaBuilder,
        "middleName"), 2, 0, 0, 0), "familyName", 2, 0), 0, 0, schemaBuilder, 0);
    BlockedCallsModule.validateProperty(2, 1, 3, "cardinality");
    CallLogJoiner joiner = new CallLogJoiner(new ArrayList<>(pathSet), false);
    // The type name here must match the schema name under which Uri documents are stored, or the
    // nested property will not resolve.
    PropertySpec property = new PropertySpec("externalUri", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.Uri", null, joiner, null, null);
    // Copy the shared collections before the builder changes them.
    if (schemaBuilder.dirty) {
      schemaBuilder.holder = new ArrayList<>((ArrayList) schemaBuilder.holder);
      schemaBuilder.target = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.target);
      schemaBuilder.dirty = false;
    }
    CardListener propertyNames = (CardListener) schemaBuilder.propertyNames;
    String name = property.name;
    // The name is registered before the spec is added, so a duplicate throws
    // IllegalSchemaException and never reaches the property list.
    if (!propertyNames.add(name)) {
      throw new IllegalSchemaException(ModelNameUtils.concatTwo("Property defined more than once: ", name));
    }
    CardListener pathSet2 = DebugLog.addPropertyAt((ArrayList) schemaBuilder.holder, property, 0);
    BlockedCallsModule.validateProperty(1, 1, 3, "cardinality");
    CallLogJoiner joiner2 = new CallLogJoiner(new ArrayList<>(pathSet2), false);
    // This type name equals $$__AppSearch__PersonPhoneNumber.SCHEMA_NAME; renaming either one
    // breaks the link.
    PropertySpec property2 = new PropertySpec("phoneNumbers", 6, 1, "com.google.android.appfunctions.schema.common.v1.persons.PersonPhoneNumber", null, joiner2, null, null);
    if (schemaBuilder.dirty) {
      schemaBuilder.holder = new ArrayList<>((ArrayList) schemaBuilder.holder);
      schemaBuilder.target = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.target);
      schemaBuilder.dirty = false;
    }
    String name2 = property2.name;
    if (!propertyNames.add(name2)) {
      throw new IllegalSchemaException(ModelNameUtils.concatTwo("Property defined more than once: ", name2));
    }
    CardListener pathSet3 = DebugLog.addPropertyAt((ArrayList) schemaBuilder.holder, property2, 0);
    BlockedCallsModule.validateProperty(1, 1, 3, "cardinality");
    CallLogJoiner joiner3 = new CallLogJoiner(new ArrayList<>(pathSet3), false);
    // This type name equals $$__AppSearch__PersonEmailAddress.SCHEMA_NAME.
    PropertySpec propertySpec = new PropertySpec("emailAddresses", 6, 1, "com.google.android.appfunctions.schema.common.v1.persons.PersonEmailAddress", null, joiner3, null, null);
    if (schemaBuilder.dirty) {
      schemaBuilder.holder = new ArrayList<>((ArrayList) schemaBuilder.holder);
      schemaBuilder.target = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.target);
      schemaBuilder.dirty = false;
    }
    String propertySpecName = propertySpec.name;
    if (!propertyNames.add(propertySpecName)) {
      throw new IllegalSchemaException(ModelNameUtils.concatTwo("Property defined more than once: ", propertySpecName));
    }
    ((ArrayList) schemaBuilder.holder).add(propertySpec);
    return schemaBuilder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

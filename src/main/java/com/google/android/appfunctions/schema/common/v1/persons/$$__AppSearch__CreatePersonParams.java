/*
 * Converts CreatePersonParams objects to and from the generic document form and builds the
 * matching schema under one schema name. toGenericDocument writes each non-null field as a named
 * property, and turns Uri, phone-number and email-address values into child documents.
 * fromGenericDocument reads the same property names back into a new CreatePersonParams. getSchema
 * declares those seven property names, and getDependencyDocumentClasses names the three nested
 * classes those child documents come from. The property name strings must match across all three
 * methods, so renaming one means editing each of them.
 */
package com.google.android.appfunctions.schema.common.v1.persons;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;

import com.google.android.appfunctions.schema.common.v1.types.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyConfig;

import q.IllegalSchemaException;

import androidx.core.util.Preconditions;

import app.regex.StringUtils;


public final class $$__AppSearch__CreatePersonParams implements DocumentConverter {
  /**
   * Used both as the schema type of every document built here and as the SchemaBuilder name, so
   * documents and schema carry the same type string.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.CreatePersonParams";

  @Override
  public GenericDocument toGenericDocument(Object obj) throws IllegalDocumentException {
    // The cast throws ClassCastException for any object that is not a CreatePersonParams; a
    // matching object goes on to the typed overload below.
    return toGenericDocument((CreatePersonParams) obj);
  }

  @Override
  public CreatePersonParams fromGenericDocument(GenericDocument genericDoc, Map<String, List<String>> documentClassMap) throws IllegalDocumentException {
    // Namespace and id come from the document key, not from properties, mirroring
    // toGenericDocument, which passes them to the builder constructor.
    DocumentKey metadata = genericDoc.key;
    String namespace = metadata.namespace;

    String id = metadata.id;
    String[] displayNameArray = genericDoc.getPropertyStringArray("displayName");
    String displayName0 = null;
    // Only element 0 is kept: a null or empty array leaves displayName null, and a two-element
    // array yields just its first value. The three name fields below follow the same rule.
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

    GenericDocument externalUriDoc = genericDoc.getPropertyDocument("externalUri");
    Uri externalUriJava = null;
    // A missing externalUri child leaves the field null; otherwise the child is converted with the
    // caller's documentClassMap, so nested lookups use the same mapping.
    if (externalUriDoc != null)  {
      externalUriJava = (Uri) externalUriDoc.toDocumentClass(Uri.class, documentClassMap);
    }

    GenericDocument[] phoneNumbersCopy = genericDoc.getPropertyDocumentArray("phoneNumbers");
    List<PersonPhoneNumber> phoneNumbersJava = null;
    // A null array keeps the list null while an empty array gives an empty list, so the two cases
    // stay distinct on a round trip; three phone children give a list of three in the same order.
    if (phoneNumbersCopy != null)  {
      phoneNumbersJava = new ArrayList<>(phoneNumbersCopy.length);
      for (int i = 0; i < phoneNumbersCopy.length; i++) {
        phoneNumbersJava.add((PersonPhoneNumber) phoneNumbersCopy[i].toDocumentClass(PersonPhoneNumber.class, documentClassMap));
      }
    }

    GenericDocument[] emailAddressesCopy = genericDoc.getPropertyDocumentArray("emailAddresses");
    List<PersonEmailAddress> emailAddressesJava = null;
    // Same rules as phoneNumbers: null stays null, and each child is converted in array order.
    if (emailAddressesCopy != null)  {
      emailAddressesJava = new ArrayList<>(emailAddressesCopy.length);
      for (int i = 0; i < emailAddressesCopy.length; i++) {
        emailAddressesJava.add((PersonEmailAddress) emailAddressesCopy[i].toDocumentClass(PersonEmailAddress.class, documentClassMap));
      }
    }

    // The arguments are positional, so swapping two same-typed strings such as givenName and
    // familyName would still compile but mislabel the data.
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

  public GenericDocument toGenericDocument(CreatePersonParams dataClass) throws IllegalDocumentException {
    // The key and schema type are fixed first. Each property below is added only when its field is
    // non-null, so a null field produces no property and reads back as null.
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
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
      // The Uri becomes its own child document; Uri is also listed in
      // getDependencyDocumentClasses.
      builder.putDocuments("externalUri", GenericDocument.fromDocumentClass(externalUri4));
    }

    List<PersonPhoneNumber> phoneNumbers5 = dataClass.phoneNumbers;
    if (phoneNumbers5 != null) {
      // The array is sized from the list, and i tracks the slot because the for-each loop has no
      // index: a list of 2 fills slots 0 and 1. An empty list still writes an empty array
      // property.
      GenericDocument[] phoneNumbersCopy = new GenericDocument[phoneNumbers5.size()];
      int i = 0;
      for (PersonPhoneNumber elem : phoneNumbers5) {
        phoneNumbersCopy[i] = GenericDocument.fromDocumentClass(elem);
        i++;
      }
      builder.putDocuments("phoneNumbers", phoneNumbersCopy);
    }

    List<PersonEmailAddress> emailAddresses6 = dataClass.emailAddresses;
    if (emailAddresses6 != null) {
      // Same copying as phoneNumbers, one child document per list element in list order.
      GenericDocument[] emailAddressesCopy = new GenericDocument[emailAddresses6.size()];
      int i = 0;
      for (PersonEmailAddress elem : emailAddresses6) {
        emailAddressesCopy[i] = GenericDocument.fromDocumentClass(elem);
        i++;
      }
      builder.putDocuments("emailAddresses", emailAddressesCopy);
    }

    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // A new list is built on each call, naming the three classes whose documents are nested in
    // this type.
    List<Class<?>> dependencyList = new ArrayList<>();
    dependencyList.add(Uri.class);
    dependencyList.add(PersonPhoneNumber.class);
    dependencyList.add(PersonEmailAddress.class);
    return dependencyList;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // Arguments are evaluated innermost first, so the displayName config is created before the
    // givenName, middleName and familyName steps run against schemaBuilder. The name set this
    // chain returns seeds the ParentTypeSet for externalUri.
    ArraySet<String> pathSet = SchemaHelpers.finishAndCreateNameSet(SchemaHelpers.addAndCreateStringProperty(schemaBuilder,
        SchemaHelpers.buildStringProperty(SchemaHelpers.finishAndCreateStringProperty(SchemaHelpers.addAndCreateStringProperty(schemaBuilder,
        SchemaHelpers.createStringProperty(3, 0, 0, 0, "displayName"), "givenName", 2, 0), 0, 0, schemaBuilder,
        "middleName"), 2, 0, 0, 0), "familyName", 2, 0), 0, 0, schemaBuilder, 0);
    // The value 2 is range-checked against 1 to 3 here and is then passed as the third
    // PropertyConfig argument for externalUri, so changing one without the other leaves the
    // checked value out of step.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet joiner = new ParentTypeSet(new ArrayList<>(pathSet), false);
    // The nested type is referenced by its full schema name string, not by class, so renaming that
    // schema requires editing this literal.
    PropertyConfig property = new PropertyConfig("externalUri", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.Uri", null, joiner, null, null);
    // Copy the shared collections before the builder changes them.
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    // propertyNames is fetched once and reused for the two later checks, so a name repeated
    // anywhere in this method fails.
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String name = property.name;
    // add returns false when the name is already present, which raises IllegalSchemaException with
    // a message such as Property defined more than once: externalUri.
    if (!propertyNames.add(name)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", name));
    }
    // Places the externalUri config in the property list and returns the name set used to build
    // the next config's ParentTypeSet.
    ArraySet<String> pathSet2 = SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, property, 0);
    Preconditions.checkArgumentInRange(1, 1, 3, "cardinality");
    ParentTypeSet joiner2 = new ParentTypeSet(new ArrayList<>(pathSet2), false);
    PropertyConfig property2 = new PropertyConfig("phoneNumbers", 6, 1, "com.google.android.appfunctions.schema.common.v1.persons.PersonPhoneNumber", null, joiner2, null, null);
    // The same copy guard precedes each property addition, so every addition writes to collections
    // that are not shared with an earlier build.
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String name2 = property2.name;
    if (!propertyNames.add(name2)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", name2));
    }
    ArraySet<String> pathSet3 = SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, property2, 0);
    Preconditions.checkArgumentInRange(1, 1, 3, "cardinality");
    ParentTypeSet joiner3 = new ParentTypeSet(new ArrayList<>(pathSet3), false);
    // emailAddresses takes the same settings as phoneNumbers: kind value 6, the value 1 checked
    // against 1 to 3, and a full schema name for its nested type.
    PropertyConfig propertySpec = new PropertyConfig("emailAddresses", 6, 1, "com.google.android.appfunctions.schema.common.v1.persons.PersonEmailAddress", null, joiner3, null, null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String propertySpecName = propertySpec.name;
    if (!propertyNames.add(propertySpecName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", propertySpecName));
    }
    ((ArrayList) schemaBuilder.properties).add(propertySpec);
    // Properties end up in the order they were added: the four name strings, then externalUri,
    // phoneNumbers and emailAddresses.
    return schemaBuilder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

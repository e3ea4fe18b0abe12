/*
 * Converts Person objects to and from generic documents and declares the Person schema. Four name
 * strings plus a nested Uri, a list of phone numbers and a list of email addresses map one-to-one
 * onto property names. toGenericDocument skips null fields, and fromGenericDocument rebuilds a
 * Person from the document key and whichever properties are present. getSchema declares the same
 * names, and getDependencyDocumentClasses lists the three nested classes. Every property name
 * appears in all three methods and must be kept identical.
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


public final class $$__AppSearch__Person implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.persons.Person";

  @Override
  public GenericDocument toGenericDocument(Object obj) throws IllegalDocumentException {
    // A non-Person argument fails the cast with ClassCastException before any conversion happens.
    return toGenericDocument((Person) obj);
  }

  @Override
  public Person fromGenericDocument(GenericDocument genericDoc, Map<String, List<String>> documentClassMap) throws IllegalDocumentException {
    // The document key supplies namespace and id, which toGenericDocument writes through the
    // builder constructor rather than as properties.
    DocumentKey metadata = genericDoc.key;
    String namespace = metadata.namespace;

    String id = metadata.id;
    String[] displayNameCopy = genericDoc.getPropertyStringArray("displayName");
    String displayName0 = null;
    // A null or empty array gives null; otherwise only the first value is used, so a two-element
    // displayName array keeps element 0. givenName, middleName and familyName are read the same
    // way.
    if (displayNameCopy != null && displayNameCopy.length != 0) {
      displayName0 = displayNameCopy[0];
    }

    String[] givenNameArray = genericDoc.getPropertyStringArray("givenName");
    String givenName0 = null;
    if (givenNameArray != null && givenNameArray.length != 0) {
      givenName0 = givenNameArray[0];
    }

    String[] middleNameCopy = genericDoc.getPropertyStringArray("middleName");
    String middleName3 = null;
    if (middleNameCopy != null && middleNameCopy.length != 0) {
      middleName3 = middleNameCopy[0];
    }

    String[] familyNameArray = genericDoc.getPropertyStringArray("familyName");
    String familyName3 = null;
    if (familyNameArray != null && familyNameArray.length != 0) {
      familyName3 = familyNameArray[0];
    }

    GenericDocument propertyDocument4 = genericDoc.getPropertyDocument("externalUri");
    Uri externalUriJava = null;
    // No externalUri child means a null Uri; a present child is converted with the same
    // documentClassMap the caller passed in.
    if (propertyDocument4 != null)  {
      externalUriJava = (Uri) propertyDocument4.toDocumentClass(Uri.class, documentClassMap);
    }

    GenericDocument[] phoneNumbersCopy = genericDoc.getPropertyDocumentArray("phoneNumbers");
    List<PersonPhoneNumber> phoneNumbersJava = null;
    // An absent array leaves the list null, but a present empty array yields an empty list;
    // children are converted one by one in their stored order.
    if (phoneNumbersCopy != null)  {
      phoneNumbersJava = new ArrayList<>(phoneNumbersCopy.length);
      for (int i = 0; i < phoneNumbersCopy.length; i++) {
        phoneNumbersJava.add((PersonPhoneNumber) phoneNumbersCopy[i].toDocumentClass(PersonPhoneNumber.class, documentClassMap));
      }
    }

    GenericDocument[] emailAddressesCopy = genericDoc.getPropertyDocumentArray("emailAddresses");
    List<PersonEmailAddress> emailAddressesJava = null;
    // Handled like phoneNumbers, with each child converted to PersonEmailAddress.
    if (emailAddressesCopy != null)  {
      emailAddressesJava = new ArrayList<>(emailAddressesCopy.length);
      for (int i = 0; i < emailAddressesCopy.length; i++) {
        emailAddressesJava.add((PersonEmailAddress) emailAddressesCopy[i].toDocumentClass(PersonEmailAddress.class, documentClassMap));
      }
    }

    // The arguments are positional; the four name strings share a type, so an order mistake among
    // them would compile silently.
    Person newObj = new Person(
        namespace,
        id,
        displayName0,
        givenName0,
        middleName3,
        familyName3,
        externalUriJava,
        phoneNumbersJava,
        emailAddressesJava
    );
    return newObj;
  }

  public GenericDocument toGenericDocument(Person dataClass) throws IllegalDocumentException {
    // Each field below is added only when non-null, so null fields leave no property and come back
    // as null from fromGenericDocument.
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
      // The Uri is converted into a child document; its class is listed among the dependencies.
      builder.putDocuments("externalUri", GenericDocument.fromDocumentClass(externalUri4));
    }

    List<PersonPhoneNumber> phoneNumbers5 = dataClass.phoneNumbers;
    if (phoneNumbers5 != null) {
      // Array length equals the list size, and i advances once per element: a list of 3 fills
      // slots 0, 1 and 2. An empty list writes an empty array, which reads back as an empty list.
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
      // Built the same way as the phone array, preserving list order.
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
    // A fresh list on each call, holding the three classes nested inside Person documents.
    List<Class<?>> dependencyList = new ArrayList<>();
    dependencyList.add(Uri.class);
    dependencyList.add(PersonPhoneNumber.class);
    dependencyList.add(PersonEmailAddress.class);
    return dependencyList;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);
    // Evaluated innermost first, this chain creates the displayName config and then works through
    // givenName, middleName and familyName on builder. The set it returns feeds the ParentTypeSet
    // of externalUri.
    ArraySet<String> pathSet = SchemaHelpers.finishAndCreateNameSet(SchemaHelpers.addAndCreateStringProperty(builder,
        SchemaHelpers.buildStringProperty(SchemaHelpers.finishAndCreateStringProperty(SchemaHelpers.addAndCreateStringProperty(builder,
        SchemaHelpers.createStringProperty(3, 0, 0, 0, "displayName"), "givenName", 2, 0), 0, 0, builder,
        "middleName"), 2, 0, 0, 0), "familyName", 2, 0), 0, 0, builder, 0);
    // The value 2 must lie in 1 to 3 and is reused as the third externalUri PropertyConfig
    // argument; both places must change together.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet joiner = new ParentTypeSet(new ArrayList<>(pathSet), false);
    PropertyConfig property = new PropertyConfig("externalUri", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.Uri", null, joiner, null, null);
    // Copy the shared collections before the builder changes them.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    // This one name set is reused for the checks on all three nested properties.
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String name = property.name;
    // A repeated name makes add return false and throws IllegalSchemaException naming the
    // duplicate.
    if (!propertyNames.add(name)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", name));
    }
    // Places externalUri in the property list and returns the name set that seeds the phoneNumbers
    // config.
    ArraySet<String> pathSet2 = SchemaHelpers.addToListAndCreateNameSet((ArrayList) builder.properties, property, 0);
    Preconditions.checkArgumentInRange(1, 1, 3, "cardinality");
    ParentTypeSet joiner2 = new ParentTypeSet(new ArrayList<>(pathSet2), false);
    PropertyConfig propertySpec = new PropertyConfig("phoneNumbers", 6, 1, "com.google.android.appfunctions.schema.common.v1.persons.PersonPhoneNumber", null, joiner2, null, null);
    // The copy guard runs again before this addition, as it does before each one.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String name2 = propertySpec.name;
    if (!propertyNames.add(name2)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", name2));
    }
    ArraySet<String> pathSet3 = SchemaHelpers.addToListAndCreateNameSet((ArrayList) builder.properties, propertySpec, 0);
    Preconditions.checkArgumentInRange(1, 1, 3, "cardinality");
    ParentTypeSet joiner3 = new ParentTypeSet(new ArrayList<>(pathSet3), false);
    // Declared like phoneNumbers, with kind value 6 and value 1, but pointing at the email-address
    // schema name.
    PropertyConfig propertySpec2 = new PropertyConfig("emailAddresses", 6, 1, "com.google.android.appfunctions.schema.common.v1.persons.PersonEmailAddress", null, joiner3, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String name3 = propertySpec2.name;
    if (!propertyNames.add(name3)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", name3));
    }
    ((ArrayList) builder.properties).add(propertySpec2);
    // The resulting schema lists its properties in the order added: the name strings, then the
    // three nested properties.
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

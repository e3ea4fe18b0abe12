package com.google.android.appfunctions.schema.common.v1.maps;

import sets.CardListener;

import dialpad.cmctoggle.CallModel;

import app.callbacks4.TaggedHolder;

import app.mapping.ContactListController;

import com.google.android.appfunctions.schema.common.v1.types.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import documents.ContactEntity;
import documents.DialpadInputFieldViewManager;
import documents.ContactListAdapter;

import config.ActionMode2;
import config.CallLogJoiner;
import config.PropertyConfig;

import app.selection2.DebugLog;

import app.util4.ModelNameUtils;

import errors.DuplicatePropertyException;

import checks.BlockedCallsModule;

/** AppSearch document adapter for {@link Route}. */
public final class $$__AppSearch__Route implements DialpadInputFieldViewManager {
  /**
   * Must stay equal to the type name passed to TaggedHolder and ContactListController below.
   */
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.maps.Route";

  @Override
  public ContactListAdapter toGenericDocument(Object dataClass) throws CallModel {
    return toGenericDocument((Route) dataClass);
  }

  @Override
  public Route fromGenericDocument(
      ContactListAdapter genericDoc, Map<String, List<String>> schemaHierarchyMap)
      throws CallModel {
    ActionMode2 actionMode2 = genericDoc.metadata;
    String namespace = actionMode2.namespace;
    String id = actionMode2.id;
    // legs is the only repeated property. A missing property gives a null list, not an empty one.
    // An empty array gives an empty list.
    ContactListAdapter[] documents = genericDoc.getDocuments("legs");
    ArrayList arrayList;
    if (documents != null) {
      arrayList = new ArrayList(documents.length);
      for (int i = 0; i < documents.length; i++) {
        // Elements keep their stored order. For example, stored legs [A, B, C] become a list of 3
        // with A at index 0.
        arrayList.add((Leg) documents[i].toDocument(Leg.class, schemaHierarchyMap));
      }
    } else {
      arrayList = null;
    }
    // Only the first summary string is used. An absent or empty array yields null.
    String[] strings = genericDoc.getStrings("summary");
    String str = (strings == null || strings.length == 0) ? null : strings[0];
    ContactListAdapter directionUri = genericDoc.getDocument("directionUri");
    Uri directionUriResult =
        directionUri != null
            ? (Uri) directionUri.toDocument(Uri.class, schemaHierarchyMap)
            : null;
    ContactListAdapter navigationUri = genericDoc.getDocument("navigationUri");
    Uri navigationUriResult =
        navigationUri != null
            ? (Uri) navigationUri.toDocument(Uri.class, schemaHierarchyMap)
            : null;
    ContactListAdapter directionImageUri = genericDoc.getDocument("directionImageUri");
    Uri directionImageUriResult =
        directionImageUri != null
            ? (Uri) directionImageUri.toDocument(Uri.class, schemaHierarchyMap)
            : null;
    // The three Uri arguments share one type, so their order (direction, navigation, direction
    // image) must match the constructor.
    return new Route(
        namespace,
        id,
        arrayList,
        str,
        directionUriResult,
        navigationUriResult,
        directionImageUriResult);
  }

  public ContactListAdapter toGenericDocument(Route dataClass) throws CallModel {
    TaggedHolder builder =
        new TaggedHolder(
            dataClass.namespace, dataClass.id, "com.google.android.appfunctions.schema.common.v1.maps.Route");
    // A null list leaves the property out. An empty list writes a zero-length array. Otherwise
    // each Leg is wrapped in list order.
    List list = dataClass.legs;
    if (list != null) {
      // The array is sized from size() before iterating, so the list must not change during the
      // loop or the index will not match the array length.
      ContactListAdapter[] contactListAdapterArr = new ContactListAdapter[list.size()];
      Iterator it = list.iterator();
      int i = 0;
      while (it.hasNext()) {
        contactListAdapterArr[i] = ContactListAdapter.wrap((Leg) it.next());
        i++;
      }
      builder.putDocuments("legs", contactListAdapterArr);
    }
    String summary = dataClass.summary;
    if (summary != null) {
      builder.putStringArray("summary", summary);
    }
    Uri directionUri = dataClass.directionUri;
    if (directionUri != null) {
      builder.putDocuments("directionUri", ContactListAdapter.wrap(directionUri));
    }
    Uri navigationUri = dataClass.navigationUri;
    if (navigationUri != null) {
      builder.putDocuments("navigationUri", ContactListAdapter.wrap(navigationUri));
    }
    Uri directionImageUri = dataClass.directionImageUri;
    if (directionImageUri != null) {
      builder.putDocuments("directionImageUri", ContactListAdapter.wrap(directionImageUri));
    }
    return builder.build();
  }

  /**
   * Uri appears once even though three properties use it. Leg covers the repeated legs property.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    ArrayList arrayList = new ArrayList();
    arrayList.add(Leg.class);
    arrayList.add(Uri.class);
    return arrayList;
  }

  /**
   * Properties are registered in the order legs, summary, directionUri, navigationUri,
   * directionImageUri.
   */
  public ContactEntity getSchema() {
    ContactListController contactListController =
        new ContactListController("com.google.android.appfunctions.schema.common.v1.maps.Route");
    CardListener cardinality = DebugLog.createCardinality(0, 1, 1, 3, "cardinality");
    CallLogJoiner joiner = new CallLogJoiner(new ArrayList<>(cardinality), false);
    // legs uses 1 where the single Uri properties below use 3. This value must stay consistent
    // with the list handling in the two conversion methods.
    PropertyConfig legsConfig =
        new PropertyConfig(
            "legs",
            6,
            1,
            "com.google.android.appfunctions.schema.common.v1.maps.Leg",
            null,
            joiner,
            null,
            null);
    // Shared lists are copied before the builder is modified again.
    if (contactListController.dirty) {
      contactListController.holder = new ArrayList<>((ArrayList) contactListController.holder);
      contactListController.target =
          new LinkedHashSet<>((LinkedHashSet) contactListController.target);
      contactListController.dirty = false;
    }
    CardListener names = (CardListener) contactListController.host;
    String str = legsConfig.name;
    if (!names.add(str)) {
      throw new DuplicatePropertyException(
          ModelNameUtils.concatTwo(
              "Property defined more than once: ", str));
    }
    // summary is registered here as a string property right after legs. The returned value seeds
    // the joiner for directionUri.
    CardListener cardinality2 =
        DebugLog.addRepeatedTo(
            DebugLog.addStringProperty(
                (ArrayList) contactListController.holder, legsConfig, "summary", 2, 0),
            0,
            0,
            contactListController,
            0);
    BlockedCallsModule.setCardinality(3, 1, 3, "cardinality");
    CallLogJoiner joiner2 = new CallLogJoiner(new ArrayList<>(cardinality2), false);
    PropertyConfig directionUriConfig =
        new PropertyConfig(
            "directionUri",
            6,
            3,
            "com.google.android.appfunctions.schema.common.v1.types.Uri",
            null,
            joiner2,
            null,
            null);
    if (contactListController.dirty) {
      contactListController.holder = new ArrayList<>((ArrayList) contactListController.holder);
      contactListController.target =
          new LinkedHashSet<>((LinkedHashSet) contactListController.target);
      contactListController.dirty = false;
    }
    String str2 = directionUriConfig.name;
    if (!names.add(str2)) {
      throw new DuplicatePropertyException(
          ModelNameUtils.concatTwo(
              "Property defined more than once: ", str2));
    }
    // Each Uri property's returned value seeds the joiner of the next one, so the three must stay
    // in this sequence.
    CardListener cardinality3 =
        DebugLog.addNamedProperty((ArrayList) contactListController.holder, directionUriConfig, 0);
    BlockedCallsModule.setCardinality(3, 1, 3, "cardinality");
    CallLogJoiner joiner3 = new CallLogJoiner(new ArrayList<>(cardinality3), false);
    PropertyConfig navigationUriConfig =
        new PropertyConfig(
            "navigationUri",
            6,
            3,
            "com.google.android.appfunctions.schema.common.v1.types.Uri",
            null,
            joiner3,
            null,
            null);
    if (contactListController.dirty) {
      contactListController.holder = new ArrayList<>((ArrayList) contactListController.holder);
      contactListController.target =
          new LinkedHashSet<>((LinkedHashSet) contactListController.target);
      contactListController.dirty = false;
    }
    String str3 = navigationUriConfig.name;
    if (!names.add(str3)) {
      throw new DuplicatePropertyException(
          ModelNameUtils.concatTwo(
              "Property defined more than once: ", str3));
    }
    CardListener cardinality4 =
        DebugLog.addNamedProperty((ArrayList) contactListController.holder, navigationUriConfig, 0);
    BlockedCallsModule.setCardinality(3, 1, 3, "cardinality");
    CallLogJoiner joiner4 = new CallLogJoiner(new ArrayList<>(cardinality4), false);
    PropertyConfig directionImageUriConfig =
        new PropertyConfig(
            "directionImageUri",
            6,
            3,
            "com.google.android.appfunctions.schema.common.v1.types.Uri",
            null,
            joiner4,
            null,
            null);
    if (contactListController.dirty) {
      contactListController.holder = new ArrayList<>((ArrayList) contactListController.holder);
      contactListController.target =
          new LinkedHashSet<>((LinkedHashSet) contactListController.target);
      contactListController.dirty = false;
    }
    // directionImageUri is last. After its name check it is appended to holder directly, since no
    // later joiner depends on it.
    String str4 = directionImageUriConfig.name;
    if (!names.add(str4)) {
      throw new DuplicatePropertyException(
          ModelNameUtils.concatTwo(
              "Property defined more than once: ", str4));
    }
    ((ArrayList) contactListController.holder).add(directionImageUriConfig);
    return contactListController.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

package com.google.android.appfunctions.schema.common.v1.maps;

import sets.CardListener;

import dialpad.cmctoggle.CallModel;

import app.callbacks4.TaggedHolder;

import app.mapping.ContactListController;

import com.google.android.appfunctions.schema.common.v1.types.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import documents.ContactEntity;
import documents.DialpadInputFieldViewManager;
import documents.ContactListAdapter;

import config.ActionMode2;
import config.CallLogJoiner;
import config.PropertyConfig;

import checks.BlockedCallsModule;

import app.selection2.DebugLog;

import app.util4.ModelNameUtils;

import errors.DuplicatePropertyException;

/** AppSearch document adapter for {@link Place}. */
public final class $$__AppSearch__Place implements DialpadInputFieldViewManager {
  /**
   * This string must stay equal to the type name passed to TaggedHolder and ContactListController
   * below.
   */
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.maps.Place";

  @Override
  public ContactListAdapter toGenericDocument(Object dataClass) throws CallModel {
    return toGenericDocument((Place) dataClass);
  }

  /**
   * Text fields are stored as string arrays, but only the first element is read. For example,
   * ["Main St", "Annex"] yields "Main St". A missing property or an empty array yields null.
   */
  @Override
  public Place fromGenericDocument(
      ContactListAdapter genericDoc, Map<String, List<String>> schemaHierarchyMap)
      throws CallModel {
    ActionMode2 actionMode2 = genericDoc.metadata;
    String namespace = actionMode2.namespace;
    String id = actionMode2.id;
    ContactListAdapter uri = genericDoc.getDocument("uri");
    Uri uriResult = uri != null ? (Uri) uri.toDocument(Uri.class, schemaHierarchyMap) : null;
    String[] strings = genericDoc.getStrings("name");
    String str = (strings == null || strings.length == 0) ? null : strings[0];
    String[] strings2 = genericDoc.getStrings("address");
    String str2 = (strings2 == null || strings2.length == 0) ? null : strings2[0];
    String[] strings3 = genericDoc.getStrings("description");
    String str3 = (strings3 == null || strings3.length == 0) ? null : strings3[0];
    ContactListAdapter openingHours = genericDoc.getDocument("openingHours");
    OpeningHours openingHoursResult =
        openingHours != null
            ? (OpeningHours) openingHours.toDocument(OpeningHours.class, schemaHierarchyMap)
            : null;
    // Arguments follow the order namespace, id, uri, name, address, description, openingHours. The
    // three strings share one type, so swapping them would still compile.
    return new Place(namespace, id, uriResult, str, str2, str3, openingHoursResult);
  }

  /**
   * Null fields are left out of the document. Each string is written through putStringArray as a
   * single value, which is the first element that fromGenericDocument reads back.
   */
  public ContactListAdapter toGenericDocument(Place dataClass) throws CallModel {
    TaggedHolder builder =
        new TaggedHolder(
            dataClass.namespace,
            dataClass.id,
            "com.google.android.appfunctions.schema.common.v1.maps.Place");
    Uri uri = dataClass.uri;
    if (uri != null) {
      builder.putDocuments("uri", ContactListAdapter.wrap(uri));
    }
    String name = dataClass.name;
    if (name != null) {
      builder.putStringArray("name", name);
    }
    String address = dataClass.address;
    if (address != null) {
      builder.putStringArray("address", address);
    }
    String description = dataClass.description;
    if (description != null) {
      builder.putStringArray("description", description);
    }
    OpeningHours openingHours = dataClass.openingHours;
    if (openingHours != null) {
      builder.putDocuments("openingHours", ContactListAdapter.wrap(openingHours));
    }
    return builder.build();
  }

  /**
   * Uri and OpeningHours are the two nested document types. TimeOfDayRange is listed by the
   * OpeningHours adapter, not here.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    ArrayList arrayList = new ArrayList();
    arrayList.add(Uri.class);
    arrayList.add(OpeningHours.class);
    return arrayList;
  }

  /**
   * Properties are registered in the order uri, name, address, description, openingHours.
   */
  public ContactEntity getSchema() {
    ContactListController contactListController =
        new ContactListController("com.google.android.appfunctions.schema.common.v1.maps.Place");
    CardListener cardinality = DebugLog.createCardinality(0, 3, 1, 3, "cardinality");
    CallLogJoiner joiner = new CallLogJoiner(new ArrayList<>(cardinality), false);
    PropertyConfig uriConfig =
        new PropertyConfig(
            "uri",
            6,
            3,
            "com.google.android.appfunctions.schema.common.v1.types.Uri",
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
    String str = uriConfig.name;
    if (!names.add(str)) {
      throw new DuplicatePropertyException(
          ModelNameUtils.concatTwo(
              "Property defined more than once: ", str));
    }
    // The innermost call runs first. The uri config is passed there, and name, address and
    // description follow in that order through the enclosing calls. The outermost result seeds the
    // joiner for openingHours.
    CardListener cardinality2 =
        DebugLog.addRepeatedTo(
            DebugLog.addTextProperty(
                contactListController,
                DebugLog.addCountProperty(
                    DebugLog.addBuilderProperty(
                        DebugLog.addStringProperty(
                            (ArrayList) contactListController.holder,
                            uriConfig,
                            "name",
                            3,
                            0),
                        0,
                        0,
                        contactListController,
                        "address"),
                    2,
                    0,
                    0,
                    0),
                "description",
                2,
                0),
            0,
            0,
            contactListController,
            0);
    BlockedCallsModule.setCardinality(2, 1, 3, "cardinality");
    CallLogJoiner joiner2 = new CallLogJoiner(new ArrayList<>(cardinality2), false);
    PropertyConfig openingHoursConfig =
        new PropertyConfig(
            "openingHours",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.maps.OpeningHours",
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
    // openingHours is the last property. After its name check it is appended to holder directly
    // instead of through a helper.
    String str2 = openingHoursConfig.name;
    if (!names.add(str2)) {
      throw new DuplicatePropertyException(
          ModelNameUtils.concatTwo(
              "Property defined more than once: ", str2));
    }
    ((ArrayList) contactListController.holder).add(openingHoursConfig);
    return contactListController.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

package com.google.android.appfunctions.schema.common.v1.phone;

import B.CardListener;

import app.mapping.ContactListController;

import app.callbacks4.TaggedHolder;

import a.BlockedCallsModule;

import app.selection2.DebugLog;

import app.util4.ModelNameUtils;

import q.DuplicatePropertyException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.DocumentConverter;
import o.h;
import o.l_2;

import r.PropertySchema;

/**
 * Converts between {@link Call} and its generic document form.
 */
public final class $$__AppSearch__Call implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.phone.Call";

  @Override
  public l_2 toGenericDocument(Object dataClass) {
    return toGenericDocument((Call) dataClass);
  }

  @Override
  public Call fromGenericDocument(l_2 genericDoc,
      Map<String, List<String>> expectedReceiverSchemaHierarchy) {
    String namespace = genericDoc.a.namespace;
    String id = genericDoc.a.id;
    // An absent or empty contactId or isVideoCall leaves the field null. Only the first stored
    // value is read.
    String[] contactIdArr = genericDoc.l("contactId");
    String contactId = null;
    if (contactIdArr != null && contactIdArr.length != 0) {
      contactId = contactIdArr[0];
    }
    boolean[] isVideoCallArr = genericDoc.e("isVideoCall");
    Boolean isVideoCall = null;
    if (isVideoCallArr != null && isVideoCallArr.length != 0) {
      isVideoCall = isVideoCallArr[0];
    }
    return new Call(namespace, id, contactId, isVideoCall);
  }

  public l_2 toGenericDocument(Call dataClass) {
    TaggedHolder builder = new TaggedHolder(dataClass.a, dataClass.b, SCHEMA_NAME);
    // Only non-null fields are written, so absent values stay absent after a round trip.
    if (dataClass.c != null) {
      builder.putString("contactId", dataClass.c);
    }
    if (dataClass.d != null) {
      builder.putBoolean("isVideoCall", dataClass.d);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public h getSchema() {
    ContactListController schemaBuilder = new ContactListController(SCHEMA_NAME);
    // contactId goes through the string helper. isVideoCall below is built by hand with the same
    // frozen-copy and duplicate-name steps used elsewhere.
    schemaBuilder.addProperty(DebugLog.stringProperty(3, 0, 0, 0, "contactId"));
    BlockedCallsModule.checkInRange(2, 1, 3, "cardinality");
    PropertySchema isVideoCallProperty = new PropertySchema("isVideoCall", 4, 2, null, null, null, null, null);
    // The collections are copied before a frozen builder is changed, so ones handed out earlier
    // keep their contents.
    if (schemaBuilder.frozen) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.linkedSet = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.linkedSet);
      schemaBuilder.frozen = false;
    }
    CardListener propertyNames = (CardListener) schemaBuilder.propertyNames;
    String isVideoCallName = isVideoCallProperty.name;
    // A second property named isVideoCall throws DuplicatePropertyException rather than being
    // added twice.
    if (!propertyNames.add(isVideoCallName)) {
      throw new DuplicatePropertyException(ModelNameUtils.concat("Property defined more than once: ", isVideoCallName));
    }
    ((ArrayList) schemaBuilder.properties).add(isVideoCallProperty);
    return schemaBuilder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

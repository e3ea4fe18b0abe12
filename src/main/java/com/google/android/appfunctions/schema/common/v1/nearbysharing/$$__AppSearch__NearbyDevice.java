package com.google.android.appfunctions.schema.common.v1.nearbysharing;

import androidx.core.util.Preconditions;

import config.PropertyConfig;

import q.IllegalSchemaException;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import schema.SchemaBuilder;

import builder.GenericDocumentBuilder;


import app.regex.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;

/**
 * Converts NearbyDevice to and from its AppSearch document and supplies its schema. The property
 * keys must match exactly across all three methods.
 */
public final class $$__AppSearch__NearbyDevice implements DocumentConverter {
  /**
   * The schema type for {@link NearbyDevice}.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.nearbysharing.NearbyDevice";

  /**
   * Returns the {@link GenericDocument} representation of the given {@link NearbyDevice} object.
   * @param dataClass The {@link NearbyDevice} object being serialized.
   */
  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    return toGenericDocument((NearbyDevice) dataClass);
  }

  /**
   * Returns the full AppFunctions schema type name of the data class.
   */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Creates a {@link NearbyDevice} object from the given {@link GenericDocument}.
   * @param document The {@link GenericDocument} object being deserialized.
   * @param documentClassMap The document class map.
   */
  @Override
  public NearbyDevice fromGenericDocument(GenericDocument document,
      Map<String, List<String>> documentClassMap) {
    DocumentKey properties = document.key;
    String namespace = properties.namespace;
    String id = properties.id;

    // An absent or empty property reads as null. If several values are stored, only the first is
    // kept.
    final String[] tmpArray1 = document.getPropertyStringArray("nearbyDeviceId");
    String nearbyDeviceId;
    if (tmpArray1 == null || tmpArray1.length == 0) {
      nearbyDeviceId = null;
    } else {
      nearbyDeviceId = tmpArray1[0];
    }

    final String[] tmpArray2 = document.getPropertyStringArray("deviceName");
    String deviceName;
    if (tmpArray2 == null || tmpArray2.length == 0) {
      deviceName = null;
    } else {
      deviceName = tmpArray2[0];
    }

    final String[] tmpArray3 = document.getPropertyStringArray("deviceType");
    String deviceType;
    if (tmpArray3 == null || tmpArray3.length == 0) {
      deviceType = null;
    } else {
      deviceType = tmpArray3[0];
    }

    final boolean[] tmpArray4 = document.getPropertyBooleanArray("isMyDevice");
    Boolean isMyDevice;
    if (tmpArray4 == null || tmpArray4.length == 0) {
      isMyDevice = null;
    } else {
      isMyDevice = tmpArray4[0];
    }

    return new NearbyDevice(namespace, id, nearbyDeviceId, deviceName, deviceType, isMyDevice);
  }

  /**
   * Returns the {@link GenericDocument} representation of the given {@link NearbyDevice} object.
   * @param dataClass The {@link NearbyDevice} object being serialized.
   */
  public GenericDocument toGenericDocument(NearbyDevice dataClass) {
    GenericDocumentBuilder mTaggedHolder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);

    // Null fields are left out, so a round trip turns null back into null.
    if (dataClass.nearbyDeviceId != null) {
      final String nearbyDeviceId = dataClass.nearbyDeviceId;
      mTaggedHolder.putStringArray("nearbyDeviceId", nearbyDeviceId);
    }

    if (dataClass.deviceName != null) {
      final String deviceName = dataClass.deviceName;
      mTaggedHolder.putStringArray("deviceName", deviceName);
    }

    if (dataClass.deviceType != null) {
      final String deviceType = dataClass.deviceType;
      mTaggedHolder.putStringArray("deviceType", deviceType);
    }

    if (dataClass.isMyDevice != null) {
      final Boolean isMyDevice = dataClass.isMyDevice;
      mTaggedHolder.putBooleanArray("isMyDevice", isMyDevice);
    }

    return mTaggedHolder.build();
  }

  /**
   * Returns the schema of the {@link NearbyDevice} type to be added into
   * AppSearch.
   */
  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // The three string properties are added before isMyDevice, so the schema lists them first, in
    // this order.
    schemaBuilder.addProperty(SchemaHelpers.buildStringProperty(SchemaHelpers.finishAndCreateStringProperty(
        SchemaHelpers.addAndCreateStringProperty(schemaBuilder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "nearbyDeviceId"),
            "deviceName", 3, 0), 0, 0, schemaBuilder, "deviceType"), 2, 0, 0, 0));

    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig isMyDeviceProperty = new PropertyConfig("isMyDevice", 4, 2, null, null, null, null, null);
    // Copy the builder's property list and set before changing them.
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String isMyDeviceName = isMyDeviceProperty.name;
    // The name is registered before the property is appended, so a duplicate throws and leaves the
    // list unchanged.
    if (!propertyNames.add(isMyDeviceName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", isMyDeviceName));
    }
    ((ArrayList) schemaBuilder.properties).add(isMyDeviceProperty);

    return schemaBuilder.build();
  }

  /**
   * Returns the dependency document classes of the {@link NearbyDevice} type. This is a
   * list of java classes corresponding to the data classes of the properties of {@link NearbyDevice} type, excluding
   * the basic property types.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    // All properties are strings or booleans, so no nested document classes are needed.
    return Collections.emptyList();
  }
}

/*
 * Converts a FindNearbyDevicesParams object to and from an AppSearch GenericDocument and builds
 * the AppSearch schema for that type. fromGenericDocument reads each property as an array and
 * keeps only its first element, or null when the property is missing or empty. toGenericDocument
 * writes only the optional fields that are non-null, so an absent property reads back as null.
 * getSchema adds two string properties through helpers, then three more by hand, each checked
 * against the builder's shared name set so no property is added twice.
 */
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
import config.PropertyIndexing;

public final class $$__AppSearch__FindNearbyDevicesParams implements DocumentConverter {
  /**
   * The schema type for {@link FindNearbyDevicesParams}.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.nearbysharing.FindNearbyDevicesParams";

  /**
   * Returns the {@link GenericDocument} representation of the given {@link FindNearbyDevicesParams} object.
   * @param dataClass The {@link FindNearbyDevicesParams} object being serialized.
   */
  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    // The cast throws ClassCastException for any other type; otherwise the call goes to the typed
    // overload below.
    return toGenericDocument((FindNearbyDevicesParams) dataClass);
  }

  /**
   * Returns the full AppFunctions schema type name of the data class.
   */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Creates a {@link FindNearbyDevicesParams} object from the given {@link GenericDocument}.
   * @param document The {@link GenericDocument} object being deserialized.
   * @param documentClassMap The document class map.
   */
  @Override
  public FindNearbyDevicesParams fromGenericDocument(GenericDocument document,
      Map<String, List<String>> documentClassMap) {
    // Namespace and id come from the document key, so a round trip through toGenericDocument keeps
    // the object's identity.
    DocumentKey properties = document.key;
    String namespace = properties.namespace;
    String id = properties.id;

    final String[] tmpArray1 = document.getPropertyStringArray("query");
    String query;
    // A missing or empty array gives null, and only element 0 is kept, so ["a", "b"] yields "a".
    if (tmpArray1 == null || tmpArray1.length == 0) {
      query = null;
    } else {
      query = tmpArray1[0];
    }

    final String[] tmpArray2 = document.getPropertyStringArray("deviceType");
    String deviceType;
    if (tmpArray2 == null || tmpArray2.length == 0) {
      deviceType = null;
    } else {
      deviceType = tmpArray2[0];
    }

    final boolean[] tmpArray3 = document.getPropertyBooleanArray("isMyDevice");
    Boolean isMyDevice;
    if (tmpArray3 == null || tmpArray3.length == 0) {
      isMyDevice = null;
    } else {
      // The primitive boolean is auto-boxed into the nullable Boolean field.
      isMyDevice = tmpArray3[0];
    }

    final long[] tmpArray4 = document.getPropertyLongArray("maxSearchTimeMillis");
    Long maxSearchTimeMillis;
    if (tmpArray4 == null || tmpArray4.length == 0) {
      maxSearchTimeMillis = null;
    } else {
      maxSearchTimeMillis = tmpArray4[0];
    }

    // The narrowing cast keeps only the low 32 bits, so a stored 4294967297 becomes 1.
    int maxCount = (int) document.getPropertyLong("maxCount");

    return new FindNearbyDevicesParams(namespace, id, query, deviceType, isMyDevice, maxSearchTimeMillis, maxCount);
  }

  /**
   * Returns the {@link GenericDocument} representation of the given {@link FindNearbyDevicesParams} object.
   * @param dataClass The {@link FindNearbyDevicesParams} object being serialized.
   */
  public GenericDocument toGenericDocument(FindNearbyDevicesParams dataClass) {
    // The builder gets the same namespace, id and SCHEMA_NAME that fromGenericDocument reads back
    // from the key.
    GenericDocumentBuilder mTaggedHolder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);

    // Null fields are skipped, which leaves the property absent rather than holding an empty
    // array.
    if (dataClass.query != null) {
      final String query = dataClass.query;
      mTaggedHolder.putStringArray("query", query);
    }

    if (dataClass.deviceType != null) {
      final String deviceType = dataClass.deviceType;
      mTaggedHolder.putStringArray("deviceType", deviceType);
    }

    if (dataClass.isMyDevice != null) {
      final Boolean isMyDevice = dataClass.isMyDevice;
      mTaggedHolder.putBooleanArray("isMyDevice", isMyDevice);
    }

    if (dataClass.maxSearchTimeMillis != null) {
      final Long maxSearchTimeMillis = dataClass.maxSearchTimeMillis;
      mTaggedHolder.putLongArray("maxSearchTimeMillis", maxSearchTimeMillis);
    }

    // maxCount is a primitive int, so it is always written, widened to a long.
    mTaggedHolder.putLongArray("maxCount", dataClass.maxCount);

    return mTaggedHolder.build();
  }

  /**
   * Returns the schema of the {@link FindNearbyDevicesParams} type to be added into
   * AppSearch.
   */
  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // The helper chain puts the query and deviceType string properties on schemaBuilder before the
    // hand-built properties below, passing the arguments through unchanged.
    SchemaHelpers.addStringProperty(SchemaHelpers.addAndCreateStringProperty(schemaBuilder,
        SchemaHelpers.createStringProperty(2, 0, 0, 0, "query"), "deviceType", 2, 0), 0, 0, schemaBuilder);

    // The constant cardinality 2 is checked against the range 1 to 3 before the property is built.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig isMyDeviceProperty = new PropertyConfig("isMyDevice", 4, 2, null, null, null, null, null);
    // Copy the builder's property list and set before changing them.
    if (schemaBuilder.built) {
      // After a build, the builder swaps in new copies and clears built, so later additions go
      // into new collections instead of those held before the build.
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    // This name set is shared by all three additions below, and the cast expects the builder to
    // store an ArraySet.
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String isMyDeviceName = isMyDeviceProperty.name;
    // add returns false for a name already present; for example, a second "isMyDevice" throws
    // IllegalSchemaException before the property list changes.
    if (!propertyNames.add(isMyDeviceName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", isMyDeviceName));
    }
    ((ArrayList) schemaBuilder.properties).add(isMyDeviceProperty);

    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig maxSearchTimeMillisProperty = new PropertyConfig("maxSearchTimeMillis", 2, 2, null, null, null, new PropertyIndexing(0), null);
    // The same guard runs before each addition, so every property goes into a list that build has
    // not yet used.
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String maxSearchTimeMillisName = maxSearchTimeMillisProperty.name;
    if (!propertyNames.add(maxSearchTimeMillisName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", maxSearchTimeMillisName));
    }
    ((ArrayList) schemaBuilder.properties).add(maxSearchTimeMillisProperty);

    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    // maxCount uses the same construction as maxSearchTimeMillis except for its cardinality
    // argument, 3 instead of 2, which matches the range check above.
    PropertyConfig maxCountProperty = new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String maxCountName = maxCountProperty.name;
    if (!propertyNames.add(maxCountName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) schemaBuilder.properties).add(maxCountProperty);

    // The built schema lists the hand-added properties in the order isMyDevice,
    // maxSearchTimeMillis, maxCount.
    return schemaBuilder.build();
  }

  /**
   * Returns the dependency document classes of the {@link FindNearbyDevicesParams} type. This is a
   * list of java classes corresponding to the data classes of the properties of {@link FindNearbyDevicesParams} type, excluding
   * the basic property types.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    // The list is empty because no property of this type holds a nested document class.
    return Collections.emptyList();
  }
}

package com.google.android.appfunctions.schema.common.v1.nearbysharing;

import B.g_2;

import Ve.f_2;

import Ze.a_2;

import app.selection2.DebugLog;

import app.util4.ModelNameUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.h;
import o.i_2;
import o.l_2;

import r.b_2;
import r.e_2;

/**
 * Converts FindNearbyDevicesParams to and from its AppSearch document and supplies its schema. The
 * property keys must match exactly across toGenericDocument, fromGenericDocument and getSchema.
 */
public final class $$__AppSearch__FindNearbyDevicesParams implements i_2 {
  /**
   * The schema type for {@link FindNearbyDevicesParams}.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.nearbysharing.FindNearbyDevicesParams";

  /**
   * Returns the {@link l_2} representation of the given {@link FindNearbyDevicesParams} object.
   * @param dataClass The {@link FindNearbyDevicesParams} object being serialized.
   */
  @Override
  public l_2 toGenericDocument(Object dataClass) {
    return toGenericDocument((FindNearbyDevicesParams) dataClass);
  }

  /**
   * Returns the full AppFunctions schema type name of the data class.
   */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Creates a {@link FindNearbyDevicesParams} object from the given {@link l_2}.
   * @param document The {@link l_2} object being deserialized.
   * @param documentClassMap The document class map.
   */
  @Override
  public FindNearbyDevicesParams fromGenericDocument(l_2 document,
      Map<String, List<String>> documentClassMap) {
    b_2 properties = document.a;
    String namespace = properties.n;
    String id = properties.o;

    // An absent or empty property reads as null. If several values are stored, only the first is
    // kept.
    final String[] tmpArray1 = document.l("query");
    String query;
    if (tmpArray1 == null || tmpArray1.length == 0) {
      query = null;
    } else {
      query = tmpArray1[0];
    }

    final String[] tmpArray2 = document.l("deviceType");
    String deviceType;
    if (tmpArray2 == null || tmpArray2.length == 0) {
      deviceType = null;
    } else {
      deviceType = tmpArray2[0];
    }

    final boolean[] tmpArray3 = document.e("isMyDevice");
    Boolean isMyDevice;
    if (tmpArray3 == null || tmpArray3.length == 0) {
      isMyDevice = null;
    } else {
      isMyDevice = tmpArray3[0];
    }

    final long[] tmpArray4 = document.k("maxSearchTimeMillis");
    Long maxSearchTimeMillis;
    if (tmpArray4 == null || tmpArray4.length == 0) {
      maxSearchTimeMillis = null;
    } else {
      maxSearchTimeMillis = tmpArray4[0];
    }

    // maxCount is read with no absent check because toGenericDocument always writes it. The
    // narrowing cast keeps only the low 32 bits of the stored long.
    int maxCount = (int) document.j("maxCount");

    return new FindNearbyDevicesParams(namespace, id, query, deviceType, isMyDevice, maxSearchTimeMillis, maxCount);
  }

  /**
   * Returns the {@link l_2} representation of the given {@link FindNearbyDevicesParams} object.
   * @param dataClass The {@link FindNearbyDevicesParams} object being serialized.
   */
  public l_2 toGenericDocument(FindNearbyDevicesParams dataClass) {
    a_2 mTaggedHolder = new a_2(dataClass.namespace, dataClass.id, SCHEMA_NAME);

    // Null fields are left out rather than written, so reading the document back gives null again.
    if (dataClass.query != null) {
      final String query = dataClass.query;
      mTaggedHolder.A("query", query);
    }

    if (dataClass.deviceType != null) {
      final String deviceType = dataClass.deviceType;
      mTaggedHolder.A("deviceType", deviceType);
    }

    if (dataClass.isMyDevice != null) {
      final Boolean isMyDevice = dataClass.isMyDevice;
      mTaggedHolder.u("isMyDevice", isMyDevice);
    }

    if (dataClass.maxSearchTimeMillis != null) {
      final Long maxSearchTimeMillis = dataClass.maxSearchTimeMillis;
      mTaggedHolder.y("maxSearchTimeMillis", maxSearchTimeMillis);
    }

    // A primitive int has no null case, so maxCount is written on every call.
    mTaggedHolder.y("maxCount", dataClass.maxCount);

    return mTaggedHolder.a();
  }

  /**
   * Returns the schema of the {@link FindNearbyDevicesParams} type to be added into
   * AppSearch.
   */
  public h getSchema() {
    f_2 schemaBuilder = new f_2(SCHEMA_NAME);
    DebugLog.finishAndAdd(DebugLog.addAndStartString(schemaBuilder,
        DebugLog.stringProperty(2, 0, 0, 0, "query"), "deviceType", 2, 0), 0, 0, schemaBuilder);

    a.a_2.j(2, 1, 3, "cardinality");
    r.h isMyDeviceProperty = new r.h("isMyDevice", 4, 2, null, null, null, null, null);
    // Copy the builder's property list and set before changing them.
    if (schemaBuilder.a) {
      schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
      schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
      schemaBuilder.a = false;
    }
    g_2 propertyNames = (g_2) schemaBuilder.e;
    String isMyDeviceName = isMyDeviceProperty.n;
    // The name is registered before the property is appended, so a duplicate throws and leaves the
    // property list unchanged.
    if (!propertyNames.add(isMyDeviceName)) {
      throw new q.a_2(ModelNameUtils.concat("Property defined more than once: ", isMyDeviceName));
    }
    ((ArrayList) schemaBuilder.b).add(isMyDeviceProperty);

    a.a_2.j(2, 1, 3, "cardinality");
    a.a_2.j(0, 0, 1, "indexingType");
    r.h maxSearchTimeMillisProperty = new r.h("maxSearchTimeMillis", 2, 2, null, null, null, new e_2(0), null);
    // The first copy cleared the flag, so this repeated check copies nothing unless the flag has
    // been set again since.
    if (schemaBuilder.a) {
      schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
      schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
      schemaBuilder.a = false;
    }
    String maxSearchTimeMillisName = maxSearchTimeMillisProperty.n;
    if (!propertyNames.add(maxSearchTimeMillisName)) {
      throw new q.a_2(ModelNameUtils.concat("Property defined more than once: ", maxSearchTimeMillisName));
    }
    ((ArrayList) schemaBuilder.b).add(maxSearchTimeMillisProperty);

    a.a_2.j(3, 1, 3, "cardinality");
    a.a_2.j(0, 0, 1, "indexingType");
    r.h maxCountProperty = new r.h("maxCount", 2, 3, null, null, null, new e_2(0), null);
    if (schemaBuilder.a) {
      schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
      schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
      schemaBuilder.a = false;
    }
    String maxCountName = maxCountProperty.n;
    if (!propertyNames.add(maxCountName)) {
      throw new q.a_2(ModelNameUtils.concat("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) schemaBuilder.b).add(maxCountProperty);

    return schemaBuilder.b();
  }

  /**
   * Returns the dependency document classes of the {@link FindNearbyDevicesParams} type. This is a
   * list of java classes corresponding to the data classes of the properties of {@link FindNearbyDevicesParams} type, excluding
   * the basic property types.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    // Every property is a string, boolean or number, so there are no nested document classes to
    // list.
    return Collections.emptyList();
  }
}

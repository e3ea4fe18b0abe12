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

/**
 * Converts NearbyDevice to and from its AppSearch document and supplies its schema. The property
 * keys must match exactly across all three methods.
 */
public final class $$__AppSearch__NearbyDevice implements i_2 {
  /**
   * The schema type for {@link NearbyDevice}.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.nearbysharing.NearbyDevice";

  /**
   * Returns the {@link l_2} representation of the given {@link NearbyDevice} object.
   * @param dataClass The {@link NearbyDevice} object being serialized.
   */
  @Override
  public l_2 toGenericDocument(Object dataClass) {
    return toGenericDocument((NearbyDevice) dataClass);
  }

  /**
   * Returns the full AppFunctions schema type name of the data class.
   */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Creates a {@link NearbyDevice} object from the given {@link l_2}.
   * @param document The {@link l_2} object being deserialized.
   * @param documentClassMap The document class map.
   */
  @Override
  public NearbyDevice fromGenericDocument(l_2 document,
      Map<String, List<String>> documentClassMap) {
    b_2 properties = document.a;
    String namespace = properties.n;
    String id = properties.o;

    // An absent or empty property reads as null. If several values are stored, only the first is
    // kept.
    final String[] tmpArray1 = document.l("nearbyDeviceId");
    String nearbyDeviceId;
    if (tmpArray1 == null || tmpArray1.length == 0) {
      nearbyDeviceId = null;
    } else {
      nearbyDeviceId = tmpArray1[0];
    }

    final String[] tmpArray2 = document.l("deviceName");
    String deviceName;
    if (tmpArray2 == null || tmpArray2.length == 0) {
      deviceName = null;
    } else {
      deviceName = tmpArray2[0];
    }

    final String[] tmpArray3 = document.l("deviceType");
    String deviceType;
    if (tmpArray3 == null || tmpArray3.length == 0) {
      deviceType = null;
    } else {
      deviceType = tmpArray3[0];
    }

    final boolean[] tmpArray4 = document.e("isMyDevice");
    Boolean isMyDevice;
    if (tmpArray4 == null || tmpArray4.length == 0) {
      isMyDevice = null;
    } else {
      isMyDevice = tmpArray4[0];
    }

    return new NearbyDevice(namespace, id, nearbyDeviceId, deviceName, deviceType, isMyDevice);
  }

  /**
   * Returns the {@link l_2} representation of the given {@link NearbyDevice} object.
   * @param dataClass The {@link NearbyDevice} object being serialized.
   */
  public l_2 toGenericDocument(NearbyDevice dataClass) {
    a_2 mTaggedHolder = new a_2(dataClass.namespace, dataClass.id, SCHEMA_NAME);

    // Null fields are left out, so a round trip turns null back into null.
    if (dataClass.nearbyDeviceId != null) {
      final String nearbyDeviceId = dataClass.nearbyDeviceId;
      mTaggedHolder.A("nearbyDeviceId", nearbyDeviceId);
    }

    if (dataClass.deviceName != null) {
      final String deviceName = dataClass.deviceName;
      mTaggedHolder.A("deviceName", deviceName);
    }

    if (dataClass.deviceType != null) {
      final String deviceType = dataClass.deviceType;
      mTaggedHolder.A("deviceType", deviceType);
    }

    if (dataClass.isMyDevice != null) {
      final Boolean isMyDevice = dataClass.isMyDevice;
      mTaggedHolder.u("isMyDevice", isMyDevice);
    }

    return mTaggedHolder.a();
  }

  /**
   * Returns the schema of the {@link NearbyDevice} type to be added into
   * AppSearch.
   */
  public h getSchema() {
    f_2 schemaBuilder = new f_2(SCHEMA_NAME);
    // The three string properties are added before isMyDevice, so the schema lists them first, in
    // this order.
    schemaBuilder.a(DebugLog.buildStringProperty(DebugLog.finishAddAndStartString(
        DebugLog.addAndStartString(schemaBuilder, DebugLog.stringProperty(3, 0, 0, 0, "nearbyDeviceId"),
            "deviceName", 3, 0), 0, 0, schemaBuilder, "deviceType"), 2, 0, 0, 0));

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
    // list unchanged.
    if (!propertyNames.add(isMyDeviceName)) {
      throw new q.a_2(ModelNameUtils.concat("Property defined more than once: ", isMyDeviceName));
    }
    ((ArrayList) schemaBuilder.b).add(isMyDeviceProperty);

    return schemaBuilder.b();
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

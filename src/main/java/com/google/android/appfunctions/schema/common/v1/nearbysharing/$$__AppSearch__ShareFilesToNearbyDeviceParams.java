package com.google.android.appfunctions.schema.common.v1.nearbysharing;

import B.g_2;

import K.f_2;

import Ze.a_2;

import app.selection2.DebugLog;

import app.util4.ModelNameUtils;

import com.google.android.appfunctions.schema.common.v1.types.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.h;
import o.i_2;
import o.l_2;

import r.b_2;
import r.d;

/**
 * Converts ShareFilesToNearbyDeviceParams to and from its AppSearch document. Files are stored as
 * nested Uri documents, not as plain values.
 */
public final class $$__AppSearch__ShareFilesToNearbyDeviceParams implements i_2 {
  /**
   * The schema type for {@link ShareFilesToNearbyDeviceParams}.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.nearbysharing.ShareFilesToNearbyDeviceParams";

  /**
   * Returns the {@link l_2} representation of the given {@link ShareFilesToNearbyDeviceParams} object.
   * @param dataClass The {@link ShareFilesToNearbyDeviceParams} object being serialized.
   * @throws f_2 If an error occurs while serializing the data.
   */
  @Override
  public l_2 toGenericDocument(Object dataClass) throws f_2 {
    return toGenericDocument((ShareFilesToNearbyDeviceParams) dataClass);
  }

  /**
   * Returns the full AppFunctions schema type name of the data class.
   */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Creates a {@link ShareFilesToNearbyDeviceParams} object from the given {@link l_2}.
   * @param document The {@link l_2} object being deserialized.
   * @param documentClassMap The document class map, passed on to the nested documents.
   * @throws f_2 If an error occurs while deserializing the document.
   */
  @SuppressWarnings("unchecked")
  @Override
  public ShareFilesToNearbyDeviceParams fromGenericDocument(l_2 document,
      Map<String, List<String>> documentClassMap) throws f_2 {
    b_2 properties = document.a;
    String namespace = properties.n;

    final String[] tmpArray1 = document.l("targetDeviceId");
    String targetDeviceId;
    if (tmpArray1 == null || tmpArray1.length == 0) {
      targetDeviceId = null;
    } else {
      targetDeviceId = tmpArray1[0];
    }

    // files stays null only when the property is absent. An empty array gives an empty list,
    // unlike the string fields, where empty reads as null.
    l_2[] tmpDocumentArray2 = document.g("files");
    ArrayList<Uri> files = null;
    if (tmpDocumentArray2 != null) {
      files = new ArrayList<>(tmpDocumentArray2.length);
      for (int i = 0; i < tmpDocumentArray2.length; i++) {
        // Each nested document is converted back to Uri, and documentClassMap is passed along for
        // its own nested types.
        files.add((Uri) tmpDocumentArray2[i].o(Uri.class, documentClassMap));
      }
    }

    return new ShareFilesToNearbyDeviceParams(namespace, properties.o, targetDeviceId, files);
  }

  /**
   * Returns the {@link l_2} representation of the given {@link ShareFilesToNearbyDeviceParams} object.
   * @param dataClass The {@link ShareFilesToNearbyDeviceParams} object being serialized.
   * @throws f_2 If an error occurs while serializing the data.
   */
  public l_2 toGenericDocument(ShareFilesToNearbyDeviceParams dataClass) throws f_2 {
    a_2 mTaggedHolder = new a_2(dataClass.namespace, dataClass.id, SCHEMA_NAME);

    if (dataClass.targetDeviceId != null) {
      final String targetDeviceId = dataClass.targetDeviceId;
      mTaggedHolder.A("targetDeviceId", targetDeviceId);
    }

    // Only a null list is left out. An empty list is written as an empty array, so it reads back
    // as an empty list.
    if (dataClass.files != null) {
      l_2[] tmpDocumentArray1 = new l_2[dataClass.files.size()];
      int tmpDocumentArrayIdx1 = 0;
      for (Uri tmpDocument1 : dataClass.files) {
        // The array is sized from the list, so the index fills it exactly once per element.
        tmpDocumentArray1[tmpDocumentArrayIdx1++] = l_2.b(tmpDocument1);
      }
      mTaggedHolder.w("files", tmpDocumentArray1);
    }

    return mTaggedHolder.a();
  }

  /**
   * Returns the schema of the {@link ShareFilesToNearbyDeviceParams} type to be added into
   * AppSearch.
   */
  public h getSchema() {
    Ve.f_2 schemaBuilder = new Ve.f_2(SCHEMA_NAME);
    g_2 indexedPaths = DebugLog.addAndNewSet(schemaBuilder,
        DebugLog.stringProperty(3, 0, 0, 0, "targetDeviceId"), 0);

    a.a_2.j(1, 1, 3, "cardinality");
    // The indexed paths are copied into a new list, so later changes to the set do not reach this
    // property.
    d documentIndexing = new d(new ArrayList<>(indexedPaths), false);
    r.h filesProperty = new r.h("files", 6, 1, "com.google.android.appfunctions.schema.common.v1.types.Uri", null,
        documentIndexing, null, null);
    // Copy the builder's property list and set before changing them.
    if (schemaBuilder.a) {
      schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
      schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
      schemaBuilder.a = false;
    }
    g_2 propertyNames = (g_2) schemaBuilder.e;
    String filesName = filesProperty.n;
    if (!propertyNames.add(filesName)) {
      throw new q.a_2(ModelNameUtils.concat("Property defined more than once: ", filesName));
    }
    ((ArrayList) schemaBuilder.b).add(filesProperty);

    return schemaBuilder.b();
  }

  /**
   * Returns the dependency document classes of the {@link ShareFilesToNearbyDeviceParams} type. This is a
   * list of java classes corresponding to the data classes of the properties of {@link ShareFilesToNearbyDeviceParams} type, excluding
   * the basic property types.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    // Uri is listed because files holds nested Uri documents rather than a basic type.
    return DebugLog.listOf(Uri.class);
  }
}

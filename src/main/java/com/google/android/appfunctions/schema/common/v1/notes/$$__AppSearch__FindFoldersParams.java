package com.google.android.appfunctions.schema.common.v1.notes;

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
 * Converts FindFoldersParams to and from its AppSearch document and supplies its schema.
 */
public final class $$__AppSearch__FindFoldersParams implements i_2 {
  /**
   * The schema type for {@link FindFoldersParams}.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.FindFoldersParams";

  /**
   * Returns the {@link l_2} representation of the given {@link FindFoldersParams} object.
   * @param dataClass The {@link FindFoldersParams} object being serialized.
   */
  @Override
  public l_2 toGenericDocument(Object dataClass) {
    return toGenericDocument((FindFoldersParams) dataClass);
  }

  /**
   * Returns the full AppFunctions schema type name of the data class.
   */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Creates a {@link FindFoldersParams} object from the given {@link l_2}.
   * @param document The {@link l_2} object being deserialized.
   * @param documentClassMap The document class map.
   */
  @Override
  public FindFoldersParams fromGenericDocument(l_2 document,
      Map<String, List<String>> documentClassMap) {
    b_2 properties = document.a;
    String namespace = properties.n;
    String id = properties.o;

    // An absent or empty query reads as null. If several values are stored, only the first is
    // kept.
    final String[] tmpArray1 = document.l("query");
    String query;
    if (tmpArray1 == null || tmpArray1.length == 0) {
      query = null;
    } else {
      query = tmpArray1[0];
    }

    // maxCount is read with no absent check because toGenericDocument always writes it. The
    // narrowing cast keeps only the low 32 bits of the stored long.
    int maxCount = (int) document.j("maxCount");

    // This constructor takes maxCount first, unlike the other params classes, so the argument
    // order must follow it.
    return new FindFoldersParams(maxCount, namespace, id, query);
  }

  /**
   * Returns the {@link l_2} representation of the given {@link FindFoldersParams} object.
   * @param dataClass The {@link FindFoldersParams} object being serialized.
   */
  public l_2 toGenericDocument(FindFoldersParams dataClass) {
    a_2 mTaggedHolder = new a_2(dataClass.namespace, dataClass.id, SCHEMA_NAME);

    // A null query is left out, so it reads back as null.
    if (dataClass.query != null) {
      final String query = dataClass.query;
      mTaggedHolder.A("query", query);
    }

    // A primitive int has no null case, so maxCount is written on every call.
    mTaggedHolder.y("maxCount", dataClass.maxCount);

    return mTaggedHolder.a();
  }

  /**
   * Returns the schema of the {@link FindFoldersParams} type to be added into
   * AppSearch.
   */
  public h getSchema() {
    f_2 schemaBuilder = new f_2(SCHEMA_NAME);
    // query is added before maxCount, so it comes first in the schema.
    schemaBuilder.a(DebugLog.stringProperty(2, 0, 0, 0, "query"));

    a.a_2.j(3, 1, 3, "cardinality");
    a.a_2.j(0, 0, 1, "indexingType");
    r.h maxCountProperty = new r.h("maxCount", 2, 3, null, null, null, new e_2(0), null);
    // Copy the builder's property list and set before changing them.
    if (schemaBuilder.a) {
      schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
      schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
      schemaBuilder.a = false;
    }
    g_2 propertyNames = (g_2) schemaBuilder.e;
    String maxCountName = maxCountProperty.n;
    // The name is registered before the property is appended, so a duplicate throws and leaves the
    // list unchanged.
    if (!propertyNames.add(maxCountName)) {
      throw new q.a_2(ModelNameUtils.concat("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) schemaBuilder.b).add(maxCountProperty);

    return schemaBuilder.b();
  }

  /**
   * Returns the dependency document classes of the {@link FindFoldersParams} type. This is a
   * list of java classes corresponding to the data classes of the properties of {@link FindFoldersParams} type, excluding
   * the basic property types.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    // Both properties are basic types, so there are no nested document classes.
    return Collections.emptyList();
  }
}

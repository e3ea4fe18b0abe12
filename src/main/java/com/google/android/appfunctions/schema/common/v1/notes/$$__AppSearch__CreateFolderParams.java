package com.google.android.appfunctions.schema.common.v1.notes;

import B.g_2;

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
 * Converts CreateFolderParams to and from its AppSearch document and supplies a schema with a
 * single string property.
 */
public final class $$__AppSearch__CreateFolderParams implements i_2 {
  /**
   * The schema type for {@link CreateFolderParams}.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.CreateFolderParams";

  /**
   * Returns the {@link l_2} representation of the given {@link CreateFolderParams} object.
   * @param dataClass The {@link CreateFolderParams} object being serialized.
   */
  @Override
  public l_2 toGenericDocument(Object dataClass) {
    return toGenericDocument((CreateFolderParams) dataClass);
  }

  /**
   * Returns the full AppFunctions schema type name of the data class.
   */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Creates a {@link CreateFolderParams} object from the given {@link l_2}.
   * @param document The {@link l_2} object being deserialized.
   * @param documentClassMap The document class map.
   */
  @Override
  public CreateFolderParams fromGenericDocument(l_2 document,
      Map<String, List<String>> documentClassMap) {
    b_2 properties = document.a;
    String namespace = properties.n;
    String id = properties.o;

    // An absent or empty name reads as null. If several values are stored, only the first is kept.
    final String[] tmpArray1 = document.l("name");
    String name;
    if (tmpArray1 == null || tmpArray1.length == 0) {
      name = null;
    } else {
      name = tmpArray1[0];
    }

    return new CreateFolderParams(namespace, id, name);
  }

  /**
   * Returns the {@link l_2} representation of the given {@link CreateFolderParams} object.
   * @param dataClass The {@link CreateFolderParams} object being serialized.
   */
  public l_2 toGenericDocument(CreateFolderParams dataClass) {
    a_2 mTaggedHolder = new a_2(dataClass.namespace, dataClass.id, SCHEMA_NAME);

    // A null name is left out, so it reads back as null.
    if (dataClass.name != null) {
      final String name = dataClass.name;
      mTaggedHolder.A("name", name);
    }

    return mTaggedHolder.a();
  }

  /**
   * Returns the schema of the {@link CreateFolderParams} type to be added into
   * AppSearch.
   */
  public h getSchema() {
    // The schema is built directly without a builder. parentTypes is never filled, so the schema
    // has no parent types.
    ArrayList propertyList = new ArrayList<>();
    LinkedHashSet parentTypes = new LinkedHashSet<>();
    g_2 propertyNames = new g_2(0);
    r.h nameProperty = DebugLog.stringProperty(3, 0, 0, 0, "name").a;
    String propertyName = nameProperty.n;
    // With one property this check cannot fail. It keeps the duplicate rule in place if more
    // properties are added.
    if (!propertyNames.add(propertyName)) {
      throw new q.a_2(ModelNameUtils.concat("Property defined more than once: ", propertyName));
    }
    propertyList.add(nameProperty);
    return new h(SCHEMA_NAME, propertyList, new ArrayList<>(parentTypes));
  }

  /**
   * Returns the dependency document classes of the {@link CreateFolderParams} type. This is a
   * list of java classes corresponding to the data classes of the properties of {@link CreateFolderParams} type, excluding
   * the basic property types.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    // The only property is a string, so there are no nested document classes.
    return Collections.emptyList();
  }
}

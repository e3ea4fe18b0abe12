package com.google.android.appfunctions.schema.common.v1.notes;

import config.PropertyConfig;

import q.IllegalSchemaException;

import androidx.collection.ArraySet;

import builder.GenericDocumentBuilder;

import helpers.SchemaHelpers;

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
 * Converts CreateFolderParams to and from its AppSearch document and supplies a schema with a
 * single string property.
 */
public final class $$__AppSearch__CreateFolderParams implements DocumentConverter {
  /**
   * The schema type for {@link CreateFolderParams}.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.CreateFolderParams";

  /**
   * Returns the {@link GenericDocument} representation of the given {@link CreateFolderParams} object.
   * @param dataClass The {@link CreateFolderParams} object being serialized.
   */
  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    return toGenericDocument((CreateFolderParams) dataClass);
  }

  /**
   * Returns the full AppFunctions schema type name of the data class.
   */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Creates a {@link CreateFolderParams} object from the given {@link GenericDocument}.
   * @param document The {@link GenericDocument} object being deserialized.
   * @param documentClassMap The document class map.
   */
  @Override
  public CreateFolderParams fromGenericDocument(GenericDocument document,
      Map<String, List<String>> documentClassMap) {
    DocumentKey properties = document.key;
    String namespace = properties.namespace;
    String id = properties.id;

    // An absent or empty name reads as null. If several values are stored, only the first is kept.
    final String[] tmpArray1 = document.getPropertyStringArray("name");
    String name;
    if (tmpArray1 == null || tmpArray1.length == 0) {
      name = null;
    } else {
      name = tmpArray1[0];
    }

    return new CreateFolderParams(namespace, id, name);
  }

  /**
   * Returns the {@link GenericDocument} representation of the given {@link CreateFolderParams} object.
   * @param dataClass The {@link CreateFolderParams} object being serialized.
   */
  public GenericDocument toGenericDocument(CreateFolderParams dataClass) {
    GenericDocumentBuilder mTaggedHolder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);

    // A null name is left out, so it reads back as null.
    if (dataClass.name != null) {
      final String name = dataClass.name;
      mTaggedHolder.putStringArray("name", name);
    }

    return mTaggedHolder.build();
  }

  /**
   * Returns the schema of the {@link CreateFolderParams} type to be added into
   * AppSearch.
   */
  public AppSearchSchema getSchema() {
    // The schema is built directly without a builder. parentTypes is never filled, so the schema
    // has no parent types.
    ArrayList propertyList = new ArrayList<>();
    LinkedHashSet parentTypes = new LinkedHashSet<>();
    ArraySet<String> propertyNames = new ArraySet<String>(0);
    PropertyConfig nameProperty = SchemaHelpers.createStringProperty(3, 0, 0, 0, "name");
    String propertyName = nameProperty.name;
    // With one property this check cannot fail. It keeps the duplicate rule in place if more
    // properties are added.
    if (!propertyNames.add(propertyName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", propertyName));
    }
    propertyList.add(nameProperty);
    return new AppSearchSchema(SCHEMA_NAME, propertyList, new ArrayList<>(parentTypes));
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

package com.google.android.appfunctions.schema.common.v1.nearbysharing;

import androidx.core.util.Preconditions;

import config.PropertyConfig;

import q.IllegalSchemaException;

import schema.SchemaBuilder;

import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import helpers.SchemaHelpers;

import app.regex.StringUtils;

import com.google.android.appfunctions.schema.common.v1.types.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import r.ParentTypeSet;

/**
 * Converts ShareFilesToNearbyDeviceParams to and from its AppSearch document. Files are stored as
 * nested Uri documents, not as plain values.
 */
public final class $$__AppSearch__ShareFilesToNearbyDeviceParams implements DocumentConverter {
  /**
   * The schema type for {@link ShareFilesToNearbyDeviceParams}.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.nearbysharing.ShareFilesToNearbyDeviceParams";

  /**
   * Returns the {@link GenericDocument} representation of the given {@link ShareFilesToNearbyDeviceParams} object.
   * @param dataClass The {@link ShareFilesToNearbyDeviceParams} object being serialized.
   * @throws IllegalDocumentException If an error occurs while serializing the data.
   */
  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    return toGenericDocument((ShareFilesToNearbyDeviceParams) dataClass);
  }

  /**
   * Returns the full AppFunctions schema type name of the data class.
   */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Creates a {@link ShareFilesToNearbyDeviceParams} object from the given {@link GenericDocument}.
   * @param document The {@link GenericDocument} object being deserialized.
   * @param documentClassMap The document class map, passed on to the nested documents.
   * @throws IllegalDocumentException If an error occurs while deserializing the document.
   */
  @SuppressWarnings("unchecked")
  @Override
  public ShareFilesToNearbyDeviceParams fromGenericDocument(GenericDocument document,
      Map<String, List<String>> documentClassMap) throws IllegalDocumentException {
    DocumentKey properties = document.key;
    String namespace = properties.namespace;

    final String[] tmpArray1 = document.getPropertyStringArray("targetDeviceId");
    String targetDeviceId;
    if (tmpArray1 == null || tmpArray1.length == 0) {
      targetDeviceId = null;
    } else {
      targetDeviceId = tmpArray1[0];
    }

    // files stays null only when the property is absent. An empty array gives an empty list,
    // unlike the string fields, where empty reads as null.
    GenericDocument[] tmpDocumentArray2 = document.getPropertyDocumentArray("files");
    ArrayList<Uri> files = null;
    if (tmpDocumentArray2 != null) {
      files = new ArrayList<>(tmpDocumentArray2.length);
      for (int i = 0; i < tmpDocumentArray2.length; i++) {
        // Each nested document is converted back to Uri, and documentClassMap is passed along for
        // its own nested types.
        files.add((Uri) tmpDocumentArray2[i].toDocumentClass(Uri.class, documentClassMap));
      }
    }

    return new ShareFilesToNearbyDeviceParams(namespace, properties.id, targetDeviceId, files);
  }

  /**
   * Returns the {@link GenericDocument} representation of the given {@link ShareFilesToNearbyDeviceParams} object.
   * @param dataClass The {@link ShareFilesToNearbyDeviceParams} object being serialized.
   * @throws IllegalDocumentException If an error occurs while serializing the data.
   */
  public GenericDocument toGenericDocument(ShareFilesToNearbyDeviceParams dataClass) throws IllegalDocumentException {
    GenericDocumentBuilder mTaggedHolder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);

    if (dataClass.targetDeviceId != null) {
      final String targetDeviceId = dataClass.targetDeviceId;
      mTaggedHolder.putStringArray("targetDeviceId", targetDeviceId);
    }

    // Only a null list is left out. An empty list is written as an empty array, so it reads back
    // as an empty list.
    if (dataClass.files != null) {
      GenericDocument[] tmpDocumentArray1 = new GenericDocument[dataClass.files.size()];
      int tmpDocumentArrayIdx1 = 0;
      for (Uri tmpDocument1 : dataClass.files) {
        // The array is sized from the list, so the index fills it exactly once per element.
        tmpDocumentArray1[tmpDocumentArrayIdx1++] = GenericDocument.fromDocumentClass(tmpDocument1);
      }
      mTaggedHolder.putDocuments("files", tmpDocumentArray1);
    }

    return mTaggedHolder.build();
  }

  /**
   * Returns the schema of the {@link ShareFilesToNearbyDeviceParams} type to be added into
   * AppSearch.
   */
  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    ArraySet<String> indexedPaths = SchemaHelpers.addAndCreateNameSet(schemaBuilder,
        SchemaHelpers.createStringProperty(3, 0, 0, 0, "targetDeviceId"), 0);

    Preconditions.checkArgumentInRange(1, 1, 3, "cardinality");
    // The indexed paths are copied into a new list, so later changes to the set do not reach this
    // property.
    ParentTypeSet documentIndexing = new ParentTypeSet(new ArrayList<>(indexedPaths), false);
    PropertyConfig filesProperty = new PropertyConfig("files", 6, 1, "com.google.android.appfunctions.schema.common.v1.types.Uri", null,
        documentIndexing, null, null);
    // Copy the builder's property list and set before changing them.
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String filesName = filesProperty.name;
    if (!propertyNames.add(filesName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", filesName));
    }
    ((ArrayList) schemaBuilder.properties).add(filesProperty);

    return schemaBuilder.build();
  }

  /**
   * Returns the dependency document classes of the {@link ShareFilesToNearbyDeviceParams} type. This is a
   * list of java classes corresponding to the data classes of the properties of {@link ShareFilesToNearbyDeviceParams} type, excluding
   * the basic property types.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    // Uri is listed because files holds nested Uri documents rather than a basic type.
    return SchemaHelpers.listOf(Uri.class);
  }
}

/*
 * Maps TakePhotoParams to and from an AppSearch GenericDocument with one numeric property,
 * delaySeconds, and supplies the matching schema. A null delaySeconds is left out of the document
 * on write. A missing or empty value array reads back as null, so absence survives a round trip.
 * The schema declares delaySeconds once and rejects a second definition of the same name.
 */
package com.google.android.appfunctions.schema.common.v1.camera;

import androidx.core.util.Preconditions;

import config.PropertyConfig;

import q.IllegalSchemaException;

import androidx.collection.ArraySet;

import builder.GenericDocumentBuilder;

import helpers.SchemaHelpers;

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

import app.regex.StringUtils;

public final class $$__AppSearch__TakePhotoParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.camera.TakePhotoParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    return toGenericDocument((TakePhotoParams) dataClass);
  }

  public GenericDocument toGenericDocument(TakePhotoParams takePhotoParams) {
    String namespace = takePhotoParams.namespace;
    String id = takePhotoParams.id;
    GenericDocumentBuilder builder = new GenericDocumentBuilder(namespace, id, SCHEMA_NAME);
    Integer delaySeconds = takePhotoParams.delaySeconds;
    if (delaySeconds != null) {
      // Written only when set, so a null field produces no delaySeconds property at all rather
      // than a zero.
      builder.putLongArray("delaySeconds", Integer.valueOf(delaySeconds).intValue());
    }
    return builder.build();
  }

  @Override
  public TakePhotoParams fromGenericDocument(GenericDocument genericDocument,
      Map<String, List<String>> referencedQualifiedSchemas) {
    DocumentKey metadata = genericDocument.key;
    String namespace = metadata.namespace;
    String id = metadata.id;
    long[] delaySecondsValues = genericDocument.getPropertyLongArray("delaySeconds");
    Integer delaySeconds = null;
    if (delaySecondsValues == null) {
    } else {
      if (delaySecondsValues.length != 0) {
        // Only the first stored value is used and later ones are dropped. The long is narrowed to
        // int, so a stored 4294967301 (2^32 + 5) reads back as 5.
        delaySeconds = Integer.valueOf((int)delaySecondsValues[0]);
      }
    }
    return new TakePhotoParams(delaySeconds, namespace, id);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    ArrayList<PropertyConfig> properties = new ArrayList<>();
    LinkedHashSet<String> target = new LinkedHashSet<>();
    ArraySet<String> propertyNames = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    // Confirms that the indexing value 0 lies within 0..1 before the same 0 is given to
    // PropertyIndexing for delaySeconds.
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig propertyInfo = new PropertyConfig("delaySeconds", 2, 2, null, null, null, new PropertyIndexing(0), null);
    // add returns false when the name is already in the set, which turns a repeated definition
    // into an IllegalSchemaException.
    if (!propertyNames.add("delaySeconds")) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", "delaySeconds"));
    } else {
      properties.add(propertyInfo);
      return new AppSearchSchema(SCHEMA_NAME, properties, new ArrayList<>(target));
    }
  }
}

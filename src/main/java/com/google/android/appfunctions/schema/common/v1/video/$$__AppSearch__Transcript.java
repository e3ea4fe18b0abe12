/*
 * Converts Transcript objects to and from GenericDocuments holding an optional nested Uri
 * document, an optional text string and a list of nested TimedText documents, and builds that
 * schema. Nested values are converted through GenericDocument's document-class calls, and
 * documentDependencies is passed down when reading. Uri and TimedText are returned as dependencies
 * because getSchema names their schema types for the content and timedText properties.
 */
package com.google.android.appfunctions.schema.common.v1.video;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import androidx.core.util.Preconditions;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;


import app.regex.StringUtils;

import com.google.android.appfunctions.schema.common.v1.types.Uri;

import dialpad.cmctoggle.IllegalDocumentException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import q.IllegalSchemaException;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyConfig;

public final class $$__AppSearch__Transcript implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.video.Transcript";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    return toGenericDocument((Transcript) dataClass);
  }

  @Override
  public Transcript fromGenericDocument(GenericDocument genericDoc, Map<String, List<String>> documentDependencies) throws IllegalDocumentException {
    DocumentKey key = genericDoc.key;
    String namespace = key.namespace;
    // A missing content document leaves content null rather than being converted.
    GenericDocument content_GD = genericDoc.getPropertyDocument("content");
    Uri content = null;
    if (content_GD  != null) {
      content = content_GD.toDocumentClass(Uri.class, documentDependencies);
    }
    String[] repeated_text_copy = genericDoc.getPropertyStringArray("text");
    String text = (repeated_text_copy == null || repeated_text_copy.length == 0) ? null : repeated_text_copy[0];
    GenericDocument[] timedText_GD = genericDoc.getPropertyDocumentArray("timedText");
    List<TimedText> timedText = null;
    // A missing timedText array leaves the list null rather than empty. Otherwise each element is
    // converted in order, so document i becomes list entry i.
    if (timedText_GD  != null) {
      timedText = new ArrayList<>(timedText_GD.length);
      for (int i = 0; i < timedText_GD.length; i++) {
        timedText.add((timedText_GD)[i].toDocumentClass(TimedText.class, documentDependencies));
      }
    }
    return new Transcript(namespace, key.id, content, text, timedText);
  }

  public GenericDocument toGenericDocument(Transcript dataClass) throws IllegalDocumentException {
    final GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    if (dataClass.content != null) {
      // content is written only when non-null, as a nested document made from the Uri through
      // fromDocumentClass.
      builder.putDocuments("content", GenericDocument.fromDocumentClass(dataClass.content));
    }
    if (dataClass.text != null) {
      builder.putStringArray("text", dataClass.text);
    }
    if (dataClass.timedText != null) {
      // The array is sized to the list, and each entry is converted at the same index. For a list
      // of two TimedText objects, indexes 0 and 1 are filled and the whole array is stored under
      // timedText.
      GenericDocument[] timedText_GDs = new GenericDocument[dataClass.timedText.size()];
      for (int i = 0; i < dataClass.timedText.size(); i++) {
        timedText_GDs[i] = GenericDocument.fromDocumentClass(dataClass.timedText.get(i));
      }
      builder.putDocuments("timedText", timedText_GDs);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // The list order is Uri then TimedText, the same order in which their properties are declared
    // in getSchema.
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(Uri.class);
    dependencies.add(TimedText.class);
    return dependencies;
  }

  public AppSearchSchema getSchema() {
    // Data type 6 is a nested document; cardinality 1 is repeated, 2 is optional.
    SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);
    ArraySet<String> contentIndexedPaths = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    ParentTypeSet contentIndexing = new ParentTypeSet(new ArrayList<>(contentIndexedPaths), false);
    // Type 6 with cardinality 2 makes content an optional nested document typed by the Uri schema
    // name.
    PropertyConfig contentConfig = new PropertyConfig("content", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.Uri", null, contentIndexing, null, null);
    // Copy the collections if an earlier build handed them out.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String contentName = contentConfig.name;
    // A name already in the set makes ArraySet.add return false and raises IllegalSchemaException.
    if (!propertyNames.add(contentName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", contentName));
    }
    // contentConfig is passed with builder.properties, and a text string property with cardinality
    // 2 is built and finished against the builder. The set this returns seeds the indexing config
    // for timedText.
    ArraySet<String> timedTextIndexedPaths = SchemaHelpers.finishAndCreateNameSet(
        SchemaHelpers.addToListAndCreateStringProperty((ArrayList) builder.properties, contentConfig, "text", 2, 0), 0, 0, builder, 0);
    // Cardinality 1 lies within 1 to 3 and makes timedText a repeated nested property, matching
    // the list of TimedText objects the converter reads and writes.
    Preconditions.checkArgumentInRange(1, 1, 3, "cardinality");
    ParentTypeSet timedTextIndexing = new ParentTypeSet(new ArrayList<>(timedTextIndexedPaths), false);
    PropertyConfig timedTextConfig = new PropertyConfig("timedText", 6, 1,
        "com.google.android.appfunctions.schema.common.v1.video.TimedText", null, timedTextIndexing, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String timedTextName = timedTextConfig.name;
    if (!propertyNames.add(timedTextName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", timedTextName));
    }
    ((ArrayList) builder.properties).add(timedTextConfig);
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

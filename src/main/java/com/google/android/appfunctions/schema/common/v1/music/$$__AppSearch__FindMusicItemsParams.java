/*
 * Converts FindMusicItemsParams to and from GenericDocument form and declares its schema. query
 * and type are optional single strings that are written only when non-null. maxCount is an int
 * that toGenericDocument always writes as a long and fromGenericDocument narrows back to int.
 * getSchema adds the two string properties through helpers, then adds maxCount directly after
 * checking its name against the builder's property names.
 */
package com.google.android.appfunctions.schema.common.v1.music;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import builder.GenericDocumentBuilder;
import schema.SchemaBuilder;
import app.regex.StringUtils;

import androidx.core.util.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.GenericDocument;
import appsearch.DocumentConverter;
import appsearch.PropertyBuilder;

import q.IllegalSchemaException;

import config.DocumentKey;
import config.PropertyIndexing;
import config.PropertyConfig;

public final class $$__AppSearch__FindMusicItemsParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.music.FindMusicItemsParams";

  public $$__AppSearch__FindMusicItemsParams() {
  }

  @Override
  public FindMusicItemsParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> map) {
    DocumentKey metadata = genericDoc.key;
    String namespace;
    String id;
    String str;
    String str2;
    int i;
    namespace = metadata.namespace;
    id = metadata.id;
    String[] strArr = genericDoc.getPropertyStringArray("query");
    if (strArr != null && strArr.length != 0) {
      str = strArr[0];
    } else {
      str = null;
    }
    String[] strArr2 = genericDoc.getPropertyStringArray("type");
    if (strArr2 != null && strArr2.length != 0) {
      str2 = strArr2[0];
    } else {
      str2 = null;
    }
    // The cast is lossless for values written by toGenericDocument, because they started as an
    // int. A larger long stored by other code would be cut down to its low 32 bits.
    i = (int) genericDoc.getPropertyLong("maxCount");
    // The constructor takes maxCount first, ahead of namespace and id, which is not the order the
    // values are read in.
    return new FindMusicItemsParams(i, namespace, id, str, str2);
  }

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    return toGenericDocument((FindMusicItemsParams) dataClass);
  }

  public GenericDocument toGenericDocument(FindMusicItemsParams findMusicItemsParams) {
    GenericDocumentBuilder Builder = new GenericDocumentBuilder(findMusicItemsParams.namespace, findMusicItemsParams.id, "com.google.android.appfunctions.schema.common.v1.music.FindMusicItemsParams");
    String str = findMusicItemsParams.query;
    if (str != null) {
      Builder.putStringArray("query", str);
    }
    String str2 = findMusicItemsParams.type;
    if (str2 != null) {
      Builder.putStringArray("type", str2);
    }
    Builder.putLongArray("maxCount", (long) findMusicItemsParams.maxCount);
    return Builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder Builder = new SchemaBuilder(SCHEMA_NAME);
    PropertyBuilder propB = SchemaHelpers.addAndCreateStringProperty(Builder, SchemaHelpers.createStringProperty(2, 0, 0, 0, "query"), "type", 2, 0);
    SchemaHelpers.addStringProperty(propB, 0, 0, Builder);
    // These checks test the same literal cardinality and indexing values that the PropertyConfig
    // below is built with, against the ranges 1 to 3 and 0 to 1.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig maxCount = new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
    // When the builder is marked built, its properties list and parent type set are replaced with
    // fresh copies and the flag is cleared. The append below then changes the copy, not
    // collections handed out earlier.
    if (Builder.built) {
      Builder.properties = new ArrayList((ArrayList<PropertyConfig>) Builder.properties);
      Builder.parentTypes = new LinkedHashSet((LinkedHashSet<String>) Builder.parentTypes);
      Builder.built = false;
    }
    ArraySet<String> cardListener = (ArraySet<String>) Builder.propertyNames;
    String str = maxCount.name;
    // add returns false for a name already present, so a second maxCount property is rejected with
    // IllegalSchemaException rather than being appended.
    if (cardListener.add(str)) {
      ((ArrayList) Builder.properties).add(maxCount);
      return Builder.build();
    } else {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", str));
    }
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

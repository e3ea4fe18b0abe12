/*
 * Converts a Tab object to and from an AppSearch GenericDocument and supplies the schema that
 * describes that document. toGenericDocument uses the Tab's namespace and id as the document key,
 * writes title as a string property and writes url as a nested document. fromGenericDocument
 * reverses this, passing the caller's prefixes on when it converts the nested url document.
 * getSchema declares title as a string property and url as a document property of the Uri type,
 * and getDependencyDocumentClasses names Uri.
 */
package com.google.android.appfunctions.schema.common.v1.browser;

import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import com.google.android.appfunctions.schema.common.v1.types.Uri;

import helpers.SchemaHelpers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import androidx.core.util.Preconditions;

import config.PropertyConfig;

import q.IllegalSchemaException;

import r.ParentTypeSet;

import schema.SchemaBuilder;

import app.regex.StringUtils;

public final class $$__AppSearch__Tab implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.browser.Tab";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    // The cast means any non-Tab argument fails with a ClassCastException before conversion
    // starts.
    return toGenericDocument((Tab) dataClass);
  }

  @Override
  public Tab fromGenericDocument(GenericDocument genericDoc, Map<String, List<String>> prefixes)
      throws IllegalDocumentException {
    String __id = genericDoc.key.namespace;
    String __id2 = genericDoc.key.id;
    String[] __titleCopy = genericDoc.getPropertyStringArray("title");
    String __titleConv = null;
    // A missing or empty title array leaves title null, and only the first element is kept, so
    // ["a", "b"] reads back as "a".
    if (__titleCopy != null) {
      if (__titleCopy.length != 0) {
        __titleConv = __titleCopy[0];
      }
    }
    Uri __urlConv = null;
    GenericDocument __propertyDocCopy = genericDoc.getPropertyDocument("url");
    if (__propertyDocCopy != null) {
      // The prefixes map is handed unchanged to the nested Uri conversion.
      __urlConv = __propertyDocCopy.toDocumentClass(Uri.class, prefixes);
    }
    return new Tab(__id, __id2, __titleConv, __urlConv);
  }

  public GenericDocument toGenericDocument(Tab dataClass) throws IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    String __title = dataClass.title;
    // A null field writes no property at all, and fromGenericDocument reads that absence back as
    // null.
    if (__title != null) {
      builder.putStringArray("title", __title);
    }
    Uri __url = dataClass.url;
    if (__url != null) {
      builder.putDocuments("url", GenericDocument.fromDocumentClass(__url));
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return SchemaHelpers.listOf(Uri.class);
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder __schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    {
      // The name set returned after adding title becomes the ParentTypeSet of the url property
      // below.
      ArraySet<String> __names =
          SchemaHelpers.addAndCreateNameSet(
              __schemaBuilder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "title"), 0);
      // Range check of the cardinality value.
      Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
      PropertyConfig __propertyDef =
          new PropertyConfig(
              "url",
              6,
              3,
              "com.google.android.appfunctions.schema.common.v1.types.Uri",
              null,
              new ParentTypeSet(new ArrayList<>(__names), false),
              null,
              null);
      // Copy the builder's collections before changing them while the flag is set.
      if (__schemaBuilder.built) {
        __schemaBuilder.properties = new ArrayList<>((ArrayList) __schemaBuilder.properties);
        __schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) __schemaBuilder.parentTypes);
        // Clearing the flag means any later change in this method skips the copy.
        __schemaBuilder.built = false;
      }
      ArraySet<String> __propertyNames = (ArraySet<String>) __schemaBuilder.propertyNames;
      String __propertyName = __propertyDef.name;
      // ArraySet.add returns false for a name already present, so a second "url" throws instead of
      // adding a duplicate property.
      if (!__propertyNames.add(__propertyName)) {
        throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", __propertyName));
      }
      ((ArrayList) __schemaBuilder.properties).add(__propertyDef);
    }
    return __schemaBuilder.build();
  }

  public String getSchemaName() {
    // Returns the same text as SCHEMA_NAME.
    return "com.google.android.appfunctions.schema.common.v1.browser.Tab";
  }
}

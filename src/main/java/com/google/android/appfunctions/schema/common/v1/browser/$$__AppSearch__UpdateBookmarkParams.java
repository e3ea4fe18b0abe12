/*
 * Converts UpdateBookmarkParams to and from an AppSearch GenericDocument and builds the schema for
 * it. The document key comes from namespace and id, bookmarkId is stored as a string, and name and
 * url are nested documents of the SetStringField and SetUriField types. fromGenericDocument reads
 * the same three properties back and passes the caller's prefixes into each nested conversion.
 * getSchema declares bookmarkId, name and url, and each property's parent-type set is built from
 * the names gathered before it. getDependencyDocumentClasses returns the two nested field classes.
 */
package com.google.android.appfunctions.schema.common.v1.browser;

import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetUriField;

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

public final class $$__AppSearch__UpdateBookmarkParams implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.browser.UpdateBookmarkParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    // A non-UpdateBookmarkParams argument fails the cast with a ClassCastException.
    return toGenericDocument((UpdateBookmarkParams) dataClass);
  }

  @Override
  public UpdateBookmarkParams fromGenericDocument(
      GenericDocument genericDoc, Map<String, List<String>> prefixes) throws IllegalDocumentException {
    String __id = genericDoc.key.namespace;
    String __id2 = genericDoc.key.id;
    String[] __bookmarkIdCopy = genericDoc.getPropertyStringArray("bookmarkId");
    String __bookmarkIdConv = null;
    // Only the first bookmarkId string is used; a missing or empty array gives null.
    if (__bookmarkIdCopy != null) {
      if (__bookmarkIdCopy.length != 0) {
        __bookmarkIdConv = __bookmarkIdCopy[0];
      }
    }
    SetStringField __nameConv = null;
    GenericDocument __propertyDocCopy = genericDoc.getPropertyDocument("name");
    // When the name document is absent, name stays null rather than becoming an empty
    // SetStringField.
    if (__propertyDocCopy != null) {
      __nameConv = __propertyDocCopy.toDocumentClass(SetStringField.class, prefixes);
    }
    SetUriField __urlConv = null;
    GenericDocument __propertyDocCopy2 = genericDoc.getPropertyDocument("url");
    if (__propertyDocCopy2 != null) {
      __urlConv = __propertyDocCopy2.toDocumentClass(SetUriField.class, prefixes);
    }
    // Constructor arguments follow this order: namespace, id, bookmarkId, name, url.
    return new UpdateBookmarkParams(__id, __id2, __bookmarkIdConv, __nameConv, __urlConv);
  }

  public GenericDocument toGenericDocument(UpdateBookmarkParams dataClass) throws IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    String __bookmarkId = dataClass.bookmarkId;
    if (__bookmarkId != null) {
      builder.putStringArray("bookmarkId", __bookmarkId);
    }
    // Fields d and e supply the name and url properties, and each one is written only when it is
    // non-null.
    SetStringField __name = dataClass.d;
    if (__name != null) {
      builder.putDocuments("name", GenericDocument.fromDocumentClass(__name));
    }
    SetUriField __url = dataClass.e;
    if (__url != null) {
      builder.putDocuments("url", GenericDocument.fromDocumentClass(__url));
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // Each call builds a new list with SetStringField first and SetUriField second.
    List<Class<?>> deps = new ArrayList<>();
    deps.add(SetStringField.class);
    deps.add(SetUriField.class);
    return deps;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder __schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // The name set returned after adding bookmarkId feeds the ParentTypeSet of the name property.
    ArraySet<String> __names =
        SchemaHelpers.addAndCreateNameSet(
            __schemaBuilder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "bookmarkId"), 0);
    // Range check of the cardinality value.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig __propertyDef =
        new PropertyConfig(
            "name",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.SetStringField",
            null,
            new ParentTypeSet(new ArrayList<>(__names), false),
            null,
            null);
    // Copy the builder's collections before changing them while the flag is set.
    if (__schemaBuilder.built) {
      __schemaBuilder.properties = new ArrayList<>((ArrayList) __schemaBuilder.properties);
      __schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) __schemaBuilder.parentTypes);
      __schemaBuilder.built = false;
    }
    // This one name set serves the duplicate checks for both name and url.
    ArraySet<String> __propertyNames = (ArraySet<String>) __schemaBuilder.propertyNames;
    String __propertyName = __propertyDef.name;
    // If "name" is already in the set, the schema fails with IllegalSchemaException.
    if (!__propertyNames.add(__propertyName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", __propertyName));
    }
    // name reaches the properties list only through this helper call, and the set it returns
    // becomes url's ParentTypeSet.
    ArraySet<String> __names2 =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) __schemaBuilder.properties, __propertyDef, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig __propertyDef2 =
        new PropertyConfig(
            "url",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.SetUriField",
            null,
            new ParentTypeSet(new ArrayList<>(__names2), false),
            null,
            null);
    // The copy guard runs again before url is added, so properties is not changed while the built
    // flag is set.
    if (__schemaBuilder.built) {
      __schemaBuilder.properties = new ArrayList<>((ArrayList) __schemaBuilder.properties);
      __schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) __schemaBuilder.parentTypes);
      __schemaBuilder.built = false;
    }
    String __propertyName2 = __propertyDef2.name;
    // A url name that is already registered throws here, before the property is added to the list.
    if (!__propertyNames.add(__propertyName2)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", __propertyName2));
    }
    ((ArrayList) __schemaBuilder.properties).add(__propertyDef2);
    // The schema is built from the properties collected in the steps above.
    return __schemaBuilder.build();
  }

  public String getSchemaName() {
    // Returns the same text as SCHEMA_NAME.
    return "com.google.android.appfunctions.schema.common.v1.browser.UpdateBookmarkParams";
  }
}

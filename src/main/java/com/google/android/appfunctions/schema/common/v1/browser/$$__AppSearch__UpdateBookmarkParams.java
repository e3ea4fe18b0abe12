package com.google.android.appfunctions.schema.common.v1.browser;

import B.g_2;

import K.f_2;

import Ze.a_2;

import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetUriField;

import helpers.SchemaPropertyHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.h;
import o.i_2;
import o.l_2;

import r.d;

import text.StringConcat;

public final class $$__AppSearch__UpdateBookmarkParams implements i_2 {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.browser.UpdateBookmarkParams";

  @Override
  public l_2 toGenericDocument(Object dataClass) throws f_2 {
    // Any object that is not an UpdateBookmarkParams fails here with a ClassCastException.
    return toGenericDocument((UpdateBookmarkParams) dataClass);
  }

  @Override
  public UpdateBookmarkParams fromGenericDocument(
      l_2 genericDoc, Map<String, List<String>> prefixes) throws f_2 {
    String __id = genericDoc.a.n;
    String __id2 = genericDoc.a.o;
    String[] __bookmarkIdCopy = genericDoc.l("bookmarkId");
    // Only the first bookmarkId value is used; a null or empty array leaves it null.
    String __bookmarkIdConv = null;
    if (__bookmarkIdCopy != null) {
      if (__bookmarkIdCopy.length != 0) {
        __bookmarkIdConv = __bookmarkIdCopy[0];
      }
    }
    // A missing name or url property leaves that field null.
    SetStringField __nameConv = null;
    l_2 __propertyDocCopy = genericDoc.f("name");
    if (__propertyDocCopy != null) {
      __nameConv = __propertyDocCopy.o(SetStringField.class, prefixes);
    }
    SetUriField __urlConv = null;
    l_2 __propertyDocCopy2 = genericDoc.f("url");
    if (__propertyDocCopy2 != null) {
      __urlConv = __propertyDocCopy2.o(SetUriField.class, prefixes);
    }
    return new UpdateBookmarkParams(__id, __id2, __bookmarkIdConv, __nameConv, __urlConv);
  }

  public l_2 toGenericDocument(UpdateBookmarkParams dataClass) throws f_2 {
    a_2 builder = new a_2(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    // Each null field is left out of the document and reads back as null.
    String __bookmarkId = dataClass.bookmarkId;
    if (__bookmarkId != null) {
      builder.A("bookmarkId", __bookmarkId);
    }
    SetStringField __name = dataClass.name;
    if (__name != null) {
      builder.w("name", l_2.b(__name));
    }
    SetUriField __url = dataClass.url;
    if (__url != null) {
      builder.w("url", l_2.b(__url));
    }
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // Lists the two nested types used by the name and url properties.
    List<Class<?>> deps = new ArrayList<>();
    deps.add(SetStringField.class);
    deps.add(SetUriField.class);
    return deps;
  }

  public h getSchema() {
    Ve.f_2 __schemaBuilder = new Ve.f_2(SCHEMA_NAME);
    g_2 __names =
        SchemaPropertyHelper.collectNames(
            __schemaBuilder, SchemaPropertyHelper.propertyConfig(3, 0, 0, 0, "bookmarkId"), 0);
    // Range check of the cardinality value.
    a.a_2.j(2, 1, 3, "cardinality");
    r.h __propertyDef =
        new r.h(
            "name",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.SetStringField",
            null,
            new d(new ArrayList<>(__names), false),
            null,
            null);
    // Copy the builder's collections before changing them while the flag is set.
    if (__schemaBuilder.a) {
      __schemaBuilder.b = new ArrayList<>((ArrayList) __schemaBuilder.b);
      __schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) __schemaBuilder.c);
      __schemaBuilder.a = false;
    }
    // One name set guards both name and url, so each must differ from every name already
    // registered.
    g_2 __propertyNames = (g_2) __schemaBuilder.e;
    String __propertyName = __propertyDef.n;
    if (!__propertyNames.add(__propertyName)) {
      throw new q.a_2(StringConcat.concat("Property defined more than once: ", __propertyName));
    }
    // The names returned here feed the url definition below.
    g_2 __names2 =
        SchemaPropertyHelper.appendNames((ArrayList) __schemaBuilder.b, __propertyDef, 0);
    a.a_2.j(2, 1, 3, "cardinality");
    r.h __propertyDef2 =
        new r.h(
            "url",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.SetUriField",
            null,
            new d(new ArrayList<>(__names2), false),
            null,
            null);
    // Skipped when the earlier block already cleared the flag and nothing set it again.
    if (__schemaBuilder.a) {
      __schemaBuilder.b = new ArrayList<>((ArrayList) __schemaBuilder.b);
      __schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) __schemaBuilder.c);
      __schemaBuilder.a = false;
    }
    String __propertyName2 = __propertyDef2.n;
    // A duplicate url name throws before url is appended, leaving the property list unchanged.
    if (!__propertyNames.add(__propertyName2)) {
      throw new q.a_2(StringConcat.concat("Property defined more than once: ", __propertyName2));
    }
    ((ArrayList) __schemaBuilder.b).add(__propertyDef2);
    return __schemaBuilder.b();
  }

  /**
   * Must stay equal to SCHEMA_NAME.
   */
  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.browser.UpdateBookmarkParams";
  }
}

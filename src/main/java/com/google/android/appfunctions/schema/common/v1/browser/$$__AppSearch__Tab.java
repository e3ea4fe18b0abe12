package com.google.android.appfunctions.schema.common.v1.browser;

import B.g_2;

import K.f_2;

import Ze.a_2;

import com.google.android.appfunctions.schema.common.v1.types.Uri;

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

public final class $$__AppSearch__Tab implements i_2 {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.browser.Tab";

  @Override
  public l_2 toGenericDocument(Object dataClass) throws f_2 {
    // Any object that is not a Tab fails here with a ClassCastException.
    return toGenericDocument((Tab) dataClass);
  }

  @Override
  public Tab fromGenericDocument(l_2 genericDoc, Map<String, List<String>> prefixes)
      throws f_2 {
    String __id = genericDoc.a.n;
    String __id2 = genericDoc.a.o;
    String[] __titleCopy = genericDoc.l("title");
    // Only the first title value is used; a null or empty array leaves the title null.
    String __titleConv = null;
    if (__titleCopy != null) {
      if (__titleCopy.length != 0) {
        __titleConv = __titleCopy[0];
      }
    }
    // A missing url property leaves url null.
    Uri __urlConv = null;
    l_2 __propertyDocCopy = genericDoc.f("url");
    if (__propertyDocCopy != null) {
      __urlConv = __propertyDocCopy.o(Uri.class, prefixes);
    }
    return new Tab(__id, __id2, __titleConv, __urlConv);
  }

  public l_2 toGenericDocument(Tab dataClass) throws f_2 {
    a_2 builder = new a_2(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    // Null fields are skipped, so they come back as null from fromGenericDocument.
    String __title = dataClass.title;
    if (__title != null) {
      builder.A("title", __title);
    }
    Uri __url = dataClass.url;
    if (__url != null) {
      builder.w("url", l_2.b(__url));
    }
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return SchemaPropertyHelper.dependenciesOf(Uri.class);
  }

  public h getSchema() {
    Ve.f_2 __schemaBuilder = new Ve.f_2(SCHEMA_NAME);
    {
      g_2 __names =
          SchemaPropertyHelper.collectNames(
              __schemaBuilder, SchemaPropertyHelper.propertyConfig(3, 0, 0, 0, "title"), 0);
      // Range check of the cardinality value.
      a.a_2.j(3, 1, 3, "cardinality");
      r.h __propertyDef =
          new r.h(
              "url",
              6,
              3,
              "com.google.android.appfunctions.schema.common.v1.types.Uri",
              null,
              new d(new ArrayList<>(__names), false),
              null,
              null);
      // Copy the builder's collections before changing them while the flag is set.
      if (__schemaBuilder.a) {
        __schemaBuilder.b = new ArrayList<>((ArrayList) __schemaBuilder.b);
        __schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) __schemaBuilder.c);
        // Clearing the flag means later checks reuse these copies instead of copying again.
        __schemaBuilder.a = false;
      }
      g_2 __propertyNames = (g_2) __schemaBuilder.e;
      String __propertyName = __propertyDef.n;
      // add returns false for a name already present; throwing before the append keeps the
      // property list free of duplicates.
      if (!__propertyNames.add(__propertyName)) {
        throw new q.a_2(StringConcat.concat("Property defined more than once: ", __propertyName));
      }
      ((ArrayList) __schemaBuilder.b).add(__propertyDef);
    }
    return __schemaBuilder.b();
  }

  /**
   * Keep equal to SCHEMA_NAME.
   */
  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.browser.Tab";
  }
}

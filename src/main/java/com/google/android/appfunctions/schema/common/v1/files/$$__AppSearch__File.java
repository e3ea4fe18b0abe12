package com.google.android.appfunctions.schema.common.v1.files;

import B.g_2;

import K.f_2;

import Ze.a_2;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.h;
import o.i_2;
import o.l_2;

import r.b_2;
import r.d;

/**
 * Converts File to and from l_2. name and dateCreated are both optional: a null one is omitted on
 * write and comes back null on read.
 */
public final class $$__AppSearch__File implements i_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.files.File";

  @Override
  public l_2 toGenericDocument(Object dataClass) throws f_2 {
    return toGenericDocument((File) dataClass);
  }

  @Override
  public File fromGenericDocument(l_2 genericDoc,
      Map<String, List<String>> schemaMap) throws f_2 {
    b_2 esInternal = genericDoc.a;
    String namespace = esInternal.n;
    String id = esInternal.o;
    String getName = null;
    // Only the first name value is used. A missing or empty array leaves it null.
    String[] nameValues = genericDoc.l("name");
    if (nameValues != null && nameValues.length != 0) {
      getName = nameValues[0];
    }
    DateTime getDateCreated = null;
    l_2 getDateCreatedDoc = genericDoc.f("dateCreated");
    if (getDateCreatedDoc != null) {
      getDateCreated = (DateTime) getDateCreatedDoc.o(DateTime.class, schemaMap);
    }
    return new File(namespace, id, getName, getDateCreated);
  }

  public l_2 toGenericDocument(File dataClass) throws f_2 {
    // This type literal must equal SCHEMA_NAME, or written values will not match the declared
    // schema.
    a_2 builder = new a_2(dataClass.namespace, dataClass.id, "com.google.android.appfunctions.schema.common.v1.files.File");
    if (dataClass.name != null) {
      builder.A("name", dataClass.name);
    }
    if (dataClass.dateCreated != null) {
      DateTime dateCreated = dataClass.dateCreated;
      builder.w("dateCreated", l_2.b(dateCreated));
    }
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DateTime is the only nested type, so it is the only dependency.
    return o1.b_2.l(DateTime.class);
  }

  public h getSchema() {
    Ve.f_2 appSearchSchemaBuilder = new Ve.f_2(getSchemaName());
    g_2 dateCreatedPaths = o1.b_2.c(appSearchSchemaBuilder, o1.b_2.p(3, 0, 0, 0, "name"), 0);
    a.a_2.j(3, 1, 3, "cardinality");
    d dateCreatedNested = new d(new ArrayList<>(dateCreatedPaths), false);
    r.h dateCreated = new r.h("dateCreated", 6, 3, "com.google.android.appfunctions.schema.common.v1.types.DateTime", null,
        dateCreatedNested, null, null);
    // Copy the builder's property lists if they were handed out by an earlier build
    if (appSearchSchemaBuilder.a) {
      appSearchSchemaBuilder.b = new ArrayList<>((ArrayList) appSearchSchemaBuilder.b);
      appSearchSchemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.c);
      appSearchSchemaBuilder.a = false;
    }
    g_2 propertyNames = (g_2) appSearchSchemaBuilder.e;
    String dateCreatedName = dateCreated.n;
    if (!propertyNames.add(dateCreatedName)) {
      throw new q.a_2(ib.b_2.h("Property defined more than once: ", dateCreatedName));
    }
    ((ArrayList) appSearchSchemaBuilder.b).add(dateCreated);
    return appSearchSchemaBuilder.b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

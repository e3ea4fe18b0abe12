package com.google.android.appfunctions.schema.common.v1.camera;

import B.g_2;

import Ze.a_2;

import app.selection2.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.h;
import o.i_2;
import o.l_2;

import r.b_2;
import r.e_2;

import app.util4.ModelNameUtils;

/**
 * Maps TakePhotoParams to and from a generic document. Its single property, delaySeconds, is
 * optional.
 */
public final class $$__AppSearch__TakePhotoParams implements i_2<TakePhotoParams> {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.camera.TakePhotoParams";

  @Override
  public l_2 toGenericDocument(TakePhotoParams takePhotoParams) {
    String namespace = takePhotoParams.namespace;
    String id = takePhotoParams.id;
    a_2 builder = new a_2(namespace, id, SCHEMA_NAME);
    Integer delaySeconds = takePhotoParams.delaySeconds;
    // A null delay is left out of the document rather than stored, so reading it back gives null
    // again.
    if (delaySeconds != null) {
      builder.y("delaySeconds", Integer.valueOf(delaySeconds).intValue());
    }
    return builder.a();
  }

  @Override
  public TakePhotoParams fromGenericDocument(l_2 genericDocument,
      Map<String, List<String>> referencedQualifiedSchemas) {
    b_2 metadata = genericDocument.a;
    String namespace = metadata.n;
    String id = metadata.o;
    long[] delaySecondsValues = genericDocument.k("delaySeconds");
    Integer delaySeconds = null;
    // A missing property and an empty value array both give a null delay. With several values,
    // only the first counts.
    if (delaySecondsValues == null) {
    } else {
      if (delaySecondsValues.length != 0) {
        // The value comes back as a long, and the cast keeps only its low 32 bits, so a value
        // outside the int range changes on the way back.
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

  public h getSchema() {
    ArrayList<r.h> properties = new ArrayList<>();
    LinkedHashSet<String> target = new LinkedHashSet<>();
    g_2 propertyNames = DebugLog.newNameSet(0, 2, 1, 3, "cardinality");
    a.a_2.j(0, 0, 1, "indexingType");
    r.h propertyInfo = new r.h("delaySeconds", 2, 2, null, null, null, new e_2(0), null);
    // The name set rejects a second property with the same name, so each name appears once in the
    // schema.
    if (!propertyNames.add("delaySeconds")) {
      throw new q.a_2(ModelNameUtils.concatTwo("Property defined more than once: ", "delaySeconds"));
    } else {
      properties.add(propertyInfo);
      return new h(SCHEMA_NAME, properties, new ArrayList<>(target));
    }
  }
}

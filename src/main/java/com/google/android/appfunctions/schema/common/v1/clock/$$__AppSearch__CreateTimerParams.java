package com.google.android.appfunctions.schema.common.v1.clock;

import B.g_2;

import Ve.f_2;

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
 * Maps CreateTimerParams to and from a generic document. label, timerState and externalId are
 * optional strings, and originalDurationMillis is a required long.
 */
public final class $$__AppSearch__CreateTimerParams implements i_2<CreateTimerParams> {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.CreateTimerParams";

  @Override
  public l_2 toGenericDocument(CreateTimerParams createTimerParams) {
    String namespace = createTimerParams.namespace;
    String id = createTimerParams.id;
    a_2 builder = new a_2(namespace, id, SCHEMA_NAME);
    String label = createTimerParams.label;
    if (label != null) {
      builder.A("label", label);
    }
    long originalDurationMillis = createTimerParams.originalDurationMillis;
    // The duration is a primitive and is always written, including zero, unlike the optional
    // strings around it.
    builder.y("originalDurationMillis", originalDurationMillis);
    String timerState = createTimerParams.timerState;
    if (timerState != null) {
      builder.A("timerState", timerState);
    }
    String externalId = createTimerParams.externalId;
    if (externalId != null) {
      builder.A("externalId", externalId);
    }
    return builder.a();
  }

  @Override
  public CreateTimerParams fromGenericDocument(l_2 genericDocument,
      Map<String, List<String>> referencedQualifiedSchemas) {
    b_2 metadata = genericDocument.a;
    String namespace = metadata.n;
    String id = metadata.o;
    String[] labelValues = genericDocument.l("label");
    String label;
    // A missing property and an empty value array both give null. Only the first value counts.
    if (labelValues == null) {
      label = null;
    } else {
      if (labelValues.length != 0) {
        label = labelValues[0];
      } else {
        label = null;
      }
    }
    // The duration is read as a single long, with no null handling, matching the way it is always
    // written.
    long originalDurationMillis = genericDocument.j("originalDurationMillis");
    String[] timerStateValues = genericDocument.l("timerState");
    String timerState;
    if (timerStateValues == null) {
      timerState = null;
    } else {
      if (timerStateValues.length != 0) {
        timerState = timerStateValues[0];
      } else {
        timerState = null;
      }
    }
    String[] externalIdValues = genericDocument.l("externalId");
    String externalId;
    if (externalIdValues == null) {
      externalId = null;
    } else {
      if (externalIdValues.length != 0) {
        externalId = externalIdValues[0];
      } else {
        externalId = null;
      }
    }
    return new CreateTimerParams(namespace, id, label, originalDurationMillis, timerState, externalId);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // No property is a nested document, so there are no dependency classes.
    return Collections.emptyList();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public h getSchema() {
    // Properties are added in the order label, originalDurationMillis, timerState, externalId.
    f_2 builder = new f_2(SCHEMA_NAME);
    builder.a(DebugLog.stringPropertyBuilder(2, 0, 0, 0, "label"));
    a.a_2.j(3, 1, 3, "cardinality");
    a.a_2.j(0, 0, 1, "indexingType");
    r.h propertyInfo = new r.h("originalDurationMillis", 2, 3, null, null, null, new e_2(0), null);
    // Copy the builder's collections before modifying them after a previous build
    if (builder.a) {
      builder.b = new ArrayList<>((ArrayList) builder.b);
      builder.c = new LinkedHashSet<>((LinkedHashSet) builder.c);
      builder.a = false;
    }
    g_2 propertyNames = (g_2) builder.e;
    String propertyName = propertyInfo.n;
    // A name that is already present aborts schema building with an exception naming the property.
    if (!propertyNames.add(propertyName)) {
      throw new q.a_2(ModelNameUtils.concatTwo("Property defined more than once: ", propertyName));
    } else {
      // timerState and externalId are both added after the duplicate check on the duration has
      // passed.
      builder.a(DebugLog.buildProperty(DebugLog.addOptionalName(DebugLog.newPropertyBuilder((ArrayList) builder.b, propertyInfo, "timerState", 2, 0), 0, 0, builder, "externalId"), 2, 0, 0, 0));
      return builder.b();
    }
  }
}

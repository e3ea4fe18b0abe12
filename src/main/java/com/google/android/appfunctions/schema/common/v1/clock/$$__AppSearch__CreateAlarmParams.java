package com.google.android.appfunctions.schema.common.v1.clock;

import B.g_2;

import K.f_2;

import Ze.a_2;

import com.google.android.appfunctions.schema.common.v1.types.TimeOfDay;

import app.selection2.DebugLog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.h;
import o.i_2;
import o.l_2;

import r.b_2;
import r.d;

import app.util4.ModelNameUtils;

/**
 * Maps CreateAlarmParams to and from a generic document. It has the same fields as Alarm plus an
 * optional externalId string. Every property is optional.
 */
public final class $$__AppSearch__CreateAlarmParams implements i_2<CreateAlarmParams> {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.CreateAlarmParams";

  @Override
  public l_2 toGenericDocument(CreateAlarmParams createAlarmParams) throws
      f_2 {
    String namespace = createAlarmParams.namespace;
    String id = createAlarmParams.id;
    a_2 builder = new a_2(namespace, id, SCHEMA_NAME);
    String label = createAlarmParams.label;
    if (label != null) {
      builder.A("label", label);
    }
    TimeOfDay timeOfDay = createAlarmParams.time;
    if (timeOfDay != null) {
      // The nested TimeOfDay is converted to its own document, and a null time adds no property at
      // all.
      builder.w("time", l_2.b(timeOfDay));
    }
    String alarmStatus = createAlarmParams.alarmStatus;
    if (alarmStatus != null) {
      builder.A("alarmStatus", alarmStatus);
    }
    DayPattern dayPattern = createAlarmParams.dayPattern;
    if (dayPattern != null) {
      builder.w("dayPattern", l_2.b(dayPattern));
    }
    String externalId = createAlarmParams.externalId;
    // externalId is written only when set, so an unset id and an absent property read back the
    // same.
    if (externalId != null) {
      builder.A("externalId", externalId);
    }
    return builder.a();
  }

  @Override
  public CreateAlarmParams fromGenericDocument(l_2 genericDocument,
      Map<String, List<String>> referencedQualifiedSchemas) throws f_2 {
    b_2 metadata = genericDocument.a;
    String namespace = metadata.n;
    String id = metadata.o;
    String[] labelValues = genericDocument.l("label");
    String label;
    // No property and an empty value array both give null. Only the first value is kept.
    if (labelValues == null) {
      label = null;
    } else {
      if (labelValues.length != 0) {
        label = labelValues[0];
      } else {
        label = null;
      }
    }
    l_2 timeDocument = genericDocument.f("time");
    TimeOfDay time = null;
    if (timeDocument == null) {
    } else {
      // The nested document converts back with the same referenced-schema map, so its inner types
      // resolve consistently.
      time = (TimeOfDay) timeDocument.o(TimeOfDay.class, referencedQualifiedSchemas);
    }
    String[] alarmStatusValues = genericDocument.l("alarmStatus");
    String alarmStatus = null;
    if (alarmStatusValues == null) {
    } else {
      if (alarmStatusValues.length != 0) {
        alarmStatus = alarmStatusValues[0];
      }
    }
    l_2 dayPatternDocument = genericDocument.f("dayPattern");
    DayPattern dayPattern = null;
    if (dayPatternDocument == null) {
    } else {
      dayPattern = (DayPattern) dayPatternDocument.o(DayPattern.class, referencedQualifiedSchemas);
    }
    String[] externalIdValues = genericDocument.l("externalId");
    String externalId;
    // externalId follows the same rule as label: absent or empty gives null, and otherwise the
    // first value is used.
    if (externalIdValues == null) {
      externalId = null;
    } else {
      if (externalIdValues.length != 0) {
        externalId = externalIdValues[0];
      } else {
        externalId = null;
      }
    }
    return new CreateAlarmParams(namespace, id, label, time, alarmStatus, dayPattern, externalId);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // time and dayPattern are nested types, so their classes are dependencies. externalId is a
    // plain string and adds none.
    ArrayList<Class<?>> list = new ArrayList<>();
    list.add(TimeOfDay.class);
    list.add(DayPattern.class);
    return list;
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Properties are added in the order label, time, alarmStatus, dayPattern, externalId. Each name
   * may be added only once.
   */
  public h getSchema() {
    Ve.f_2 builder = new Ve.f_2(SCHEMA_NAME);
    g_2 names = DebugLog.addNamedProperty(builder, DebugLog.stringPropertyBuilder(2, 0, 0, 0, "label"), 0);
    a.a_2.j(3, 1, 3, "cardinality");
    d timeIndexingConfig = new d(new ArrayList<>(names), false);
    r.h propertyInfo = new r.h("time", 6, 3, "com.google.android.appfunctions.schema.common.v1.types.TimeOfDay", null, timeIndexingConfig, null, null);
    // Copy the builder's collections before modifying them after a previous build
    if (builder.a) {
      builder.b = new ArrayList<>((ArrayList) builder.b);
      builder.c = new LinkedHashSet<>((LinkedHashSet) builder.c);
      builder.a = false;
    }
    g_2 propertyNames = (g_2) builder.e;
    String propertyName = propertyInfo.n;
    // A second property under the same name throws, and the exception message includes the name.
    if (!propertyNames.add(propertyName)) {
      throw new q.a_2(ModelNameUtils.concatTwo("Property defined more than once: ", propertyName));
    } else {
      g_2 names_1 = DebugLog.addPropertyAndNames(DebugLog.newPropertyBuilder((ArrayList) builder.b, propertyInfo, "alarmStatus", 2, 0), 0, 0, builder, 0);
      a.a_2.j(2, 1, 3, "cardinality");
      d dayPatternIndexingConfig = new d(new ArrayList<>(names_1), false);
      r.h propertyInfo_2 = new r.h("dayPattern", 6, 2, "com.google.android.appfunctions.schema.common.v1.clock.DayPattern", null, dayPatternIndexingConfig, null, null);
      // Repeated so the property list is never changed while it is still shared with an earlier
      // build.
      if (builder.a) {
        builder.b = new ArrayList<>((ArrayList) builder.b);
        builder.c = new LinkedHashSet<>((LinkedHashSet) builder.c);
        builder.a = false;
      }
      String dayPatternName = propertyInfo_2.n;
      if (!propertyNames.add(dayPatternName)) {
        throw new q.a_2(ModelNameUtils.concatTwo("Property defined more than once: ", dayPatternName));
      } else {
        // externalId is the last property and goes through the builder's own add method, which
        // returns before the build.
        o.f_2 externalId = DebugLog.newPropertyBuilder((ArrayList) builder.b, propertyInfo_2, "externalId", 2, 0);
        externalId.c(0);
        externalId.d(0);
        builder.a(externalId.a());
        return builder.b();
      }
    }
  }
}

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
 * Maps Alarm to and from a generic document. All four properties are optional: label and
 * alarmStatus are strings, and time and dayPattern are nested documents.
 */
public final class $$__AppSearch__Alarm implements i_2<Alarm> {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.Alarm";

  @Override
  public l_2 toGenericDocument(Alarm alarm) throws f_2 {
    String namespace = alarm.namespace;
    String id = alarm.id;
    a_2 builder = new a_2(namespace, id, SCHEMA_NAME);
    String label = alarm.label;
    if (label != null) {
      builder.A("label", label);
    }
    TimeOfDay timeOfDay = alarm.time;
    if (timeOfDay != null) {
      // Nested objects become documents of their own before they are attached, and are skipped
      // entirely when null.
      builder.w("time", l_2.b(timeOfDay));
    }
    String alarmStatus = alarm.alarmStatus;
    if (alarmStatus != null) {
      builder.A("alarmStatus", alarmStatus);
    }
    DayPattern dayPattern = alarm.dayPattern;
    if (dayPattern != null) {
      builder.w("dayPattern", l_2.b(dayPattern));
    }
    return builder.a();
  }

  @Override
  public Alarm fromGenericDocument(l_2 genericDocument,
      Map<String, List<String>> referencedQualifiedSchemas) throws f_2 {
    b_2 metadata = genericDocument.a;
    String namespace = metadata.n;
    String id = metadata.o;
    String[] labelValues = genericDocument.l("label");
    String label;
    // A missing property and an empty value array both give null. Values after the first are
    // ignored.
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
      // The same referenced-schema map is passed down, so types nested inside TimeOfDay resolve
      // the same way as at this level.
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
    return new Alarm(namespace, id, label, time, alarmStatus, dayPattern);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // Lists the classes behind the nested properties time and dayPattern. A new nested property
    // needs its class added here.
    ArrayList<Class<?>> list = new ArrayList<>();
    list.add(TimeOfDay.class);
    list.add(DayPattern.class);
    return list;
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Properties are added in the order label, time, alarmStatus, dayPattern. A name added twice
   * makes the build throw.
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
    // A repeated name aborts schema building with an exception that names the property.
    if (!propertyNames.add(propertyName)) {
      throw new q.a_2(ModelNameUtils.concatTwo("Property defined more than once: ", propertyName));
    } else {
      g_2 names_1 = DebugLog.addPropertyAndNames(DebugLog.newPropertyBuilder((ArrayList) builder.b, propertyInfo, "alarmStatus", 2, 0), 0, 0, builder, 0);
      a.a_2.j(2, 1, 3, "cardinality");
      d dayPatternIndexingConfig = new d(new ArrayList<>(names_1), false);
      r.h propertyInfo_2 = new r.h("dayPattern", 6, 2, "com.google.android.appfunctions.schema.common.v1.clock.DayPattern", null, dayPatternIndexingConfig, null, null);
      // The copy check is repeated before every direct change to the property list, not only the
      // first one.
      if (builder.a) {
        builder.b = new ArrayList<>((ArrayList) builder.b);
        builder.c = new LinkedHashSet<>((LinkedHashSet) builder.c);
        builder.a = false;
      }
      String dayPatternName = propertyInfo_2.n;
      if (!propertyNames.add(dayPatternName)) {
        throw new q.a_2(ModelNameUtils.concatTwo("Property defined more than once: ", dayPatternName));
      } else {
        ((ArrayList) builder.b).add(propertyInfo_2);
        return builder.b();
      }
    }
  }
}

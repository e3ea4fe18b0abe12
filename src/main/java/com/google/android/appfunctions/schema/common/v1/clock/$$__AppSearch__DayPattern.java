package com.google.android.appfunctions.schema.common.v1.clock;

import B.g_2;

import K.f_2;

import Ze.a_2;

import com.google.android.appfunctions.schema.common.v1.types.Date;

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
 * Maps DayPattern to and from a generic document. It holds an optional nested Date and an optional
 * recurrencePattern string.
 */
public final class $$__AppSearch__DayPattern implements i_2<DayPattern> {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.DayPattern";

  @Override
  public l_2 toGenericDocument(DayPattern dayPattern) throws f_2 {
    String namespace = dayPattern.namespace;
    String id = dayPattern.id;
    a_2 builder = new a_2(namespace, id, SCHEMA_NAME);
    Date date = dayPattern.date;
    if (date != null) {
      // The Date becomes a nested document of its own, and a null date adds no property.
      builder.w("date", l_2.b(date));
    }
    String recurrencePattern = dayPattern.recurrencePattern;
    if (recurrencePattern != null) {
      builder.A("recurrencePattern", recurrencePattern);
    }
    return builder.a();
  }

  @Override
  public DayPattern fromGenericDocument(l_2 genericDocument,
      Map<String, List<String>> referencedQualifiedSchemas) throws f_2 {
    b_2 metadata = genericDocument.a;
    String namespace = metadata.n;
    String id = metadata.o;
    l_2 dateDocument = genericDocument.f("date");
    Date date;
    // An absent date property gives a null date. Otherwise the nested document converts back with
    // the same schema map.
    if (dateDocument == null) {
      date = null;
    } else {
      date = (Date) dateDocument.o(Date.class, referencedQualifiedSchemas);
    }
    String[] recurrencePatternValues = genericDocument.l("recurrencePattern");
    String recurrencePattern;
    // A missing property and an empty value array both give null. Only the first value is used.
    if (recurrencePatternValues == null) {
      recurrencePattern = null;
    } else {
      if (recurrencePatternValues.length != 0) {
        recurrencePattern = recurrencePatternValues[0];
      } else {
        recurrencePattern = null;
      }
    }
    return new DayPattern(namespace, id, date, recurrencePattern);
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // Date is the only nested type here, so it is the only dependency class.
    return DebugLog.classList(Date.class);
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * The schema lists date first, then recurrencePattern, and each name may appear only once.
   */
  public h getSchema() {
    Ve.f_2 builder = new Ve.f_2(SCHEMA_NAME);
    g_2 names = DebugLog.newNameSet(0, 2, 1, 3, "cardinality");
    d dateIndexingConfig = new d(new ArrayList<>(names), false);
    r.h propertyInfo = new r.h("date", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.Date", null, dateIndexingConfig, null, null);
    // Copy the builder's collections before modifying them after a previous build
    if (builder.a) {
      builder.b = new ArrayList<>((ArrayList) builder.b);
      builder.c = new LinkedHashSet<>((LinkedHashSet) builder.c);
      builder.a = false;
    }
    g_2 propertyNames = (g_2) builder.e;
    String propertyName = propertyInfo.n;
    // A duplicate property name throws, and the exception message includes the name.
    if (!propertyNames.add(propertyName)) {
      throw new q.a_2(ModelNameUtils.concatTwo("Property defined more than once: ", propertyName));
    } else {
      // recurrencePattern is added only after date has passed the duplicate check.
      o.f_2 recurrencePatternBuilder = DebugLog.newPropertyBuilder((ArrayList) builder.b, propertyInfo, "recurrencePattern", 2, 0);
      recurrencePatternBuilder.c(0);
      recurrencePatternBuilder.d(0);
      builder.a(recurrencePatternBuilder.a());
      return builder.b();
    }
  }
}

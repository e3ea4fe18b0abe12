package com.google.android.appfunctions.schema.common.v1.clock;

import collection.PropertyNames;

import dialpad.cmctoggle.CallModel;

import app.callbacks4.TaggedHolder;

import app.mapping.ContactListController;

import app.selection2.DebugLog;

import app.util4.ModelNameUtils;

import checks.BlockedCallsModule;

import errors.DuplicatePropertyException;

import com.google.android.appfunctions.schema.common.v1.types.SetLongField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import appsearch.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import model.ActionMode2;
import model.PropertyDef;
import model.ValueList;

/**
 * Maps UpdateTimerParams to and from a GenericDocument. The property names must match across
 * fromGenericDocument, toGenericDocument and getSchema.
 */
public final class $$__AppSearch__UpdateTimerParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.UpdateTimerParams";

  @Override
  public GenericDocument toGenericDocument(Object data) throws CallModel {
    UpdateTimerParams dataModel = (UpdateTimerParams) data;
    return toGenericDocument(dataModel);
  }

  @Override
  public UpdateTimerParams fromGenericDocument(GenericDocument document,
      Map<String, List<String>> schemaMap) throws CallModel {
    ActionMode2 documentData = document.a;
    String namespace = documentData.namespace;
    String id = documentData.id;
    String[] timerIdHitArray = document.getPropertyStringArray("timerId");
    // timerId is null when the array is absent or empty. Values after the first are ignored.
    String timerIdHit = timerIdHitArray == null || timerIdHitArray.length == 0 ? null : timerIdHitArray[0];
    GenericDocument label = document.getPropertyDocument("label");
    SetStringNullableField labelHit = label == null ? null : (SetStringNullableField) label.toDocumentClass(SetStringNullableField.class, schemaMap);
    GenericDocument durationMs = document.getPropertyDocument("durationMs");
    // durationMs is stored as a nested SetLongField document, not as a long property. It is null
    // when absent.
    SetLongField durationMsHit = durationMs == null ? null : (SetLongField) durationMs.toDocumentClass(SetLongField.class, schemaMap);
    GenericDocument timerState = document.getPropertyDocument("timerState");
    SetStringField timerStateHit = timerState == null ? null : (SetStringField) timerState.toDocumentClass(SetStringField.class, schemaMap);
    return new UpdateTimerParams(namespace, id, timerIdHit, labelHit, durationMsHit, timerStateHit);
  }

  /**
   * Only non-null fields are written, so an unset durationMs or timerState stays absent and reads
   * back as null.
   */
  public GenericDocument toGenericDocument(UpdateTimerParams dataModel) throws CallModel {
    TaggedHolder builder = new TaggedHolder(dataModel.namespace, dataModel.id, SCHEMA_NAME);
    String timerIdHit = dataModel.timerId;
    if (timerIdHit != null) {
      builder.putStringArray("timerId", timerIdHit);
    }
    SetStringNullableField labelHit = dataModel.label;
    if (labelHit != null) {
      builder.putDocuments("label", GenericDocument.fromDocumentClass(labelHit));
    }
    SetLongField durationMsHit = dataModel.durationMs;
    if (durationMsHit != null) {
      builder.putDocuments("durationMs", GenericDocument.fromDocumentClass(durationMsHit));
    }
    SetStringField timerStateHit = dataModel.timerState;
    if (timerStateHit != null) {
      builder.putDocuments("timerState", GenericDocument.fromDocumentClass(timerStateHit));
    }
    return builder.build();
  }

  /**
   * Every nested type named in getSchema must appear here: SetStringNullableField, SetLongField
   * and SetStringField.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    List<Class<?>> deps = new ArrayList<>();
    deps.add(SetStringNullableField.class);
    deps.add(SetLongField.class);
    deps.add(SetStringField.class);
    return deps;
  }

  /**
   * Property order is timerId, label, durationMs, timerState. A new nested property needs the same
   * copy, duplicate check and append steps.
   */
  public AppSearchSchema getSchema() {
    ContactListController builder = new ContactListController("com.google.android.appfunctions.schema.common.v1.clock.UpdateTimerParams");
    PropertyNames claimedNames = DebugLog.initPropertyNames(builder, DebugLog.newPropertyBuilder(3, 0, 0, 0, "timerId"), 0);
    BlockedCallsModule.checkCardinality(2, 1, 3, "cardinality");
    ValueList labelList = new ValueList(new ArrayList<>(claimedNames), false);
    PropertyDef label = new PropertyDef("label", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField", null, labelList, null, null);
    // Copy the collections before modifying them
    if (builder.dirty) {
      // Fresh copies are made once per dirty state, so the mutations below never touch the
      // collections held before.
      builder.holder = new ArrayList<>((java.util.ArrayList)builder.holder);
      builder.target = new LinkedHashSet<>((LinkedHashSet)builder.target);
      builder.dirty = false;
    }
    PropertyNames names = (PropertyNames)builder.host;
    String labelName = label.name;
    // A repeated name stops the build with DuplicatePropertyException carrying that name.
    if (!names.add(labelName)) {
      labelName = ModelNameUtils.concatTwo("Property defined more than once: ", labelName);
      throw new DuplicatePropertyException(labelName);
    }
    PropertyNames claimedDurationNames = DebugLog.appendProperty((ArrayList)builder.holder, label, 0);
    BlockedCallsModule.checkCardinality(2, 1, 3, "cardinality");
    // Copies the returned names so the list kept by durationMs is not altered later.
    ValueList durationMsList = new ValueList(new ArrayList<>(claimedDurationNames), false);
    PropertyDef durationMs = new PropertyDef("durationMs", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetLongField", null, durationMsList, null, null);
    if (builder.dirty) {
      builder.holder = new ArrayList<>((java.util.ArrayList)builder.holder);
      builder.target = new LinkedHashSet<>((LinkedHashSet)builder.target);
      builder.dirty = false;
    }
    String durationMsName = durationMs.name;
    if (!names.add(durationMsName)) {
      durationMsName = ModelNameUtils.concatTwo("Property defined more than once: ", durationMsName);
      throw new DuplicatePropertyException(durationMsName);
    }
    PropertyNames claimedTimerStateNames = DebugLog.appendProperty((ArrayList)builder.holder, durationMs, 0);
    BlockedCallsModule.checkCardinality(2, 1, 3, "cardinality");
    ValueList timerStateList = new ValueList(new ArrayList<>(claimedTimerStateNames), false);
    PropertyDef timerState = new PropertyDef("timerState", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetStringField", null, timerStateList, null, null);
    if (builder.dirty) {
      builder.holder = new ArrayList<>((java.util.ArrayList)builder.holder);
      builder.target = new LinkedHashSet<>((LinkedHashSet)builder.target);
      builder.dirty = false;
    }
    String timerStateName = timerState.name;
    if (!names.add(timerStateName)) {
      timerStateName = ModelNameUtils.concatTwo("Property defined more than once: ", timerStateName);
      throw new DuplicatePropertyException(timerStateName);
    }
    // timerState closes the schema and is added directly to the property list.
    ArrayList arr = (ArrayList) builder.holder;
    arr.add(timerState);
    AppSearchSchema schema = builder.build();
    return schema;
  }

  /**
   * Must match SCHEMA_NAME.
   */
  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.clock.UpdateTimerParams";
  }
}

/*
 * Converts UpdateTimerParams objects to and from AppSearch GenericDocuments and builds their
 * AppSearch schema. timerId is held as a plain string property, while label, durationMs and
 * timerState are nested documents of the field types imported above. Null fields are omitted on
 * write and read back as null. getSchema declares the same four property names, each nested one
 * tied to the class listed by getDependencyDocumentClasses.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;


import app.regex.StringUtils;

import androidx.core.util.Preconditions;

import q.IllegalSchemaException;

import com.google.android.appfunctions.schema.common.v1.types.SetLongField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import config.PropertyConfig;
import r.ParentTypeSet;

public final class $$__AppSearch__UpdateTimerParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.UpdateTimerParams";

  @Override
  public GenericDocument toGenericDocument(Object data) throws IllegalDocumentException {
    // The cast is unchecked; passing any other model type throws ClassCastException.
    UpdateTimerParams dataModel = (UpdateTimerParams) data;
    return toGenericDocument(dataModel);
  }

  @Override
  public UpdateTimerParams fromGenericDocument(GenericDocument document,
      Map<String, List<String>> schemaMap) throws IllegalDocumentException {
    // The key's namespace and id become the model's namespace and id, mirroring the builder
    // arguments in toGenericDocument.
    DocumentKey documentData = document.key;
    String namespace = documentData.namespace;
    String id = documentData.id;
    String[] timerIdHitArray = document.getPropertyStringArray("timerId");
    // The first stored value wins, so ["t1", "t2"] yields "t1", while an absent or empty array
    // yields null.
    String timerIdHit = timerIdHitArray == null || timerIdHitArray.length == 0 ? null : timerIdHitArray[0];
    GenericDocument label = document.getPropertyDocument("label");
    SetStringNullableField labelHit = label == null ? null : (SetStringNullableField) label.toDocumentClass(SetStringNullableField.class, schemaMap);
    GenericDocument durationMs = document.getPropertyDocument("durationMs");
    // durationMs is read as a nested SetLongField document, not as a long property, so it must be
    // written back through fromDocumentClass as well.
    SetLongField durationMsHit = durationMs == null ? null : (SetLongField) durationMs.toDocumentClass(SetLongField.class, schemaMap);
    GenericDocument timerState = document.getPropertyDocument("timerState");
    SetStringField timerStateHit = timerState == null ? null : (SetStringField) timerState.toDocumentClass(SetStringField.class, schemaMap);
    return new UpdateTimerParams(namespace, id, timerIdHit, labelHit, durationMsHit, timerStateHit);
  }

  public GenericDocument toGenericDocument(UpdateTimerParams dataModel) throws IllegalDocumentException {
    // The document is typed with SCHEMA_NAME and keyed by the model's namespace and id.
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataModel.namespace, dataModel.id, SCHEMA_NAME);
    String timerIdHit = dataModel.timerId;
    // A null timerId writes no property at all, rather than an empty one.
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
   * Builds a new list each call with one entry for each distinct nested class, in the order the
   * properties use them.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    List<Class<?>> deps = new ArrayList<>();
    deps.add(SetStringNullableField.class);
    deps.add(SetLongField.class);
    deps.add(SetStringField.class);
    return deps;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder("com.google.android.appfunctions.schema.common.v1.clock.UpdateTimerParams");
    // timerId is added first, and the returned name set feeds the ParentTypeSet of label.
    ArraySet<String> claimedNames = SchemaHelpers.addAndCreateNameSet(builder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "timerId"), 0);
    // The constant 2 always lies within 1 to 3; it is the same literal passed as
    // cardinality-position argument to each PropertyConfig.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet labelList = new ParentTypeSet(new ArrayList<>(claimedNames), false);
    PropertyConfig label = new PropertyConfig("label", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField", null, labelList, null, null);
    // Copy the collections before modifying them
    if (builder.built) {
      builder.properties = new ArrayList<>((java.util.ArrayList)builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet)builder.parentTypes);
      builder.built = false;
    }
    // One name set serves all later duplicate checks, so a second property named like an earlier
    // one ends the build with IllegalSchemaException.
    ArraySet<String> names = (ArraySet<String>)builder.propertyNames;
    String labelName = label.name;
    // A repeated name stops the build with IllegalSchemaException carrying that name.
    if (!names.add(labelName)) {
      labelName = StringUtils.concatTwo("Property defined more than once: ", labelName);
      throw new IllegalSchemaException(labelName);
    }
    // label is appended to the property list only after its name was accepted, and the helper's
    // name set then seeds durationMs.
    ArraySet<String> claimedDurationNames = SchemaHelpers.addToListAndCreateNameSet((ArrayList)builder.properties, label, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet durationMsList = new ParentTypeSet(new ArrayList<>(claimedDurationNames), false);
    PropertyConfig durationMs = new PropertyConfig("durationMs", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetLongField", null, durationMsList, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((java.util.ArrayList)builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet)builder.parentTypes);
      builder.built = false;
    }
    String durationMsName = durationMs.name;
    if (!names.add(durationMsName)) {
      durationMsName = StringUtils.concatTwo("Property defined more than once: ", durationMsName);
      throw new IllegalSchemaException(durationMsName);
    }
    // durationMs is appended here, one step after its own name check, in the same pattern as
    // label.
    ArraySet<String> claimedTimerStateNames = SchemaHelpers.addToListAndCreateNameSet((ArrayList)builder.properties, durationMs, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet timerStateList = new ParentTypeSet(new ArrayList<>(claimedTimerStateNames), false);
    PropertyConfig timerState = new PropertyConfig("timerState", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.SetStringField", null, timerStateList, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((java.util.ArrayList)builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet)builder.parentTypes);
      builder.built = false;
    }
    String timerStateName = timerState.name;
    if (!names.add(timerStateName)) {
      timerStateName = StringUtils.concatTwo("Property defined more than once: ", timerStateName);
      throw new IllegalSchemaException(timerStateName);
    }
    ArrayList arr = (ArrayList) builder.properties;
    // timerState has no successor to append it through the helper, so it is added directly before
    // build; the final order is timerId, label, durationMs, timerState.
    arr.add(timerState);
    AppSearchSchema schema = builder.build();
    return schema;
  }

  /**
   * Duplicates SCHEMA_NAME's value literally; both must change together.
   */
  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.clock.UpdateTimerParams";
  }
}

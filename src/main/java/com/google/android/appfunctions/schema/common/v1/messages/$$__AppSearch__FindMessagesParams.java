package com.google.android.appfunctions.schema.common.v1.messages;

import app.callbacks4.TaggedHolder;

import check.ArgumentChecks;

import collection.CardListener;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import conversion.ConversionException;

import document.DocumentConverter;
import document.DocumentSchema;
import document.GenericDocument;

import app.selection2.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import model.DocumentMetadata;
import model.PropertyGroup;
import model.PropertyOptions;
import model.PropertySpec;

import app.mapping.ContactListController;

import text.StringUtils;

import validation.IllegalSchemaException;

/**
 * Converts FindMessagesParams to and from a GenericDocument under SCHEMA_NAME. The property names
 * read and written here must match the ones declared in getSchema.
 */
public final class $$__AppSearch__FindMessagesParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.messages.FindMessagesParams";

  /**
   * Untyped entry point. Any object that is not a FindMessagesParams fails the cast with
   * ClassCastException.
   */
  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws ConversionException {
    return toGenericDocument((FindMessagesParams) dataClass);
  }

  @Override
  public FindMessagesParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedIdMap) throws ConversionException {
    DocumentMetadata metadata = genericDoc.metadata;
    String namespace = metadata.namespace;
    String id = metadata.id;
    String senderId;
    // senderId holds one value. Only the first stored string is read and any further ones are
    // dropped. An absent or empty array gives null.
    String[] senderIdCopyArray = genericDoc.getPropertyStringArray("senderId");
    if (senderIdCopyArray != null && senderIdCopyArray.length != 0) {
      senderId = senderIdCopyArray[0];
    } else {
      senderId = null;
    }
    List<String> recipientsIds;
    String[] recipientsIdsCopyArray = genericDoc.getPropertyStringArray("recipientsIds");
    // Arrays.asList returns a fixed-size list backed by the array, so recipients cannot be added
    // to or removed from it.
    if (recipientsIdsCopyArray != null) {
      recipientsIds = Arrays.asList(recipientsIdsCopyArray);
    } else {
      recipientsIds = null;
    }
    DateTime startTime;
    {
      // A missing nested document leaves startTime null rather than failing the conversion.
      GenericDocument genericDocument = genericDoc.getPropertyDocument("startTime");
      if (genericDocument != null) {
        startTime =
            (DateTime) genericDocument.toDocumentClass(DateTime.class, referencedIdMap);
      } else {
        startTime = null;
      }
    }
    DateTime endTime;
    {
      GenericDocument genericDocument = genericDoc.getPropertyDocument("endTime");
      if (genericDocument != null) {
        endTime =
            (DateTime) genericDocument.toDocumentClass(DateTime.class, referencedIdMap);
      } else {
        endTime = null;
      }
    }
    String query;
    String[] queryCopyArray = genericDoc.getPropertyStringArray("query");
    if (queryCopyArray != null && queryCopyArray.length != 0) {
      query = queryCopyArray[0];
    } else {
      query = null;
    }
    Boolean read;
    boolean[] readCopyArray = genericDoc.getPropertyBooleanArray("read");
    if (readCopyArray != null && readCopyArray.length != 0) {
      read = readCopyArray[0];
    } else {
      read = null;
    }
    // maxCount is read without a presence check. The cast keeps only the low 32 bits, so
    // 4294967297 becomes 1.
    int maxCount = (int) genericDoc.getPropertyLong("maxCount");
    return new FindMessagesParams(namespace, id, senderId, recipientsIds, startTime, endTime, query, read, maxCount);
  }

  /**
   * Null fields are left out, so reading the document back gives null for them again. maxCount is
   * always written.
   */
  public GenericDocument toGenericDocument(FindMessagesParams dataClass) throws ConversionException {
    String namespace = dataClass.namespace;
    String id = dataClass.id;
    TaggedHolder builder = new TaggedHolder(namespace, id, SCHEMA_NAME);
    if (dataClass.senderId != null) {
      builder.putStringArray("senderId", dataClass.senderId);
    }
    if (dataClass.recipientsIds != null) {
      // The array is sized from the list, so toArray fills it in place in list order.
      String[] recipientsIdsConvertedCopyArray = new String[dataClass.recipientsIds.size()];
      dataClass.recipientsIds.toArray(recipientsIdsConvertedCopyArray);
      builder.putStringArray("recipientsIds", recipientsIdsConvertedCopyArray);
    }
    if (dataClass.startTime != null) {
      builder.putDocuments("startTime", GenericDocument.fromObject(dataClass.startTime));
    }
    if (dataClass.endTime != null) {
      builder.putDocuments("endTime", GenericDocument.fromObject(dataClass.endTime));
    }
    if (dataClass.query != null) {
      builder.putStringArray("query", dataClass.query);
    }
    if (dataClass.read != null) {
      builder.putBooleanArray("read", dataClass.read);
    }
    // The int is widened to long and written even when it is zero.
    builder.putLongArray("maxCount", dataClass.maxCount);
    return builder.build();
  }

  /**
   * DateTime is listed because startTime and endTime hold documents of that schema.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    return DebugLog.listOf(DateTime.class);
  }

  public DocumentSchema getSchema() {
    ContactListController builder = new ContactListController(SCHEMA_NAME);
    // Properties enter the schema in the order added: senderId, recipientsIds, startTime, endTime,
    // query, read, maxCount.
    CardListener startTimePaths = DebugLog.addThenNewPathSet(DebugLog.addThenStartStringProperty(builder,
        DebugLog.newStringProperty(2, 0, 0, 0, "senderId"), "recipientsIds", 1, 0), 0, 0, builder, 0);
    // The checked value must lie in 1..3 and equals the cardinality passed to the PropertySpec
    // below, so change both together.
    ArgumentChecks.checkInRange(2, 1, 3, "cardinality");
    PropertyGroup startTimeGroup = new PropertyGroup(new ArrayList<>(startTimePaths), false);
    PropertySpec startTimeProperty = new PropertySpec("startTime", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, startTimeGroup, null, null);
    // A builder that has already built copies its collections before changing them
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.orderedEntries = new LinkedHashSet<>((LinkedHashSet) builder.orderedEntries);
      builder.built = false;
    }
    CardListener propertyNames = (CardListener) builder.propertyNames;
    String startTimeName = startTimeProperty.name;
    // add returns false for a name already present, so a repeated property name aborts the whole
    // schema build.
    if (!propertyNames.add(startTimeName)) {
      throw new IllegalSchemaException(StringUtils.concat("Property defined more than once: ", startTimeName));
    }
    CardListener endTimePaths = DebugLog.appendThenNewPathSet((ArrayList) builder.properties, startTimeProperty, 0);
    ArgumentChecks.checkInRange(2, 1, 3, "cardinality");
    PropertyGroup endTimeGroup = new PropertyGroup(new ArrayList<>(endTimePaths), false);
    PropertySpec endTimeProperty = new PropertySpec("endTime", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, endTimeGroup, null, null);
    // The same copy step comes before each addition, because the name set and the property list
    // change right after it.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.orderedEntries = new LinkedHashSet<>((LinkedHashSet) builder.orderedEntries);
      builder.built = false;
    }
    String endTimeName = endTimeProperty.name;
    if (!propertyNames.add(endTimeName)) {
      throw new IllegalSchemaException(StringUtils.concat("Property defined more than once: ", endTimeName));
    }
    DebugLog.finishStringProperty(
        DebugLog.appendThenStartStringProperty((ArrayList) builder.properties, endTimeProperty, "query", 2, 0),
        0, 0, builder);
    ArgumentChecks.checkInRange(2, 1, 3, "cardinality");
    PropertySpec readProperty = new PropertySpec("read", 4, 2, null, null, null, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.orderedEntries = new LinkedHashSet<>((LinkedHashSet) builder.orderedEntries);
      builder.built = false;
    }
    String readName = readProperty.name;
    if (!propertyNames.add(readName)) {
      throw new IllegalSchemaException(StringUtils.concat("Property defined more than once: ", readName));
    }
    ((ArrayList) builder.properties).add(readProperty);
    // Both checks mirror the cardinality and the PropertyOptions value given to maxCountProperty,
    // so keep them in step.
    ArgumentChecks.checkInRange(3, 1, 3, "cardinality");
    ArgumentChecks.checkInRange(0, 0, 1, "indexingType");
    PropertySpec maxCountProperty = new PropertySpec("maxCount", 2, 3, null, null, null, new PropertyOptions(0), null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.orderedEntries = new LinkedHashSet<>((LinkedHashSet) builder.orderedEntries);
      builder.built = false;
    }
    String maxCountName = maxCountProperty.name;
    if (!propertyNames.add(maxCountName)) {
      throw new IllegalSchemaException(StringUtils.concat("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) builder.properties).add(maxCountProperty);
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

/*
 * Converts between StraightenMediaItemParams objects and AppSearch GenericDocuments, and builds
 * the schema stored under SCHEMA_NAME. getSchema registers four properties in order: the string
 * mediaItemId, the nested Uri document mediaItemUri, the boolean autoStraighten and the double
 * straightenDegrees. All property names pass through one shared propertyNames set, so each one is
 * checked against every name added before it. toGenericDocument writes only non-null fields, and
 * fromGenericDocument reads the same names back, turning each missing property into null.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;


import androidx.core.util.Preconditions;

import q.IllegalSchemaException;

import app.regex.StringUtils;

import com.google.android.appfunctions.schema.common.v1.types.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyConfig;

public final class $$__AppSearch__StraightenMediaItemParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.StraightenMediaItemParams";

  public $$__AppSearch__StraightenMediaItemParams() {
  }

  @Override
  public  GenericDocument toGenericDocument(final Object dataClass) throws IllegalDocumentException {
    // Any object that is not a StraightenMediaItemParams makes this cast throw ClassCastException;
    // the typed overload does the conversion.
    StraightenMediaItemParams dataClass$ = (  StraightenMediaItemParams) dataClass;
    return  toGenericDocument(dataClass$);
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // The returned name set from registering mediaItemId is copied into the ParentTypeSet for
    // mediaItemUri on the next lines.
    ArraySet<String> nestedPaths = SchemaHelpers.addAndCreateNameSet(schemaBuilder,
        SchemaHelpers.createStringProperty(2, 0, 0, 0, "mediaItemId"), 0);
    // With 2 inside the range 1 to 3, this check passes; the same check repeats before each later
    // property.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet uriIndexing = new ParentTypeSet(new ArrayList<>(nestedPaths), false);
    // The nested type is the Uri schema, matching the class returned by
    // getDependencyDocumentClasses.
    PropertyConfig uriProperty = new PropertyConfig("mediaItemUri", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.Uri", null, uriIndexing, null, null);
    // A builder that was already built gets fresh copies before it is changed again.
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String uriName = uriProperty.name;
    // Every name goes into the same propertyNames set, so a clash with any earlier property throws
    // IllegalSchemaException.
    if (!propertyNames.add(uriName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", uriName));
    }
    ((ArrayList) schemaBuilder.properties).add(uriProperty);
    // From here each property follows the same steps: range check, create the config, unshare the
    // builder state if it was built, reject a repeated name, then append to the list.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    // autoStraighten has no nested type and no indexing set, unlike mediaItemUri above.
    PropertyConfig autoStraightenProperty = new PropertyConfig("autoStraighten", 4, 2, null, null, null, null, null);
    // Each added property repeats this check, since the builder must hold its own copies before
    // the list is changed.
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String autoStraightenName = autoStraightenProperty.name;
    // The add happens before the append, so a duplicate name throws before the property list is
    // touched.
    if (!propertyNames.add(autoStraightenName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", autoStraightenName));
    }
    ((ArrayList) schemaBuilder.properties).add(autoStraightenProperty);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    // straightenDegrees is appended last, so it follows autoStraighten in the property list.
    PropertyConfig degreesProperty = new PropertyConfig("straightenDegrees", 3, 2, null, null, null, null, null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String degreesName = degreesProperty.name;
    if (!propertyNames.add(degreesName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", degreesName));
    }
    ((ArrayList) schemaBuilder.properties).add(degreesProperty);
    return schemaBuilder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return  SchemaHelpers.listOf( Uri.class);
  }

  /** Deserializes a {@link  StraightenMediaItemParams} from the given {@link GenericDocument}. */
  @Override
  public  StraightenMediaItemParams fromGenericDocument(final GenericDocument genericDoc,
      final java.util.Map<String, List<String>> schemaMap) throws IllegalDocumentException {
    // namespace and id are taken from the document key rather than from properties.
    DocumentKey docmetadata = genericDoc.key;
    String namespace = docmetadata.namespace;
    String id = docmetadata.id;
     String mediaItemIdNullableConverted;
    {
        final String[] amArray = genericDoc.getPropertyStringArray("mediaItemId");
        // Only the first string is used; an absent or empty array yields null.
        mediaItemIdNullableConverted = amArray == null || amArray.length == 0 ? null : amArray[0];
    }
     Uri mediaItemUriNullableConverted;
    {
        final GenericDocument amNestedDocument=genericDoc.getPropertyDocument("mediaItemUri");
        // An absent nested document gives null; otherwise it is turned back into a Uri using the
        // same schemaMap.
        mediaItemUriNullableConverted = amNestedDocument == null ? null : (Uri) amNestedDocument.toDocumentClass(Uri.class, schemaMap);
    }
     Boolean autoStraightenNullableConverted;
    {
        final boolean[] amArray = genericDoc.getPropertyBooleanArray("autoStraighten");
        // The conditional boxes amArray[0] into a Boolean, so the null branch never unboxes;
        // [true, false] gives true and an empty array gives null.
        autoStraightenNullableConverted = amArray == null || amArray.length == 0 ? null : amArray[0];
    }
     Double straightenDegreesNullableConverted;
    {
        final double[] amArray = genericDoc.getPropertyDoubleArray("straightenDegrees");
        // Same rule for the double: [12.5, 3.0] gives 12.5, and a missing property gives null
        // rather than 0.0.
        straightenDegreesNullableConverted = amArray == null || amArray.length == 0 ? null : amArray[0];
    }
    // Arguments are positional, in the order namespace, id, mediaItemId, mediaItemUri,
    // autoStraighten, straightenDegrees.
    return new  StraightenMediaItemParams(
          namespace,  id,  mediaItemIdNullableConverted,  mediaItemUriNullableConverted,  autoStraightenNullableConverted,  straightenDegreesNullableConverted);
  }

  /**
   * Converts a  StraightenMediaItemParams into a GenericDocument.
   */
  public GenericDocument toGenericDocument(final  StraightenMediaItemParams data) throws IllegalDocumentException {
    // The document key is built from the object's namespace and id, which fromGenericDocument
    // reads back from the key.
    final GenericDocumentBuilder builder = new GenericDocumentBuilder(data.namespace,data.id,SCHEMA_NAME);
    // Each null field is skipped, so the property is absent and reads back as null, not as an
    // empty value or a default.
    if (data.mediaItemId!= null) {
            builder.putStringArray("mediaItemId", data.mediaItemId);
    }
    if (data.mediaItemUri!= null) {
      // The Uri becomes a GenericDocument of its own before it is stored as a nested document.
      GenericDocument amGenericDoc = GenericDocument.fromDocumentClass(data.mediaItemUri);
     builder.putDocuments("mediaItemUri",amGenericDoc);
    }
    if (data.autoStraighten!= null) {
            // autoStraighten is written with putBooleanArray, matching getPropertyBooleanArray in
            // fromGenericDocument.
            builder.putBooleanArray("autoStraighten", data.autoStraighten);
    }
    if (data.straightenDegrees!= null) {
            // straightenDegrees is written with putDoubleArray, matching getPropertyDoubleArray on
            // the read side.
            builder.putDoubleArray("straightenDegrees", data.straightenDegrees);
    }
    return builder.build();
  }
}

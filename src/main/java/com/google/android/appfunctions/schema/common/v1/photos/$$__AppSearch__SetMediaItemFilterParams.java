/*
 * Converts between SetMediaItemFilterParams objects and AppSearch GenericDocuments, and builds the
 * matching schema under SCHEMA_NAME. getSchema registers three properties: the string mediaItemId,
 * the nested Uri document mediaItemUri and the string filter. getDependencyDocumentClasses names
 * Uri, the one nested type the schema refers to. toGenericDocument writes each non-null field
 * under the same property names that fromGenericDocument reads back, so a null field is left out
 * and comes back as null.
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
import appsearch.PropertyBuilder;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyConfig;

public final class $$__AppSearch__SetMediaItemFilterParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.SetMediaItemFilterParams";

  public $$__AppSearch__SetMediaItemFilterParams() {
  }

  @Override
  public  GenericDocument toGenericDocument(final Object dataClass) throws IllegalDocumentException {
    // The cast throws ClassCastException for any object that is not a SetMediaItemFilterParams;
    // the typed overload below does the actual conversion.
    SetMediaItemFilterParams dataClass$ = (  SetMediaItemFilterParams) dataClass;
    return  toGenericDocument(dataClass$);
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // The name set returned after registering mediaItemId is copied into a list for the
    // ParentTypeSet of mediaItemUri below.
    ArraySet<String> nestedPaths = SchemaHelpers.addAndCreateNameSet(schemaBuilder,
        SchemaHelpers.createStringProperty(2, 0, 0, 0, "mediaItemId"), 0);
    // The value 2 lies inside the range 1 to 3, so this check passes and the build goes on.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet uriIndexing = new ParentTypeSet(new ArrayList<>(nestedPaths), false);
    // mediaItemUri refers to the Uri schema type by its full name, the same Uri class that
    // getDependencyDocumentClasses returns.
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
    // Property names must be unique within the schema; a repeated name stops the build with
    // IllegalSchemaException.
    if (!propertyNames.add(uriName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", uriName));
    }
    // filter is made from the current property list together with uriProperty; its builder is then
    // finished and handed to addProperty rather than appended to the list directly.
    PropertyBuilder filterBuilder = SchemaHelpers.addToListAndCreateStringProperty(
        (ArrayList) schemaBuilder.properties, uriProperty, "filter", 3, 0);
    filterBuilder.setIndexingType(0);
    filterBuilder.setJoinableValueType(0);
    schemaBuilder.addProperty(filterBuilder.build());
    return schemaBuilder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return  SchemaHelpers.listOf( Uri.class);
  }

  /** Deserializes a {@link  SetMediaItemFilterParams} from the given {@link GenericDocument}. */
  @Override
  public  SetMediaItemFilterParams fromGenericDocument(final GenericDocument genericDoc,
      final java.util.Map<String, List<String>> schemaMap) throws IllegalDocumentException {
    // namespace and id come from the document key, not from any property, so they survive the
    // round trip even when every field is null.
    DocumentKey docmetadata = genericDoc.key;
    String namespace = docmetadata.namespace;
    String id = docmetadata.id;
     String mediaItemIdNullableConverted;
    {
        final String[] amArray = genericDoc.getPropertyStringArray("mediaItemId");
        // Only the first stored value is kept: ["a", "b"] gives "a", while a missing property or
        // an empty array both give null.
        mediaItemIdNullableConverted = amArray == null || amArray.length == 0 ? null : amArray[0];
    }
     Uri mediaItemUriNullableConverted;
    {
        final GenericDocument amNestedDocument=genericDoc.getPropertyDocument("mediaItemUri");
        // The nested document is turned back into a Uri with the same schemaMap; an absent
        // property gives null instead of a conversion.
        mediaItemUriNullableConverted = amNestedDocument == null ? null : (Uri) amNestedDocument.toDocumentClass(Uri.class, schemaMap);
    }
     String filterNullableConverted;
    {
        final String[] amArray = genericDoc.getPropertyStringArray("filter");
        filterNullableConverted = amArray == null || amArray.length == 0 ? null : amArray[0];
    }
    // The arguments are positional and the URI comes first here, before namespace and id, unlike
    // the order in which the fields were read above.
    return new  SetMediaItemFilterParams(
          mediaItemUriNullableConverted,  namespace,  id,  mediaItemIdNullableConverted,  filterNullableConverted);
  }

  /**
   * Converts a  SetMediaItemFilterParams into a GenericDocument.
   */
  public GenericDocument toGenericDocument(final  SetMediaItemFilterParams data) throws IllegalDocumentException {
    // The builder is keyed by the object's namespace and id plus SCHEMA_NAME, which is what
    // fromGenericDocument later reads from the key.
    final GenericDocumentBuilder builder = new GenericDocumentBuilder(data.namespace,data.id,SCHEMA_NAME);
    // A null field is skipped, so the property is absent and fromGenericDocument turns it back
    // into null.
    if (data.mediaItemId!= null) {
            builder.putStringArray("mediaItemId", data.mediaItemId);
    }
    if (data.mediaItemUri!= null) {
      // The Uri is first turned into its own GenericDocument and then stored as a nested document
      // under mediaItemUri.
      GenericDocument amGenericDoc = GenericDocument.fromDocumentClass(data.mediaItemUri);
     builder.putDocuments("mediaItemUri",amGenericDoc);
    }
    if (data.filter!= null) {
            builder.putStringArray("filter", data.filter);
    }
    return builder.build();
  }
}

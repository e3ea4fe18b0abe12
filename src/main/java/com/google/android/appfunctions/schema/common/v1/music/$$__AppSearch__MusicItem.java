package com.google.android.appfunctions.schema.common.v1.music;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;
import schema.SchemaBuilder;
import app.regex.StringUtils;

import androidx.core.util.Preconditions;

import com.google.android.appfunctions.schema.common.v1.types.Date;
import com.google.android.appfunctions.schema.common.v1.types.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.GenericDocument;
import appsearch.DocumentConverter;
import appsearch.PropertyBuilder;

import q.IllegalSchemaException;

import config.DocumentKey;
import config.PropertyIndexing;
import r.ParentTypeSet;
import config.PropertyConfig;

public final class $$__AppSearch__MusicItem implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.music.MusicItem";

  public $$__AppSearch__MusicItem() {
  }

  @Override
  public MusicItem fromGenericDocument(GenericDocument genericDoc, Map<String, List<String>> map)
      throws IllegalDocumentException {
    DocumentKey metadata = genericDoc.key;
    String namespace;
    String id;
    String str;
    Uri uri;
    String str2;
    List<String> artistNames;
    Date date;
    Long lengthInSeconds;
    String description;
    Uri uri2;
    List<String> childMusicItemIds;
    namespace = metadata.namespace;
    id = metadata.id;
    String[] strArr = genericDoc.getPropertyStringArray("type");
    // Single-valued string properties keep only the first array element, and a null or empty array
    // gives null.
    if (strArr != null && strArr.length != 0) {
      str = strArr[0];
    } else {
      str = null;
    }
    // The nested document is converted back with the same map this method received, passed on
    // unchanged.
    GenericDocument document = genericDoc.getPropertyDocument("deeplink");
    if (document != null) {
      uri = (Uri) document.toDocumentClass(Uri.class, map);
    } else {
      uri = null;
    }
    String[] strArr2 = genericDoc.getPropertyStringArray("title");
    if (strArr2 != null && strArr2.length != 0) {
      str2 = strArr2[0];
    } else {
      str2 = null;
    }
    String[] strArr3 = genericDoc.getPropertyStringArray("artistNames");
    // Multi-valued strings become a fixed-size list view of the array. A missing property stays
    // null rather than becoming an empty list.
    if (strArr3 != null) {
      artistNames = Arrays.asList(strArr3);
    } else {
      artistNames = null;
    }
    GenericDocument document2 = genericDoc.getPropertyDocument("publishDate");
    if (document2 != null) {
      date = (Date) document2.toDocumentClass(Date.class, map);
    } else {
      date = null;
    }
    long[] lngArr = genericDoc.getPropertyLongArray("lengthInSeconds");
    // lengthInSeconds is boxed into a Long so that an absent or empty value can be null instead of
    // defaulting to zero.
    if (lngArr != null && lngArr.length != 0) {
      lengthInSeconds = Long.valueOf(lngArr[0]);
    } else {
      lengthInSeconds = null;
    }
    String[] strArr4 = genericDoc.getPropertyStringArray("description");
    if (strArr4 != null && strArr4.length != 0) {
      description = strArr4[0];
    } else {
      description = null;
    }
    GenericDocument document3 = genericDoc.getPropertyDocument("thumbnail");
    if (document3 != null) {
      uri2 = (Uri) document3.toDocumentClass(Uri.class, map);
    } else {
      uri2 = null;
    }
    String[] strArr5 = genericDoc.getPropertyStringArray("childMusicItemIds");
    if (strArr5 != null) {
      childMusicItemIds = Arrays.asList(strArr5);
    } else {
      childMusicItemIds = null;
    }
    // Argument order must match the MusicItem constructor, with the two Uri values in the fourth
    // (deeplink) and tenth (thumbnail) positions.
    return new MusicItem(namespace, id, str, uri, str2, artistNames, date, lengthInSeconds, description, uri2, childMusicItemIds);
  }

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    return toGenericDocument((MusicItem) dataClass);
  }

  public GenericDocument toGenericDocument(MusicItem musicItem) throws IllegalDocumentException {
    GenericDocumentBuilder Builder = new GenericDocumentBuilder(musicItem.namespace, musicItem.id, "com.google.android.appfunctions.schema.common.v1.music.MusicItem");
    String str = musicItem.type;
    if (str != null) {
      Builder.putStringArray("type", str);
    }
    Uri uri = musicItem.deeplink;
    if (uri != null) {
      // A nested value is first converted to a GenericDocument of its own and then stored as a
      // document property.
      Builder.putDocuments("deeplink", GenericDocument.fromDocumentClass(uri));
    }
    String str2 = musicItem.title;
    if (str2 != null) {
      Builder.putStringArray("title", str2);
    }
    List<String> list = musicItem.artistNames;
    if (list != null) {
      Builder.putStringArray("artistNames", list.toArray(new String[0]));
    }
    Date date = musicItem.publishDate;
    if (date != null) {
      Builder.putDocuments("publishDate", GenericDocument.fromDocumentClass(date));
    }
    Long l = musicItem.lengthInSeconds;
    if (l != null) {
      Builder.putLongArray("lengthInSeconds", l);
    }
    String str3 = musicItem.description;
    if (str3 != null) {
      Builder.putStringArray("description", str3);
    }
    Uri uri2 = musicItem.thumbnail;
    if (uri2 != null) {
      Builder.putDocuments("thumbnail", GenericDocument.fromDocumentClass(uri2));
    }
    List<String> list2 = musicItem.childMusicItemIds;
    if (list2 != null) {
      Builder.putStringArray("childMusicItemIds", list2.toArray(new String[0]));
    }
    return Builder.build();
  }

  /**
   * Lists the nested document classes behind the schema's document properties: Uri for deeplink
   * and thumbnail, and Date for publishDate.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    List<Class<?>> list = new ArrayList();
    list.add(Uri.class);
    list.add(Date.class);
    return list;
  }

  /**
   * Properties are registered in this order: type, deeplink, title, artistNames, publishDate,
   * lengthInSeconds, description, thumbnail, childMusicItemIds. Each directly built PropertyConfig is
   * checked against the names in host before anything that follows it. The first repeated name
   * stops the build.
   */
  public AppSearchSchema getSchema() {
    SchemaBuilder Builder = new SchemaBuilder(SCHEMA_NAME);
    ArraySet<String> deeplink = SchemaHelpers.addAndCreateNameSet(Builder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "type"), 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    // The deeplink config names the Uri schema by its full type string and wraps a list copy of
    // the name set returned for type.
    PropertyConfig deeplink2 = new PropertyConfig("deeplink", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.Uri", null, new ParentTypeSet(new ArrayList(deeplink), false), null, null);
    // This is the same copy step that precedes each direct addition. If the builder was already
    // built, the list and set are copied and the flag is cleared, so later appends leave earlier
    // collections alone.
    if (Builder.built) {
      Builder.properties = new ArrayList((ArrayList<PropertyConfig>) Builder.properties);
      Builder.parentTypes = new LinkedHashSet((LinkedHashSet<String>) Builder.parentTypes);
      Builder.built = false;
    }
    // The name set is read once and reused for every later check. The copy steps replace
    // properties and parentTypes but never propertyNames, so this reference stays current.
    ArraySet<String> cardListener = (ArraySet<String>) Builder.propertyNames;
    String str = deeplink2.name;
    if (cardListener.add(str)) {
      // deeplink2 and the property list go into the helper chain that also defines title and
      // artistNames, and the returned set feeds the publishDate config.
      ArraySet<String> title = SchemaHelpers.addAndCreateNameSet(Builder, SchemaHelpers.buildStringProperty(SchemaHelpers.finishAndCreateStringProperty(SchemaHelpers.addToListAndCreateStringProperty((ArrayList) Builder.properties, deeplink2, "title", 2, 0), 0, 0, Builder, "artistNames"), 1, 0, 0, 0), 0);
      Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
      PropertyConfig publishDate = new PropertyConfig("publishDate", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.Date", null, new ParentTypeSet(new ArrayList(title), false), null, null);
      if (Builder.built) {
        Builder.properties = new ArrayList((ArrayList<PropertyConfig>) Builder.properties);
        Builder.parentTypes = new LinkedHashSet((LinkedHashSet<String>) Builder.parentTypes);
        Builder.built = false;
      }
      String str2 = publishDate.name;
      if (cardListener.add(str2)) {
        ((ArrayList) Builder.properties).add(publishDate);
        Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
        Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
        PropertyConfig lengthInSeconds = new PropertyConfig("lengthInSeconds", 2, 2, null, null, null, new PropertyIndexing(0), null);
        if (Builder.built) {
          Builder.properties = new ArrayList((ArrayList<PropertyConfig>) Builder.properties);
          Builder.parentTypes = new LinkedHashSet((LinkedHashSet<String>) Builder.parentTypes);
          Builder.built = false;
        }
        String str3 = lengthInSeconds.name;
        if (cardListener.add(str3)) {
          ArrayList<PropertyConfig> arrayList = (ArrayList<PropertyConfig>) Builder.properties;
          // lengthInSeconds and the description definition go through the helpers together, and
          // the set they return feeds the thumbnail config.
          ArraySet<String> cardListener4 = SchemaHelpers.finishAndCreateNameSet(SchemaHelpers.addToListAndCreateStringProperty(arrayList, lengthInSeconds, "description", 2, 0), 0, 0, Builder, 0);
          Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
          PropertyConfig thumbnail = new PropertyConfig("thumbnail", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.Uri", null, new ParentTypeSet(new ArrayList(cardListener4), false), null, null);
          if (Builder.built) {
            Builder.properties = new ArrayList((ArrayList<PropertyConfig>) Builder.properties);
            Builder.parentTypes = new LinkedHashSet((LinkedHashSet<String>) Builder.parentTypes);
            Builder.built = false;
          }
          String str4 = thumbnail.name;
          if (cardListener.add(str4)) {
            // childMusicItemIds is the last property and is added through addProperty, not by a
            // direct list append.
            PropertyBuilder childMusicItemIds = SchemaHelpers.addToListAndCreateStringProperty((ArrayList) Builder.properties, thumbnail, "childMusicItemIds", 1, 0);
            childMusicItemIds.setIndexingType(0);
            childMusicItemIds.setJoinableValueType(0);
            Builder.addProperty(childMusicItemIds.build());
            return Builder.build();
          }
          // The throws unwind in reverse order: each reports the name whose add call failed, from
          // thumbnail here back to deeplink at the end.
          throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", str4));
        }
        throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", str3));
      }
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", str2));
    }
    throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", str));
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}

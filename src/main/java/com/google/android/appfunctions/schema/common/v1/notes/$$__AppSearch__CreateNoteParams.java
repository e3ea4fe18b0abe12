package com.google.android.appfunctions.schema.common.v1.notes;

import B.g_2;

import K.f_2;

import Ze.a_2;

import app.selection2.DebugLog;

import app.util4.ModelNameUtils;

import com.google.android.appfunctions.schema.common.v1.types.Attachment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.h;
import o.i_2;
import o.l_2;

import r.b_2;
import r.d;

/**
 * Converts CreateNoteParams to and from its AppSearch document. Attachments are stored as nested
 * Attachment documents; the other fields are strings.
 */
public final class $$__AppSearch__CreateNoteParams implements i_2 {
  /**
   * The schema type for {@link CreateNoteParams}.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.CreateNoteParams";

  /**
   * Returns the {@link l_2} representation of the given {@link CreateNoteParams} object.
   * @param dataClass The {@link CreateNoteParams} object being serialized.
   * @throws f_2 If an error occurs while serializing the data.
   */
  @Override
  public l_2 toGenericDocument(Object dataClass) throws f_2 {
    return toGenericDocument((CreateNoteParams) dataClass);
  }

  /**
   * Returns the full AppFunctions schema type name of the data class.
   */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Creates a {@link CreateNoteParams} object from the given {@link l_2}.
   * @param document The {@link l_2} object being deserialized.
   * @param documentClassMap The document class map, passed on to the nested documents.
   * @throws f_2 If an error occurs while deserializing the document.
   */
  @SuppressWarnings("unchecked")
  @Override
  public CreateNoteParams fromGenericDocument(l_2 document,
      Map<String, List<String>> documentClassMap) throws f_2 {
    b_2 properties = document.a;
    String namespace = properties.n;

    final String[] tmpArray1 = document.l("title");
    String title;
    if (tmpArray1 == null || tmpArray1.length == 0) {
      title = null;
    } else {
      title = tmpArray1[0];
    }

    final String[] tmpArray2 = document.l("content");
    String content;
    if (tmpArray2 == null || tmpArray2.length == 0) {
      content = null;
    } else {
      content = tmpArray2[0];
    }

    // attachments stays null only when the property is absent. An empty array gives an empty list,
    // unlike the string fields, where empty reads as null.
    l_2[] tmpDocumentArray3 = document.g("attachments");
    ArrayList<Attachment> attachments = null;
    if (tmpDocumentArray3 != null) {
      attachments = new ArrayList<>(tmpDocumentArray3.length);
      for (int i = 0; i < tmpDocumentArray3.length; i++) {
        // Each nested document is converted back to Attachment, and documentClassMap is passed
        // along for its own nested types.
        attachments.add((Attachment) tmpDocumentArray3[i].o(Attachment.class, documentClassMap));
      }
    }

    final String[] tmpArray4 = document.l("folderId");
    String folderId;
    if (tmpArray4 == null || tmpArray4.length == 0) {
      folderId = null;
    } else {
      folderId = tmpArray4[0];
    }

    final String[] tmpArray5 = document.l("externalId");
    String externalId;
    if (tmpArray5 == null || tmpArray5.length == 0) {
      externalId = null;
    } else {
      externalId = tmpArray5[0];
    }

    // The id is taken straight from the document properties and passed to the constructor in
    // second position.
    return new CreateNoteParams(namespace, properties.o, title, content, attachments, folderId, externalId);
  }

  /**
   * Returns the {@link l_2} representation of the given {@link CreateNoteParams} object.
   * @param dataClass The {@link CreateNoteParams} object being serialized.
   * @throws f_2 If an error occurs while serializing the data.
   */
  public l_2 toGenericDocument(CreateNoteParams dataClass) throws f_2 {
    a_2 mTaggedHolder = new a_2(dataClass.namespace, dataClass.id, SCHEMA_NAME);

    if (dataClass.title != null) {
      final String title = dataClass.title;
      mTaggedHolder.A("title", title);
    }

    if (dataClass.content != null) {
      final String content = dataClass.content;
      mTaggedHolder.A("content", content);
    }

    // Only a null list is left out. An empty list is written as an empty array and reads back as
    // an empty list.
    if (dataClass.attachments != null) {
      l_2[] tmpDocumentArray1 = new l_2[dataClass.attachments.size()];
      int tmpDocumentArrayIdx1 = 0;
      for (Attachment tmpDocument1 : dataClass.attachments) {
        tmpDocumentArray1[tmpDocumentArrayIdx1++] = l_2.b(tmpDocument1);
      }
      mTaggedHolder.w("attachments", tmpDocumentArray1);
    }

    if (dataClass.folderId != null) {
      final String folderId = dataClass.folderId;
      mTaggedHolder.A("folderId", folderId);
    }

    if (dataClass.externalId != null) {
      final String externalId = dataClass.externalId;
      mTaggedHolder.A("externalId", externalId);
    }

    return mTaggedHolder.a();
  }

  /**
   * Returns the schema of the {@link CreateNoteParams} type to be added into
   * AppSearch.
   */
  public h getSchema() {
    Ve.f_2 schemaBuilder = new Ve.f_2(SCHEMA_NAME);
    // title and content are added here. The schema order ends up as title, content, attachments,
    // folderId, externalId.
    g_2 indexedPaths = DebugLog.finishAddAndNewSet(DebugLog.addAndStartString(schemaBuilder,
        DebugLog.stringProperty(3, 0, 0, 0, "title"), "content", 2, 0), 0, 0, schemaBuilder, 0);

    a.a_2.j(1, 1, 3, "cardinality");
    d documentIndexing = new d(new ArrayList<>(indexedPaths), false);
    r.h attachmentsProperty = new r.h("attachments", 6, 1,
        "com.google.android.appfunctions.schema.common.v1.types.Attachment", null, documentIndexing, null, null);
    // Copy the builder's property list and set before changing them.
    if (schemaBuilder.a) {
      schemaBuilder.b = new ArrayList<>((ArrayList) schemaBuilder.b);
      schemaBuilder.c = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.c);
      schemaBuilder.a = false;
    }
    g_2 propertyNames = (g_2) schemaBuilder.e;
    String attachmentsName = attachmentsProperty.n;
    if (!propertyNames.add(attachmentsName)) {
      throw new q.a_2(ModelNameUtils.concat("Property defined more than once: ", attachmentsName));
    }
    // attachments is appended only after its name passes the duplicate check. folderId and
    // externalId then follow it.
    schemaBuilder.a(DebugLog.buildStringProperty(DebugLog.finishAddAndStartString(
        DebugLog.appendAndStartString((ArrayList) schemaBuilder.b, attachmentsProperty, "folderId", 2, 0), 0, 0,
        schemaBuilder, "externalId"), 2, 0, 0, 0));

    return schemaBuilder.b();
  }

  /**
   * Returns the dependency document classes of the {@link CreateNoteParams} type. This is a
   * list of java classes corresponding to the data classes of the properties of {@link CreateNoteParams} type, excluding
   * the basic property types.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    // Attachment is listed because attachments holds nested Attachment documents rather than a
    // basic type.
    return DebugLog.listOf(Attachment.class);
  }
}

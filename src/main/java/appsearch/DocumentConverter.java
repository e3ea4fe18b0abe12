package appsearch;

import dialpad.cmctoggle.IllegalDocumentException;

import java.util.List;
import java.util.Map;

import o.AppSearchSchema;

/**
 * Converts one data class to and from its generic document form, and describes its schema. An
 * implementation for class {@code a.b.Foo} is named {@code a.b.$$__AppSearch__Foo}.
 */
public interface DocumentConverter {
  /** The schema type that documents of this class are stored under. */
  String getSchemaName();

  AppSearchSchema getSchema() throws IllegalDocumentException;

  /** The data classes that this one nests, whose schemas must be set up with it. */
  List<Class<?>> getDependencyDocumentClasses() throws IllegalDocumentException;

  /** {@code dataClass} must be an instance of this converter's data class. */
  GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException;

  /**
   * Builds the data class from {@code document}. {@code documentClassMap} maps schema types to
   * the data classes that may stand for them (used when nested documents are converted).
   */
  Object fromGenericDocument(GenericDocument document, Map<String, List<String>> documentClassMap)
      throws IllegalDocumentException;
}

package reflect.call;

/**
 * Source language: Java or Kotlin.
 */
public enum SourceLanguage {
    /**
     * Declaration order fixes the ordinals: JAVA is 0, KOTLIN is 1.
     */
    JAVA,
    KOTLIN;
}

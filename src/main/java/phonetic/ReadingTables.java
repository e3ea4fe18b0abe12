/*
 * Exposes one shared ExtendedReadingTable instance for callers that want a converter object.
 */
package phonetic;

public abstract class ReadingTables {

    public static final ExtendedReadingTable converter = new ExtendedReadingTable();
}

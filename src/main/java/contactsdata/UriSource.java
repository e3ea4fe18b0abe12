package contactsdata;

/**
 * A data source that reads a content provider through its ContentResolver and URIs. The callers
 * here only hand it around as this type (ContactsProvider implements it), so it declares no members.
 */
public interface UriSource {
}

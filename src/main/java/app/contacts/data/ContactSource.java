package app.contacts.data;

/**
 * The type under which holders, callables and tasks keep the contacts data source
 * (ContactDataSource implements it); they cast it back to ContactDataSource to query it.
 */
public interface ContactSource {
}

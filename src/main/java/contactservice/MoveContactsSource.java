package contactservice;

/**
 * What the move-contacts data source is held as: MoveContactsDataSource binds the move-contacts
 * service and keeps the registrations of the jobs that wait for its results.
 */
public interface MoveContactsSource {
}

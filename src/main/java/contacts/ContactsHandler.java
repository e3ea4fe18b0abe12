package contacts;

/**
 * The type of the contacts handler that ContactRepository is given; ContactsDataInit implements it.
 */
public interface ContactsHandler {
}

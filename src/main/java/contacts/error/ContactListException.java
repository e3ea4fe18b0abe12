/*
 * Unchecked exception that carries only a message string.
 */
package contacts.error;

public final class ContactListException extends RuntimeException {
    public ContactListException(String str) {
        super(str);
    }
}

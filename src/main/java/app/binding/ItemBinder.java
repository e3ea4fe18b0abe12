package app.binding;

/**
 * What binds the data of one list item to its row; a contact list row keeps the one its strategy
 * gave it.
 */
public interface ItemBinder {
}

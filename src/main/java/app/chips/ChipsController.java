package app.chips;

/**
 * Controls the chips a contact list row shows in its chips container; the row keeps the one made
 * for it.
 */
public class ChipsController {
}

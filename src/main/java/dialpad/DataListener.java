package dialpad;

/**
 * A listener an expandable list item (app.view2.ListItemController) keeps for changes of its data.
 * No caller reads a member through this type yet, so it declares none.
 */
public interface DataListener {
}

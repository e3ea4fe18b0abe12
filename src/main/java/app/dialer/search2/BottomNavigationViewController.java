package app.dialer.search2;

/**
 * The contact-row helper of the integrated search list that the search's view manager hands out
 * (getContactListItemGetView): ShareWarningDialogController is the one kind. Its callers reach the
 * share popup and the share warning dialog through that class, so this type declares no members.
 */
public interface BottomNavigationViewController {
}

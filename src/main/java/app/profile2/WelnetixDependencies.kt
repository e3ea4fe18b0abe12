package app.profile2

/**
 * The contact model that the search's model set (app.welnetix.handler.AppComponents) holds for
 * loading, saving and deleting contacts. AppComponents only keeps it; its readers elsewhere
 * (DataTaskCallable, WelnetixCallLogUtil, ContactsListDependencies) reach its members through
 * their own references.
 */
class WelnetixDependencies

package app.datasource2;

/**
 * Has no members; UserHelper implements it. MultiUserHelper holds the decorated provider under
 * this type and casts to UserHelper for each call.
 */
public interface UserDataSource {
}

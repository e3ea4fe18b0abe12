/*
 * Enumerates four places list kinds: theme, category, recommended, keyword filter.
 */
package app.places2;

public enum PlacesListType {
   THEME,
   CATEGORY,
   RECOMMENDED,
   KEYWORD_FILTER;
}

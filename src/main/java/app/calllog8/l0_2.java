package app.calllog8;

/**
 * A supertype the search view's query-listener source (app.search.SearchViewQueryListener) declares under its
 * R8 name. No member is called through it anywhere in this tree, so it declares none (an empty type
 * keeps the implementing line as written).
 */
public interface l0_2 {
}

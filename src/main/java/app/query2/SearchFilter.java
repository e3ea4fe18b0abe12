package app.query2;

import app.model.SearchCriteria;
import app.work.ThirdPartyCardHandler;

/**
 * Decides whether an entry is accepted for the given arguments.
 */
public interface SearchFilter {
    /**
     * Returns true when the entry passes for these criteria and this handler.
     */
    boolean accepts(SearchCriteria criteria, ThirdPartyCardHandler handler);
}

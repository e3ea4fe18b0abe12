/*
 * Mutable paging state for a list, starting with an empty item list.
 */
package app.places2;

import java.util.ArrayList;
import java.util.List;

public final class ListState {
   public List items = new ArrayList();
   public int pageIndex;
   public boolean hasMore;
   public int totalCount;
}

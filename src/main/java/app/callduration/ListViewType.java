/*
 * A ViewType that holds an ArrayList of items and reports type code 2; the list is stored by
 * reference.
 */
package app.callduration;

import java.util.ArrayList;

public final class ListViewType implements ViewType {
   public final ArrayList items;

   public ListViewType(final ArrayList items) {
      this.items = items;
   }

   @Override
   public final int getType() {
      return 2;
   }
}

/*
 * RxJava action that ends a presenter's data load. Type 0 marks every directory partition, expands
 * the remembered partition indices in the list view once, then tells the view callback it was
 * updated. Any other type tells the view callback it was cleared.
 */
package app.calllog;

import java.util.Iterator;
import java.util.List;

import app.Logger2;
import app.bootstrap.Partition;
import io.reactivex.rxjava3.functions.Action;

public final class RefreshRunnable implements Action {
   public final int type;
   public final BelveRoPresenter2 presenter;

   @Override
   public final void run() {
      switch(this.type) {
      case 0:
         Logger2.debug("BelveRoPresenter.SearchDataLoader", "doDefaultUpdateDataList");
         BelveRoPresenter2 loader = this.presenter;
         Iterator iterator = loader.directoryDataList.iterator();

         // Every partition in directoryDataList gets status 2 before the view is notified.
         while(iterator.hasNext()) {
            ((Partition)iterator.next()).status = 2;
         }

         BelveRoPresenter host = loader.host;
         // The stored indices are used only once. Each is passed to expandItem on the host's list
         // view, and then the field is set to null so later runs skip this block.
         if (host.collapsedPartitions != null) {
            Logger2.debug("BelveRoPresenter", "restoreCollapsedPartitions " + host.collapsedPartitions);
            List collapsed = host.collapsedPartitions;
            if (collapsed != null) {
               Iterator partitionIterator = collapsed.iterator();

               while(partitionIterator.hasNext()) {
                  int partition = ((Number)partitionIterator.next()).intValue();
                  host.listView.expandItem(partition);
               }
            }

            host.collapsedPartitions = null;
         }

         loader.viewCallback.notifyUpdated();
         break;
      default:
         this.presenter.viewCallback.notifyCleared();
      }

   }

   public RefreshRunnable(BelveRoPresenter2 presenter, int type) {
      this.type = type;
      this.presenter = presenter;
   }
}

/*
 * Holds the speed-dial data source and feature flags and deletes speed-dial entries through the
 * contacts provider; dispose only logs.
 */
package app.speeddial.data;

import app.Logger2;
import app.feature.FeatureFlags;
import app.contacts.speeddial.SpeedDialDataSource;
import app.text.DebugLog;

import android.net.Uri;

import core.lifecycle.Disposable;

public final class SpeedDialModel implements Disposable {
   public final FeatureFlags settings;
   public final SpeedDialDataSource dataSource;

   public SpeedDialModel(SpeedDialDataSource dataSource, FeatureFlags settings) {
      this.dataSource = dataSource;
      this.settings = settings;
   }

   @Override
   public final void dispose() {
      Logger2.debug("SpeedDialModel", "dispose");
   }

   /**
    * The index becomes the last URI segment, so 3 gives .../contacts/speeddial/3. The delete runs
    * with no selection, so the URI alone identifies what to delete, and the index is logged
    * afterwards.
    */
   public final void deleteSpeedDial(int index) {
      SpeedDialDataSource dataSource = this.dataSource;
      Uri uri = Uri.parse("content://com.android.contacts/contacts/speeddial/" + index);
      dataSource.resolver.delete(uri, null, null);
      DebugLog.appendAndLog(new StringBuilder("deleteSpeedDialDataWithIndex idx : "), index, "SpeedDialDataSource");
   }

}

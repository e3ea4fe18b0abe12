package app.speeddial.data;

import app.Logger2;
import app.feature.FeatureFlags;
import app.job.JobWorkEmitter;
import app.dialer.misc.ContactListAction;
import app.contacts.speeddial.SpeedDialDataSource;
import app.search.SearchInfo;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

public final class SpeedDialSearchTask implements ContactListAction {
   public final String query;
   public final boolean useDisplayName;
   public final boolean useSortKey;
   public final boolean noLimit;
   public final SpeedDialModel model;

   public SpeedDialSearchTask(SpeedDialModel model, String query, boolean useDisplayName, boolean noLimit) {
      this.model = model;
      this.query = query;
      this.useSortKey = true;
      this.useDisplayName = useDisplayName;
      this.noLimit = noLimit;
   }

   @Override
   public final void run(JobWorkEmitter emitter) {
      SpeedDialModel model = this.model;
      Logger2.debug("SpeedDialModel", "getSpeedDialSearchInfo");
      FeatureFlags.ensureLoaded();
      boolean excludeReadOnly = FeatureFlags.config.excludeReadOnlyContacts;
      SpeedDialDataSource dataSource = model.dataSource;
      ArrayList<SearchInfo> list = new ArrayList<>();
      Uri.Builder builder = Uri.parse("content://com.android.contacts/data/phones/filter/").buildUpon();
      String query = this.query;
      builder.appendPath(query.trim());
      builder.appendQueryParameter("snippet_args", "\u0001,\u0001,\u2026,5");
      builder.appendQueryParameter("deferred_snippeting", "1");
      builder.appendQueryParameter("full_matching_top", "true");
      if (!this.noLimit) {
         builder.appendQueryParameter("limit", "100");
      }
      if (!TextUtils.isDigitsOnly(query)) {
         builder.appendQueryParameter("search_phone_number", "false");
      }

      try {
         ContentResolver resolver = dataSource.resolver;
         Uri uri = builder.build();
         String[] projection = dataSource.contactProjection;
         String selection = excludeReadOnly ? "contact_id IN (SELECT _id FROM contacts WHERE sec_read_only_contacts = 0)" : null;
         String sortOrder = this.useSortKey ? "sort_key" : "sort_key_alt";
         try (Cursor cursor = resolver.query(uri, projection, selection, null, sortOrder)) {
            if (cursor != null && cursor.moveToFirst()) {
               do {
                  // Unused columns are still looked up so a missing column fails the query
                  cursor.getString(cursor.getColumnIndexOrThrow("contact_id"));
                  int dataId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                  String displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                  String displayNameAlt = cursor.getString(cursor.getColumnIndexOrThrow("display_name_alt"));
                  cursor.getString(cursor.getColumnIndexOrThrow("sort_key"));
                  cursor.getString(cursor.getColumnIndexOrThrow("sort_key_alt"));
                  long photoId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"));
                  String number = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
                  cursor.getString(cursor.getColumnIndexOrThrow("data2"));
                  long id = dataId;
                  String name = displayName;
                  if (!this.useDisplayName) {
                     name = displayNameAlt;
                  }
                  SearchInfo info = new SearchInfo();
                  info.id = id;
                  info.name = name;
                  info.number = number;
                  info.photoId = photoId;
                  list.add(info);
               } while (cursor.moveToNext());
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      Logger2.info("SpeedDialModel", "Size of SpeedDialSearchInfo list : " + list.size());
      for (SearchInfo info : list) {
         if (!emitter.cancelToken.isCancelled()) {
            emitter.emit(info);
         }
      }
      emitter.complete();
   }
}

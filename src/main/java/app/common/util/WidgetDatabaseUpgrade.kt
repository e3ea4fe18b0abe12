/*
 * Runs one Room schema step on the widget databases, picked by the `version` value given at
 * construction rather than by the start and end versions handed to `Migration`. Some branches only
 * create a table or add and drop columns. Branch 1 and the `else` branch also add contact columns
 * and then fill them in from `ContactInfoSources`. They first read the distinct contact ids and
 * close the cursor, then update the rows one contact at a time. Any exception in that fill-in is
 * logged and swallowed, so the step still finishes.
 */
package app.common.util

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.provider.Settings
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.Logger2
import app.contactinfo.ContactInfoSources
import app.content.holder.ContentResolverHolder
import app.resources.ResourcesHolder
import com.samsung.android.dialer.R

/**
 * Values 0 to 6 each have their own branch; every other value, negatives included, goes to the
 * `else` branch.
 */
class WidgetDatabaseUpgrade(startVersion: Int, endVersion: Int, val version: Int) :
    Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        when (version) {
            0 -> {
                // `IF NOT EXISTS` makes this a no-op when the table is already there.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'cover_screen_widget_settings'" +
                            " ('widget_id' INTEGER PRIMARY KEY NOT NULL," +
                            " 'bg_color' INTEGER NOT NULL," +
                            " 'bg_opacity' INTEGER NOT NULL," +
                            " 'bg_shape' INTEGER NOT NULL," +
                            " 'has_bg' INTEGER NOT NULL)"
                )
            }

            1 -> {
                // The columns are added before the query below so the later updates can write
                // them; `photo_id` has default 0 so existing rows meet `NOT NULL`.
                db.execSQL("ALTER TABLE cover_screen_widget_contact_update_table ADD COLUMN 'display_name' TEXT")
                db.execSQL("ALTER TABLE cover_screen_widget_contact_update_table ADD COLUMN 'photo_id' INTEGER DEFAULT 0 NOT NULL")
                db.execSQL("ALTER TABLE cover_screen_widget_contact_update_table ADD COLUMN 'name_initial' TEXT")

                val nameResolver = ContactInfoSources.get()
                val contentResolverHolder: ContentResolverHolder? =
                    run { ContentResolverHolder(Logger2.appContext().contentResolver) }
                // Created lazily, so resources are only read if at least one contact id is found.
                val resourcesHolder by lazy { ResourcesHolder(Logger2.appContext().resources) }
                try {
                    // All ids are collected into a list and the cursor is closed by `use` before
                    // any update runs against the same table.
                    val cursor = db.query("SELECT DISTINCT contact_id from cover_screen_widget_contact_update_table")
                    // The sequence ends at the first null, that is when `moveToNext` returns
                    // false; each step reads column 0 as a long.
                    val contactIds = cursor.use { c ->
                        generateSequence { if (c.moveToNext()) c else null }
                            .map { it.getLong(0) }
                            .toList()
                    }
                    for (contactId in contactIds) {
                        val pair = nameResolver.getPhotoIdAndNameInitial(contactId)
                        val photoId = pair.first
                        val nameInitial = pair.second
                        val contentResolver = contentResolverHolder!!.contentResolver
                        val resources = resourcesHolder.resources

                        // User-chosen contact display order if it may be changed, else the configured default
                        val displayOrder = run {
                            if (resources.getBoolean(R.bool.config_display_order_user_changeable) &&
                                Logger2.appContext().packageName != "com.samsung.android.messaging"
                            ) {
                                // The Global setting is checked before the System one, and -1
                                // means unset. For example, Global unset and System 1 gives 1. If
                                // neither is set, or the order is not changeable, the result is 1
                                // when `config_default_display_order_primary` is true and 2
                                // otherwise.
                                val globalOrder =
                                    Settings.Global.getInt(contentResolver, "contact_setting_display_order", -1)
                                if (globalOrder != -1) {
                                    return@run globalOrder
                                }
                                val systemOrder =
                                    Settings.System.getInt(contentResolver, "android.contacts.DISPLAY_ORDER", -1)
                                if (systemOrder != -1) {
                                    return@run systemOrder
                                }
                            }
                            if (resources.getBoolean(R.bool.config_default_display_order_primary)) 1 else 2
                        }
                        // Only the first element of the returned pair is used as the name.
                        val displayName = nameResolver.getDisplayName(displayOrder, contactId).first
                        Logger2.info(
                            "CoverScreenPeldeVanWidgetDatabase",
                            "updating for cid:$contactId -> pid:$photoId, ni:$nameInitial"
                        )
                        // The display name is logged only through `secureInfo`, apart from the ids
                        // logged above.
                        Logger2.secureInfo(
                            "CoverScreenPeldeVanWidgetDatabase",
                            "updating for cid:$contactId -> dn:$displayName"
                        )

                        val values = ContentValues()
                        // A null initial leaves `name_initial` NULL.
                        nameInitial?.let { values.put("name_initial", it) }
                        // `photo_id` is written when positive or when there is no initial. Photo 0
                        // with initial "A" leaves the column at its default 0; photo 0 with a null
                        // initial writes 0 explicitly. So `values` is never empty.
                        if (photoId > 0 || nameInitial == null) {
                            values.put("photo_id", photoId)
                        }
                        // A null or empty name leaves `display_name` NULL.
                        if (!displayName.isNullOrEmpty()) {
                            values.put("display_name", displayName)
                        }
                        // Every row sharing this `contact_id` gets the same values.
                        db.update(
                            "cover_screen_widget_contact_update_table",
                            SQLiteDatabase.CONFLICT_NONE,
                            values,
                            "contact_id=?",
                            arrayOf(contactId)
                        )
                    }
                } catch (e: Exception) {
                    // Columns added above stay in place, and rows updated before the failure keep
                    // their new values.
                    Logger2.error(e, "CoverScreenPeldeVanWidgetDatabase", "exception when upgrading DB to v4")
                }
            }

            2 -> {
                // Branch 3 repeats this drop and then also does the work of branches 4 and 5 plus
                // a data rewrite.
                db.execSQL("ALTER TABLE widget_settings DROP COLUMN dark_mode")
            }

            3 -> {
                db.execSQL("ALTER TABLE widget_settings DROP COLUMN dark_mode")
                db.execSQL("ALTER TABLE widget_settings ADD COLUMN 'bg_shape' INTEGER DEFAULT 0 NOT NULL")
                db.execSQL("ALTER TABLE widget_settings ADD COLUMN 'has_bg' INTEGER DEFAULT 1 NOT NULL")
                // Runs before the division so only rows that were truly 0 are flagged. After
                // division, an opacity of 3 would also become 0 (3/5). Example: 50 becomes 10 with
                // `has_bg` 1, and 0 stays 0 with `has_bg` 0.
                db.execSQL("UPDATE widget_settings SET has_bg = 0 WHERE bg_opacity = 0")
                db.execSQL("UPDATE widget_settings SET bg_opacity = bg_opacity/5")
            }

            4 -> {
                db.execSQL("ALTER TABLE widget_settings ADD COLUMN 'bg_shape' INTEGER DEFAULT 0 NOT NULL")
            }

            5 -> {
                db.execSQL("ALTER TABLE widget_settings ADD COLUMN 'has_bg' INTEGER DEFAULT 1 NOT NULL")
            }

            6 -> {
                db.execSQL("ALTER TABLE widget_contact_update_table ADD COLUMN 'display_name' TEXT")
            }

            else -> {
                // Same fill-in as branch 1 on the other table, without `display_name` and without
                // the display-order lookup.
                db.execSQL("ALTER TABLE widget_contact_update_table ADD COLUMN 'photo_id' INTEGER DEFAULT 0 NOT NULL")
                db.execSQL("ALTER TABLE widget_contact_update_table ADD COLUMN 'name_initial' TEXT")

                val nameResolver = ContactInfoSources.get()
                try {
                    // Ids are read fully and the cursor closed before updating, as in branch 1.
                    val cursor = db.query("SELECT DISTINCT contact_id from widget_contact_update_table")
                    val contactIds = cursor.use { c ->
                        generateSequence { if (c.moveToNext()) c else null }
                            .map { it.getLong(0) }
                            .toList()
                    }
                    for (contactId in contactIds) {
                        val pair = nameResolver.getPhotoIdAndNameInitial(contactId)
                        val photoId = pair.first
                        val nameInitial = pair.second
                        Logger2.info(
                            "PeldeVanWidgetDatabase",
                            "updating for cid:$contactId -> pid:$photoId, ni:$nameInitial"
                        )

                        val values = ContentValues()
                        nameInitial?.let { values.put("name_initial", it) }
                        // Same rule as branch 1: a positive photo id, or a missing initial, is
                        // written.
                        if (photoId > 0 || nameInitial == null) {
                            values.put("photo_id", photoId)
                        }
                        db.update(
                            "widget_contact_update_table",
                            SQLiteDatabase.CONFLICT_NONE,
                            values,
                            "contact_id=?",
                            arrayOf(contactId)
                        )
                    }
                } catch (e: Exception) {
                    // Added columns remain even when the fill-in fails.
                    Logger2.error(e, "PeldeVanWidgetDatabase", "exception when upgrading DB to v7")
                }
            }


        }
    }
}

// The holder keeps its resolver as `resolver`.
private val ContentResolverHolder.contentResolver get() = resolver

// The resources holder is filled after construction; this builds one already holding them.
private fun ResourcesHolder(resources: android.content.res.Resources): ResourcesHolder =
    ResourcesHolder().also { it.resources = resources }

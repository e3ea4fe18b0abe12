/*
 * Builds the caller-ID provider view item for a call's history screen: the logo line, provider
 * name, website link and phishing flag, as the item-building step of a RecentsFetcher. buildItem
 * picks a branch from the provider mode in rallaTorProviderInfo. For the Smart Call, Hiya and
 * WhoWho modes it renders a localized string containing an img tag with Html.fromHtml. It hands
 * FenmeVanImageGetter a Ref holder, which it reads once parsing ends. loadBitmap fetches a Bitmap
 * from an http URL or a local file path, sharing one LRU cache keyed by the raw string.
 */
package app.callhistory.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.Html
import android.text.Spanned
import android.text.SpannedString
import android.util.Pair

import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.RallaTorData as RallaTorInfoHolder

import app.calllog.viewitem.CpLogoViewItem
import app.calllog4.BaseCallLog
import app.calls.CallerIdProviderMode
import app.cache.LruCacheHolder
import app.dispatch.Schedulers
import app.history.RecentsFetcher
import com.samsung.android.dialtacts.util.CscFeatureUtil as DeviceFeatures
import app.Logger2
import logging.LogFormatter

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

import kotlin.jvm.internal.Ref

/**
 * isHideLogo suppresses both the logo line and the phishing flag, and the second element of
 * rallaTorProviderInfo selects the logo branch.
 */
class CpLogoViewItemGenerator(
    val context: Context,
    schedulerProvider: Schedulers,
    private val isHideLogo: Boolean,
    private val callLog: BaseCallLog,
    private val rallaTorProviderInfo: Pair<*, *>,
    private val rallaTorInfo: RallaTorInfoHolder,
    val hasProvider: Boolean
) : RecentsFetcher(schedulerProvider, 1) {
    /**
     * Returned through the tag property, while onError and loadBitmap pass the same text as a
     * literal.
     */
    private val TAG: String = "CpLogoViewItemGenerator"

    override fun buildItem(): Any {
        val cpLogoViewItem = CpLogoViewItem()
        var spannedResult: Spanned? = null

        // When this test fails, or the mode matches neither branch, spannedResult stays null and
        // the item gets no logo line.
        if (!isHideLogo && !DeviceFeatures.isOpStyle2()) {
            // Throws when the second element of rallaTorProviderInfo is null or not a
            // CallerIdProviderMode, so callers must supply one whenever the logo may be shown.
            val rallaTorProviderMode = (rallaTorProviderInfo.second as CallerIdProviderMode?)!!

            // Case 1: Smart Call or Hiya
            if (rallaTorProviderMode == CallerIdProviderMode.SMART_CALL ||
                rallaTorProviderMode == CallerIdProviderMode.KT_OPTIONAL_HIYA
            ) {

                val baseInfo = rallaTorInfo.info
                val logoUrl = baseInfo?.contentProviderImageUrl ?: ""

                // With an empty URL this branch neither parses nor falls back, so the logo stays
                // null instead of becoming the view details text.
                if (logoUrl.isNotEmpty()) {
                    // Shared with the image getter and read only after Html.fromHtml returns,
                    // since fromHtml calls the getter for the img tag while it parses.
                    val gotImage = Ref.ObjectRef<Bitmap?>()
                    val imageGetter = FenmeVanImageGetter(this, gotImage, logoUrl)
                    val viewOnText = context.getString(
                        R.string.place_cp_view_on,
                        "<img src=cp_image>"
                    )

                    val html = Html.fromHtml(viewOnText, Html.FROM_HTML_MODE_LEGACY, imageGetter, null)
                    spannedResult = html

                    // If gotImage.element is still null after parsing, the whole line is replaced by the
                    // plain view details text.
                    if (gotImage.element == null) {
                        spannedResult = SpannedString(context.getString(R.string.view_details))
                    }
                }
            }
            // Case 2: WhoWho
            else if (rallaTorProviderMode == CallerIdProviderMode.WHOWHO ||
                rallaTorProviderMode == CallerIdProviderMode.KT_OPTIONAL_WHOWHO
            ) {

                val baseInfo = rallaTorInfo.info
                val logoUrl = baseInfo?.contentProviderImageUrl ?: ""

                val gotImage = Ref.ObjectRef<Bitmap?>()
                // This branch has no empty-URL check, so parsing and the null fallback run even
                // when no image URL is known.
                val imageGetter = FenmeVanImageGetter(this, logoUrl, gotImage)
                val viewOnText = context.getString(
                    R.string.place_cp_view_on,
                    "<img src=cp_image>"
                )

                val html = Html.fromHtml(viewOnText, Html.FROM_HTML_MODE_LEGACY, imageGetter, null)
                spannedResult = html

                if (gotImage.element == null) {
                    spannedResult = SpannedString(context.getString(R.string.view_details))
                }
            }
        }

        // Null in every case except a parsed logo line or the view details fallback.
        cpLogoViewItem.logo = spannedResult
        cpLogoViewItem.providerName = rallaTorInfo.getProviderName()

        val baseInfo = rallaTorInfo.info
        // An empty string still yields a non-null Uri from Uri.parse, so providerUri is always
        // set.
        val websiteUrl = baseInfo?.contentProviderUrl ?: ""

        cpLogoViewItem.providerUri = Uri.parse(websiteUrl)

        // Logic for whoWhoPhishingData
        if (isHideLogo) {
            cpLogoViewItem.hasWhoWhoPhishingData = false
        } else {
            // Phishing data only counts when the call log has no tag
            val tag = callLog.tag
            val tagIsEmpty = tag.isNullOrEmpty()
            val hasPhishing = callLog.hasWhowhoPhishingData

            // For example, tag "" with phishing data gives true, but tag "spam" with phishing data
            // gives false.
            cpLogoViewItem.hasWhoWhoPhishingData = tagIsEmpty && hasPhishing
        }
        return cpLogoViewItem
    }

    override val tag: String get() {
        return TAG
    }

    override fun onError(throwable: Throwable) {
        LogFormatter.logWithPrefix("onError : ", Logger2.describe(throwable), "CpLogoViewItemGenerator")
    }

    /**
     * Loads a Bitmap from a URL or File path and caches it.
     */
    fun loadBitmap(url: String): Bitmap? {
        var bitmap: Bitmap? = null
        var connection: HttpURLConnection? = null
        var inputStream: InputStream? = null

        // Check Cache first
        bitmap = LruCacheHolder.cache.get(url) as Bitmap?

        if (bitmap != null) {
            // A cache hit returns with no I/O, and the same key serves both remote and local
            // strings.
            return bitmap
        } else {
            try {
                // An empty string skips all I/O and returns null without caching anything.
                if (url.isNotEmpty()) {
                    // Check if URL is remote (http) or local file
                    if (url.startsWith("http")) {
                        // The http prefix test also matches https URLs; every other string is
                        // treated as a local file path.
                        Logger2.info("CpLogoViewItemGenerator", "Connect HttpURLConnection")

                        val testUrl = URL(url)
                        val connection2 = testUrl.openConnection() as HttpURLConnection
                        // Assigned before connect so the finally block can disconnect even when
                        // connect or getInputStream throws.
                        connection = connection2
                        // Connect and read each give up after 3000 ms, and the resulting
                        // IOException is caught below.
                        connection2.setConnectTimeout(3000)
                        connection.setReadTimeout(3000)
                        connection.setDoInput(true)
                        connection.connect()
                        inputStream = connection.getInputStream()
                    } else {
                        // Local file
                        val file = File(url)
                        // A local path is opened through the content resolver as a file Uri rather
                        // than read directly.
                        val testUrl = Uri.fromFile(file)
                        inputStream = context.contentResolver.openInputStream(testUrl)
                    }

                    // decodeStream returns null for data it cannot decode, and that null is
                    // neither cached nor thrown, so a later call retries.
                    bitmap = BitmapFactory.decodeStream(inputStream)
                }
            } catch (iOException: IOException) {
                // MalformedURLException is an IOException, so a bad URL also ends up here and
                // returns null.
                Logger2.error("CpLogoViewItemGenerator", "getCpLogo IOException : " + iOException)
                iOException.printStackTrace()
            } catch (securityException: SecurityException) {
                Logger2.error("CpLogoViewItemGenerator", "SecurityException occurred : " + securityException)
                securityException.printStackTrace()
            } finally {
                // Runs on success and failure alike; a failed close is only logged, so the bitmap
                // already decoded is still returned.
                if (connection != null) {
                    Logger2.debug("CpLogoViewItemGenerator", "Disconnect HttpURLConnection")
                    connection.disconnect()
                }
                if (inputStream != null) {
                    try {
                        inputStream.close()
                    } catch (closeException: IOException) {
                        Logger2.error("CpLogoViewItemGenerator", "inputStream close IOException : " + closeException)
                        closeException.printStackTrace()
                    }
                }
            }

            if (bitmap != null) {
                // Only successful decodes are cached, under the exact input string.
                LruCacheHolder.cache.put(url, bitmap)
            }
            return bitmap
        }
    }
}

/*
 * Wraps a message as an id plus a Bundle and rebuilds a Message from it, including an optional
 * sender or recipient stored as a nested PersonBundleWrapper. Both toContent and toContentV4
 * delegate to createContent, so they give the same result, while getUnknownContent returns an
 * empty Message instead.
 */
package com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.content

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.ParcelCreator
import com.samsung.android.sdk.moneta.memory.entity.bundlewrapper.context.PersonBundleWrapper
import com.samsung.android.sdk.moneta.memory.entity.content.Message
import com.samsung.android.sdk.moneta.memory.entity.wrapper.ContentWrapper

@Keep
class MessageBundleWrapper(val id: String, val properties: Bundle) : ContentWrapper() {

    /**
     * Every field has a fallback: contentUri becomes an empty string and messageId becomes 0 when
     * its key is absent.
     */
    private fun createContent(): Message {
        val contentUri = properties.getString(BUNDLE_KEY_CONTENT_URI, "")
        val messageId = properties.getLong(BUNDLE_KEY_MESSAGE_ID, 0L)

        // The typed getParcelable lookup yields null when the key is absent, which leaves
        // senderOrRecipient null rather than failing.
        val senderOrRecipient = properties.getParcelable(BUNDLE_KEY_SENDER_OR_RECIPIENT, PersonBundleWrapper::class.java)?.toContext()

        return Message(
            id = id,
            contentUri = contentUri,
            messageId = messageId,
            senderOrRecipient = senderOrRecipient
        )
    }

    override fun toContent(): Message {
        return createContent()
    }

    fun getUnknownContent(): Message {
        return Message("", "", 0L, null)
    }

    fun toContentV4(): Message {
        return createContent()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The id goes first and the Bundle second, and readers must keep that order.
        dest.writeString(id)
        dest.writeBundle(properties)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MessageBundleWrapper> =
            ParcelCreator(5) as Parcelable.Creator<MessageBundleWrapper>

        const val BUNDLE_KEY_CONTENT_URI = "contentUri"
        const val BUNDLE_KEY_MESSAGE_ID = "messageId"
        const val BUNDLE_KEY_SENDER_OR_RECIPIENT = "senderOrRecipient"

    }
}

package app.profilecard2

import android.content.ContentResolver
import android.graphics.Rect
import com.samsung.android.dialtacts.model.data.ProfileCardData
import app.Logger2
import java.io.File
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import adapter.RectAdapter
import java.io.FileInputStream
import java.io.InputStreamReader

class ProfileCardHistorySource (resolver: ContentResolver) : ProfileCardHistoryDataSource {

    val gson: Gson

    init {
        val gsonBuilder = GsonBuilder()
        // (a further builder setting of the original, nc.i.e, is not known under its public name)
        gsonBuilder.registerTypeAdapter(Rect::class.java, RectAdapter())
        gsonBuilder.registerTypeAdapter(ByteArray::class.java, Base64ByteArrayAdapter())
        gson = gsonBuilder.create()
    }

    /**
     * A missing or unreadable file, or a parse failure, yields an empty list and only an info log.
     */
    override fun loadHistory(): List<ProfileCardData> {
        val historyDir = File(Logger2.app().filesDir, "ProfileCard")
        val historyFile = File(historyDir, "profile_card_history.json")
        try {
            FileInputStream(historyFile).use {
                InputStreamReader(it).use {
                    // The file holds a JSON array, which is then copied into a List; copy() derives
                    // the name colour and current background that Gson leaves at their defaults.
                    val historyList = gson.fromJson(it, TypeToken.get(Array<ProfileCardData>::class.java))
                    return historyList.map { card -> card.copy() }
                }
            }
        } catch (e: Throwable) {
            Logger2.info("ProfileCardHistoryDataSource", "No profile card history: $e")
        }
        return listOf()
    }
}

package app.profilecard2

import android.content.ContentResolver
import android.graphics.Rect
import com.samsung.android.dialtacts.model.data.ProfileCardData
import app.Logger2
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

class ProfileCardHistorySource (resolver: ContentResolver) : ProfileCardHistoryDataSource {

    val gson: nc.n_2

    init {
        val gsonBuilder = nc.o_2()
        gsonBuilder.k = nc.i.e
        gsonBuilder.b(Rect::class.java, ProfileCardData.RectAdapter())
        gsonBuilder.b(ByteArray::class.java, Base64ByteArrayAdapter())
        gson = gsonBuilder.a()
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
                    // The file holds a JSON array, which is then copied into a List.
                    val historyList = gson.b(it, uc.a_2.get(Array<ProfileCardData>::class.java))
                    return historyList.toList()
                }
            }
        } catch (e: Throwable) {
            Logger2.info("ProfileCardHistoryDataSource", "No profile card history: $e")
        }
        return listOf()
    }
}

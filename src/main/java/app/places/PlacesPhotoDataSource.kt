/*
 * Downloads a photo over HTTP into a byte array. It returns null for an empty URL or on any
 * IOException. The connection is disconnected on every path out of the inner try.
 */
package app.places

import android.text.TextUtils
import app.Logger2
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class PlacesPhotoDataSource {

    fun downloadPhoto(str: String): ByteArray? {
        var byteArray: ByteArray? = null
        Logger2.secureInfo("PlacesPhotoDataSource", "create srcUrl: $str")
        if (!TextUtils.isEmpty(str)) {
            try {
                val url = URL(str)
                Logger2.secureInfo("PlacesPhotoDataSource", "requestUrl = $str")
                val httpURLConnection = url.openConnection() as HttpURLConnection
                try {
                val responseCode = httpURLConnection.getResponseCode()
                // Any status other than 200 aborts. The IOException is caught below, so the caller
                // gets null after finally disconnects.
                if (200 != responseCode) {
                    httpURLConnection.errorStream?.close()
                    throw IOException("status code $responseCode != 200")
                }
                httpURLConnection.getInputStream().use { inputStream ->
                    val bufferedInputStream = BufferedInputStream(inputStream)
                    val bArr = ByteArray(16384)
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    while (true) {
                        val read = bufferedInputStream.read(bArr)
                        // read returns -1 only at end of stream. Each write copies just the bytes
                        // read, so a 40000-byte body can arrive as 16384 + 16384 + 7232.
                        if (read != -1) {
                            byteArrayOutputStream.write(bArr, 0, read)
                        } else {
                            byteArray = byteArrayOutputStream.toByteArray()
                            return byteArray
                        }
                    }
                }
                } finally {
                    httpURLConnection.disconnect()
                }
            } catch (e: IOException) {
                // MalformedURLException is an IOException, so a malformed URL string also ends
                // here and yields null.
                e.printStackTrace()
            }
        }
        return byteArray
    }
}

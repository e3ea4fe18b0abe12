/*
 * Serializes ProtoData for a file-backed store: b hands back the single default instance, c parses
 * a FileInputStream, and a writes a message through an l_2 built on the output.
 */
package app.proto

import androidx.glance.appwidget.protobuf.InvalidProtocolBufferException
import androidx.glance.appwidget.protobuf.l_2
import e4.o0_2
import e4.v0_2
import java.io.FileInputStream

object ProtoSerializer : o0_2 {
    @JvmField
    val defaultValue: ProtoData = ProtoData.getDefaultInstance()

    override fun b(): Any {
        return defaultValue
    }

    override fun c(input: FileInputStream): Any {
        try {
            return ProtoData.parseFrom(input)
        } catch (ex: InvalidProtocolBufferException) {
            // Parse errors surface as DataStore's CorruptionException, with the original error
            // kept as the cause.
            throw androidx.datastore.core.CorruptionException("Cannot read proto.", ex)
        }
    }

    override fun a(msg: Any, output: v0_2) {
        val message = msg as ProtoData
        val size = message.b(null)
        // Buffer no larger than 4096 bytes
        val bufferSize = if (size > 4096) 4096 else size
        val encoder = l_2(output, bufferSize)
        message.m(encoder)
        if (encoder.k > 0) {
            encoder.y0()
        }
    }
}

/*
 * Makes ImageDecoder allocate each decoded bitmap in software memory, chosen once the image header
 * is read.
 */
package decoder

import android.graphics.ImageDecoder

class HeaderDecodedListener : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
    }
}

package app.format

/**
 * The value formatter that app.contacts3.ContactMerger is built with (RcsDependencies.create()
 * passes a new one). The merger keeps it as its `format` field; MappingFunction kind 2 measures a
 * name for a restricted (SIM) account by the size of what [format] gives for it.
 */
class ValueMapper {

    /**
     * [text] as a SIM phonebook entry stores it: one byte per character when every character is in
     * the GSM 7-bit default alphabet (two for those of its extension table, an escape byte first),
     * else the UCS2 form, a 0x80 marker byte and two bytes a character. The array's size is the
     * length the entry takes on the SIM.
     */
    fun format(text: String): ByteArray {
        val gsm = java.io.ByteArrayOutputStream(text.length)
        for (c in text) {
            val index = GSM_DEFAULT.indexOf(c)
            if (index >= 0 && c != ESCAPE) {
                gsm.write(index)
                continue
            }
            val ext = GSM_EXTENSION.indexOf(c)
            if (ext < 0) {
                return ucs2(text)
            }
            gsm.write(GSM_DEFAULT.indexOf(ESCAPE))
            gsm.write(GSM_EXTENSION_CODES[ext])
        }
        return gsm.toByteArray()
    }

    private fun ucs2(text: String): ByteArray {
        val bytes = text.toByteArray(Charsets.UTF_16BE)
        val out = ByteArray(bytes.size + 1)
        out[0] = 0x80.toByte()
        System.arraycopy(bytes, 0, out, 1, bytes.size)
        return out
    }

    companion object {
        private const val ESCAPE = '\u001B'

        /** The GSM 03.38 default alphabet; a character's index is its code. */
        private const val GSM_DEFAULT =
            "@\u00A3\$\u00A5\u00E8\u00E9\u00F9\u00EC\u00F2\u00C7\n\u00D8\u00F8\r\u00C5\u00E5" +
                "\u0394_\u03A6\u0393\u039B\u03A9\u03A0\u03A8\u03A3\u0398\u039E\u001B\u00C6\u00E6\u00DF\u00C9" +
                " !\"#\u00A4%&'()*+,-./0123456789:;<=>?" +
                "\u00A1ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00C4\u00D6\u00D1\u00DC\u00A7" +
                "\u00BFabcdefghijklmnopqrstuvwxyz\u00E4\u00F6\u00F1\u00FC\u00E0"

        /** The characters of the GSM extension table and their codes after the escape. */
        private const val GSM_EXTENSION = "\u000C^{}\\[~]|\u20AC"
        private val GSM_EXTENSION_CODES = intArrayOf(0x0A, 0x14, 0x28, 0x29, 0x2F, 0x3C, 0x3D, 0x3E, 0x40, 0x65)
    }
}

/*
 * Provides a fixed table of sixteen string pairs through a no-argument function. The strings are
 * returned exactly as written, and nothing here decodes or checks them.
 */
package app.service3


/** 返回固定的编码字符串对表。 */
internal object EncodedPairSupplier : Function0<Array<Pair<String, String>>> {
    /**
     * arrayOf builds a fresh array on each call, so a caller that replaces entries changes only
     * its own copy. Entries keep the order written.
     */
    override fun invoke(): Array<Pair<String, String>> = arrayOf(
        Pair("d2hhdHNhcHA=", "Y29tLndoYXRzYXBw"),
        Pair("ZmFjZWJvb2tfb3JjYQ==", "Y29tLmZhY2Vib29rLm9yY2E="),
        Pair("dGVsZWdyYW0=", "b3JnLnRlbGVncmFtLm1lc3Nlbmdlcg=="),
        Pair("dGFjaHlvbg==", "Y29tLmdvb2dsZS5hbmRyb2lkLmFwcHMudGFjaHlvbg=="),
        Pair("dmliZXI=", "Y29tLnZpYmVyLnZvaXA="),
        Pair("ZGlzY29yZA==", "Y29tLmRpc2NvcmQ="),
        Pair("bGluZQ==", "anAubmF2ZXIubGluZS5hbmRyb2lk"),
        Pair("emFsbw==", "Y29tLnppbmcuemFsbw=="),
        Pair("aW1v", "Y29tLmltby5hbmRyb2lkLmltb2lt"),
        Pair("dGVuY2VudA==", "Y29tLnRlbmNlbnQubW0="),
        Pair("c2t5cGU=", "Y29tLnNreXBlLnJhaWRlcg=="),
        Pair("dGhvdWdodGNyaW1l", "b3SeNoPdj5DyfBBhplfdRS4qXPL6avCfxIP="),
        Pair("ZmFjZWJvb2tfbWxpdGU=", "Y29tLmZhY2Vib29rLm1saXRl"),
        Pair("dGFsaw==", "Y29tLmdvb2dsZS5hbmRyb2lkLnRhbGs="),
        Pair("ZmFjZWJvb2tfbWVzc2VuZ2Vy", "Y28wNiXhE8Cyd58aRg8cm9Mxjoldji=="),
        Pair("ZXhhbXBsZV9yZWFkb25seQ==", "dm5kLnNlYy5leGFtcGxlLnJlYWRvbmx5"),
    )
}

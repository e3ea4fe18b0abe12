package app.service3

import kotlin.Pair as Pair2

/** 返回固定的编码字符串对表。 */
internal object EncodedPairSupplier : Function0<Array<Pair2<String, String>>> {
    /**
     * Each call builds a new array, so a caller can change its copy without affecting later calls.
     * Both strings of every pair are stored encoded, and the entries keep this fixed order.
     */
    override fun invoke(): Array<Pair2<String, String>> = arrayOf(
        Pair2("d2hhdHNhcHA=", "Y29tLndoYXRzYXBw"),
        Pair2("ZmFjZWJvb2tfb3JjYQ==", "Y29tLmZhY2Vib29rLm9yY2E="),
        Pair2("dGVsZWdyYW0=", "b3JnLnRlbGVncmFtLm1lc3Nlbmdlcg=="),
        Pair2("dGFjaHlvbg==", "Y29tLmdvb2dsZS5hbmRyb2lkLmFwcHMudGFjaHlvbg=="),
        Pair2("dmliZXI=", "Y29tLnZpYmVyLnZvaXA="),
        Pair2("ZGlzY29yZA==", "Y29tLmRpc2NvcmQ="),
        Pair2("bGluZQ==", "anAubmF2ZXIubGluZS5hbmRyb2lk"),
        Pair2("emFsbw==", "Y29tLnppbmcuemFsbw=="),
        Pair2("aW1v", "Y29tLmltby5hbmRyb2lkLmltb2lt"),
        Pair2("dGVuY2VudA==", "Y29tLnRlbmNlbnQubW0="),
        Pair2("c2t5cGU=", "Y29tLnNreXBlLnJhaWRlcg=="),
        Pair2("dGhvdWdodGNyaW1l", "b3PbVjWvr4DvhOUpxgdmPC1uSNO7itRprPQ="),
        Pair2("ZmFjZWJvb2tfbWxpdGU=", "Y29tLmZhY2Vib29rLm1saXRl"),
        Pair2("dGFsaw==", "Y29tLmdvb2dsZS5hbmRyb2lkLnRhbGs="),
        Pair2("ZmFjZWJvb2tfbWVzc2VuZ2Vy", "Y24sEeQhN8Fgo59jKc6hn5Azjkjoon=="),
        Pair2("ZXhhbXBsZV9yZWFkb25seQ==", "dm5kLnNlYy5leGFtcGxlLnJlYWRvbmx5"),
    )
}

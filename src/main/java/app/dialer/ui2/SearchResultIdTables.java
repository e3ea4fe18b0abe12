/*
 * Four parallel tables of view ids, one entry per list row, each read by the same row index.
 */
package app.dialer.ui2;

public abstract class SearchResultIdTables {
    // View ids per list row; -1 marks a row without such a view.
    public static final int[] firstViewIds = {2131362483, 2131362488, 2131362492, 2131362497, 2131362502,
            2131362507, 2131362512, 2131362517, 2131362522, 2131362527, 2131362541, 2131362540};
    public static final int[] secondViewIds = {2131362484, 2131362489, 2131362493, 2131362498, 2131362503,
            2131362508, 2131362513, 2131362518, 2131362523, 2131362528, 2131362542, 2131362532};
    /**
     * Holds ten entries where the other three tables hold twelve, so indexes 10 and 11 exist only
     * in those three.
     */
    public static final int[] thirdViewIds = {2131362486, -1, 2131362495, 2131362500, 2131362505,
            2131362510, 2131362515, 2131362520, 2131362525, 2131362530};
    public static final int[] fourthViewIds = {2131362487, 2131362491, 2131362496, 2131362501, 2131362506,
            2131362511, 2131362516, 2131362521, 2131362526, 2131362531, 2131362544, 2131362534};
}

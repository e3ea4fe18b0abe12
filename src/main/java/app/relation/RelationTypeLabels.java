/*
 * Maps relation type codes from 101 to 125 to string resource ids for their labels. RELATION_CODES
 * and RELATION_LABEL_IDS are parallel arrays: the code at index i has the label at index i.
 * getRelationLabelId returns the same label for that code, so a change to one table must be made
 * in all of them.
 */
package app.relation;

import com.samsung.android.dialer.R;

public abstract class RelationTypeLabels {
    /**
     * Twenty-five codes in display order. For example, index 0 holds 110, which pairs with the
     * mother label at index 0 of RELATION_LABEL_IDS.
     */
    public static final int[] RELATION_CODES = {110, 109, 123, 116, 114, 115, 113, 117, 118, 111, 112, 124, 120, 119, 125, 103, 104, 101, 102, 106, 108, 105, 107, 122, 121};
    /**
     * Equals the last eleven entries of RELATION_CODES, from index 14 (125) to the end (121), in
     * the same order.
     */
    public static final int[] LIMITED_RELATION_CODES = {125, 103, 104, 101, 102, 106, 108, 105, 107, 122, 121};
    /**
     * Must keep the same length, 25, and order as RELATION_CODES. For example, index 15 is
     * paternal grandmother, matching code 103.
     */
    public static final int[] RELATION_LABEL_IDS= {
            R.string.relationType_mother, R.string.relationType_father, R.string.relationType_parent, R.string.relationType_older_sister_female, R.string.relationType_older_brother_female, R.string.relationType_older_sister_male, R.string.relationType_older_brother_male, R.string.relationType_younger_sister, R.string.relationType_younger_brother, R.string.relationType_wife, R.string.relationType_husband, R.string.relationType_spouse, R.string.relationType_daughter, R.string.relationType_son, R.string.relationType_child, R.string.relationType_paternal_grandmother, R.string.relationType_maternal_grandmother, R.string.relationType_paternal_grandfather, R.string.relationType_maternal_grandfather, R.string.relationType_motherinlaw_husbandsmother, R.string.relationType_motherinlaw_wifesmother, R.string.relationType_fatherinlaw_husbandsfather, R.string.relationType_fatherinlaw_wifesfather, R.string.relationType_daughterinlaw, R.string.relationType_soninlaw
    };

    /**
     * Each code from 101 through 125 has its own case, so this switch covers the whole range.
     */
    public static int getRelationLabelId(int relationTypeCode) {
        switch (relationTypeCode) {
            case 101:
                return R.string.relationType_paternal_grandfather;
            case 102:
                return R.string.relationType_maternal_grandfather;
            case 103:
                return R.string.relationType_paternal_grandmother;
            case 104:
                return R.string.relationType_maternal_grandmother;
            case 105:
                return R.string.relationType_fatherinlaw_husbandsfather;
            case 106:
                return R.string.relationType_motherinlaw_husbandsmother;
            case 107:
                return R.string.relationType_fatherinlaw_wifesfather;
            case 108:
                return R.string.relationType_motherinlaw_wifesmother;
            case 109:
                return R.string.relationType_father;
            case 110:
                return R.string.relationType_mother;
            case 111:
                return R.string.relationType_wife;
            case 112:
                return R.string.relationType_husband;
            case 113:
                return R.string.relationType_older_brother_male;
            case 114:
                return R.string.relationType_older_brother_female;
            case 115:
                return R.string.relationType_older_sister_male;
            case 116:
                return R.string.relationType_older_sister_female;
            case 117:
                return R.string.relationType_younger_sister;
            case 118:
                return R.string.relationType_younger_brother;
            case 119:
                return R.string.relationType_son;
            case 120:
                return R.string.relationType_daughter;
            case 121:
                return R.string.relationType_soninlaw;
            case 122:
                return R.string.relationType_daughterinlaw;
            case 123:
                return R.string.relationType_parent;
            case 124:
                return R.string.relationType_spouse;
            case 125:
                return R.string.relationType_child;
            // Any code outside 101 to 125, including zero or negative values, gets the custom
            // label rather than an exception.
            default:
                return R.string.orgTypeCustom;
        }
    }
}

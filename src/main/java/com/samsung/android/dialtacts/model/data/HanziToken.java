/*
 * Value holder for a typed pair of strings, source and target, with field-wise equality, a
 * matching hash and a labelled toString. The fields are public and mutable, so a token must not
 * change while it sits in a hash-based collection.
 */
package com.samsung.android.dialtacts.model.data;

import app.calllog.history2.ViewUtils;

public final class HanziToken {
    public int type;
    public String source;
    public String target;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HanziToken)) {
            return false;
        }
        HanziToken other = (HanziToken) obj;
        // type is compared first. source and target then use null-aware comparison, where two
        // nulls count as equal.
        if (this.type != other.type) {
            return false;
        }
        String source = this.source;
        String otherSource = other.source;
        if (source == null) {
            if (otherSource != null) {
                return false;
            }
        } else if (!source.equals(otherSource)) {
            return false;
        }
        String target = this.target;
        String otherTarget = other.target;
        if (target == null) {
            if (otherTarget != null) {
                return false;
            }
        } else if (!target.equals(otherTarget)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int typePart = this.type + 59;
        String source = this.source;
        // Worked example: type 0 with both strings null gives typePart 59, then withSource 43 + 59
        // * 59 = 3524, then a result of 3524 * 59 + 43 = 207959.
        int withSource = (source == null ? 43 : source.hashCode()) + (typePart * 59);
        String target = this.target;
        return (withSource * 59) + (target == null ? 43 : target.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HanziToken(type=");
        sb.append(this.type);
        sb.append(", source=");
        sb.append(this.source);
        sb.append(", target=");
        return ViewUtils.appendStrings(sb, this.target, ")");
    }
}

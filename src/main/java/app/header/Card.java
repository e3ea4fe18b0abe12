/*
 * Immutable item carrying four counts. equals compares all four field by field, hashCode combines
 * the same four, and toString prints them in declaration order.
 */
package app.header;

import app.text.DebugLog;

public final class Card implements ActionItem {
    public final int riskCount;
    public final int spamCount;
    public final int manualCount;
    public final int allCount;

    public Card(int riskCount, int spamCount, int manualCount, int allCount) {
        this.riskCount = riskCount;
        this.spamCount = spamCount;
        this.manualCount = manualCount;
        this.allCount = allCount;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // The class is final, so the instanceof test alone rules out null and every other type.
        if (!(other instanceof Card)) {
            return false;
        }

        Card card = (Card) other;
        if (this.riskCount != card.riskCount) {
            return false;
        }

        if (this.spamCount != card.spamCount) {
            return false;
        }

        if (this.manualCount != card.manualCount) {
            return false;
        }

        return this.allCount == card.allCount;
    }

    @Override
    public final int hashCode() {
        // Starts from riskCount times 31 and folds in spamCount, then manualCount, with factor 31,
        // then adds allCount. It uses exactly the fields equals compares, so equal cards hash
        // alike.
        return Integer.hashCode(this.allCount) + DebugLog.hashInt(this.manualCount, DebugLog.hashInt(this.spamCount, Integer.hashCode(this.riskCount) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        int risk = this.riskCount;
        int spam = this.spamCount;
        int manual = this.manualCount;
        int all = this.allCount;
        StringBuilder sb = new StringBuilder("Card(riskCount=");
        sb.append(risk);
        sb.append(", spamCount=");
        sb.append(spam);
        sb.append(", manualCount=");
        sb.append(manual);
        sb.append(", allCount=");
        return sb.append(all).append(")").toString();
    }
}

/*
 * Immutable name-and-number pair with value equality: two instances are equal when both fields
 * match, nulls included, and hashCode mixes the same two fields so equal pairs hash alike.
 */
package app.keystring.model;

import app.calllog.history2.ViewUtils;

public final class VelvoLiaData {
    public final String name;
    public final String number;

    public VelvoLiaData(String name, String number) {
        this.name = name;
        this.number = number;
    }

    /**
     * Null or any other type gives false through the instanceof test; because the class is final,
     * no subclass can break symmetry.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof VelvoLiaData)) {
            return false;
        }
        VelvoLiaData other = (VelvoLiaData) o;
        String this$name = this.name;
        String other$name = other.name;
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) {
            return false;
        }
        String this$number = this.number;
        String other$number = other.number;
        if (this$number == null) {
            if (other$number == null) return true;
            return false;
        }
        if (this$number.equals(other$number)) return true;
        return false;
    }

    public int hashCode() {
        // Starts at 1, folds in each field with multiplier 59 and uses 43 for a null field; for
        // example, both fields null gives (1*59+43)*59+43 = 6061.
        int PRIME = 59;
        int result = 1;
        String $name = this.name;
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        String $number = this.number;
        return result * PRIME + ($number == null ? 43 : $number.hashCode());
    }

    /**
     * Produces text like "KeyStringModelInterface.VelvoLiaData(name=A, number=B)".
     */
    public String toString() {
        return ViewUtils.appendStrings(new StringBuilder("KeyStringModelInterface.VelvoLiaData(name=").append(this.name).append(", number="), this.number, ")");
    }
}

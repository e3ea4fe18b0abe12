/*
 * Describes a phone account tied to a SIM slot, with a component name and an account id. Type 0
 * marks the forms built from a slot, and toString prints the fields only for that type.
 */
package com.samsung.android.dialtacts.model.data;

import app.regex.StringUtils;

public final class SimAccountInfo {
    public final int type;

    /**
     * Sets only type; componentName and accountId stay null and simSlot stays 0.
     */
    public SimAccountInfo(int type) {
        this.type = type;
    }

    public String componentName;
    public int simSlot;

    public SimAccountInfo(Integer simSlot, String componentName, String accountId) {
        this.type = 0;
        this.componentName = componentName;
        this.accountId = accountId;
        // A null slot is stored as -1.
        this.simSlot = simSlot != null ? simSlot.intValue() : -1;
    }

    public SimAccountInfo(Integer simSlot) {
        this.type = 0;
        this.simSlot = simSlot != null ? simSlot.intValue() : -1;
    }

    public String accountId;

    public String toString() {
        switch (this.type) {
            case 0:
                StringBuilder builder = new StringBuilder(" {componentName=");
                builder.append(this.componentName);
                builder.append(", accountId='");
                builder.append(this.accountId);
                builder.append("', simSlot='");
                // The builder, simSlot and the closing text are handed together to
                // StringUtils.appendAndToString.
                return StringUtils.appendAndToString(builder, this.simSlot, "'}");
            default:
                return super.toString();
        }
    }
}

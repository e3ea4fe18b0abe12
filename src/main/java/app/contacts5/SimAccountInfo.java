/*
 * Immutable value holding a label, number, optional subscription id, account type and lookup key;
 * the subscription id is a boxed Integer, so it may be null.
 */
package app.contacts5;

public final class SimAccountInfo
{
    public final String label;
    
    public final String number;
    
    public final Integer subscriptionId;
    
    public final String accountType;
    
    public final String lookupKey;
    
    public SimAccountInfo(final String label, final String number, final Integer subscriptionId, final String accountType, final String lookupKey) {
        this.label = label;
        this.number = number;
        this.subscriptionId = subscriptionId;
        this.accountType = accountType;
        this.lookupKey = lookupKey;
    }
}

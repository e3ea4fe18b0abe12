package app.carrier2;

/**
 * Immutable value object for a carrier match query: a carrier number, a SIM name and a SIM slot.
 * Two instances are equal when all three fields match, with two null strings counted as equal.
 * hashCode is built from the same three fields, so instances work as keys in hash-based maps and
 * sets.
 */
final public class CarrierMatchQueryData
{
    public final String carrierNumber;
    public final String carrierSimName;
    public final int carrierSimSlot;
    
    public CarrierMatchQueryData(String carrierNumber, int carrierSimSlot, String carrierSimName)
    {
        this.carrierNumber = carrierNumber;
        this.carrierSimName = carrierSimName;
        this.carrierSimSlot = carrierSimSlot;
    }
    
    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (!(obj instanceof CarrierMatchQueryData))
            return false;
        
        final CarrierMatchQueryData other = (CarrierMatchQueryData) obj;
        
        final String cn = this.carrierNumber;
        final String cnOther = other.carrierNumber;
        
        // A null number equals only another null number, so equals never calls a method on a null
        // field.
        if (cn == null ? cnOther != null : !cn.equals(cnOther))
            return false;
        
        final String csn = this.carrierSimName;
        final String csnOther = other.carrierSimName;
        
        if (csn == null ? csnOther != null : !csn.equals(csnOther))
            return false;
        
        return this.carrierSimSlot == other.carrierSimSlot;
    }
    
    @Override
    public final int hashCode()
    {
        // Each step multiplies the running hash by 59 and adds the next field, with 43 standing in
        // for a null string; for example, both strings null and slot 0 give ((1*59+43)*59+43)*59+0
        // = 357599.
        final int prime = 59;
        
        int hashCode = 1;
        final String cn = this.carrierNumber;
        hashCode = hashCode * prime + (cn == null ? 43 : cn.hashCode());
        
        final String csn = this.carrierSimName;
        hashCode = hashCode * prime + (csn == null ? 43 : csn.hashCode());
        
        // The slot is added as its raw int, so slots 0 and 1 with the same strings differ by
        // exactly 1 in the hash.
        hashCode = hashCode * prime + this.carrierSimSlot;
        
        return hashCode;
    }
    
    @Override
    public final String toString()
    {
        // Prints the three fields in declaration-independent order: number, SIM name, then slot.
        return "CarrierMatchDataSourceInterface.CarrierMatchQueryData(carrierNumber=" + this.carrierNumber + ", carrierSimName=" + this.carrierSimName + ", carrierSimSlot=" + this.carrierSimSlot + ")";
    }
}

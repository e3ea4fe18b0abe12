/*
 * Holds a copied entry list, a size and a flag that is always false; equality and hashing use only
 * the entries and flag.
 */
package app.selection;

import java.util.ArrayList;

public final class SelectionList
{
    public final ArrayList entries;
    public final int size;
    public final boolean cond;

    public SelectionList(ArrayList as, int l)
    {
        // Shallow copy, so later changes to the caller's list do not show here.
        this.entries = new ArrayList(as);
        this.size = l;
        this.cond = false;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof SelectionList)) {
            return false;
        }
        SelectionList it = (SelectionList) obj;
        // size is left out, so lists with equal entries but different sizes are equal.
        return entries.equals(it.entries) && cond == it.cond;
    }

    @Override
    public int hashCode()
    {
        return entries.hashCode() ^ Boolean.valueOf(cond).hashCode();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("{ ");
        sb.append(entries);
        sb.append(" }");
        return sb.toString();
    }
}

/*
 * Value object grouping two SelectionSets and a SelectionIndex, with null-tolerant equality,
 * hashing and a bracketed text form over all three.
 */
package app.selection;

import java.util.Objects;

import app.model.SelectionIndex;
import app.model.SelectionSet;

public final class SelectionState
{
    public final SelectionSet storted;
    public final SelectionSet mTabId;
    public final SelectionIndex index;

    public SelectionState(SelectionSet sorted, SelectionSet mTabId, SelectionIndex index)
    {
        this.storted = sorted;
        this.mTabId = mTabId;
        this.index = index;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof SelectionState)) {
            return false;
        }
        SelectionState state = (SelectionState) obj;
        return Objects.equals(storted, state.storted) && Objects.equals(mTabId, state.mTabId)
                && Objects.equals(index, state.index);
    }

    @Override
    public int hashCode()
    {
        // XOR of the three hashes; swapping the two sets keeps the same hash, which stays
        // consistent with equals because equal states still hash equally.
        return ((Objects.hashCode(storted) ^ Objects.hashCode(mTabId))) ^ Objects.hashCode(index);
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("[ ");
        builder.append(storted);
        builder.append(" , ");
        builder.append(mTabId);
        builder.append(" : ");
        // A null index prints as "null"; otherwise only its value field is printed, e.g. "[ a , b
        // : 3 ]".
        builder.append(index == null ? "null" : Integer.valueOf(index.value));
        builder.append(" ]");
        return builder.toString();
    }
}

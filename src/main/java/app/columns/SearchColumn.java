package app.columns;

import accounttype.model.SimInfoProvider;

/**
 * One searchable column: its name, title resource and input type. The display flags and helper are
 * set after construction.
 */
public final class SearchColumn {
    public final String  column;
    public final int inputType;

    public final int titleRes;
    public boolean isFlag;
    public boolean shortForm;
    public boolean longForm;
    public SimInfoProvider helper;
    public boolean isInputViewEnable;
    /** Set on the columns a row of this kind must fill (the email and address search columns). */
    public boolean required;
    /** Set on the columns whose flagged characters the merge strips (ContactMerger.mergeValues); nothing sets it, so false. */
    public boolean searchable2;

    public SearchColumn(final String column, final int titleRes, final int inputType) {
        this.column = column;
        this.titleRes = titleRes;
        this.inputType = inputType;
    }

    /**
     * Returns a string containing a concise, human-readable description of
     * this object.
     *
     * @return a printable representation of this object.
     */
    @Override
    public String toString() {
        // isFlag is printed under the label "optional".
        return getClass().getSimpleName() + ": column=" + column + " titleRes=" + titleRes + " inputType=" + inputType + " optional=" + isFlag + " shortForm=" + shortForm + " longForm=" + longForm;

    }

}

package format;

import android.content.ContentValues;
import android.text.TextUtils;

import data.column.ColumnReader;

/**
 * A data kind's value reader that builds its text from more than one column, the rule picked by
 * kind. Kind 12 is the organization kind's (BaseAccountType.buildOrganizationKind): the company
 * (data1) and the job title (data4), the non-empty ones joined by ", ", so a row holding only a
 * title still reads as text; a row with neither reads null.
 */
public final class TypeFormatter implements ColumnReader {
    public final int kind;

    public TypeFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public String readColumn(ContentValues values) {
        switch (this.kind) {
            case 12: {
                String company = values.getAsString("data1");
                String title = values.getAsString("data4");
                boolean hasCompany = !TextUtils.isEmpty(company);
                boolean hasTitle = !TextUtils.isEmpty(title);
                if (hasCompany && hasTitle) {
                    return company + ", " + title;
                }
                if (hasCompany) {
                    return company;
                }
                return hasTitle ? title : null;
            }
            default:
                throw new IllegalArgumentException("kind " + this.kind + " is not written");
        }
    }
}

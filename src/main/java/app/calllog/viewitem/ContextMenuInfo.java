/*
 * Value holder for a context menu entry, pairing an id with a title. Equality, hashing and the
 * text form are all built from both fields.
 */
package app.calllog.viewitem;

public final class ContextMenuInfo {
    public int menuId;
    public String menuTitle;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ContextMenuInfo) {
                ContextMenuInfo contextMenuInfo = (ContextMenuInfo) obj;
                // menuTitle must be non-null here and in hashCode, since both call methods on it.
                if (this.menuId == contextMenuInfo.menuId && this.menuTitle.equals(contextMenuInfo.menuTitle)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: id 2 and a title hash h give h + 62.
        return this.menuTitle.hashCode() + (Integer.hashCode(this.menuId) * 31);
    }

    @Override
    public final String toString() {
        return "ContextMenuInfo(menuId=" + this.menuId + ", menuTitle=" + this.menuTitle + ")";
    }
}

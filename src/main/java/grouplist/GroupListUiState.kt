/*
 * Immutable snapshot of the group list screen's state, compared by value across all eight fields.
 * hashCode and toString also account for two fields the class does not store, deleteProgress and
 * selection. toString prints them as null, and hashCode folds them in as zero terms.
 */
package grouplist

class GroupListUiState(
    groupList: List<*>?,
    listState: Int?,
    noLongClick: Boolean,
    moveMultipleContacts: Boolean?,
    deleteMenuVisible: Boolean?,
    deleteDialogMode: Int,
    reorderEmptyView: Boolean?,
    isGroupListDisabled: Boolean
) {
    val groupList: List<*>?
    val listState: Int?
    val noLongClick: Boolean
    val moveMultipleContacts: Boolean?
    val deleteMenuVisible: Boolean?
    val deleteDialogMode: Int
    val reorderEmptyView: Boolean?
    val isGroupListDisabled: Boolean

    init {
        this.groupList = groupList
        this.listState = listState
        this.noLongClick = noLongClick
        this.moveMultipleContacts = moveMultipleContacts
        this.deleteMenuVisible = deleteMenuVisible
        this.deleteDialogMode = deleteDialogMode
        this.reorderEmptyView = reorderEmptyView
        this.isGroupListDisabled = isGroupListDisabled
    }

    /**
     * Compares the same eight fields that hashCode mixes in, so equal states hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GroupListUiState) {
            return false
        }
        // List equality compares elements in order, and nullable fields match when both are null.
        if (this.groupList != other.groupList) {
            return false
        }
        if (this.listState != other.listState) {
            return false
        }
        if (this.noLongClick != other.noLongClick) {
            return false
        }
        if (this.moveMultipleContacts != other.moveMultipleContacts) {
            return false
        }
        if (this.deleteMenuVisible != other.deleteMenuVisible) {
            return false
        }
        if (this.deleteDialogMode != other.deleteDialogMode) {
            return false
        }
        if (this.reorderEmptyView != other.reorderEmptyView) {
            return false
        }
        return this.isGroupListDisabled == other.isGroupListDisabled
    }

    // deleteProgress and selection are always null and add nothing but the factor.
    override fun hashCode(): Int {
        var result = (this.groupList?.hashCode() ?: 0) * 31
        result = (result + (this.listState?.hashCode() ?: 0)) * 31
        result = (result + this.noLongClick.hashCode()) * 31
        result = (result + (this.moveMultipleContacts?.hashCode() ?: 0)) * 31
        result = (result + (this.deleteMenuVisible?.hashCode() ?: 0)) * 31
        // 961 is 31 times 31. The null deleteProgress adds zero, so (x·31 + 0)·31 equals x·961.
        result = (result + this.deleteDialogMode) * 961
        result = (result + (this.reorderEmptyView?.hashCode() ?: 0)) * 31
        // The last multiply by 31 is the null selection's zero term.
        return (result + this.isGroupListDisabled.hashCode()) * 31
    }

    /**
     * The fixed null text keeps deleteProgress and selection in the printed form alongside the
     * stored fields.
     */
    override fun toString(): String {
        return "GroupListUiState(groupList=" + this.groupList + ", listState=" + this.listState + ", noLongClick=" + this.noLongClick + ", moveMultipleContacts=" + this.moveMultipleContacts + ", deleteMenuVisible=" + this.deleteMenuVisible + ", deleteDialogMode=" + this.deleteDialogMode + ", deleteProgress=null, reorderEmptyView=" + this.reorderEmptyView + ", isGroupListDisabled=" + this.isGroupListDisabled + ", selection=null)"
    }
}

package yellowpage.lifeservice.model;

/**
 * One entry of the life-service grid: its label (a string resource), its icon (a drawable
 * resource) and the hot-list category the entry opens.
 */
public final class ServiceItem {
    public final int label;
    public final int iconRes;
    public final int categoryId;

    public ServiceItem(int label, int iconRes, int categoryId) {
        this.label = label;
        this.iconRes = iconRes;
        this.categoryId = categoryId;
    }
}

/*
 * Pairs an app package with its order and an optional component class name. All three fields
 * decide equality, so the same package with another order or another component counts as a
 * different entry.
 */
package app.telecom.account

class PackageComponentWrapper(val packageName: String, val order: Int, val componentName: String?) {

    override fun toString(): String {
        return "PackageComponentWrapper(packageName=" +
                "$packageName, componentName=$componentName, order=$order)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PackageComponentWrapper) return false
        if (this.packageName != other.packageName) return false
        if (this.componentName != other.componentName) return false
        if (this.order != other.order) return false
        return true
    }

    /**
     * A null componentName adds 0.
     */
    override fun hashCode(): Int {
        return (this.packageName.hashCode() * 31 +
                (this.componentName?.hashCode() ?: 0)) * 31 + this.order.hashCode()
    }

}

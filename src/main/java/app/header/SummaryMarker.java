/*
 * Field-less ActionItem marker that keeps Object's identity-based equals and hashCode.
 */
package app.header;

public final class SummaryMarker implements ActionItem {
}

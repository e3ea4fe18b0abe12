package app.calllog3;

/**
 * Marks the call log's helper holders of this package (such as the live demo line parser); it
 * declares no members.
 */
public interface ActionItem {
}

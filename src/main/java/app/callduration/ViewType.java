/*
 * Gives each item kind an int code; the implementations shown use 0 for text, 2 for a list and 3
 * for a label.
 */
package app.callduration;

public interface ViewType {
   int getType();
}

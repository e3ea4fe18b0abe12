/*
 * Empty extension of BottomNavigationViewController that adds no members.
 */
package app.reflect;

public interface ClassifierNamed extends BottomNavigationViewController {}

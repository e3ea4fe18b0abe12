package ui.navigation;

import app.animation.r_2;

/**
 * Adds no members of its own to what r_2 declares.
 */
public interface NavigationStyle extends r_2 {}

/*
 * Adds no members beyond those it takes from q_2.
 */
package ui.navigation;

import app.animation.q_2;

public interface ItemStyle extends q_2 {}

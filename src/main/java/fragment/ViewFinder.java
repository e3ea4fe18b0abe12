/*
 * Single-method contract for finding a view by its id.
 */
package fragment;

import android.view.View;

public interface ViewFinder
{
  View findViewById2(int id);
}

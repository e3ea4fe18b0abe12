/*
 * Single-method callback for anything that accepts a ShapeAppearanceModel.
 */
package render;

import com.google.android.material.shape.ShapeAppearanceModel;

public interface ShapeAppearanceTarget {
    void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel);
}

package motion;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

/**
 * The spring-animated properties of this folder (ViewProperty): a FloatPropertyCompat whose value
 * is read by measureItem and written by setValueAnimated, the names the subclasses implement.
 */
public abstract class SpringProperty extends FloatPropertyCompat<Object> {

    public SpringProperty() {
        super("motion");
    }

    public abstract float measureItem(Object object);

    public abstract void setValueAnimated(Object object, float value);

    @Override
    public final float getValue(Object object) {
        return measureItem(object);
    }

    @Override
    public final void setValue(Object object, float value) {
        setValueAnimated(object, value);
    }
}

/*
 * Creates views by class name through reflection, using a static constructor cache, and provides
 * factory methods that build AppCompat versions of common widgets. createViewByName prepends an
 * optional package prefix and caches the (Context, AttributeSet) constructor under the bare name.
 * It returns null on any failure, so a caller can try the next prefix from
 * WIDGET_PACKAGE_PREFIXES.
 */
package app.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;

import com.samsung.android.dialer.R;

import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Constructor;

public class ViewInflater {
    public static final Class[] CONSTRUCTOR_SIGNATURE = {Context.class, AttributeSet.class};
    /**
     * The cache is static and keyed by the unprefixed name, so a later call with another prefix
     * reuses the first constructor cached for that name.
     */
    public static final SimpleArrayMap<String, Constructor<? extends View>> CONSTRUCTOR_CACHE = new SimpleArrayMap<>();
    public static final int[] ON_CLICK_ATTRS = {16843375};
    public static final String[] WIDGET_PACKAGE_PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    public final Object[] constructorArgs = new Object[2];

    public final View createViewByName(Context context, String name, String prefix) {
        SimpleArrayMap<String, Constructor<? extends View>> cache = CONSTRUCTOR_CACHE;
        Constructor constructor = (Constructor) cache.get(name);
        try {
            if (constructor == null) {
                // For example, name TextView with prefix android.widget. loads
                // android.widget.TextView without initializing it, while a class that is not a
                // View fails in asSubclass and ends in the catch.
                constructor = Class.forName(prefix != null ? prefix.concat(name) : name, false, context.getClassLoader()).asSubclass(View.class).getConstructor(CONSTRUCTOR_SIGNATURE);
                cache.put(name, constructor);
            }
            constructor.setAccessible(true);
            // The view is built from whatever constructorArgs holds at this moment; the context
            // argument only supplies the class loader.
            return (View) constructor.newInstance(this.constructorArgs);
        } catch (Exception unused) {
            return null;
        }
    }

    public AppCompatSpinner createCheckBoxOrSpinner(Context context, AttributeSet attributeSet) {
        return new AppCompatSpinner(context, attributeSet);
    }

    public AppCompatButton createButton(Context context, AttributeSet attributeSet) {
        return new AppCompatButton(context, attributeSet);
    }

    public AppCompatCheckBox createCheckBox(Context context, AttributeSet attributeSet) {
        // Unlike the other factories, this one passes checkboxStyle as the default style
        // attribute.
        return new AppCompatCheckBox(context, attributeSet, R.attr.checkboxStyle);
    }

    public AppCompatRadioButton createRadioButton(Context context, AttributeSet attributeSet) {
        return new AppCompatRadioButton(context, attributeSet);
    }

    public AppCompatTextView createTextView(Context context, AttributeSet attributeSet) {
        return new AppCompatTextView(context, attributeSet);
    }
}

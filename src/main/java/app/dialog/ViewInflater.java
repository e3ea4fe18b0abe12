package app.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.parcel4.CheckBoxCompat;
import app.parcel4.RadioButtonCompat;
import app.parcel4.SpinnerView;

import com.samsung.android.dialer.R;

import cache.ConstructorCache;

import java.lang.reflect.Constructor;

public class ViewInflater {
    /**
     * Constructors found by reflection must take exactly (Context, AttributeSet).
     */
    public static final Class[] CONSTRUCTOR_SIGNATURE = {Context.class, AttributeSet.class};
    /**
     * Shared by all instances and keyed by the bare name, so the same name with another prefix
     * reuses the constructor found first.
     */
    public static final ConstructorCache CONSTRUCTOR_CACHE = new ConstructorCache(0);
    public static final int[] ON_CLICK_ATTRS = {16843375};
    public static final String[] WIDGET_PACKAGE_PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    /**
     * Passed unchanged to every reflective constructor call and never filled in this class.
     */
    public final Object[] constructorArgs = new Object[2];

    public final View createViewByName(Context context, String name, String prefix) {
        ConstructorCache cache = CONSTRUCTOR_CACHE;
        Constructor constructor = (Constructor) cache.get(name);
        try {
            if (constructor == null) {
                // The class is loaded without static initialisation, and asSubclass throws unless
                // it extends View.
                constructor = Class.forName(prefix != null ? prefix.concat(name) : name, false, context.getClassLoader()).asSubclass(View.class).getConstructor(CONSTRUCTOR_SIGNATURE);
                cache.put(name, constructor);
            }
            constructor.setAccessible(true);
            return (View) constructor.newInstance(this.constructorArgs);
        } catch (Exception unused) {
            return null;
        }
    }

    public SpinnerView createCheckBoxOrSpinner(Context context, AttributeSet attributeSet) {
        return new SpinnerView(context, attributeSet);
    }

    public AppCompatButton createButton(Context context, AttributeSet attributeSet) {
        return new AppCompatButton(context, attributeSet);
    }

    public CheckBoxCompat createCheckBox(Context context, AttributeSet attributeSet) {
        // checkboxStyle is passed as the CheckBoxCompat's default style attribute.
        return new CheckBoxCompat(context, attributeSet, R.attr.checkboxStyle);
    }

    public RadioButtonCompat createRadioButton(Context context, AttributeSet attributeSet) {
        return new RadioButtonCompat(context, attributeSet);
    }

    public AppCompatTextView createTextView(Context context, AttributeSet attributeSet) {
        return new AppCompatTextView(context, attributeSet);
    }
}

/*
 * A comparator whose behaviour is chosen by kind, with target holding the object that kind needs:
 * a two-argument function, an array of key selectors, or a button toggle group. Most kinds call
 * the function and turn its Number result into an int. Kind 1 compares by each selector in turn,
 * and kind 6 orders buttons by state and then position.
 */
package ui.compare;

import app.flow.support.SwitchLambda;

import app.widget.flow.MultiFunctionAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import kotlin.jvm.functions.Function1;

import diagmonlogging.CloudBackupHelper;

import java.util.Comparator;

public final class SwitchComparator implements Comparator {
    public final int kind;
    public final Object target;

    public SwitchComparator(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 2 to 5 all call target with both arguments; a result that is not a
                // Number throws ClassCastException.
                return ((Number) ((MultiFunctionAdapter) this.target).invoke(obj, obj2)).intValue();
            case 1:
                int i = 0;
                while (true) {
                    Function1[] selectors = (Function1[]) this.target;
                    if (i >= selectors.length) {
                        return 0;
                    }
                    Function1 selector = selectors[i];
                    Comparable first = (Comparable) selector.invoke(obj);
                    // compareValues puts null keys before non-null ones. The first selector that
                    // gives a non-zero result decides, and an empty or fully tied array returns 0.
                    int result = kotlin.comparisons.ComparisonsKt.compareValues(first, (Comparable) selector.invoke(obj2));
                    if (result != 0) {
                        return result;
                    }
                    i++;
                }
            case 2:
                return ((Number) ((MultiFunctionAdapter) this.target).invoke(obj, obj2)).intValue();
            case 3:
                return ((Number) ((MultiFunctionAdapter) this.target).invoke(obj, obj2)).intValue();
            case 4:
                return ((Number) ((MultiFunctionAdapter) this.target).invoke(obj, obj2)).intValue();
            case 5:
                return ((Number) ((MultiFunctionAdapter) this.target).invoke(obj, obj2)).intValue();
            case 6:
                MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) this.target;
                MaterialButton button1 = (MaterialButton) obj;
                MaterialButton button2 = (MaterialButton) obj2;
                // Boolean ordering puts false before true, so unchecked buttons sort first, then
                // unpressed ones, then by child index. Two checked, unpressed buttons at indices 2
                // and 0 compare positive, which places index 0 first.
                int compareTo = Boolean.valueOf(button1.isChecked()).compareTo(Boolean.valueOf(button2.isChecked()));
                if (compareTo == 0) {
                    compareTo = Boolean.valueOf(button1.isPressed()).compareTo(Boolean.valueOf(button2.isPressed()));
                    if (compareTo == 0) {
                        compareTo = Integer.compare(group.indexOfChild(button1), group.indexOfChild(button2));
                    }
                }
                return compareTo;
            default:
                // Any kind outside 0 to 6 expects target to be a SwitchLambda.
                return ((Number) ((SwitchLambda) this.target).invoke(obj, obj2)).intValue();
        }
    }
}

/*
 * Getter or setter caller for a field, chosen by isSetter and built entirely by FieldCallerBase.
 */
package reflect.call;

import java.lang.reflect.Field;

public final class FieldCaller extends FieldCallerBase implements rh.f_2 {
    public FieldCaller(Field field, boolean isSetter) {
        super(field, isSetter);
    }
}

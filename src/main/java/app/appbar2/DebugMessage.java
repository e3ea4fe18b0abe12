/*
 * Deferred builder selected by kind: kinds 0 and 1 turn a stored AppBarLayout behavior and an int
 * into a text line, while kind 2 returns an array of child descriptors instead of text. Nothing is
 * computed until invoke runs, and values reached through the behavior or layout are read at that
 * moment, not at construction. The meaning of the behavior and target fields depends on kind, so
 * each constructor pairs with specific branches.
 */
package app.appbar2;

import kotlin.jvm.functions.Function0;
import app.parcel4.StringFormatter;
import util.CloseUtils;
import com.google.android.material.appbar.AppBarLayout;
import util.floatbuf.NamedElementsDescriptor;

public final class DebugMessage implements Function0 {
    public final int kind;
    public final Object behavior;
    public final int pendingAction;
    public final Object target;

    /**
     * The caller chooses kind. With 0, target must be a String, and with 1 it must be an
     * AppBarLayout; otherwise invoke fails with a ClassCastException.
     */
    public DebugMessage(AppBarLayout.BaseBehavior baseBehavior, int i, Object obj, int kind) {
        this.kind = kind;
        behavior = baseBehavior;
        pendingAction = i;
        target = obj;
    }

    /**
     * Always kind 2, so invoke takes the default branch. The descriptor goes into the behavior
     * field and the name prefix into target.
     */
    public DebugMessage(int i, String str, NamedElementsDescriptor elementsDescriptor) {
        this.kind = 2;
        pendingAction = i;
        target = str;
        behavior = elementsDescriptor;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior) behavior;
                String str = (String) target;
                StringBuilder append = StringFormatter.startWithInt("animateOffsetTo target=", pendingAction, " current=");
                append.append(baseBehavior.u());
                append.append(" velocity=");
                append.append(0.0f);
                append.append(" mVelocity=");
                append.append(baseBehavior.K);
                append.append(" caller=");
                append.append(str);
                return append.toString();
            case 1:
                AppBarLayout.BaseBehavior baseBehavior2 = (AppBarLayout.BaseBehavior) behavior;
                AppBarLayout appBarLayout = (AppBarLayout) target;
                baseBehavior2.getClass();
                StringBuilder append2 = new StringBuilder("onLayoutChild pendingAction=0x");
                append2.append(Integer.toHexString(pendingAction));
                append2.append(" savedState=");
                append2.append(baseBehavior2.A != null);
                append2.append(" height=");
                append2.append(appBarLayout.getHeight());
                append2.append(" totalScrollRange=");
                append2.append(appBarLayout.getTotalScrollRange());
                return append2.toString();
            default:
                // builds one child descriptor per element name
                String str2 = (String) target;
                final NamedElementsDescriptor elementsDescriptor = (NamedElementsDescriptor) behavior;
                final int i = pendingAction;
                // Here pendingAction is the element count, and elementNames must hold at least
                // that many entries. For prefix "Mode" with names [ON, OFF] and count 2, the
                // children are named "Mode.ON" and "Mode.OFF", each of kind ENTRY with no
                // children.
                app.descriptor.Descriptor[] descriptors = new app.descriptor.Descriptor[i];
                for (int i2 = 0; i2 < i; i2++) {
                    String str3 = str2 + "." + elementsDescriptor.elementNames[i2];
                    descriptors[i2] = CloseUtils.buildDescriptor(str3, app.descriptor.DescriptorKind.ENTRY, new app.descriptor.Descriptor[0]);
                }
                return descriptors;
        }
    }
}

/*
 * Supplier whose kind, fixed at construction, decides what each get call creates. Kinds 1 to 6 and
 * 8 create a new ButtonsLayout; every other kind creates an AppBarObserver whose int argument
 * comes from the switch.
 */
package app.ims.factory;

import java.util.function.Supplier;

public final class SwitchSupplier implements Supplier {
    /**
     * No range check is made: a negative kind or one above 28 falls to the default branch.
     */
    public final int kind;

    public SwitchSupplier(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        // Several kinds share an argument: kinds 10, 11, 13, 14 and 15 all give
        // AppBarObserver(10); 16, 17 and 19 to 21 give 23; 22 and 23 give 28; 25 to 28 give 8.
        switch (this.kind) {
            case 0:
                return new AppBarObserver(22);
            case 1:
                return new ButtonsLayout();
            case 2:
                return new ButtonsLayout();
            case 3:
                return new ButtonsLayout();
            case 4:
                return new ButtonsLayout();
            case 5:
                return new ButtonsLayout();
            case 6:
                return new ButtonsLayout();
            case 7:
                return new AppBarObserver(14);
            case 8:
                return new ButtonsLayout();
            case 9:
                return new AppBarObserver(11);
            case 10:
                return new AppBarObserver(10);
            case 11:
                return new AppBarObserver(10);
            case 12:
                return new AppBarObserver(4);
            case 13:
                return new AppBarObserver(10);
            case 14:
                return new AppBarObserver(10);
            case 15:
                return new AppBarObserver(10);
            case 16:
                return new AppBarObserver(23);
            case 17:
                return new AppBarObserver(23);
            case 18:
                return new AppBarObserver(14);
            case 19:
                return new AppBarObserver(23);
            case 20:
                return new AppBarObserver(23);
            case 21:
                return new AppBarObserver(23);
            case 22:
                return new AppBarObserver(28);
            case 23:
                return new AppBarObserver(28);
            case 24:
                return new AppBarObserver(18);
            case 25:
                return new AppBarObserver(8);
            case 26:
                return new AppBarObserver(8);
            case 27:
                return new AppBarObserver(8);
            case 28:
                return new AppBarObserver(8);
            // The default gives the same result as kinds 7 and 18.
            default:
                return new AppBarObserver(14);
        }
    }
}

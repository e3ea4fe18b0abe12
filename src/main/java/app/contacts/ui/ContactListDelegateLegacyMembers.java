/*
 * Holds one target object, set by a constructor, that each callback casts to the type it needs:
 * Resources for Y, a y5.c_2 holding old list a and new list b for the diff callbacks, a
 * RecyclerView for b, a and d, and a v8.g_2 for c. A cast that does not match the constructed
 * target throws ClassCastException, so the constructor used decides which callbacks can run.
 */
package app.contacts.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import java.util.concurrent.CopyOnWriteArrayList;
import app.header.Category;
import app.header.ActionItem;
import y5.g2_2;
import y5.h2_2;

// ContactListDelegate is constructed by nothing in this tree (its two holders, TabViewPresenter.voiceMailManager and
// FavoriteCardAdapter.contactsPresenterHolder, are never set); only its target is read. Its callback members, their
// interfaces (w3/y8/za/y5 library internals) and its other constructors are moved aside unchanged.
class ContactListDelegateLegacyMembers implements w3.d_2, h2_2, y8.t_2, za.f_2 {
    /**
     * Written only by the constructors.
     */
    public Object target;

    @Override
    public y8.s_2 Y(y8.y y) {
        return new y8.b_2((Resources) this.target, y8.b0_2.b);
    }

    /**
     * Two items are the same when both are Category with equal type, or otherwise have the same
     * runtime class. For example, Category type 1 against Category type 2 gives false. Two nulls
     * match, but one null against one item does not.
     */
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        y5.c_2 diffContext = (y5.c_2) this.target;
        Object oldValue = diffContext.a.get(oldPosition);
        Object newValue = diffContext.b.get(newPosition);
        if (oldValue != null && newValue != null) {
            // The result is unused. The call only throws if d.b is null.
            diffContext.d.b.getClass();
            ActionItem h1 = (ActionItem) oldValue;
            ActionItem h2 = (ActionItem) newValue;
            
            if (h1 instanceof Category && h2 instanceof Category) {
                if (((Category) h1).type != ((Category) h2).type) return false;
            } else {
                if (h1.getClass() != h2.getClass()) return false;
            }
            return true;
        }
        if (oldValue != null || newValue != null) return false;
        return true;
    }

    /**
     * Both items present: ActionItem.equals decides. Both null: true. Exactly one null throws
     * AssertionError.
     */
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        y5.c_2 diffContext = (y5.c_2) this.target;
        Object oldValue = diffContext.a.get(oldPosition);
        Object newValue = diffContext.b.get(newPosition);
        if (oldValue != null && newValue != null) {
            diffContext.d.b.getClass();
            return ((ActionItem) oldValue).equals((ActionItem) newValue);
        }
        if (oldValue != null || newValue != null) throw new AssertionError();
        return true;
    }

    public x3.d_2 getPrimaryInfo(int position) {
        return null;
    }

    public x3.d_2 getSecondaryInfo(int position) {
        return null;
    }

    @Override
    public float b() {
        RecyclerView recyclerView = (RecyclerView) this.target;
        // p() is checked before o(), so it wins when both hold. When neither holds, the result is
        // 0.
        if (recyclerView.y.p()) {
            return -recyclerView.n0;
        }
        if (recyclerView.y.o()) {
            return -recyclerView.m0;
        }
        return 0.0f;
    }

    @Override
    public g2_2 c() {
        return (v8.g_2) this.target;
    }

    public void onEvent(int eventType, x3.d_2 node, String text, Bundle extras) {
    }

    /**
     * Nothing changes here. The method only asserts that both positions hold items, requires d.b
     * to be non-null, and fails on a cast if either item is not an ActionItem.
     */
    public void onItemMoved(int fromPosition, int toPosition) {
        y5.c_2 diffContext = (y5.c_2) this.target;
        Object oldValue = diffContext.a.get(fromPosition);
        Object newValue = diffContext.b.get(toPosition);
        if (oldValue == null || newValue == null) throw new AssertionError();
        diffContext.d.b.getClass();
        ActionItem h1 = (ActionItem) oldValue;
        ActionItem h2 = (ActionItem) newValue;
    }

    /**
     * Every action is refused.
     */
    public boolean performAction(int p1, int p2, Bundle p3) {
        return false;
    }

    @Override
    public boolean a(float distance) {
        // The distance goes to dy when y.p() holds, otherwise to dx when y.o() holds. It is
        // truncated toward zero, so 12.7 gives 12 and 0.4 gives 0.
        RecyclerView recyclerView = (RecyclerView) this.target;
        int dy = 0;
        int dx = 0;
        if (recyclerView.y.p()) {
            dy = (int) distance;
        } else if (recyclerView.y.o()) {
            dx = (int) distance;
        }
        // A zero move returns false before g1 and W run.
        if (dx == 0 && dy == 0) {
            return false;
        }
        recyclerView.g1();
        return recyclerView.W(dx, dy, 0, Integer.MAX_VALUE);
    }

    @Override
    public void d() {
        ((RecyclerView) this.target).g1();
    }

    // Detects the supported cover types once and keeps them in static flags.
    public ContactListDelegateLegacyMembers(Context context) {
        b10.a_2 coverManager = new b10.a_2();
        new CopyOnWriteArrayList<>();
        new CopyOnWriteArrayList<>();
        new CopyOnWriteArrayList<>();
        new CopyOnWriteArrayList<>();
        new CopyOnWriteArrayList<>();
        new CopyOnWriteArrayList<>();
        new CopyOnWriteArrayList<>();
        new Binder();
        // The static flag makes the feature lookups run once per process; later instances reuse
        // the stored flags and k. Since b is set before k is computed, a throwing a() still leaves
        // b true.
        if (!b10.a_2.b) {
            b10.a_2.c = context.getPackageManager().hasSystemFeature("com.sec.feature.cover.flip");
            b10.a_2.d = context.getPackageManager().hasSystemFeature("com.sec.feature.cover.sview");
            b10.a_2.f = context.getPackageManager().hasSystemFeature("com.sec.feature.cover.nfcledcover");
            b10.a_2.e = context.getPackageManager().hasSystemFeature("com.sec.feature.cover.clearcover");
            b10.a_2.g = context.getPackageManager().hasSystemFeature("com.sec.feature.cover.neoncover");
            b10.a_2.h = context.getPackageManager().hasSystemFeature("com.sec.feature.cover.clearsideviewcover");
            b10.a_2.j = context.getPackageManager().hasSystemFeature("com.sec.feature.cover.ledbackcover");
            b10.a_2.i = context.getPackageManager().hasSystemFeature("com.sec.feature.cover.minisviewwalletcover");
            b10.a_2.b = true;
            b10.a_2.k = coverManager.a();
        }
        // This runs on every construction, whether or not the lookups ran.
        this.target = coverManager.b();
    }

    public ContactListDelegateLegacyMembers(int kind) {
        // Kind 5 gives a v8.g_2, the type c() returns. Any other kind wraps this instance in
        // x3.e_2.
        switch (kind) {
            case 5:
                this.target = new v8.g_2(13, false);
                return;
            default:
                this.target = new x3.e_2(this);
                return;
        }
    }
}

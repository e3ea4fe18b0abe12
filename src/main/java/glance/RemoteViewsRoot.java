/*
 * Root Glance emittable that holds a modifier and child emittables. copy builds a new root with
 * its own child list, and toString prints the modifier and the children.
 */
package glance;

import androidx.glance.EmittableWithChildren;
import androidx.glance.Emittable;
import androidx.glance.GlanceModifier;
import collectionutil.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class RemoteViewsRoot extends EmittableWithChildren {

    public GlanceModifier modifier;
    public final int width;

    /**
     * The same int goes to the superclass and to width, so copy can rebuild an equal root from
     * width alone.
     */
    public RemoteViewsRoot(int i) {
        super(i, 2);
        this.width = i;
        this.modifier = GlanceModifier.Companion;
    }

    @Override
    public final Emittable copy() {
        RemoteViewsRoot remoteViewsRoot = new RemoteViewsRoot(this.width);
        // The modifier reference is shared between the original and the copy rather than
        // duplicated.
        remoteViewsRoot.modifier = this.modifier;
        ArrayList arrayList = remoteViewsRoot.children;
        ArrayList arrayList2 = this.children;
        // Pre-sizes the new list from the child count through CollectionUtils.sizeOrDefault, then
        // copies each child through its own copy method before adding them all to the new root.
        ArrayList arrayList3 = new ArrayList(CollectionUtils.sizeOrDefault(arrayList2));
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            arrayList3.add(((Emittable) it.next()).copy());
        }
        arrayList.addAll(arrayList3);
        return remoteViewsRoot;
    }

    @Override
    public final String toString() {
        GlanceModifier emittableBackground = this.modifier;
        String childrenText = childrenToString();
        return "RemoteViewsRoot(modifier=" + emittableBackground + ", children=[\n" + childrenText + "\n])";
    }

}

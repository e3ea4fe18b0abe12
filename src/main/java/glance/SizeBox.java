/*
 * Glance emittable container that carries a size value and a size mode alongside its children. New
 * boxes start from BottomNavigationViewController.DEFAULT and SingleSizeMode.SINGLE, copy
 * duplicates the child tree, and toString renders the size, the mode and the children.
 */
package glance;

import androidx.glance.EmittableWithChildren;
import androidx.glance.Emittable;
import collectionutil.CollectionUtils;
import app.text.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;

public final class SizeBox extends EmittableWithChildren {

    public long size;
    public RcsCheckHelper sizeMode;

    public SizeBox() {
        super(0, 3);
        this.size = dimension.BottomNavigationViewController.DEFAULT;
        this.sizeMode = SingleSizeMode.SINGLE;
    }

    @Override
    public final Emittable copy() {
        SizeBox sizeBox = new SizeBox();
        // size and sizeMode are carried over directly, while children are copied one at a time
        // into a separate list, so changing the copy's list leaves the original's alone.
        sizeBox.size = this.size;
        sizeBox.sizeMode = this.sizeMode;
        ArrayList arrayList = sizeBox.children;
        ArrayList arrayList2 = this.children;
        ArrayList arrayList3 = new ArrayList(CollectionUtils.sizeOrDefault(arrayList2));
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            arrayList3.add(((Emittable) it.next()).copy());
        }
        arrayList.addAll(arrayList3);
        return sizeBox;
    }

    @Override
    public final String toString() {
        // The size is formatted through BottomNavigationViewController.format rather than printed
        // as a raw long.
        String sizeText = dimension.BottomNavigationViewController.format(this.size);
        RcsCheckHelper remoteViewsRoot = this.sizeMode;
        String childrenText = childrenToString();
        // DebugLog.appendToString finishes the builder with the children text and the closing
        // bracket.
        return DebugLog.appendToString(new StringBuilder("EmittableSizeBox(size=").append(sizeText).append(", sizeMode=")
                .append(remoteViewsRoot).append(", children=[\n"), childrenText, "\n])");
    }
}

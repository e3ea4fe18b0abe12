/*
 * Runs one pre-draw step for the target that $kind selects. It either fires a popup tracker's
 * action, gathers a floating group layout's blur targets and schedules their update, or holds back
 * drawing until a PreDraw object is ready. Only the last path ever returns false, which makes the
 * view tree cancel the coming frame. The target is cast without a check, so its type must suit the
 * kind.
 */
package app.blur2;

import android.view.ViewTreeObserver;

import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout;

import app.blur.BlurTargetCollector;
import app.draw.PreDraw;
import app.log.LogKt;
import popup.PopupTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int $kind;
    public final Object target;

    public PreDrawListener(int i, Object obj) {
        this.$kind = i;
        this.target = obj;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        Object obj = this.target;
        boolean z = false;
        switch (this.$kind) {
            case 0:
                {
                    PopupTracker tracker = (PopupTracker) obj;
                    ((PreDrawAction) tracker.action).invoke();
                    tracker.remove();
                    return true;
                }
            case 1:
                {
                    FloatingGroupLayout layout = (FloatingGroupLayout) obj;
                    int ignored = FloatingGroupLayout.v0;
                    ArrayList list = new ArrayList<>();
                    LinkedHashMap map = new LinkedHashMap<>();
                    if (layout.o0) {
                        LogKt.log(layout,
                                "onPreDrawListener blockBlurInvalidate ".concat(layout.getClass().getSimpleName()));
                    } else {
                        LinkedHashMap children = layout.C;
                        // The collector fills list and map from each entry of layout.C; both start
                        // empty on every frame, so nothing carries over between passes.
                        BlurTargetCollector collector = new BlurTargetCollector(layout, list, map);
                        children.forEach(new com.samsung.android.sdk.routines.v3.data.a_2(5, collector));
                        // An empty list means there is nothing to update; once layout.h0 is set,
                        // later frames skip this block while it stays true, so repeated pre-draws
                        // queue no second delayed post.
                        if (!list.isEmpty() && !layout.h0) {
                            layout.h0 = true;
                            layout.g0.postDelayed(new com.google.android.gms.common.api.internal.r_2(14, list, layout,
                                    false), 10L);
                            // Every map entry gets the kind 1 action in one full pass before any
                            // entry gets the kind 0 action.
                            GroupLayoutAction firstAction = new GroupLayoutAction(layout, 1);
                            map.forEach(new com.samsung.android.sdk.routines.v3.data.a_2(3, firstAction));
                            GroupLayoutAction secondAction = new GroupLayoutAction(layout, 0);
                            map.forEach(new com.samsung.android.sdk.routines.v3.data.a_2(4, secondAction));
                        }
                    }
                    return true;
                }
            default:
                PreDraw preDraw = (PreDraw) obj;
                // Traced while never ready: counts 0, 1 and 2 return false and cancel three
                // frames, and at count 3 it returns true; the count is not reset on giving up, so
                // every later not-ready frame draws at once.
                int i = preDraw.retryCount;
                if (!preDraw.isReady()) {
                    preDraw.retryCount = i + 1;
                    // Give up waiting once more than three frames were skipped.
                    if (i >= 3) {
                        z = true;
                    }
                } else {
                    preDraw.retryCount = 0;
                    z = true;
                }
                return z;
        }
    }
}

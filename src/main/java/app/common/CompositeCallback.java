/*
 * One class fills many callback roles: its int type picks what accept and toString do, while
 * apply, test, updateDigest, onStart and onStop2 behave the same for every type. Static helpers
 * build a property key, cache an install check, map a value through a piecewise-linear table, and
 * assemble a photo dialog from optional arguments. getInstance lazily creates one FunctionRegistry
 * and stores it in that class's static field, so all callers share it.
 */
package app.common;

import android.net.Uri;

import app.Logger2;
import app.text.DebugLog;
import exception.WrappedException;
import org.reactivestreams.Subscription;
import app.cache.key.KeyUpdater;
import app.drawable.badge.LoadCallback;
import app.contactsearch.ProfileCardPhotoDialog;
import collectionutil.CollectionUtils;
import app.functions.internal.FunctionRegistry;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import io.reactivex.rxjava3.functions.Consumer;
import app.functional.legacy.Mapper2;
import app.functional.legacy.Predicate2;
import app.property.PropertyKeyType;
import app.braravio.WhoWhoRallaTorSource;
import app.util.AppUtils;

import contactdetail.MultiActionTask;

import json.JsonEventHook;
import json.JsonEventListener;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

public class CompositeCallback implements JsonEventHook, JsonEventListener, Consumer, Mapper2, Predicate2, KeyUpdater, LoadCallback {
    public final int type;

    private final void ignore(Object obj) {
    }

    /**
     * Joins the parts into a path-like key; for example, i = 2 and str = "name" give
     * "property/name[2]".
     */
    public static final String buildPropertyKey(int i, String str) {
        PropertyKeyType propertyKeyType = PropertyKeyType.INSTANCE;
        return "property/" + str + "[" + i + "]";
    }

    /**
     * sRallaTorEnabled marks the install check as done. After that, calls return
     * sRallaTorChecked without checking again.
     */
    public static final boolean isWhoWhoEnabled() {
        Uri whoWhoUri = WhoWhoRallaTorSource.CONTENT_URI;
        if (!WhoWhoRallaTorSource.sRallaTorEnabled) {
            WhoWhoRallaTorSource.sRallaTorEnabled = true;
            boolean isPackageInstalled = Logger2.isPackageInstalled(512, "com.ktcs.whowho");
            WhoWhoRallaTorSource.sRallaTorChecked = isPackageInstalled;
            DebugLog.logFlag("isWhoWhoEnabled : check ", "RallaTorWhoWhoDataSource", isPackageInstalled);
        }
        // Logged on every call, including the first, after any check has stored its result.
        DebugLog.logFlag("isWhoWhoEnabled : current ", "RallaTorWhoWhoDataSource", WhoWhoRallaTorSource.sRallaTorChecked);
        return WhoWhoRallaTorSource.sRallaTorChecked;
    }

    // Piecewise-linear lookup of |value| in sorted inputs, with the sign of value applied to the result.
    public static final float interpolate(float value, float[] inputs, float[] outputs) {
        // The table is searched with the magnitude. signum (-1, 0 or 1) is multiplied back in on
        // the exact-match and in-range returns, while the extrapolation scales the signed value
        // directly.
        float abs = Math.abs(value);
        float signum = Math.signum(value);
        // inputs must be sorted ascending, and outputs must be at least as long. A miss returns
        // -(insertion point) - 1, which the next step turns back into the insertion point.
        int binarySearch = Arrays.binarySearch(inputs, abs);
        if (binarySearch >= 0) {
            return outputs[binarySearch] * signum;
        }
        int upperIndex = -(binarySearch + 1);
        int lowerIndex = upperIndex - 1;
        // True only when the insertion point equals inputs.length, so |value| exceeds every input;
        // for example, inputs {1, 3}, outputs {2, 10} and value 6 give (10 / 3) * 6 = 20. An empty
        // inputs array also lands here, with insertion point 0, and indexes inputs[-1], so inputs
        // must be non-empty.
        if (lowerIndex >= inputs.length - 1) {
            // Beyond the last point: extend the line through the origin and the last point.
            float lastInput = inputs[inputs.length - 1];
            float lastOutput = outputs[inputs.length - 1];
            // A last input of 0 gives no slope to extend, so 0 is returned instead of dividing by
            // zero.
            return lastInput == 0.0f ? 0.0f : (lastOutput / lastInput) * value;
        }
        float upperInput;
        float lowerInput;
        float lowerOutput;
        float upperOutput;
        // |value| is below the first input, so the segment starts at the origin; with the table
        // above, value 0.5 gives fraction 0.5 and result 1.
        if (lowerIndex == -1) {
            upperInput = inputs[0];
            upperOutput = outputs[0];
            lowerInput = 0.0f;
            lowerOutput = 0.0f;
        } else {
            lowerInput = inputs[lowerIndex];
            upperInput = inputs[upperIndex];
            lowerOutput = outputs[lowerIndex];
            upperOutput = outputs[upperIndex];
        }
        // For example, value -2 lies between inputs 1 and 3, so fraction = (2 - 1) / (3 - 1) =
        // 0.5, the output is (10 - 2) * 0.5 + 2 = 6, and the sign turns it into -6. The equality
        // test avoids dividing by zero when the two bracketing inputs are equal.
        float fraction = lowerInput == upperInput ? 0.0f : (abs - lowerInput) / (upperInput - lowerInput);
        return ((upperOutput - lowerOutput) * Math.max(0.0f, Math.min(1.0f, fraction)) + lowerOutput) * signum;
    }

    public static ProfileCardPhotoDialog buildRequest(int titleRes, List face, Function0 onSelected, Function2 onFaceChosen, MultiActionTask multiActionTask, String message, String trackingId, int defaultsMask) {
        // Set bits in defaultsMask mark optional arguments that fall back to null.
        MultiActionTask onCancel = (defaultsMask & 0x10) != 0 ? null : multiActionTask;
        String dialogMessage = (defaultsMask & 0x20) != 0 ? null : message;
        String dialogTrackingId = (defaultsMask & 0x40) != 0 ? null : trackingId;
        ProfileCardPhotoDialog profileCardPhotoDialog = new ProfileCardPhotoDialog();
        profileCardPhotoDialog.setTitleRes(titleRes);
        // Keeps at most the first five faces.
        profileCardPhotoDialog.faceBitmaps = CollectionUtils.take((Iterable) face, 5);
        profileCardPhotoDialog.setOnSelected(onSelected);
        profileCardPhotoDialog.setOnFaceChosen(onFaceChosen);
        // This cast succeeds only when the MultiActionTask is also a Function0, or is null.
        profileCardPhotoDialog.setOnCancel((Function0) onCancel);
        profileCardPhotoDialog.setMessage(dialogMessage);
        profileCardPhotoDialog.setTrackingId(dialogTrackingId);
        return profileCardPhotoDialog;
    }

    @Override
    public void accept(Object obj) {
        // Type 20 discards its argument, and type 23 asks the Subscription for an unbounded number
        // of items. Every other type, 21 included, must receive a Throwable, which is wrapped and
        // passed to AppUtils.onError.
        switch (this.type) {
            case 20:
                return;
            case 21:
            default:
                Throwable th = (Throwable) obj;
                AppUtils.onError(new WrappedException(th));
                return;
            case 23:
                ((Subscription) obj).request(Long.MAX_VALUE);
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        // Returns its argument unchanged, whatever the type.
        return obj;
    }

    @Override
    public void onStart() {
        Logger2.d("LoaderThread", "Loading preload photos is already done");
    }

    @Override
    public void onStop2() {
    }

    @Override
    public String toString() {
        // Only types 20 and 22 get a fixed name; the rest fall back to Object's default.
        switch (this.type) {
            case 20:
                return "EmptyConsumer";
            case 22:
                return "IdentityFunction";
            default:
                return super.toString();
        }
    }

    public CompositeCallback(int type) {
        this.type = type;
    }

    @Override
    public boolean test(Object obj) {
        return true;
    }

    @Override
    public void updateDigest(byte[] bArr, Object obj, MessageDigest messageDigest) {
    }

    public FunctionRegistry getInstance() {
        FunctionRegistry functionRegistry = FunctionRegistry.instance;
        // Read again under the class lock so that two threads that both saw null create only one
        // registry; once the field is set, the unlocked first read skips the lock.
        if (functionRegistry == null) {
            synchronized (CompositeCallback.class) {
                functionRegistry = FunctionRegistry.instance;
                if (functionRegistry == null) {
                    functionRegistry = new FunctionRegistry();
                    FunctionRegistry.instance = functionRegistry;
                }
            }
        }
        return functionRegistry;
    }
}

/*
 * Checks and requests runtime permissions and sends the user to the app's settings page.
 * requestPermissions sorts each missing permission into requestable or revoked-and-fixed:
 * requestable ones go to the system prompt, and only when none remain are the fixed ones listed in
 * a dialog built by showPermissionDialog, whose back key is handled by BackKeyListener.
 * openAppSettings opens the app's details page, on a large cover display deferring it until the
 * device is unlocked.
 */
package app.calendar;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Trace;
import android.text.Html;
import android.text.Spanned;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import app.clicks.DispatchingClickListener;
import app.common.FloatingFeatureUtil;
import app.Logger2;
import app.common.StatisticLogger;
import app.dialer.misc.MappingFunction;
import app.dialpad.dsds.DialpadActionConsumer;
import app.mapping.CursorMapper;
import app.util4.ModelNameUtils;
import app.ui2.PermissionListAdapter;

import java.util.ArrayList;
import java.util.Map;
import java.util.stream.Collectors;
import com.samsung.android.sem.SemActivityOptionsCompat;
import com.samsung.android.sem.SemKeyguardCompat;
import com.samsung.android.sem.SemSystemServiceCompat;

public abstract class PermissionsUtil {
  /**
   * Maps a permission name to the group used for display, with SDK-dependent entries fixed when
   * the class loads.
   */
  public static final ArrayMap PERMISSION_GROUP_MAP;

  static {
    ArrayMap<String, String> map = new ArrayMap<String, String>();
    PERMISSION_GROUP_MAP = map;
    map.put("android.permission.READ_CONTACTS", "android.permission-group.CONTACTS");
    PERMISSION_GROUP_MAP.put("android.permission.WRITE_CONTACTS", "android.permission-group.CONTACTS");
    PERMISSION_GROUP_MAP.put("android.permission.GET_ACCOUNTS", "android.permission-group.CONTACTS");
    PERMISSION_GROUP_MAP.put("android.permission.READ_CALENDAR", "android.permission-group.CALENDAR");
    PERMISSION_GROUP_MAP.put("android.permission.READ_SMS", "android.permission-group.SMS");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      PERMISSION_GROUP_MAP.put("android.permission.READ_MEDIA_IMAGES", "android.permission-group.READ_MEDIA_VISUAL");
      PERMISSION_GROUP_MAP.put("android.permission.READ_MEDIA_VIDEO", "android.permission-group.READ_MEDIA_VISUAL");
      PERMISSION_GROUP_MAP.put("android.permission.READ_MEDIA_AUDIO", "android.permission-group.READ_MEDIA_AURAL");
      PERMISSION_GROUP_MAP.put("android.permission.POST_NOTIFICATIONS", "android.permission-group.NOTIFICATIONS");
    }
    else {
      PERMISSION_GROUP_MAP.put("android.permission.READ_EXTERNAL_STORAGE", "android.permission-group.STORAGE");
    }
    PERMISSION_GROUP_MAP.put("android.permission.ACCESS_FINE_LOCATION", "android.permission-group.LOCATION");
    PERMISSION_GROUP_MAP.put("android.permission.ACCESS_COARSE_LOCATION", "android.permission-group.LOCATION");
    PERMISSION_GROUP_MAP.put("android.permission.READ_CALL_LOG", "android.permission-group.CALL_LOG");
    PERMISSION_GROUP_MAP.put("android.permission.WRITE_CALL_LOG", "android.permission-group.CALL_LOG");
    PERMISSION_GROUP_MAP.put("android.permission.READ_PHONE_STATE", "android.permission-group.PHONE");
    PERMISSION_GROUP_MAP.put("android.permission.CALL_PHONE", "android.permission-group.PHONE");
    PERMISSION_GROUP_MAP.put("com.android.voicemail.permission.ADD_VOICEMAIL", "android.permission-group.PHONE");
    PERMISSION_GROUP_MAP.put("android.permission.CAMERA", "android.permission-group.CAMERA");
  }

  /**
   * Returns false for a null context; otherwise true only when checkSelfPermission gives 0,
   * PackageManager.PERMISSION_GRANTED.
   */
  public static boolean hasPermission(Context context, String permission) {
    if (context == null) {
      Logger2.info("PermissionsUtil", "context is null");
      return false;
    }
    Logger2.info("PermissionsUtil", permission + " : " + context.checkSelfPermission(permission));
    if (context.checkSelfPermission(permission) == 0) {
      return true;
    }
    return false;
  }

  /**
   * Stops at the first missing permission; an empty array yields true.
   */
  public static boolean hasAllPermissions(Context context, String[] permissions) {
    int length = permissions.length;
    for (int idx = 0; idx < length; idx++) {
      if (!hasPermission(context, permissions[idx])) {
        return false;
      }
    }
    return true;
  }

  public static boolean isPermissionRevokedByUserFixed(Context context, String permission, String packageName) {
    try {
      return SemSystemServiceCompat.semIsPermissionRevokedByUserFixed(context.getPackageManager(), permission, packageName);
    } catch (NoSuchMethodError noSuchMethodError) {
      noSuchMethodError.printStackTrace();
      Logger2.info("PermissionsUtil", "No virtual method isPermissionRevokedByUserFixed in framework");
      return false;
    }
  }

  public static AlertDialog requestPermissions(Activity activity, ActivityResultLauncher<String[]> registry, String[] permissions, int requestCode, int dialogType, String appName, boolean finishOnBack) {
    // The trace section is closed in the finally block, so it ends on every return and on any
    // exception.
    Trace.beginSection("requestPermissions");
    Logger2.info("PermissionsUtil", "requestPermissions");
    try {
      ArrayList<String> denied = new ArrayList<String>();
      ArrayList fixed = new ArrayList<String>();
      int length = permissions.length;
      for (int idx = 0; idx < length; idx++) {
        String permission = permissions[idx];
        // Granted permissions are skipped; a missing one goes to fixed if the user has revoked it
        // permanently, else to denied.
        if (activity.checkSelfPermission(permission) != 0) {
          if (isPermissionRevokedByUserFixed(activity.getApplicationContext(), permission, activity.getPackageName())) {
            fixed.add(permission);
          }
          else {
            denied.add(permission);
          }
        }
      }
      Map grouped = (Map) denied.stream().collect(Collectors.groupingBy(new CursorMapper(7)));
      // This runs before the size check below, and the consumer is given the denied list itself,
      // so that check sees denied as it stands after this step.
      fixed.stream().flatMap(new MappingFunction(3, grouped)).forEach(new DialpadActionConsumer(14, denied));

      // Requestable permissions take precedence: if denied holds READ_CONTACTS and fixed holds
      // CAMERA, only the prompt for READ_CONTACTS is launched and null is returned, with no
      // dialog.
      if (denied.size() != 0) {
        String[] toRequest = (String[]) denied.toArray(new String[0]);
        // With a launcher the result comes back through its callback and requestCode is unused;
        // otherwise it arrives through the activity's permission-result callback with requestCode.
        if (registry != null) {
          registry.launch(toRequest);
        }
        else {
          ActivityCompat.requestPermissions(activity, toRequest, requestCode);
        }
        return null;
      }
      else if (fixed.size() != 0) {
        return showPermissionDialog(activity, dialogType, appName, fixed, finishOnBack);
      }

      // Null here means every permission was already granted, or the array was empty.
      return null;
    } finally {
      Trace.endSection();
    }
  }

  /**
   * Sends the event only when the running package name matches one fixed value; in any other
   * package the call does nothing.
   */
  public static void logDialerEvent(String event) {
    String pkg = Logger2.getPackageName();
    if ("com.samsung.android.dialer".equals(pkg)) {
      StatisticLogger.sendLog("321", event);
    }
  }

  public static AlertDialog showPermissionDialog(Activity activity, int dialogType, String appName, ArrayList fixed, boolean finishOnBack) {
    PermissionListAdapter adapter;
    try {
      // The adapter constructor declares a checked NameNotFoundException; rethrow passes any
      // failure on to the caller unchanged.
      adapter = new PermissionListAdapter(activity, fixed);
    } catch (Throwable e) {
      throw rethrow(e);
    }

    LinearLayout container = (LinearLayout) LayoutInflater.from(activity).inflate(2131559497 /* permission_list */, null);
    TextView header = new TextView(activity);
    ListView listView = (ListView) container.findViewById(2131363246 /* permission_listview */);

    // The app name is wrapped in bold tags so Html.fromHtml renders it in bold; dialogType 0
    // selects one message string and any other value the other.
    String bold = ModelNameUtils.concatThree("<b>", appName, "</b>");
    Spanned message;
    if (dialogType == 0) {
      message = Html.fromHtml(activity.getString(2131952803, bold), 0);
    }
    else {
      message = Html.fromHtml(activity.getString(2131952804, bold), 0);
    }

    header.setTextAppearance(2132018929);
    header.setText(message);
    // The header is added before the adapter is set, the order older ListView versions require.
    listView.addHeaderView(header);
    listView.setAdapter(adapter);
    // Disabled so the rows are display-only and cannot be clicked.
    listView.setEnabled(false);

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setView(container);
    // Buttons get null listeners here; the real ones are attached after show(), when getButton can
    // return them.
    builder.setNegativeButton(2131951859, null);
    builder.setPositiveButton(2131953168, null);
    builder.setOnKeyListener(new BackKeyListener(activity, finishOnBack));
    AlertDialog dialog = builder.create();
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();

    // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE; a listener set directly
    // on a button replaces the dialog's default dismiss-on-click, so closing is left to these
    // listeners.
    dialog.getButton(-2).setOnClickListener(new ActionClickListener(activity, dialog, finishOnBack));
    dialog.getButton(-1).setOnClickListener(new DispatchingClickListener(activity, 15, dialog));
    return dialog;
  }

  public static void openAppSettings(Activity activity) {
    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
    intent.addCategory("android.intent.category.DEFAULT");
    intent.setData(Uri.parse("package:" + activity.getPackageName()));

    int flags;
    int displayId = activity.getDisplay().getDisplayId();
    // A non-zero display id means a display other than the default one; only then, and only with
    // large cover screen support, is the cover path taken, which drops FLAG_ACTIVITY_NEW_TASK.
    boolean isCover = displayId != 0 && FloatingFeatureUtil.isSupportLargeCoverScreen();
    if (isCover) {
      flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
    }
    else {
      flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
    }
    intent.setFlags(flags);

    Bundle args = new Bundle();
    // These extras point the settings page at the permission_settings key within its fragment
    // arguments.
    args.putString(":settings:fragment_args_key", "permission_settings");
    intent.putExtra(":settings:show_fragment_args", args);

    try {
      int displayId2 = activity.getDisplay().getDisplayId();
      boolean isCover2 = displayId2 != 0 && FloatingFeatureUtil.isSupportLargeCoverScreen();
      if (!isCover2) {
        ActivityOptions opts = SemActivityOptionsCompat.semSetPopOverOptions(ActivityOptions.makeBasic(), null, null, null, null);
        // The result returns to the activity's onActivityResult with request code 199.
        activity.startActivityForResult(intent, 199, opts.toBundle());
      }
      else {
        // On the cover screen the settings page is opened after the device is unlocked.
        Logger2.info("PermissionsUtil", "startPermissionSettingActivity isB5Cover = true");
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with request code 199 take this
        // intent's extras; FLAG_IMMUTABLE states the mutability that recent Android versions
        // require.
        PendingIntent pendingIntent = PendingIntent.getActivity(Logger2.getAppContext(), 199, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        KeyguardManager km = (KeyguardManager) Logger2.getAppContext().getSystemService("keyguard");
        Intent unlockIntent = new Intent();
        unlockIntent.putExtra("showCoverToast", true);
        unlockIntent.putExtra("ignoreKeyguardState", true);
        SemKeyguardCompat.semSetPendingIntentAfterUnlock(km, pendingIntent, unlockIntent);
        // The activity finishes right after registering, leaving the settings launch to the
        // unlock.
        activity.finish();
      }
    } catch (ActivityNotFoundException e) {
      // Only the direct-start path can throw here; the failure is logged and nothing opens.
      Logger2.debug("PermissionsUtil", "No app can handle android.intent.action.MANAGE_APP_PERMISSIONS");
    }
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, and T is inferred as an unchecked type at the call
    // site, so the compiler asks for no throws clause; the RuntimeException return type lets
    // callers write throw rethrow(e).
    throw (T) thrown;
  }
}

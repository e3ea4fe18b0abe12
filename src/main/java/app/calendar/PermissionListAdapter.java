/*
 * Shows a list of permissions as rows of permission-group label and icon. The constructor first
 * drops permissions whose group label repeats an earlier one. getView then resolves each remaining
 * permission to a group, preferring PERMISSION_GROUP_MAP over the group PackageManager reports,
 * and binds the label and icon through a PermissionViewHolder cached in the row's tag.
 */
package app.calendar;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.Logger2;

import java.util.ArrayList;
import java.util.HashSet;

public final class PermissionListAdapter extends ArrayAdapter {
  /**
   * Maps a permission name to the group used for display; which entries exist depends on the SDK
   * level when the class loads.
   */
  public static final ArrayMap PERMISSION_GROUP_MAP;

  public final Context context;
  public final LayoutInflater inflater;
  public final int itemLayoutRes;

  static {
    ArrayMap<String, String> map = new ArrayMap<String, String>();
    PERMISSION_GROUP_MAP = map;
    map.put("android.permission.READ_CONTACTS", "android.permission-group.CONTACTS");
    PERMISSION_GROUP_MAP.put("android.permission.WRITE_CONTACTS", "android.permission-group.CONTACTS");
    PERMISSION_GROUP_MAP.put("android.permission.GET_ACCOUNTS", "android.permission-group.CONTACTS");
    PERMISSION_GROUP_MAP.put("android.permission.READ_CALENDAR", "android.permission-group.CALENDAR");
    PERMISSION_GROUP_MAP.put("android.permission.READ_SMS", "android.permission-group.SMS");
    // From API 33 the media and notification permissions get their own groups; below it only
    // READ_EXTERNAL_STORAGE is mapped, to STORAGE.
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

  public PermissionListAdapter(Context context,
                               ArrayList permissions) throws PackageManager.NameNotFoundException {
    // The list is filtered before it reaches super, so when the lookups succeed every position the
    // adapter exposes holds a distinct group label.
    super(context, 2131559499 /* permission_list_item */, filterDuplicateGroups(context, permissions));
    this.context = context;
    this.itemLayoutRes = 2131559499 /* permission_list_item */;
    this.inflater = LayoutInflater.from(context);
  }

  // Keeps one permission per group label; the original list is kept if the lookup cannot complete.
  private static ArrayList filterDuplicateGroups(Context context, ArrayList permissions) {
    ArrayList<String> result = new ArrayList<String>();
    try {
      PackageManager pm = context.getPackageManager();
      if (pm != null) {
        HashSet<String> seenGroups = new HashSet<String>();
        for (String permission : (ArrayList<String>) permissions) {
          PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 128);
          String permissionName = permissionInfo.name;
          String mapped = (String) PERMISSION_GROUP_MAP.get(permissionName);
          // A mapped group wins over the PackageManager one, e.g. READ_CONTACTS resolves to
          // CONTACTS whatever group the system assigns it.
          String groupName = mapped != null ? mapped : permissionInfo.group;
          PermissionGroupInfo groupInfo = pm.getPermissionGroupInfo(groupName, 128);
          String groupLabel = groupInfo.loadLabel(pm).toString();
          // Duplicates are judged by displayed label, keeping the first permission in input order:
          // given READ_CONTACTS then WRITE_CONTACTS, both resolve to CONTACTS, so only
          // READ_CONTACTS is kept.
          if (!seenGroups.contains(groupLabel)) {
            result.add(permission);
            seenGroups.add(groupLabel);
          }
        }
        return result;
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // Reached when PackageManager is null or any lookup throws; the unfiltered input is returned
    // and any entries already collected are discarded.
    return permissions;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row is reused; only a fresh row is inflated.
    if (convertView == null) {
      convertView = this.inflater.inflate(this.itemLayoutRes, null);
    }

    String permissionName = (String) getItem(position);
    // Both stay null if the lookup fails, so a recycled row has its old label and icon cleared
    // rather than kept.
    String permissionGroupName = null;
    Drawable permissionGroupIcon = null;
    PackageManager pm = this.context.getPackageManager();
    if (pm != null) {
      try {
        PermissionInfo permissionInfo = pm.getPermissionInfo(permissionName, 128);
        String mapped = (String) PERMISSION_GROUP_MAP.get(permissionInfo.name);
        String groupName = mapped != null ? mapped : permissionInfo.group;
        PermissionGroupInfo groupInfo = pm.getPermissionGroupInfo(groupName, 128);
        permissionGroupName = groupInfo.loadLabel(pm).toString();
        int icon = groupInfo.icon;
        // An icon id of 0 means the group supplies no icon, leaving the drawable null.
        if (icon != 0) {
          permissionGroupIcon = getContext().getDrawable(icon);
        }
        else {
          Logger2.warn("PermissionListAdapter", "No permission icon is provided");
        }
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }
    else {
      Logger2.error("PermissionListAdapter", "PackageManager is null");
    }

    // The holder is stored in the row's tag, so the two findViewById calls run only the first time
    // a row view is bound.
    PermissionViewHolder viewHolder = (PermissionViewHolder) convertView.getTag();
    if (viewHolder != null) {
      viewHolder.permissionTextView.setText(permissionGroupName);
    }
    else {
      TextView textView = (TextView) convertView.findViewById(2131363248 /* permission_textview */);
      ImageView imageView = (ImageView) convertView.findViewById(2131363245 /* permission_imageview */);
      viewHolder = new PermissionViewHolder(textView, imageView);
      convertView.setTag(viewHolder);
      viewHolder.permissionTextView.setText(permissionGroupName);
    }

    // Set on both paths, including null, so the icon always matches the current position.
    viewHolder.permissionIconView.setImageDrawable(permissionGroupIcon);
    return convertView;
  }
}

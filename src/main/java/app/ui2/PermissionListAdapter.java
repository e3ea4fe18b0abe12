/*
 * Lists permissions as rows showing the label and icon of each permission's group. The constructor
 * first thins the list so that each group label appears once. getView then resolves every
 * remaining permission again through the package manager. A static table overrides the group for
 * the listed permissions; both paths consult it before falling back to the group the permission
 * declares. Rows reuse convert views and keep their text and image views in a holder stored as the
 * view's tag.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.Logger2;

import com.samsung.android.dialer.R;

import java.util.ArrayList;
import java.util.HashSet;

public final class PermissionListAdapter extends ArrayAdapter<String> {
    // Maps permissions to the permission group whose label and icon are shown for them.
    public static final ArrayMap<String, String> permissionGroups;
    public final Context context;
    public final LayoutInflater inflater;
    public final int layoutResId;

    static {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("android.permission.READ_CONTACTS", "android.permission-group.CONTACTS");
        arrayMap.put("android.permission.WRITE_CONTACTS", "android.permission-group.CONTACTS");
        arrayMap.put("android.permission.GET_ACCOUNTS", "android.permission-group.CONTACTS");
        arrayMap.put("android.permission.READ_CALENDAR", "android.permission-group.CALENDAR");
        arrayMap.put("android.permission.READ_SMS", "android.permission-group.SMS");
        arrayMap.put("android.permission.READ_MEDIA_IMAGES", "android.permission-group.READ_MEDIA_VISUAL");
        arrayMap.put("android.permission.READ_MEDIA_VIDEO", "android.permission-group.READ_MEDIA_VISUAL");
        arrayMap.put("android.permission.READ_MEDIA_AUDIO", "android.permission-group.READ_MEDIA_AURAL");
        arrayMap.put("android.permission.POST_NOTIFICATIONS", "android.permission-group.NOTIFICATIONS");
        arrayMap.put("android.permission.READ_CALL_LOG", "android.permission-group.CALL_LOG");
        arrayMap.put("android.permission.WRITE_CALL_LOG", "android.permission-group.CALL_LOG");
        arrayMap.put("android.permission.READ_PHONE_STATE", "android.permission-group.PHONE");
        arrayMap.put("android.permission.CALL_PHONE", "android.permission-group.PHONE");
        arrayMap.put("com.android.voicemail.permission.ADD_VOICEMAIL", "android.permission-group.PHONE");
        // The field is assigned before the camera entry is added, but it is the same map object,
        // so the camera mapping is present once the static block finishes.
        permissionGroups = arrayMap;
        arrayMap.put("android.permission.CAMERA", "android.permission-group.CAMERA");
    }

    public PermissionListAdapter(Activity activity, ArrayList<String> permissions) throws PackageManager.NameNotFoundException {
        // Filtering happens inside the super argument because the list must be built before the
        // superclass takes it; the helper is static because no instance exists yet.
        super(activity, R.layout.permission_list_item, filterPermissions(activity, permissions));
        this.context = activity;
        // Same layout as the one given to the superclass; getView inflates it itself when no view
        // is recycled.
        this.layoutResId = R.layout.permission_list_item;
        this.inflater = LayoutInflater.from(activity);
    }

    // Keeps only the first permission of each permission group label; on failure the list is used as given.
    private static ArrayList<String> filterPermissions(Activity activity, ArrayList<String> permissions) {
        try {
            PackageManager packageManager = activity.getPackageManager();
            if (packageManager != null) {
                ArrayList<String> filtered = new ArrayList<>();
                HashSet<String> seenLabels = new HashSet<>();
                for (String permission : permissions) {
                    // A permission or group name the package manager doesn't know throws
                    // NameNotFoundException, which abandons the whole filter and returns the input
                    // unchanged.
                    PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, 128);
                    // The lookup uses the name the package manager reports; permissions missing
                    // from the table use their declared group.
                    String groupName = permissionGroups.get(permissionInfo.name);
                    if (groupName == null) {
                        groupName = permissionInfo.group;
                    }
                    // Duplicates are judged by displayed label, not group name. Example: given
                    // READ_CONTACTS then WRITE_CONTACTS, both map to the contacts group, so only
                    // READ_CONTACTS is kept, and input order decides which one survives.
                    String label = packageManager.getPermissionGroupInfo(groupName, 128).loadLabel(packageManager).toString();
                    if (!seenLabels.contains(label)) {
                        filtered.add(permission);
                        seenLabels.add(label);
                    }
                }
                return filtered;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the package manager is null or a lookup failed; the caller's list is
        // returned as is.
        return permissions;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View convertView = view;
        // Only a fresh row is inflated; a recycled view passed in is reused as it is.
        if (view == null) {
            convertView = this.inflater.inflate(this.layoutResId, (ViewGroup) null);
        }
        String permission = (String) getItem(position);
        // Stay null if any lookup fails, which clears the row's text and icon rather than leaving
        // values from a recycled row.
        String label = null;
        Drawable drawable = null;
        PackageManager packageManager = this.context.getPackageManager();
        if (packageManager == null) {
            Logger2.error("PermissionListAdapter", "PackageManager is null");
        } else {
            try {
                PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, 128);
                String groupName = permissionGroups.get(permissionInfo.name);
                PermissionGroupInfo permissionGroupInfo = packageManager.getPermissionGroupInfo(groupName == null ? permissionInfo.group : groupName, 128);
                label = permissionGroupInfo.loadLabel(packageManager).toString();
                // An icon id of 0 means no icon resource, so the row's image is cleared.
                if (permissionGroupInfo.icon != 0) {
                    drawable = getContext().getDrawable(permissionGroupInfo.icon);
                } else {
                    Logger2.warn("PermissionListAdapter", "No permission icon is provided");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A recycled view already carries its holder in the tag; a fresh view gets a holder built
        // and stored here.
        PermissionViewHolder permissionViewHolder = (PermissionViewHolder) convertView.getTag();
        if (permissionViewHolder == null) {
            TextView textView = (TextView) convertView.findViewById(R.id.permission_text_view);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.permission_icon);
            permissionViewHolder = new PermissionViewHolder(textView, imageView);
            convertView.setTag(permissionViewHolder);
        }
        permissionViewHolder.permissionTextView.setText(label);
        permissionViewHolder.permissionIconView.setImageDrawable(drawable);
        return convertView;
    }
}

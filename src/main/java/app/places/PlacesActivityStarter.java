package app.places;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.Logger2;

/**
 * Opens the screens the places tab leads to. Some targets live in other packages (the carrier's
 * places introduction), so a missing activity is logged instead of crashing the tab.
 */
public final class PlacesActivityStarter
{
    private PlacesActivityStarter()
    {
    }

    public static void startActivity(Context context, Intent intent)
    {
        try
        {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            Logger2.e("PlacesActivityStarter", "no activity for " + intent.getAction());
        }
    }

    /**
     * The map screen where the user picks the location places are searched around. An existing
     * map screen in the task is reused (FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP).
     */
    public static void startMapSelection(Context context)
    {
        Intent intent = new Intent("com.samsung.android.dialer.places.action.SELECT_MAP");
        intent.setPackage("com.samsung.android.dialer");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof android.app.Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(context, intent);
    }

    /** The map screen for request 140: Done hands the picked point to the fragment's onActivityResult. */
    public static void startMapSelection(Fragment fragment)
    {
        Intent intent = new Intent("com.samsung.android.dialer.places.action.SELECT_MAP").setPackage("com.samsung.android.dialer");
        fragment.startActivityForResult(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), 140);
    }
}

/*
 * A contact-list avatar frame that loads photos into its round_photo image, draws a check-mark
 * overlay for selection, and clips its children to a rounded outline when a masking flag is on.
 * Every instance load goes through setPhotoLoad, which runs the task at once while attached or
 * keeps it in pendingPhotoLoad. onAttachedToWindow replays a kept load, and onDetachedFromWindow
 * marks it pending again when it removes round_photo's outstanding request from the shared cache.
 * Child views are found by id on first use and kept in fields, and selected plus currentId decide
 * whether the selection mark animates.
 */
package com.samsung.android.dialtacts.common.contactslist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui2.ContactPhotoUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.dialer.R;


import app.contactphoto2.ContactListItem;
import app.contactphoto2.PhotoLoadTask;
import app.contactphoto2.PhotoRefreshTask;

import app.contact.load.ContactDataSource;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import app.drawable.badge.PhotoCacheHolder;
import app.drawable.badge.PhotoRequest;

import app.Logger2;
import app.MultiUserHelper;

public class ContactListPhotoView extends FrameLayout {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Rounded clip outline, built on the first masked draw from that canvas's width and height and
     * reused after that.
     */
    public Path clipPath;
    /**
     * circular and rectangular are set by setIsCircular, and either one turns on clipping in
     * dispatchDraw.
     */
    public boolean circular;
    /**
     * Starts false, so loads requested before the first attach run immediately.
     */
    public boolean detached;
    public boolean loadPending;
    /**
     * The last requested load, kept even after it runs so that a detach cancelling its request can
     * run it again.
     */
    public Runnable pendingPhotoLoad;
    public boolean rectangular;
    public final Resources resources;
    public ImageView roundPhoto;
    public FrameLayout selectLayout;
    public LottieAnimationView selectAnimationView;
    public ImageView selectBackground;
    /**
     * -1 means no item has been bound yet, so the first call can still animate.
     */
    public long currentId = -1;
    public boolean selected;
    // The photo image and its frame in the row layouts that use photo_image_view / photo_frame;
    // ContactListItemStrategy looks them up on first use.
    public ImageView photoImageView;
    public FrameLayout photoFrame;
    public Animation checkAnimation;
    public Animation uncheckAnimation;

    public ContactListPhotoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.resources = context.getResources();
    }

    public static Uri convertCorpPhotoUri(long id, Uri uri) {
        Uri newPhotoUri;
        if (uri == null || !uri.toString().contains("contacts_corp")) {
            // Null uris and uris without contacts_corp are passed through unchanged.
            return uri;
        }
        int user = MultiUserHelper.getProfileStatus(id);
        Uri normalPhotoUri = Uri.parse(uri.toString().replace("_corp", ""));
        // If the rewritten uri has no authority, the original uri is returned.
        if (normalPhotoUri.getEncodedAuthority() == null) {
            return uri;
        }
        String authority = normalPhotoUri.getEncodedAuthority();
        newPhotoUri = normalPhotoUri.buildUpon().encodedAuthority(user + "@" + authority).build();
        Logger2.info("ContactListPhotoView", "convertCorpPhotoUri newPhotoUri : " + newPhotoUri.toString());
        return Uri.parse(newPhotoUri.toString());
    }

    public final void setDefaultPhoto() {
        if (this.roundPhoto == null) {
            this.roundPhoto = (ImageView) findViewById(R.id.round_photo);
        }
        if (this.selectLayout == null) {
            this.selectLayout = (FrameLayout) findViewById(R.id.round_select);
        }
        this.selectLayout.setVisibility(View.INVISIBLE);
        // Default image with request type 8 and id -4, loaded with no uri.
        loadPhoto(this.roundPhoto, null, new PhotoRequest(null, 8, null), -4L, null);
    }

    /**
     * A non-null uri clears the shared image cache before the load; circular is reset afterwards,
     * so the circular mask is off for later draws.
     */
    public final void setContactPhoto(String mainText, String nameInitial, Uri uri, long id) {
        if (this.roundPhoto == null) {
            this.roundPhoto = (ImageView) findViewById(R.id.round_photo);
        }
        if (this.selectLayout == null) {
            this.selectLayout = (FrameLayout) findViewById(R.id.round_select);
        }
        if (uri != null) {
            ContactDataSource.clearImageCache();
        }
        loadPhoto(this.roundPhoto, convertCorpPhotoUri(id, uri), new PhotoRequest(mainText, 1, nameInitial), id, null);
        this.circular = false;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // The radius comes from ContactPhotoUtils for the canvas height; the children are drawn
        // after the clip, so both the photo and the overlay stay inside it.
        if (this.circular || this.rectangular) {
            float radius = ContactPhotoUtils.getMaskingRatio(canvas.getHeight(), this.resources);
            if (this.clipPath == null) {
                this.clipPath = new Path();
                this.clipPath.addRoundRect(
                        new RectF(0.0f,
                                0.0f,
                                (float) canvas.getWidth(),
                                (float) canvas.getHeight()),
                        radius,
                        radius,
                        Path.Direction.CW);
            }
            canvas.clipPath(this.clipPath);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * VISIBLE means checked and any other value means unchecked. A change of state plays the
     * Lottie mark forward or in reverse, or without animate jumps it to progress 1.0 or 0.0; with
     * no change, only the layout's visibility is synced.
     */
    public final void updateSelectState(int visibility, long id, boolean animate) {
        boolean checked = true;
        if (visibility != View.VISIBLE) {
            checked = false;
        }
        // Only animate when the view is still bound to the same item
        if (this.currentId != -1 && this.currentId != id) {
            animate = false;
        }
        this.currentId = id;
        if (this.selectLayout == null) {
            this.selectLayout = (FrameLayout) findViewById(R.id.round_select);
        }
        if (this.selectAnimationView == null) {
            this.selectAnimationView = (LottieAnimationView) this.selectLayout.findViewById(R.id.contact_list_select_view);
        }
        if (this.selectBackground == null) {
            this.selectBackground = (ImageView) this.selectLayout.findViewById(R.id.contact_list_select_background);
        }
        // The background is set again on every call, so it follows the current rectangular flag.
        if (this.rectangular) {
            this.selectBackground.setImageDrawable(getContext().getDrawable(R.drawable.contact_list_select_rectangle_background));
        } else {
            this.selectBackground.setImageDrawable(getContext().getDrawable(R.drawable.contact_list_select_background));
        }
        if (this.checkAnimation == null) {
            this.checkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.contact_list_check_background);
        }
        if (this.uncheckAnimation == null) {
            this.uncheckAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.contact_list_uncheck_background);
            this.uncheckAnimation.setAnimationListener(new SelectAnimationListener(this, 1));
        }
        if (this.selected != checked) {
            if (checked) {
                this.selectLayout.setVisibility(visibility);
                this.selectAnimationView.setSpeed(1.0f);
                if (animate) {
                    this.selectAnimationView.playAnimation();
                    this.selectBackground.startAnimation(this.checkAnimation);
                } else {
                    // Playing and then pausing stops the mark, and setProgress(1.0) then shows the
                    // finished check without motion.
                    this.selectAnimationView.playAnimation();
                    this.selectAnimationView.pauseAnimation();
                    this.selectAnimationView.setProgress(1.0f);
                }
            } else {
                // Negative speed runs the mark backwards for unchecking.
                this.selectAnimationView.setSpeed(-1.0f);
                if (animate) {
                    this.selectAnimationView.playAnimation();
                    // On this animated path selectLayout is not hidden here, unlike the immediate
                    // path below.
                    this.selectBackground.startAnimation(this.uncheckAnimation);
                } else {
                    this.selectAnimationView.setProgress(0.0f);
                    this.selectLayout.setVisibility(View.INVISIBLE);
                }
            }
        } else if (this.selectLayout.getVisibility() != visibility) {
            this.selectLayout.setVisibility(visibility);
        }
        // Stored last, so the next call compares against this state.
        this.selected = checked;
    }

    /**
     * The load runs in a PhotoRefreshTask through setPhotoLoad; a positive photo id clears the
     * shared image cache first.
     */
    public final void setFullPhoto(long photoId, long contactId, String mainText, String nameInitial, boolean loadFullSize) {
        if (this.roundPhoto == null) {
            this.roundPhoto = (ImageView) findViewById(R.id.round_photo);
        }
        if (photoId > 0) {
            ContactDataSource.clearImageCache();
        }
        setPhotoLoad(new PhotoRefreshTask(this, photoId, new PhotoRequest(mainText, 1, nameInitial), contactId, loadFullSize));
        this.circular = false;
    }

    // Runs the load right away, or defers it until the view is attached again
    private void setPhotoLoad(Runnable photoLoadTask) {
        // Stored even when it runs now, so onDetachedFromWindow can mark it for a rerun.
        this.pendingPhotoLoad = photoLoadTask;
        this.loadPending = this.detached;
        if (!this.loadPending) {
            photoLoadTask.run();
        }
    }

    /**
     * Like setContactPhoto, but with no name initial and without clearing the image cache.
     */
    public final void setUriPhoto(Uri uri, long id, String mainText) {
        if (this.roundPhoto == null) {
            this.roundPhoto = (ImageView) findViewById(R.id.round_photo);
        }
        loadPhoto(this.roundPhoto, convertCorpPhotoUri(id, uri), new PhotoRequest(mainText), id, null);
        this.circular = false;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.detached = false;
        // Runs the kept load only if it was deferred or its request was cancelled by a detach;
        // loadPending is cleared first so it runs once.
        if (this.loadPending && this.pendingPhotoLoad != null) {
            this.loadPending = false;
            this.pendingPhotoLoad.run();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        this.detached = true;
        if (this.roundPhoto != null) {
            ContactDataSource photoLoader = PhotoCacheHolder.sharedCache;
            // Only when an outstanding request for round_photo is removed is the load marked for a
            // rerun on reattach; otherwise loadPending keeps its value.
            if (((ConcurrentHashMap) photoLoader.viewRequests).remove(this.roundPhoto) != null) {
                this.loadPending = true;
            }
        }
        super.onDetachedFromWindow();
    }

    public final void loadPhoto(ImageView imageView, Uri uri, PhotoRequest photoRequest, long id, String groupName) {
        // Instance loads always go through setPhotoLoad, so they follow the attach state.
        setPhotoLoad(new PhotoLoadTask(this, imageView, uri, id, photoRequest, groupName));
    }

    /**
     * Loads a default or uri image straight into an image view through the shared photo loader, with no
     * view of this class to defer the load on (the list item strategy's placeholder rows). With a null
     * uri the request's default image is drawn.
     */
    public static void loadPhoto(ImageView imageView, Uri uri, PhotoRequest photoRequest, long id) {
        PhotoCacheHolder.sharedCache.loadPhotoByUri(imageView, uri, true, photoRequest, id, null);
    }

    /** The contact's stored photo by photo id (the list item strategy's name for setFullPhoto). */
    public final void loadDirectoryPhoto(long photoId, long contactId, String mainText, boolean loadFullSize) {
        setFullPhoto(photoId, contactId, mainText, null, loadFullSize);
    }

    /** The contact's photo by uri (the list item strategy's name for setUriPhoto). */
    public final void loadPhotoUri(long id, Uri uri, String mainText) {
        setUriPhoto(uri, id, mainText);
    }

    /** The selection mark (0 selected, 4 not), animated while the list is idle (the strategy's name for updateSelectState). */
    public final void applySelection(int visibility, long id, boolean animate) {
        updateSelectState(visibility, id, animate);
    }

    public void setOnePhoto(ContactListItem contactListItem) {
        // The uri is converted here and again in setContactPhoto; after the first pass it no
        // longer contains contacts_corp, so the second pass returns it unchanged.
        setContactPhoto(contactListItem.getMainText(), contactListItem.getNameInitial(), convertCorpPhotoUri(contactListItem.getId(), contactListItem.getPhotoUri()), contactListItem.getId());
    }

    public void setProfilePhoto(ContactListItem contactListItem) {
        // mainText becomes null only when there is no name initial and the main text equals the
        // no_profile_info string; the photo is loaded under id 0.
        String mainText = !TextUtils.isEmpty(contactListItem.getNameInitial()) || !Objects.equals(contactListItem.getMainText(), Logger2.getContext().getString(R.string.no_profile_info)) ? contactListItem.getMainText() : null;
        setContactPhoto(mainText, contactListItem.getNameInitial(), contactListItem.getPhotoUri(), 0);
    }

    public void setSelect(int visibility) {
        // With id -1 and no animation, the mark is set immediately and currentId is reset to -1.
        updateSelectState(visibility, -1, false);
    }

    public void setGameGroupPhoto(String name) {
        if (this.roundPhoto == null) {
            this.roundPhoto = (ImageView) findViewById(R.id.round_photo);
        }
        if (this.selectLayout == null) {
            this.selectLayout = (FrameLayout) findViewById(R.id.round_select);
        }
        this.selectLayout.setVisibility(View.INVISIBLE);
        int photoType = 9;
        // The first string begins with the second, so it is checked first; with a null name or no
        // match, type 9 is used.
        if (name != null && name.contains("\ub9c8\ube44\ub178\uae30 \ubaa8\ubc14\uc77c")) {
            photoType = 7;
        } else if (name != null && name.contains("\ub9c8\ube44\ub178\uae30")) {
            photoType = 6;
        }
        // Loaded under id -3, with the name passed on as the group name.
        loadPhoto(roundPhoto,
                null,
                new PhotoRequest(null, photoType, null),
                -3L,
                name);
    }

    /**
     * A masking value of 2 turns both masks off, 3 forces the rectangular mask whatever the
     * argument is, and any other value uses the argument for circular and clears rectangular.
     */
    public void setIsCircular(boolean circular) {
        int photoId = this.resources.getInteger(R.integer.photo_id_masking_value);
        if (photoId != 2) {
            if (photoId != 3) {
                this.circular = circular;
                this.rectangular = false;
                return;
            }
            this.circular = false;
            this.rectangular = true;
            return;
        }
        this.circular = false;
        this.rectangular = false;
    }
}

/*
 * Supplies one part of the profile picture and sharing card when invoked, chosen by a selector
 * from 0 to 14. Any other value gives the card's outer divider. Some selectors look up an id
 * directly and return a plain View. The others go through the card view's static finders, which
 * take the card as their argument. Each call does its lookup again, so if an id is absent from the
 * card the lookup yields null.
 */
package contactdetail;

import kotlin.jvm.functions.Function0;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactdetail.view.ProfilePictureAndSharingCardView;

public final class ProfilePictureSupplier implements Function0 {
    public final int action;
    public final ProfilePictureAndSharingCardView cardView;

    public ProfilePictureSupplier(ProfilePictureAndSharingCardView cardView, int action) {
        this.action = action;
        this.cardView = cardView;
    }

    @Override
    public final Object invoke() {
        int action = this.action;
        ProfilePictureAndSharingCardView cardView = this.cardView;
        switch (action) {
            // 0 is the profile picture item and 1 the divider between the sharing and birthday
            // parts.
            case 0: {
                int defaultFlags = ProfilePictureAndSharingCardView.DEFAULT_FLAGS;
                return cardView.findViewById(R.id.profile_picture_item);
            }
            case 1: {
                int defaultFlags = ProfilePictureAndSharingCardView.DEFAULT_FLAGS;
                return cardView.findViewById(R.id.profile_sharing_and_birthday_card_divider);
            }
            // 2 to 4 cover the picture's thumbnail, content and title.
            case 2:
                return ProfilePictureAndSharingCardView.findPictureThumbnail(cardView);
            case 3:
                return ProfilePictureAndSharingCardView.findPictureContent(cardView);
            case 4:
                return ProfilePictureAndSharingCardView.findPictureTitle(cardView); // the profile_picture_text view
            // 5 to 8 and 9 to 12 are matching sets of content, card text, description and badge:
            // the first set is for profile sharing and the second for birthday sharing.
            case 5:
                return ProfilePictureAndSharingCardView.findProfileSharingContent(cardView);
            case 6:
                return ProfilePictureAndSharingCardView.findProfileSharingCardText(cardView);
            case 7:
                return ProfilePictureAndSharingCardView.findProfileSharingDescription(cardView);
            case 8:
                return ProfilePictureAndSharingCardView.findProfileSharingBadge(cardView);
            case 9:
                return ProfilePictureAndSharingCardView.findBirthdaySharingContent(cardView);
            case 10:
                return ProfilePictureAndSharingCardView.findBirthdaySharingCardText(cardView);
            case 11:
                return ProfilePictureAndSharingCardView.findBirthdaySharingDescription(cardView);
            case 12:
                return ProfilePictureAndSharingCardView.findBirthdaySharingBadge(cardView);
            // 13 and 14 return the whole profile-sharing item and the whole birthday-sharing item.
            case 13: {
                int defaultFlags = ProfilePictureAndSharingCardView.DEFAULT_FLAGS;
                return cardView.findViewById(R.id.profile_sharing_item);
            }
            case 14: {
                int defaultFlags = ProfilePictureAndSharingCardView.DEFAULT_FLAGS;
                return cardView.findViewById(R.id.birthday_sharing_item);
            }
            // Any selector outside 0 to 14, such as 15 or -1, returns the outer card divider, not
            // the sharing/birthday divider from case 1.
            default: {
                int defaultFlags = ProfilePictureAndSharingCardView.DEFAULT_FLAGS;
                return cardView.findViewById(R.id.profile_picture_and_sharing_card_divider);
            }
        }
    }
}

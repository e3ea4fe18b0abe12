/*
 * Runs ProfileCardController.fadeInPhotoIfCurrent with the stored controller and text when it is
 * posted.
 */
package contactdetail;

public final class PresenterTask implements Runnable {
    public final int action;
    public final ProfileCardController presenter;
    public final String text;

    public PresenterTask(ProfileCardController presenter, String text, int action) {
        this.action = action;
        this.presenter = presenter;
        this.text = text;
    }

    @Override
    public final void run() {
        ProfileCardController.fadeInPhotoIfCurrent(this.presenter, this.text);
    }
}

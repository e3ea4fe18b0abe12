/*
 * Does one of two blocking jobs for the voicemail player, chosen by mode. Mode 0 prepares the
 * presenter's MediaPlayer for its voicemail URI and returns Boolean TRUE or FALSE. Any other mode
 * queries the voicemail row's source_package through the content resolver and returns it as a
 * String, or an empty string when it cannot be read.
 */
package app.voicemail.player;

import app.calls.ui2.VoicemailPlayerView;
import app.Logger2;

import android.database.Cursor;

import java.util.concurrent.Callable;

/**
 * Callable that either prepares the media player or queries voicemail metadata.
 * When mode=0: prepares the media player and returns whether it succeeded.
 * Otherwise: returns the voicemail's source package.
 */
final class PlayerSourceCallable implements Callable<Object> {

    private final int mode;
    private final VoicemailPlayerPresenter presenter;

    PlayerSourceCallable(VoicemailPlayerPresenter presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0: {
                Object result;
                try {
                    // When the presenter is destroyed or the player is already prepared, nothing
                    // is done and TRUE is still returned, so TRUE means nothing failed, not that
                    // preparation just happened.
                    if (!presenter.destroyed && !presenter.prepared) {
                        // reset runs first so setDataSource is called on an idle player. prepared
                        // is set only after prepare returns without throwing.
                        presenter.mediaPlayer.reset();
                        presenter.mediaPlayer.setDataSource(((VoicemailPlayerView) presenter.view).context,
                                presenter.voicemailUri);
                        presenter.mediaPlayer.setAudioAttributes(presenter.audioAttributes);
                        presenter.mediaPlayer.prepare();
                        presenter.prepared = true;
                    }
                    result = Boolean.TRUE;
                } catch (Exception e) {
                    // Any failure in the steps above resets the player through resetPlayer and
                    // returns FALSE.
                    presenter.resetPlayer();
                    Logger2.error("VoicemailPlayerPresenter", "Could not play voicemail" + e);
                    result = Boolean.FALSE;
                }
                return result;
            }
            default: {
                String sourcePackage = "";
                // The cursor is closed by try-with-resources. A null cursor, an empty result or a
                // query exception each leave the empty string.
                try (Cursor cursor = ((VoicemailPlayerView) presenter.view).context.getContentResolver()
                        .query(presenter.voicemailUri, new String[]{"source_package"}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        sourcePackage = cursor.getString(0);
                    } else {
                        Logger2.warn("VoicemailPlayerPresenter", "mVoicemailUri does not return a SOURCE_PACKAGE");
                    }
                } catch (Exception e) {
                    Logger2.warn("VoicemailPlayerPresenter", "getSourcePackageCursor error" + e);
                }
                return sourcePackage;
            }
        }
    }
}

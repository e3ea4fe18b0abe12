/*
 * Returns one TextView from a game-info card on each invoke. Type 0 gives the game_infos text,
 * type 1 the gaming info header, and any other value the online status header.
 */
package contactdetail;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactdetail.view.GameInfoCardView;

public final class GameInfoViewProvider implements Function0 {
    public final GameInfoCardView view;
    public final int type;

    public GameInfoViewProvider(GameInfoCardView view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        GameInfoCardView gameInfoCardView = this.view;
        // Each call repeats findViewById. A missing id yields null, and a view that is not a
        // TextView makes the cast throw ClassCastException.
        switch (type) {
            case 0:
                int i = GameInfoCardView.VISIBLE;
                View findViewById = gameInfoCardView.findViewById(R.id.game_infos);
                return (TextView) findViewById;
            case 1:
                int i2 = GameInfoCardView.VISIBLE;
                View findViewById2 = gameInfoCardView.findViewById(R.id.gaming_info_header);
                return (TextView) findViewById2;
            default:
                int i3 = GameInfoCardView.VISIBLE;
                View findViewById3 = gameInfoCardView.findViewById(R.id.online_status_header);
                return (TextView) findViewById3;
        }
    }
}

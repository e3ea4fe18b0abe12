/*
 * A clickable text span that opens another app's product-detail page for a fixed package. It draws
 * itself as an underlined link in an accent colour with no shadow.
 */
package yellowpage.fragment;
import com.samsung.android.dialer.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

public final class SamsungAppsLinkSpan extends ClickableSpan {
    /**
     * Must be set before the span is drawn, because updateDrawState reads its colour from it.
     * onClick uses the clicked view's context instead.
     */
    public Context context;
    public static final Uri detailUri = Uri.parse("samsungapps://ProductDetail/com.samsung.android.app.sreminder");

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        intent.putExtra("directcall", true);
        intent.putExtra("GUID", "com.samsung.android.app.sreminder");
        intent.setData(detailUri);
        // NEW_TASK allows the start from whatever context the view holds. CLEAR_TOP closes any
        // activities above an existing instance of the target in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Any failure to start, such as the target app being absent, is only logged, so the click
        // then has no visible effect.
        try {
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            Log.e("yp-contacts-lib_4.0.4_YellowPageFragment-YPTAG", e.getMessage());
        }
    }

    @Override // android.text.style.CharacterStyle, android.text.style.ClickableSpan
    public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(this.context.getColor(R.color.msg_blue_color_accent));
        textPaint.setUnderlineText(true);
        textPaint.clearShadowLayer();
    }
}

/*
 * Supports a glow animation around a person icon. It keeps the glow and streak animators, an
 * animation state number and the display density, read once from the activity's resources.
 * resetGlowViews puts the icon container and its soft glow, light streak and icon children back to
 * their resting look. applyBlur sets or clears a blur on a view, and cancelAnimators stops both
 * animators and drops them.
 */
package contactdetail;

import android.animation.ValueAnimator;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.view.View;

import com.samsung.android.dialer.R;

import androidx.appcompat.app.AppCompatActivity;

public final class PersonIconGlowHelper {
    public ValueAnimator glowAnimator;
    public int animationState;
    public ValueAnimator streakAnimator;
    public final float density;

    public PersonIconGlowHelper(AppCompatActivity context) {
        float density = context.getResources().getDisplayMetrics().density;
        this.density = density;
    }

    public static float lerp(float start, float end, float t) {
        return com.samsung.android.scloud.lib.setting.k_2.b(end, start, t, start);
    }

    /**
     * The container is hidden and its transforms are reset. The two effect views are made fully
     * transparent and unshifted, and the icon becomes opaque and sharp. All three child ids must
     * exist under contactImg, or a null lookup makes the setters throw.
     */
    public static void resetGlowViews(View contactImg) {
        contactImg.setVisibility(View.GONE);
        contactImg.setAlpha(1.0f);
        contactImg.setTranslationY(0.0f);
        contactImg.setScaleX(1.0f);
        contactImg.setScaleY(1.0f);
        contactImg.setRotation(0.0f);
        View softGlow = contactImg.findViewById(R.id.soft_glow_view);
        softGlow.setAlpha(0.0f);
        softGlow.setTranslationX(0.0f);
        View lightStreak = contactImg.findViewById(R.id.light_streak_view);
        lightStreak.setAlpha(0.0f);
        lightStreak.setTranslationX(0.0f);
        View icon = contactImg.findViewById(R.id.person_icon);
        icon.setAlpha(1.0f);
        applyBlur(icon, 0.0f);
    }

    public static void applyBlur(View target, float radiusPx) {
        RenderEffect effect = null;
        // A radius of zero or below sets a null effect, which removes any blur. For example, 0
        // leaves the icon sharp, while 8 blurs by 8 px on both axes with transparent edges
        // (DECAL).
        if (radiusPx > 0.0f) {
            effect = RenderEffect.createBlurEffect(radiusPx, radiusPx, Shader.TileMode.DECAL);
        }
        target.setRenderEffect(effect);
    }

    /**
     * Nulling each field after cancel turns a repeated call into a no-op.
     */
    public final void cancelAnimators() {
        if (this.glowAnimator != null) {
            this.glowAnimator.cancel();
        }
        this.glowAnimator = null;
        if (this.streakAnimator != null) {
            this.streakAnimator.cancel();
        }
        this.streakAnimator = null;
    }
}

/*
 * Animator listener that toggles a fade view and a reference view around an animation, then has
 * the floating bottom layout recompute navigation visibility and redo its layout. The constructor
 * used fixes the mode: mode 0 does its work in onAnimationEnd and mode 1 in onAnimationStart.
 * Cancel and repeat callbacks do nothing. All three views are captured at construction and are not
 * null-checked before use.
 */
package app.dialer.ui;

import android.animation.Animator;
import android.view.View;

import app.support.SupportUtils;

import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout;

import java.util.List;

// Mode 0 hides the fade view when the animation ends; any other mode shows both views when it starts.
public final class FloatingLayoutAnimatorListener implements Animator.AnimatorListener
{
	/**
	 * Set only by the constructors, as 0 or 1; any non-zero value follows the start path.
	 */
	public final int mode;
	public final View fadeView;
	public final View referenceView;
	public final DialtactsFloatingBottomLayout floatingLayout;


	@Override
	public final void onAnimationCancel(
			final Animator animation)
	{
	}

	private void onFadeCancelUnused(
			Animator animation)
	{
	}


	@Override
	public final void onAnimationEnd(
			final Animator animation)
	{
		switch (mode)
		{
		case 0:
		{
			final View fadeView = this.fadeView;
			// Transition alpha is reset to fully opaque before the visibility change, so the view
			// does not stay at a faded alpha the next time it is shown.
			fadeView.setTransitionAlpha(1f);
			fadeView.setVisibility(View.GONE);

			final View referenceView = this.referenceView;
			final DialtactsFloatingBottomLayout floatingLayout = this.floatingLayout;
			// Navigation visibility is derived from the reference view only after the fade view is
			// gone, and the layout is refreshed afterwards so it reflects both changes.
			DialtactsFloatingBottomLayout.setNavigationVisibilityFor(floatingLayout, referenceView);
			floatingLayout.refreshLayout();
			break;
		}
		default:
			break;
		}
	}


	private void onFadeEndUnused(
			final Animator animation)
	{
	}

	@Override
	public final void onAnimationRepeat(
			final Animator animation)
	{
	}

	private void onFadeRepeatUnused(
			Animator animation)
	{
	}


	@Override
	public final void onAnimationStart(
			final Animator animation)
	{
		switch (mode)
		{
		case 0:
			break;
		default:
		{
			final View fadeView = this.fadeView;
			fadeView.setTransitionAlpha(1f);
			fadeView.setVisibility(View.VISIBLE);

			final View referenceView = this.referenceView;
			referenceView.setVisibility(View.VISIBLE);

			// The layout is first handed the reference view as its only reference view, and only
			// then asked to apply navigation visibility, so that step sees the new list.
			final List referenceViews = SupportUtils.singletonListOf(referenceView);
			final DialtactsFloatingBottomLayout floatingLayout = this.floatingLayout;
			floatingLayout.setReferenceViews(referenceViews);
			DialtactsFloatingBottomLayout.applyNavigationVisibility(fadeView, referenceView, floatingLayout);
			floatingLayout.refreshLayout();
			break;
		}
		}
	}


	private void onFadeStartUnused(
			final Animator animation)
	{
	}

	private void onSlideStartUnused(
			final Animator animation)
	{
	}

	private void onSlideEndUnused(
			final Animator animation)
	{
	}


	/**
	 * Both constructors take the same three values and differ only in parameter order: (fade,
	 * reference, layout) selects mode 1.
	 */
	public FloatingLayoutAnimatorListener(
			final View fadeView,
			final View referenceView,
			final DialtactsFloatingBottomLayout floatingLayout)
	{
		super();
		this.mode = 1;
		this.fadeView = fadeView;
		this.referenceView = referenceView;
		this.floatingLayout = floatingLayout;
	}


	/**
	 * The order (fade, layout, reference) selects mode 0, the end-of-animation hide path.
	 */
	public FloatingLayoutAnimatorListener(
			final View fadeView,
			final DialtactsFloatingBottomLayout floatingLayout,
			final View referenceView)
	{
		super();
		this.mode = 0;
		this.fadeView = fadeView;
		this.floatingLayout = floatingLayout;
		this.referenceView = referenceView;
	}
}

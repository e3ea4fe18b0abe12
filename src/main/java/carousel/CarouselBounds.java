/*
 * Reports the edges of a carousel layout area in one of two modes, passing 0 to the base class for
 * mode 1 and 1 for any other mode. Mode 0 takes off horizontal padding, using the left padding and
 * x minus the right padding, with 0 and y_2 as the vertical edges. Other modes take off vertical
 * padding instead and use 0 and x as the horizontal edges.
 */
package carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

import orientation.ImageLoaderTarget;

public final class CarouselBounds extends ImageLoaderTarget {
    public final CarouselLayoutManager layoutManager;
    public final int mode;

    public CarouselBounds(CarouselLayoutManager layoutManager, int mode) {
        // The base class receives 0 only for mode 1; every other mode, including 0, passes 1.
        super(mode == 1 ? 0 : 1);
        this.mode = mode;
        this.layoutManager = layoutManager;
    }

    @Override
    public final int getBottomBound() {
        // With y_2 at 1000 and a bottom padding of 40, mode 0 returns 1000 and other modes return
        // 960.
        switch (this.mode) {
            case 0:
                return this.layoutManager.y_2;
            default:
                androidx.recyclerview.widget.a_2 manager = this.layoutManager;
                return manager.y_2 - manager.getPaddingBottom();
        }
    }

    @Override
    public final int getLeftBound() {
        switch (this.mode) {
            case 0:
                return this.layoutManager.getPaddingLeft();
            default:
                return 0;
        }
    }

    @Override
    public final int getRightBound() {
        switch (this.mode) {
            case 0:
                androidx.recyclerview.widget.a_2 manager = this.layoutManager;
                return manager.x - manager.getPaddingRight();
            default:
                return this.layoutManager.x;
        }
    }

    @Override
    public final int getStartBound() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                // Other modes start at x when V0() returns true and at 0 otherwise, while mode 0
                // always starts at 0.
                return carouselLayoutManager.V0() ? carouselLayoutManager.x : 0;
        }
    }

    @Override
    public final int getTopBound() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return this.layoutManager.getPaddingTop();
        }
    }
}

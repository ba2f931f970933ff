/*
 * Flips from one view to another over 700 ms by rotating about the vertical axis through the view
 * center, hiding fromView and showing toView at the halfway point. The framework calls initialize
 * before any frame, and it sets the center and the Camera that applyTransformation uses. reverse
 * swaps the views and the spin direction, so it belongs before the animation starts.
 */
package com.lorvotro.user.loyaltyapp;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private float centerX;
    private float centerY;
    private boolean forward = true;
    private View fromView;
    private View toView;

    public FlipAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;
        this.setDuration(700);
        this.setFillAfter(false);
        this.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void reverse() {
        forward = false;
        View switchView = toView;
        toView = fromView;
        fromView = switchView;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // This reduces to interpolatedTime * 180. At 0.25 it gives 45 degrees. At 0.75 it gives
        // 135, then 135 - 180 = -45, so the second half swings back toward flat.
        float degrees = (float) (interpolatedTime * Math.PI * 180.0 / Math.PI);
        // halfway through, swap the visible view and continue from the back side
        if (interpolatedTime >= 0.5f) {
            degrees -= 180f;
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }
         float yRotation = forward ? -degrees : degrees;
        Matrix matrix = t.getMatrix();
        camera.save();
         camera.rotateY(yRotation);
        camera.getMatrix(matrix);
        camera.restore();
        // Translating by -center before the rotation and +center after it makes the rotation pivot
        // on the view center rather than its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    private Camera camera;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2;
        centerY = height / 2;
        camera = new Camera();
    }

}

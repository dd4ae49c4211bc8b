/*
 * Animation that rotates a view around the X axis with a 3D camera, moving from one angle to
 * another about a fixed pivot point.
 */
package com.rennevel.appcenter;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class FlipAnimation extends Animation{
    private final float fromDegrees;
    private Camera camera;
    private final float pivotX;
    private final float pivotY;
    private final float toDegrees;

    public FlipAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY)
    {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        // The camera is only created in initialize, which the animation framework runs before any
        // transformation is applied.
        Camera camera = this.camera;
        Matrix matrix = transformation.getMatrix();
        // save and restore wrap the rotation, so each frame starts from the unrotated camera
        // instead of adding to the last one.
        camera.save();
        // Linear blend of the two angles, e.g. from 0 to 90 at interpolatedTime 0.5 gives 45
        // degrees.
        camera.rotateX(this.fromDegrees + (this.toDegrees - this.fromDegrees) * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before the rotation and back after it makes the view turn
        // about (pivotX, pivotY) rather than its top-left corner.
        matrix.preTranslate(-this.pivotX, -this.pivotY);
        matrix.postTranslate(this.pivotX, this.pivotY);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }
}

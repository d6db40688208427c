/*
 * Draws gold dots that fall down the view. addFlakes creates them above the top edge. An animator
 * started on attach moves each flake by its speed times the real time since the last frame, and
 * onDraw paints them. Detaching cancels the animator, and the next attach builds a new one.
 */
package com.norvemex.purchase.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Flakes falling over the view, each at its own speed; a flake that leaves the bottom starts
 * again above the top. The fall runs while the view is attached.
 */
public class FlakeView extends View {
    private final List<Flake> flakes = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ValueAnimator animator;
    /**
     * Wall-clock time of the last update, reset on attach so that the first frame does not count
     * the time the view spent detached.
     */
    private long lastFrameTime;

    private static class Flake {
        /**
         * Across the width, from 0 to 1, so it holds before the view is laid out.
         */
        float x;
        float y;
        float radius;
        /**
         * Pixels per second.
         */
        float speed;
    }

    public FlakeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0xffffd700);
    }

    public void addFlakes(int quantity) {
        for (int i = 0; i < quantity; i++) {
            Flake flake = new Flake();
            flake.x = random.nextFloat();
            // The radius is 3 to 8 dp, since nextInt(6) gives 0 to 5; the speed below comes out at
            // 100 to 299 dp per second.
            flake.radius = (3 + random.nextInt(6)) * density;
            // Each flake starts 0 to 199 dp above the point where it is just hidden, so a batch
            // enters staggered rather than in one row.
            flake.y = -flake.radius - random.nextInt(200) * density;
            flake.speed = (100 + random.nextInt(200)) * density;
            flakes.add(flake);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lastFrameTime = System.currentTimeMillis();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = System.currentTimeMillis();
                // Movement follows elapsed milliseconds, not the animator's fraction: 16 ms at 200
                // px/s moves a flake 3.2 px.
                float seconds = (now - lastFrameTime) / 1000f;
                lastFrameTime = now;
                for (Flake flake : flakes) {
                    flake.y += flake.speed * seconds;
                    // A flake restarts only once its top edge is below the bottom. It comes back
                    // just hidden above the top at a new random x, with the same radius and speed.
                    if (flake.y - flake.radius > getHeight()) {
                        flake.y = -flake.radius;
                        flake.x = random.nextFloat();
                    }
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Flake flake : flakes) {
            canvas.drawCircle(flake.x * getWidth(), flake.y, flake.radius, paint);
        }
    }
}

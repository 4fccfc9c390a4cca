/*
 * Represents an animation that can be played on the LEDs and hands it to the shared LedController
 * for starting and stopping. Each instance holds its display settings and its own tracker binder,
 * and the controller sends that binder to the service. The binder's finish callback calls back
 * into the animation.
 */
package com.amazon.ledcontroller;

import android.os.IBinder;

/**
 * Base class for Animation objects that can be played on the LEDs.
 *
 * This class exposes a reference to an IAnimationTracker binder which is passed to the
 * LedController when starting and stopping animations.
 */

public class Animation {
    private String mId;
    private int mResourceId;
    private int mTransparency;
    private int mLayer;
    private int mAutoStop;
    private IBinder mBinder;
    private LedController mLedController;

    /**
     * Binder stub handed to the service; when the service calls onAnimationFinished, it forwards
     * to this animation's informAnimationFinished.
     */
    class AnimationTracker extends IAnimationTracker.Stub {
        public void onAnimationFinished() {
            informAnimationFinished();
        }
    }

    /**
     * The shorter constructors fill in defaults down the chain: transparency -1, resourceId 0,
     * layer -1, autoStop 1.
     */
    public Animation(String id) {
        this(id, -1);
    }

    public Animation(String id, int transparency) {
        this(id, transparency, 0);
    }

    public Animation(String id, int transparency, int resourceId) {
        this(id, transparency, resourceId, -1);
    }

    public Animation(String id, int transparency, int resourceId, int layer) {
        this(id, transparency, resourceId, layer, 1);
    }

    public Animation(String id, int transparency, int resourceId, int layer,
            int autoStop) {
        mId = id;
        mTransparency = transparency;
        mResourceId = resourceId;
        mLayer = layer;
        mAutoStop = autoStop;
        // Building any Animation creates the controller singleton if needed, which tries to
        // connect to the service at that point.
        mLedController = LedController.getInstance();
        // A new binder for each instance, so start and stop calls for this animation carry the
        // same object.
        mBinder = new AnimationTracker();
    }

    public synchronized void informAnimationFinished() {
    }

    public void start() {
        mLedController.startAnimation(this);
    }

    public void stop() {
        mLedController.stopAnimation(this);
    }

    IBinder getBinder() {
        return mBinder;
    }

    public String getId() {
        return mId;
    }

    public int getTransparency() {
        return mTransparency;
    }

    public int getLayer() {
        return mLayer;
    }

    public int getAutoStop() {
        return mAutoStop;
    }
}

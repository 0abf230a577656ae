// Stand-in for the AR UX library's gesture recognizer: hands gesture updates to its controllers.
package com.google.ar.sceneform.ux;

import java.util.ArrayList;

public abstract class BaseGestureRecognizer<T> {
    private final ArrayList<BaseTransformationController<T>> controllers = new ArrayList<>();

    void addController(BaseTransformationController<T> controller) {
        controllers.add(controller);
    }

    /**
     * Delivers one gesture update to every controller built on this recognizer; each acts only
     * when enabled and when its node is the selected one and in a scene.
     */
    public void dispatchGesture(T gesture) {
        for (BaseTransformationController<T> controller : new ArrayList<>(controllers)) {
            controller.handleGesture(gesture);
        }
    }
}

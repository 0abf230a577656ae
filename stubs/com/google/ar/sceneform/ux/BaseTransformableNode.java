// Stand-in for the AR UX library's transformable node: a node that can be selected and moved by gestures.
package com.google.ar.sceneform.ux;

import android.view.MotionEvent;

import com.google.ar.sceneform.HitTestResult;
import com.google.ar.sceneform.Node;

public abstract class BaseTransformableNode extends Node {
    private final TransformationSystem transformationSystem;

    public BaseTransformableNode(TransformationSystem transformationSystem) {
        this.transformationSystem = transformationSystem;
    }

    public TransformationSystem getTransformationSystem() {
        return transformationSystem;
    }

    public boolean isSelected() {
        return transformationSystem.getSelectedNode() == this;
    }

    public boolean select() {
        return transformationSystem.selectNode(this);
    }

    /**
     * A tap on the node (not consumed by its listener) selects it: like the library's tap handling,
     * the node takes the gesture at ACTION_DOWN and selects itself at ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(HitTestResult hitTestResult, MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            select();
        }
        return action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP;
    }
}

/*
 * Defines a Sceneform transformable node that, when built, makes one controller per gesture from
 * the transformation system it is given and keeps a caller-set name string. Callers reach the
 * controllers and the name only through the getters.
 */
package com.melrilix.gloviusar;

import com.melrilix.gloviusarlib.CustomRotationalController;
import com.melrilix.gloviusarlib.CustomScaleController;
import com.google.ar.sceneform.ux.BaseTransformableNode;
import com.google.ar.sceneform.ux.TransformationSystem;
import com.google.ar.sceneform.ux.TranslationController;

/**
 * A placed model: a transformable node with its own scale, rotation and translation controllers
 * and the name of the file it shows.
 */
public class CustomNode extends BaseTransformableNode {
    /**
     * Made once in the constructor with this node and a recognizer of the same transformation
     * system, so each getter returns the same instance for the node's whole life.
     */
    private final CustomScaleController scaleController;
    private final CustomRotationalController rotationController;
    private final TranslationController translationController;
    /**
     * Stays null until setNodeName is called.
     */
    private String nodeName;

    /**
     * The transformation system must be non-null, because its pinch, twist and drag recognizers
     * are read here to feed the scale, rotation and translation controllers.
     */
    public CustomNode(TransformationSystem transformationSystem) {
        super(transformationSystem);
        scaleController = new CustomScaleController(this, transformationSystem.getPinchRecognizer());
        rotationController = new CustomRotationalController(this, transformationSystem.getTwistRecognizer());
        translationController = new TranslationController(this, transformationSystem.getDragRecognizer());
    }

    public CustomScaleController getScaleController() {
        return scaleController;
    }

    public CustomRotationalController getRotationController() {
        return rotationController;
    }

    public TranslationController getTranslationController() {
        return translationController;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }
}

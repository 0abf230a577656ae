/*
 * SelectionVisualizer with both callbacks empty, so selecting or deselecting a transformable node
 * adds or removes no visual marker at all.
 */
package com.melrilix.gloviusarlib;

import com.google.ar.sceneform.ux.BaseTransformableNode;
import com.google.ar.sceneform.ux.SelectionVisualizer;

public class CustomSelectionVisualizer implements SelectionVisualizer {


    @Override
    public void applySelectionVisual(BaseTransformableNode transformableNode) {

    }

    @Override
    public void removeSelectionVisual(BaseTransformableNode transformableNode) {

    }
}

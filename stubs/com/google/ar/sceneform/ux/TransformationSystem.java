// Stand-in for the AR UX library's transformation system: the gesture recognizers and the selected node.
package com.google.ar.sceneform.ux;

public class TransformationSystem {
    private final PinchGestureRecognizer pinchRecognizer = new PinchGestureRecognizer();
    private final TwistGestureRecognizer twistRecognizer = new TwistGestureRecognizer();
    private final DragGestureRecognizer dragRecognizer = new DragGestureRecognizer();
    /**
     * Null until set in this stub, so no selection visual shows, whereas the library's system is
     * built with a visualizer.
     */
    private SelectionVisualizer selectionVisualizer;
    private BaseTransformableNode selectedNode;

    public PinchGestureRecognizer getPinchRecognizer() {
        return pinchRecognizer;
    }

    public TwistGestureRecognizer getTwistRecognizer() {
        return twistRecognizer;
    }

    public DragGestureRecognizer getDragRecognizer() {
        return dragRecognizer;
    }

    public SelectionVisualizer getSelectionVisualizer() {
        return selectionVisualizer;
    }

    public void setSelectionVisualizer(SelectionVisualizer selectionVisualizer) {
        this.selectionVisualizer = selectionVisualizer;
    }

    public BaseTransformableNode getSelectedNode() {
        return selectedNode;
    }

    /** Selects node (null: none), moving the selection visual to it. */
    public boolean selectNode(BaseTransformableNode node) {
        if (selectedNode != node) {
            if (selectedNode != null && selectionVisualizer != null) {
                selectionVisualizer.removeSelectionVisual(selectedNode);
            }
            selectedNode = node;
            if (node != null && selectionVisualizer != null) {
                selectionVisualizer.applySelectionVisual(node);
            }
        }
        // True in every case in this stub, while the library returns false and keeps the old
        // selection when the selected node is still being transformed.
        return true;
    }
}

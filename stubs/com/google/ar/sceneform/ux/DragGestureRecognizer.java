// Stand-in for the AR UX library's drag recognizer: dispatchGesture(new DragGesture(...)) delivers an update.
package com.google.ar.sceneform.ux;

public class DragGestureRecognizer extends BaseGestureRecognizer<DragGesture> {
}

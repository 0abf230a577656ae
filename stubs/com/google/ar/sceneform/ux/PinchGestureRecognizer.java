// Stand-in for the AR UX library's pinch recognizer: dispatchGesture(new PinchGesture(...)) delivers an update.
package com.google.ar.sceneform.ux;

public class PinchGestureRecognizer extends BaseGestureRecognizer<PinchGesture> {
}

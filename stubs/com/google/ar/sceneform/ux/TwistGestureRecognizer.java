// Stand-in for the AR UX library's twist recognizer: dispatchGesture(new TwistGesture(...)) delivers an update.
package com.google.ar.sceneform.ux;

public class TwistGestureRecognizer extends BaseGestureRecognizer<TwistGesture> {
}

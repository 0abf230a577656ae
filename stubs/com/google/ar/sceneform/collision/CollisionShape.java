// Stand-in for the AR renderer's collision shape: the base of Box.
package com.google.ar.sceneform.collision;

public abstract class CollisionShape {
}

// Stand-in for the AR renderer's rotation quaternion: plain float math (x, y, z, w).
package com.google.ar.sceneform.math;

public class Quaternion {
    public float x;
    public float y;
    public float z;
    public float w = 1f;

    /** The identity rotation. */
    public Quaternion() {
    }

    public Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public Quaternion(Quaternion q) {
        this(q.x, q.y, q.z, q.w);
    }

    /** A rotation of angleDegrees about axis (right-handed). */
    public Quaternion(Vector3 axis, float angleDegrees) {
        Vector3 n = axis.normalized();
        double half = Math.toRadians(angleDegrees) / 2.0;
        float s = (float) Math.sin(half);
        x = n.x * s;
        y = n.y * s;
        z = n.z * s;
        w = (float) Math.cos(half);
    }

    public static Quaternion identity() {
        return new Quaternion();
    }

    public static Quaternion axisAngle(Vector3 axis, float angleDegrees) {
        return new Quaternion(axis, angleDegrees);
    }

    /** lhs * rhs: rotates by rhs first, then by lhs. */
    public static Quaternion multiply(Quaternion a, Quaternion b) {
        return new Quaternion(
                a.w * b.x + a.x * b.w + a.y * b.z - a.z * b.y,
                a.w * b.y - a.x * b.z + a.y * b.w + a.z * b.x,
                a.w * b.z + a.x * b.y - a.y * b.x + a.z * b.w,
                a.w * b.w - a.x * b.x - a.y * b.y - a.z * b.z);
    }

    /**
     * The rotation that turns the forward axis (-z) to forwardInWorld and the up axis (+y) as
     * close to upInWorld as it can. When the two are parallel another up is chosen.
     */
    public static Quaternion lookRotation(Vector3 forwardInWorld, Vector3 upInWorld) {
        Vector3 zAxis = forwardInWorld.normalized().scaled(-1f);
        Vector3 xAxis = Vector3.cross(upInWorld, zAxis);
        if (xAxis.length() < 1e-6f) {
            xAxis = Vector3.cross(Math.abs(zAxis.x) < 0.9f ? new Vector3(1f, 0f, 0f)
                    : new Vector3(0f, 0f, 1f), zAxis);
        }
        xAxis = xAxis.normalized();
        Vector3 yAxis = Vector3.cross(zAxis, xAxis);
        return fromAxes(xAxis, yAxis, zAxis);
    }

    /** The rotation whose matrix has the given columns. */
    private static Quaternion fromAxes(Vector3 c0, Vector3 c1, Vector3 c2) {
        float trace = c0.x + c1.y + c2.z;
        float s;
        if (trace > 0f) {
            s = (float) Math.sqrt(trace + 1f) * 2f;
            return new Quaternion((c1.z - c2.y) / s, (c2.x - c0.z) / s, (c0.y - c1.x) / s, 0.25f * s);
        } else if (c0.x > c1.y && c0.x > c2.z) {
            s = (float) Math.sqrt(1f + c0.x - c1.y - c2.z) * 2f;
            return new Quaternion(0.25f * s, (c1.x + c0.y) / s, (c2.x + c0.z) / s, (c1.z - c2.y) / s);
        } else if (c1.y > c2.z) {
            s = (float) Math.sqrt(1f + c1.y - c0.x - c2.z) * 2f;
            return new Quaternion((c1.x + c0.y) / s, 0.25f * s, (c2.y + c1.z) / s, (c2.x - c0.z) / s);
        } else {
            s = (float) Math.sqrt(1f + c2.z - c0.x - c1.y) * 2f;
            return new Quaternion((c2.x + c0.z) / s, (c2.y + c1.z) / s, 0.25f * s, (c0.y - c1.x) / s);
        }
    }

    public Quaternion inverted() {
        float n = x * x + y * y + z * z + w * w;
        return new Quaternion(-x / n, -y / n, -z / n, w / n);
    }

    public Vector3 rotateVector(Vector3 v) {
        Vector3 q = new Vector3(x, y, z);
        Vector3 t = Vector3.cross(q, v).scaled(2f);
        return Vector3.add(Vector3.add(v, t.scaled(w)), Vector3.cross(q, t));
    }

    @Override
    public String toString() {
        return "[x=" + x + ", y=" + y + ", z=" + z + ", w=" + w + "]";
    }
}

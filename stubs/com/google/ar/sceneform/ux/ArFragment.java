// Stand-in for the AR UX library's fragment: shows an ArSceneView and reports taps on the floor plane.
package com.google.ar.sceneform.ux;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.ar.core.HitResult;
import com.google.ar.core.Plane;
import com.google.ar.sceneform.ArSceneView;

/** The view is an ArSceneView made in code; a tap on its floor is a tap on an upward-facing plane. */
public class ArFragment extends Fragment {
    public interface OnTapArPlaneListener {
        void onTapPlane(HitResult hitResult, Plane plane, MotionEvent motionEvent);
    }

    private final TransformationSystem transformationSystem = new TransformationSystem();
    private final Plane floor = new Plane(Plane.Type.HORIZONTAL_UPWARD_FACING);
    private ArSceneView arSceneView;
    private OnTapArPlaneListener onTapArPlaneListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        arSceneView = new ArSceneView(inflater.getContext());
        arSceneView.setOnFloorTapListener((hitResult, motionEvent) -> {
            if (onTapArPlaneListener != null) {
                onTapArPlaneListener.onTapPlane(hitResult, floor, motionEvent);
            }
        });
        return arSceneView;
    }

    /** The view, or null before onCreateView. */
    public ArSceneView getArSceneView() {
        return arSceneView;
    }

    public TransformationSystem getTransformationSystem() {
        return transformationSystem;
    }

    public void setOnTapArPlaneListener(OnTapArPlaneListener onTapArPlaneListener) {
        this.onTapArPlaneListener = onTapArPlaneListener;
    }
}

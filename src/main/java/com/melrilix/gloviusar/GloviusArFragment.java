package com.melrilix.gloviusar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.google.ar.sceneform.ux.ArFragment;

/**
 * The AR view of the main screen, with the storage permission check used before recording and
 * the plane visibility switched off while recording.
 */
public class GloviusArFragment extends ArFragment {

    public boolean hasWritePermission() {
        return ContextCompat.checkSelfPermission(requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    // opens the app's details page in the system settings, where the permission can be granted
    public void launchPermissionSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", requireActivity().getPackageName(), null));
        startActivity(intent);
    }

    public void hidePlane() {
        getArSceneView().getPlaneRenderer().setVisible(false);
    }

    public void showPlane() {
        getArSceneView().getPlaneRenderer().setVisible(true);
    }
}

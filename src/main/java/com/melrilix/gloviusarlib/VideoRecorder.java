package com.melrilix.gloviusarlib;

import android.content.res.Configuration;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Surface;

import com.melrilix.gloviusarutils.FoldersUtil;
import com.google.ar.sceneform.ArSceneView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the AR scene view into an MPEG-4 file in the video folder. The scene view is mirrored
 * to the recorder's input surface while recording.
 */
public class VideoRecorder {
    private static final String TAG = "VideoRecorder";
    private static final int DEFAULT_BITRATE = 10000000;
    private static final int DEFAULT_FRAMERATE = 30;
    // Qualities tried from the requested one downwards when a profile is missing.
    private static final int[] FALLBACK_QUALITY_LEVELS = {
            CamcorderProfile.QUALITY_2160P,
            CamcorderProfile.QUALITY_1080P,
            CamcorderProfile.QUALITY_720P,
            CamcorderProfile.QUALITY_480P,
            CamcorderProfile.QUALITY_CIF,
            CamcorderProfile.QUALITY_QVGA,
            CamcorderProfile.QUALITY_QCIF
    };

    private ArSceneView sceneView;
    private MediaRecorder mediaRecorder;
    private Surface encoderSurface;
    private boolean recordingVideoFlag;
    private File videoPath;
    private int videoWidth;
    private int videoHeight;
    private int videoQuality = CamcorderProfile.QUALITY_2160P;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public void setSceneView(ArSceneView sceneView) {
        this.sceneView = sceneView;
    }

    // The profile is looked up when recording starts, so the view's size is known by then.
    public void setVideoQuality(int quality, int orientation) {
        this.videoQuality = quality;
        this.orientation = orientation;
    }

    public File getVideoPath() {
        return videoPath;
    }

    /**
     * Starts recording when stopped and stops it when recording.
     *
     * @return true when recording has just started.
     */
    public boolean onToggleRecord() {
        if (recordingVideoFlag) {
            stopRecordingVideo();
        } else {
            startRecordingVideo();
        }
        return recordingVideoFlag;
    }

    private void startRecordingVideo() {
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        try {
            buildFilename();
            setUpMediaRecorder();
        } catch (IOException e) {
            Log.e(TAG, "Exception setting up recorder", e);
            return;
        }
        // The scene view's frames are copied to the recorder's input surface.
        encoderSurface = mediaRecorder.getSurface();
        sceneView.startMirroringToSurface(encoderSurface, 0, 0, videoWidth, videoHeight);
        recordingVideoFlag = true;
    }

    private void stopRecordingVideo() {
        recordingVideoFlag = false;
        if (encoderSurface != null) {
            sceneView.stopMirroringToSurface(encoderSurface);
            encoderSurface = null;
        }
        mediaRecorder.stop();
        mediaRecorder.reset();
    }

    private void buildFilename() {
        String date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        videoPath = new File(FoldersUtil.getVideoFolder(), date + "_video.mp4");
        File dir = videoPath.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private void setUpMediaRecorder() throws IOException {
        CamcorderProfile profile = findProfile();
        int bitRate = DEFAULT_BITRATE;
        int frameRate = DEFAULT_FRAMERATE;
        int encoder = MediaRecorder.VideoEncoder.H264;
        if (profile != null) {
            videoWidth = profile.videoFrameWidth;
            videoHeight = profile.videoFrameHeight;
            bitRate = profile.videoBitRate;
            frameRate = profile.videoFrameRate;
            encoder = profile.videoCodec;
        } else {
            // No profile at all: record at the scene view's own size.
            videoWidth = sceneView.getWidth();
            videoHeight = sceneView.getHeight();
        }
        // Profiles are landscape sizes; portrait swaps them.
        if (profile != null && orientation == Configuration.ORIENTATION_PORTRAIT) {
            int width = videoWidth;
            videoWidth = videoHeight;
            videoHeight = width;
        }

        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(videoPath.getAbsolutePath());
        mediaRecorder.setVideoEncodingBitRate(bitRate);
        mediaRecorder.setVideoFrameRate(frameRate);
        mediaRecorder.setVideoSize(videoWidth, videoHeight);
        mediaRecorder.setVideoEncoder(encoder);
        mediaRecorder.prepare();
        mediaRecorder.start();
    }

    // The requested quality if it has a profile, otherwise the next lower one that has (the whole
    // list for a quality not in it), or null.
    private CamcorderProfile findProfile() {
        if (CamcorderProfile.hasProfile(videoQuality)) {
            return CamcorderProfile.get(videoQuality);
        }
        int start = 0;
        for (int i = 0; i < FALLBACK_QUALITY_LEVELS.length; i++) {
            if (FALLBACK_QUALITY_LEVELS[i] == videoQuality) {
                start = i + 1;
            }
        }
        for (int i = start; i < FALLBACK_QUALITY_LEVELS.length; i++) {
            if (CamcorderProfile.hasProfile(FALLBACK_QUALITY_LEVELS[i])) {
                return CamcorderProfile.get(FALLBACK_QUALITY_LEVELS[i]);
            }
        }
        return null;
    }
}

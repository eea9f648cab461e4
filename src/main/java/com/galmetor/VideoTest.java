/*
 * Shows a front camera preview so the user can see their video before going on to AudioTest or to
 * Troubleshooting. onCreate requests the CAMERA permission if it is missing and otherwise opens
 * the camera at once; onRequestPermissionsResult opens it after a grant or offers Troubleshooting
 * after a refusal. The camera field is the shared state: each exit path releases the camera and
 * nulls it, and onResume treats null plus a granted permission as its cue to rebuild the preview.
 * Every screen opened from here receives the same apiKey, sessionId and token extras.
 */
package com.galmetor;

import common.CameraPreview;
import common.Localizer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows a front camera preview. The camera is released before leaving for the next screen or for
 * troubleshooting, and when the screen pauses; it opens again when the screen resumes.
 */
public class VideoTest extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Non-null only while a camera is held open; each release path sets it back to null.
     */
    private Camera camera = null;
    /**
     * Added at index 0 of the cameraPreview frame; onResume removes the old view before opening
     * again, so previews do not pile up.
     */
    private CameraPreview preview = null;
    private String logTag = "VideoTest";

    private void requestCameraPermission() {
        String[] permissions = new String[1];
        permissions[0] = Manifest.permission.CAMERA;
        // Request code 0 is the value onRequestPermissionsResult checks.
        androidx.core.app.ActivityCompat.requestPermissions(this, permissions, 0);
    }

    // Opens the first front-facing camera and shows its preview
    private void openCamera() {
        // Checks camera indices from 0 to count minus 1. The loop stops at the first front camera
        // whether or not it opens, so no other camera is tried.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        int i = 0;
        while (true) {
            if (i >= numberOfCameras) {
                break;
            }
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    camera = Camera.open(i);
                } catch (RuntimeException e) {
                    Log.e(logTag, "Camera failed to open: " + e.getLocalizedMessage());
                }
                break;
            }
            i++;
        }
        // Without a front camera that opens, no preview is shown.
        if (camera == null) {
            return;
        }
        camera.setDisplayOrientation(90);
        preview = new CameraPreview(this, camera);
        // This local name hides the field, so the next line reaches the field as
        // VideoTest.this.preview.
        FrameLayout preview = findViewById(R.id.cameraPreview);
        preview.addView(VideoTest.this.preview, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_test);

        TextView descriptionTextView = findViewById(R.id.descriptionTextView);
        descriptionTextView.setText(Localizer.getString(R.string.we_need_to_access_your_camera_so_you_test));

        // Without the permission, the camera opens later, from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            openCamera();
        }

        Button nextButton = findViewById(R.id.nextButton);
        nextButton.setText(Localizer.getString(R.string.next));
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // onPause would release the camera as well; nulling it here keeps the two from
                // releasing it twice.
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                final Intent returnIntent = new Intent(v.getContext(), AudioTest.class);
                returnIntent.putExtra("apiKey", getIntent().getStringExtra("apiKey"));
                returnIntent.putExtra("sessionId", getIntent().getStringExtra("sessionId"));
                returnIntent.putExtra("token", getIntent().getStringExtra("token"));
                v.getContext().startActivity(returnIntent);
            }
        });

        Button troubleshootingButton = findViewById(R.id.troubleshootingButton);
        troubleshootingButton.setText(Localizer.getString(R.string.troubleshooting));
        troubleshootingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                Intent returnIntent = new Intent(v.getContext(), Troubleshooting.class);
                returnIntent.putExtra("apiKey", getIntent().getStringExtra("apiKey"));
                returnIntent.putExtra("sessionId", getIntent().getStringExtra("sessionId"));
                returnIntent.putExtra("token", getIntent().getStringExtra("token"));
                v.getContext().startActivity(returnIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen reopens the camera that onPause or a button released.
        if (camera == null && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            ((FrameLayout) findViewById(R.id.cameraPreview)).removeView(preview);
            // After onCreate opened the camera, camera is non-null at the first onResume, so this
            // only runs after a release or a later grant.
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        if (requestCode == 0) {
            // An empty result array, as when the request is interrupted, is handled as a refusal.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                // LENGTH_INDEFINITE keeps the message up until it is dismissed or its action is
                // used.
                Snackbar.make(findViewById(R.id.cameraPreview), Localizer.getString(R.string.camera_access_required), Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.troubleshooting_action, new View.OnClickListener() {
                    public void onClick(View v) {
                        if (camera != null) {
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                        }
                        Intent returnIntent = new Intent(v.getContext(), Troubleshooting.class);
                        returnIntent.putExtra("apiKey", getIntent().getStringExtra("apiKey"));
                        returnIntent.putExtra("sessionId", getIntent().getStringExtra("sessionId"));
                        returnIntent.putExtra("token", getIntent().getStringExtra("token"));
                        v.getContext().startActivity(returnIntent);
                    }
                }).show();
            }
        }
    }
}

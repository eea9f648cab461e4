/*
 * Keeps one of three quality levels and shows it on a text view with a matching text, background
 * and text colour, both when the view is created and whenever setQuality is called. setQuality may
 * run before onCreateView: the level waits in the field and is painted later, because showQuality
 * returns early while qualityText is null. The text view is also assigned to the inherited
 * controlsLayout, and its first visibility comes from the inherited controlsVisible flag.
 */
package com.galmetor.videoroom;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetor.R;

/**
 * A badge over a subscriber's video that tells how far its video is degraded: Low (fine), Mid
 * (warned that video may be turned off) or High (video turned off for quality). Starts hidden.
 */
public class VideoQualityFragment extends ControlsFragment {

    public enum VideoQuality {
        Low,
        Mid,
        High
    }

    /**
     * Starts at Low, so a badge that is created before any setQuality call shows the Low style.
     */
    private VideoQuality quality = VideoQuality.Low;
    private TextView qualityText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_quality, container, false);
        qualityText = view.findViewById(R.id.video_quality_text);
        // The badge itself is the controls layout, so anything that shows or hides controlsLayout
        // acts on this one text view only.
        controlsLayout = qualityText;
        controlsLayout.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
        // Paints a level that was set before the view existed.
        showQuality();
        return view;
    }

    public void setQuality(VideoQuality quality) {
        this.quality = quality;
        showQuality();
    }

    /** The badge, placed in a RelativeLayout. */
    public View getLayout() {
        return controlsLayout;
    }

    /**
     * Each case sets the text, the background and the text colour together, so a change of level
     * leaves none of the old colours behind. Mid uses black text and the other two use white.
     */
    private void showQuality() {
        if (qualityText == null) {
            return;
        }
        switch (quality) {
            case Low:
                qualityText.setText(R.string.video_quality_low);
                qualityText.setBackgroundColor(Color.parseColor("#2E7D32"));
                qualityText.setTextColor(Color.WHITE);
                break;
            case Mid:
                qualityText.setText(R.string.video_quality_mid);
                qualityText.setBackgroundColor(Color.parseColor("#F9A825"));
                qualityText.setTextColor(Color.BLACK);
                break;
            case High:
                qualityText.setText(R.string.video_quality_high);
                qualityText.setBackgroundColor(Color.parseColor("#C62828"));
                qualityText.setTextColor(Color.WHITE);
                break;
        }
    }
}

/*
 * A fragment that reads its arguments in onCreateView to set up a status text, a switch and a
 * notice. The arguments bundle must be set before the view is created, because it is read without
 * a null check. Flipping the switch updates the local flag and status text first, then posts
 * update_session_snap. Confirming the notice hides it and posts session_snap_seen_notice.
 * Subclasses change only the layout, so every layout must contain all the view ids looked up here.
 */
package common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galmetor.R;

import java.util.HashMap;

import network.ApiClient;

/**
 * SessionSnap panel of a video room, shown and hidden together with the room's controls. It tells
 * whether SessionSnap is on for the room; the counselor can switch it, and a notice about it shows
 * until the user dismisses it. Both changes are posted to the portal for the room.
 * Arguments: enabled, showNotice, isClient, roomId, csrfToken.
 */
public class SessionSnapFragment extends Fragment {

    /**
     * Every post goes to this one endpoint, and the action field tells the requests apart.
     */
    private static final String VIDEO_ROOM_URL = "https://www.portal.example/api/video_room/";

    private View panel;
    private TextView statusText;
    private boolean enabled;
    private String roomId;
    private String csrfToken;

    protected int getLayoutId() {
        return R.layout.fragment_session_snap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        Bundle args = getArguments();
        // A missing key reads as false or null, and a null roomId or csrfToken is still put into
        // every post.
        enabled = args.getBoolean("enabled");
        roomId = args.getString("roomId");
        csrfToken = args.getString("csrfToken");

        panel = view.findViewById(R.id.session_snap_layout);
        statusText = view.findViewById(R.id.session_snap_status);
        showStatus();

        // Only the counselor switches SessionSnap.
        CompoundButton toggle = view.findViewById(R.id.session_snap_switch);
        // Clients get no switch, but the status text still shows.
        toggle.setVisibility(args.getBoolean("isClient") ? View.GONE : View.VISIBLE);
        // The checked state is set before the listener is attached, so setting it posts nothing.
        toggle.setChecked(enabled);
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // The local state and text change before the post and are not rolled back here.
                enabled = isChecked;
                showStatus();
                HashMap<String, String> params = new HashMap<>();
                params.put("enabled", String.valueOf(isChecked));
                post("update_session_snap", params);
            }
        });

        final View notice = view.findViewById(R.id.session_snap_notice);
        // Only the showNotice argument decides. Dismissal is not stored in the fragment, so a
        // newly created view shows the notice again if the argument is still true.
        notice.setVisibility(args.getBoolean("showNotice") ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.session_snap_notice_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notice.setVisibility(View.GONE);
                post("session_snap_seen_notice", new HashMap<String, String>());
            }
        });
        return view;
    }

    private void showStatus() {
        statusText.setText(enabled ? R.string.session_snap_on : R.string.session_snap_off);
    }

    private void post(String action, HashMap<String, String> params) {
        // These three keys overwrite any entries of the same name that the caller put in params.
        params.put("action", action);
        params.put("room_id", roomId);
        params.put("csrf_token", csrfToken);
        new ApiClient().postForm(VIDEO_ROOM_URL, params);
    }

    /** Shows or hides the panel with the room's controls. */
    public void setControlsVisible(boolean visible) {
        // Before onCreateView, panel is null and the call is ignored; the requested visibility is
        // not remembered for later.
        if (panel != null) {
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Called by the Zoom room when its controls show or hide. */
    public void onSessionSnapChanged(boolean visible) {
        // Behaves the same as setControlsVisible.
        setControlsVisible(visible);
    }
}

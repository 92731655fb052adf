package com.bribetra.sdk.activity.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bribetra.sdk.player.PlayerController;

/**
 * A video's on-screen controls: a mute button.
 */
public final class PlayerControls {

    private final PlayerController player;
    private final TextView muteButton;
    /**
     * Starts unmuted, but setup sets the real state and the player volume.
     */
    private boolean muted = false;

    public PlayerControls(Context context, PlayerController player) {
        this.player = player;
        this.muteButton = new TextView(context);
        this.muteButton.setTextColor(Color.WHITE);
        this.muteButton.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        // Each tap flips the current state, so the volume and the label stay in step.
        this.muteButton.setOnClickListener(v -> setMuted(!this.muted));
    }

    /**
     * Starts muted or not; the mute button shows only with showMuteButton.
     */
    public void setup(boolean muted, boolean showMuteButton) {
        setMuted(muted);
        this.muteButton.setVisibility(showMuteButton ? View.VISIBLE : View.GONE);
    }

    private void setMuted(boolean muted) {
        this.muted = muted;
        // Volume 0 mutes and 1 is full. The label names what a tap will do, not the current state.
        this.player.setVolume(muted ? 0f : 1f);
        this.muteButton.setText(muted ? "Unmute" : "Mute");
    }

    public View getView() {
        return this.muteButton;
    }
}

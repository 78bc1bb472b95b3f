// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2): the old API the app calls, which no served version has; it plays through android.media.MediaPlayer.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

import se.weltalor.android.tyra.R;

/**
 * Shows a player's video: a content frame (id exo_content_frame) that keeps the video's aspect
 * ratio, holding a TextureView the player draws on and a black shutter (id exo_shutter) that
 * covers it until the first frame. Below sits a play/pause button as the controller, which a tap
 * on the view shows or hides.
 */
public class SimpleExoPlayerView extends FrameLayout {

    private final AspectRatioFrameLayout contentFrame;
    private final TextureView surfaceView;
    private final View shutterView;
    private final Button controller;
    private final ComponentListener componentListener = new ComponentListener();
    private SimpleExoPlayer player;
    private Surface surface;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The ids are the app's, so that callers can find these parts with findViewById.
        contentFrame = new AspectRatioFrameLayout(context);
        contentFrame.setId(R.id.exo_content_frame);
        addView(contentFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        surfaceView = new TextureView(context);
        surfaceView.setSurfaceTextureListener(componentListener);
        contentFrame.addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        shutterView = new View(context);
        shutterView.setId(R.id.exo_shutter);
        shutterView.setBackgroundColor(Color.BLACK);
        contentFrame.addView(shutterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        controller = new Button(context);
        controller.setOnClickListener(componentListener);
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        updateController();
    }

    /** Shows this player's video here; null detaches the current player (it is not released). */
    public void setPlayer(SimpleExoPlayer player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeVideoListener(componentListener);
            this.player.setVideoSurface(null);
        }
        this.player = player;
        shutterView.setVisibility(View.VISIBLE);
        if (player != null) {
            player.addVideoListener(componentListener);
            if (surface != null) {
                player.setVideoSurface(surface);
            }
        }
        updateController();
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /** The view the video is drawn on, a TextureView. */
    public View getVideoSurfaceView() {
        return surfaceView;
    }

    public void showController() {
        updateController();
        controller.setVisibility(View.VISIBLE);
    }

    public void hideController() {
        controller.setVisibility(View.GONE);
    }

    /** A touch down shows the controller if it is hidden and hides it if it is shown. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (player == null || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (controller.getVisibility() == View.VISIBLE) {
            hideController();
        } else {
            showController();
        }
        return true;
    }

    private void updateController() {
        controller.setText(player != null && player.getPlayWhenReady() ? "Pause" : "Play");
        controller.setEnabled(player != null);
    }

    private class ComponentListener implements SimpleExoPlayer.VideoListener,
            TextureView.SurfaceTextureListener, View.OnClickListener {

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                       float pixelWidthHeightRatio) {
            contentFrame.setAspectRatio(height == 0 ? 1 : width * pixelWidthHeightRatio / height);
        }

        @Override
        public void onRenderedFirstFrame() {
            shutterView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            surface = new Surface(surfaceTexture);
            if (player != null) {
                player.setVideoSurface(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (player != null) {
                player.setVideoSurface(null);
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }

        /** The controller button: play or pause. */
        @Override
        public void onClick(View v) {
            if (player != null) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
                updateController();
            }
        }
    }
}

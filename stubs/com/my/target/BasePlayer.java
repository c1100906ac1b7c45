/*
 * Plain stand-in for the myTarget SDK class BasePlayer: a TextureView playing a video Uri with the
 * platform MediaPlayer; each timer tick logs the playback position.
 */
package com.my.target;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public abstract class BasePlayer extends TextureView
        implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    @NonNull
    private final MediaPlayer player = new MediaPlayer();

    public BasePlayer(@NonNull Context context) {
        super(context);
        setSurfaceTextureListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
    }

    protected void playVideo(@Nullable Surface surface, @NonNull Uri data) {
        player.reset();
        try {
            player.setDataSource(getContext(), data);
        } catch (IOException e) {
            Logger.log("Video error: " + e);
            return;
        }
        if (surface != null) {
            player.setSurface(surface);
        }
        player.prepareAsync();
    }

    protected void onSurfaceReady(@NonNull Surface surface) {
        player.setSurface(surface);
    }

    protected void onPlayerPrepared(@NonNull MediaPlayer player) {
        player.start();
    }

    public void onVideoCompleted() {
        Logger.log("Video completed");
    }

    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void stopVideo(boolean animate) {
        player.reset();
    }

    public void finishVideo(boolean stop) {
        Logger.log("Video finished");
        if (stop) {
            stopVideo(false);
        }
    }

    protected void onTimerTick() {
        Logger.log("Video position " + player.getCurrentPosition());
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        onPlayerPrepared(mp);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onVideoCompleted();
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        onSurfaceReady(new Surface(texture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }
}

/*
 * TextureView that plays a raw resource through one MediaPlayer. setVideoResource sets the source
 * and options; when the texture becomes available, a surface is attached and preparation starts;
 * once prepared, the player starts itself. setVideoResource therefore has to run before the
 * texture is available. The player is released with the texture and not recreated.
 */
package com.melrivio.carshare.ui;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/** Plays a raw video resource of the app on a texture, muted or not, looping or not. */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private final MediaPlayer player = new MediaPlayer();

    public TextureVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setVideoResource(int rawId, boolean withSound, boolean looping) {
        try (AssetFileDescriptor file = getResources().openRawResourceFd(rawId)) {
            player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
        } catch (IOException e) {
            return;
        }
        player.setLooping(looping);
        // Volume 0 on both channels mutes the video; with sound, the player's default volume is
        // kept.
        if (!withSound) player.setVolume(0f, 0f);
        player.setOnPreparedListener(MediaPlayer::start);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        player.setSurface(new Surface(texture));
        player.prepareAsync();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        player.release();
        // Returning true tells the TextureView that it may release the texture now.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

/* Stand-in for the outside VideoLayout library (egolabsapps.basicodemine.videolayout): a FrameLayout
   that plays a video from the app's assets (or a URL) on a TextureView with MediaPlayer, looping and
   muted. */
package egolabsapps.basicodemine.videolayout;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Plays one video at a time on a TextureView that fills the frame. setPathOrUrl drops the previous
 * player, then prepares a new one asynchronously, looped and muted by default. The Surface is
 * handed to whichever player exists when the texture becomes available, and is taken back when the
 * texture is destroyed. onDestroyVideoLayout releases the player.
 */
public class VideoLayout extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "VideoLayout";
    private final TextureView textureView;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String pathOrUrl;
    private boolean isLoop = true;
    private boolean sound = false;

    public VideoLayout(Context context) {
        this(context, null);
    }

    public VideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Plays the given asset file name (e.g. "clear_day.mp4") or http(s) URL, replacing any video playing. */
    public void setPathOrUrl(String pathOrUrl) {
        this.pathOrUrl = pathOrUrl;
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        try {
            if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
                mediaPlayer.setDataSource(pathOrUrl);
            } else {
                AssetFileDescriptor afd = getContext().getAssets().openFd(pathOrUrl);
                try {
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
            }
            mediaPlayer.setLooping(isLoop);
            float volume = sound ? 1f : 0f;
            mediaPlayer.setVolume(volume, volume);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            final MediaPlayer player = mediaPlayer;
            mediaPlayer.setOnPreparedListener(mp -> {
                // A newer setPathOrUrl call may already have replaced this player, so only the
                // player that is still current starts.
                if (player == mediaPlayer) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + pathOrUrl, e);
            releasePlayer();
        }
    }

    public String getPathOrUrl() {
        return pathOrUrl;
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(isLoop);
        }
    }

    public void setSound(boolean sound) {
        this.sound = sound;
        if (mediaPlayer != null) {
            float volume = sound ? 1f : 0f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** The player of the current video, or null when none is set or it was released. */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** Stops and releases the player; call when the hosting screen goes away. */
    public void onDestroyVideoLayout() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

// Stand-in for the YouTube Android player API's YouTubePlayer: the player calls and listener types the app uses.
package com.google.android.youtube.player;

import java.util.List;

public interface YouTubePlayer {
    int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;

    void addFullscreenControlFlag(int flag);

    void cuePlaylist(String playlistId);

    void cuePlaylist(String playlistId, int startIndex, int timeMillis);

    void cueVideo(String videoId);

    void cueVideo(String videoId, int timeMillis);

    void cueVideos(List<String> videoIds);

    void cueVideos(List<String> videoIds, int startIndex, int timeMillis);

    int getCurrentTimeMillis();

    int getDurationMillis();

    int getFullscreenControlFlags();

    boolean hasNext();

    boolean hasPrevious();

    boolean isPlaying();

    void loadPlaylist(String playlistId);

    void loadPlaylist(String playlistId, int startIndex, int timeMillis);

    void loadVideo(String videoId);

    void loadVideo(String videoId, int timeMillis);

    void loadVideos(List<String> videoIds);

    void loadVideos(List<String> videoIds, int startIndex, int timeMillis);

    void next();

    void pause();

    void play();

    void previous();

    void release();

    void seekRelativeMillis(int millis);

    void seekToMillis(int millis);

    void setFullscreen(boolean fullscreen);

    void setFullscreenControlFlags(int flags);

    void setManageAudioFocus(boolean manage);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlayerStyle(PlayerStyle style);

    void setPlaylistEventListener(PlaylistEventListener listener);

    void setShowFullscreenButton(boolean show);

    /**
     * Only DEFAULT; the real enum also has MINIMAL and CHROMELESS.
     */
    enum PlayerStyle {
        DEFAULT
    }

    /**
     * These listener types are empty, unlike the player API's, which declare callbacks such as
     * onFullscreen(boolean).
     */
    interface OnFullscreenListener {
    }

    interface PlaybackEventListener {
    }

    interface PlayerStateChangeListener {
    }

    interface PlaylistEventListener {
    }

    interface Provider {
        void initialize(String key, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}

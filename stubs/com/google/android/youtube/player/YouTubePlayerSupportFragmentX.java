// Stand-in for the YouTube Android player API's YouTubePlayerSupportFragmentX: shows the cued video code as text.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

public class YouTubePlayerSupportFragmentX extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayer.OnInitializedListener listener;
    private TextView screen;

    public static YouTubePlayerSupportFragmentX newInstance() {
        return new YouTubePlayerSupportFragmentX();
    }

    @Override
    public void initialize(String key, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        return screen;
    }

    /** Once the view is up, hands the stored listener a fresh player. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            // wasRestored is always false here, even when the fragment is rebuilt from saved
            // state, and every new view gets a new Player.
            listener.onInitializationSuccess(this, new Player(), false);
        }
    }

    /** A player that writes "Video: <code>" on the fragment's screen for the video cued or loaded. */
    private class Player implements YouTubePlayer {
        private boolean playing;
        private int fullscreenFlags;

        private void show(String videoId) {
            screen.setText("Video: " + videoId);
        }

        @Override
        public void addFullscreenControlFlag(int flag) {
            fullscreenFlags |= flag;
        }

        @Override
        public void cuePlaylist(String playlistId) {
        }

        @Override
        public void cuePlaylist(String playlistId, int startIndex, int timeMillis) {
        }

        @Override
        public void cueVideo(String videoId) {
            show(videoId);
        }

        @Override
        public void cueVideo(String videoId, int timeMillis) {
            show(videoId);
        }

        @Override
        public void cueVideos(List<String> videoIds) {
        }

        @Override
        public void cueVideos(List<String> videoIds, int startIndex, int timeMillis) {
        }

        /**
         * Always 0 in this stub, like getDurationMillis below, whereas a real player reports the
         * video's position and length.
         */
        @Override
        public int getCurrentTimeMillis() {
            return 0;
        }

        @Override
        public int getDurationMillis() {
            return 0;
        }

        @Override
        public int getFullscreenControlFlags() {
            return fullscreenFlags;
        }

        /**
         * Always false, and since cueVideos and loadVideos do nothing, no list ever exists to step
         * through.
         */
        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public boolean hasPrevious() {
            return false;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        /**
         * Playlists and video lists are ignored and the screen keeps its last text, where the real
         * player would load them.
         */
        @Override
        public void loadPlaylist(String playlistId) {
        }

        @Override
        public void loadPlaylist(String playlistId, int startIndex, int timeMillis) {
        }

        @Override
        public void loadVideo(String videoId) {
            show(videoId);
            playing = true;
        }

        @Override
        public void loadVideo(String videoId, int timeMillis) {
            loadVideo(videoId);
        }

        @Override
        public void loadVideos(List<String> videoIds) {
        }

        @Override
        public void loadVideos(List<String> videoIds, int startIndex, int timeMillis) {
        }

        @Override
        public void next() {
        }

        @Override
        public void pause() {
            playing = false;
        }

        @Override
        public void play() {
            playing = true;
        }

        @Override
        public void previous() {
        }

        @Override
        public void release() {
            playing = false;
        }

        @Override
        public void seekRelativeMillis(int millis) {
        }

        @Override
        public void seekToMillis(int millis) {
        }

        /**
         * Ignored; the real player switches to fullscreen here.
         */
        @Override
        public void setFullscreen(boolean fullscreen) {
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            fullscreenFlags = flags;
        }

        @Override
        public void setManageAudioFocus(boolean manage) {
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlaylistEventListener(PlaylistEventListener listener) {
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
        }
    }
}

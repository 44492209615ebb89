/*
 * Adapter for homily rows, where every row holder owns a MediaPlayer, seek bar and chronometer.
 * The first tap on a row resets its player, sets that homily's link as the source and prepares it
 * asynchronously. The prepared callback records the position and calls the same click listener
 * again, which this time starts playing. Later taps toggle between pause and play, and while
 * playing a Handler reruns the updater every second to move the seek bar and timer. Each created
 * holder is kept so that release() can stop every updater and free every player.
 */
package com.minerex.is2_app.ui.parrocchia;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Parrocchia_omelie;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Parrocchia_Omelie_RecyclerView extends RecyclerView.Adapter<Parrocchia_Omelie_RecyclerView.ViewHolder> {

    private List<Parrocchia_omelie> mData;
    private final Context mContext;
    private final Parrocchia_Omelie.OnListFragmentInteractionListener mListener;
    /**
     * One entry per created holder, so one per player; recycled holders are not added again.
     */
    private final List<ViewHolder> holders = new ArrayList<>();

    Parrocchia_Omelie_RecyclerView(
            List<Parrocchia_omelie> data,
            Context context,
            Parrocchia_Omelie.OnListFragmentInteractionListener listener) {
        mData = data;
        mContext = context;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parrocchia_omelie, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The holder is recorded here so that release() can reach its player even after it scrolls
        // away.
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position is captured by the listeners below, so a holder that is recycled to another row
        // compares its old current_position against the new position, and the next tap loads the
        // new homily.
        holder.mContentView.setText(mData.get(position).getContent());

        holder.imagePlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verifico che la playlist attualemte attiva non sia questa omelia, nel qual caso interrompo la precedente e la
                // carico.
                if(holder.current_position != position){
                    // reset returns the player to its idle state, which it must be in before
                    // setDataSource can be called again.
                    holder.mediaPlayer.reset();
                    try {
                        holder.mediaPlayer.setDataSource(mData.get(position).getLink_subpage());
                        // Loads off the UI thread; this listener runs again once the source is ready.
                        holder.prepareMediaPlayer(position, this);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // current_position is left as it was, so the next tap tries to load again.
                        Toast.makeText(mContext, mContext.getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                    }
                    // Playback does not start here; onPrepared calls this listener again once
                    // current_position matches.
                    return;
                }

                holder.mChronometer.setBase(SystemClock.elapsedRealtime());


                // Se la playlist attualmente attiva ed in riproduzione è uguale è questa omelia, la interrompo, altrimenti la
                // carico.
                if(holder.mediaPlayer.isPlaying()){
                    // Pausing also stops the once-a-second updater and freezes the timer at the
                    // paused time; for example, 83,000 ms shows "1:23".
                    holder.handler.removeCallbacks(holder.updater);
                    holder.mediaPlayer.pause();
                    holder.mChronometer.stop();
                    holder.mChronometer.setText(holder.milliSecondsToTimer(holder.mediaPlayer.getCurrentPosition()));
                    holder.imagePlayPause.setImageResource(R.drawable.ic_play);
                }else{
                    holder.mediaPlayer.start();
                    // The base is set back by the played time, so the chronometer counts on from
                    // where the audio is. For example, resuming at 83 s sets a base 83 s in the
                    // past.
                    holder.mChronometer.setBase(SystemClock.elapsedRealtime() - holder.mediaPlayer.getCurrentPosition());
                    holder.mChronometer.setText(holder.milliSecondsToTimer(holder.mediaPlayer.getCurrentPosition()));
                    holder.mChronometer.start();
                    holder.imagePlayPause.setImageResource(R.drawable.ic_pause);
                    // Posting the updater starts the once-a-second seek-bar and timer loop right
                    // away.
                    holder.handler.post(holder.updater);
                }
            }
        });


        holder.playerSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SeekBar seekBar = (SeekBar) v;
                // The duration is divided by 100 first, in integer arithmetic. For example,
                // 185,000 ms at progress 40 gives 1,850 × 40 = 74,000 ms. This runs for every
                // touch event, and returning false lets the SeekBar still handle the touch itself.
                int playPositionInMilliseconds = (holder.mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                holder.mediaPlayer.seekTo(playPositionInMilliseconds);
                holder.mChronometer.setText(holder.milliSecondsToTimer(holder.mediaPlayer.getCurrentPosition()));
                return false;
            }
        });


        holder.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // The buffered percent, 0 to 100, matches the bar's maximum of 100.
                holder.playerSeekBar.setSecondaryProgress(percent);
            }
        });

        holder.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                holder.playerSeekBar.setProgress(0);
                holder.imagePlayPause.setImageResource(R.drawable.ic_play);
                holder.mChronometer.stop();
                holder.mChronometer.setText(R.string.zero);
                holder.textTotalDuration.setText(R.string.zero);
                // The next tap loads the homily again, so it replays from the start.
                holder.handler.removeCallbacks(holder.updater);
                // Setting current_position to -1 means no source counts as loaded for this holder.
                holder.current_position = -1;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void updateData(List<Parrocchia_omelie> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Stops and frees the players of every row this adapter made; called when the list's view goes.
     */
    void release() {
        // The updater is removed before release, so it does not call into a freed player. Released
        // players cannot be used again.
        for (ViewHolder holder : holders) {
            holder.handler.removeCallbacks(holder.updater);
            holder.mediaPlayer.release();
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Created on the thread that builds the holder, so the updater runs there too.
         */
        final Handler handler = new Handler();
        /**
         * -1 means no source is prepared. onPrepared sets it to the bound position, and completion
         * sets it back to -1.
         */
        int current_position = -1;

        private Runnable updater = new Runnable(){
            @Override
            public void run() {
                updateSeekBar();
                long currentDuration = mediaPlayer.getCurrentPosition();
                mChronometer.setText(milliSecondsToTimer(currentDuration));
                // Reschedules itself every 1000 ms until removeCallbacks is called on pause,
                // completion or release.
                handler.postDelayed(updater,1000);
            }
        };

        final View mView;
        final TextView mContentView;
        final ImageView imagePlayPause;
        final SeekBar playerSeekBar;
        final TextView textTotalDuration;
        final MediaPlayer mediaPlayer;
        final Chronometer mChronometer;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = view.findViewById(R.id.parrocchia_omelie_content);
            imagePlayPause = view.findViewById(R.id.imagePlayPause);
            playerSeekBar = view.findViewById(R.id.playerSeekBar);
            textTotalDuration = view.findViewById(R.id.textTotalDuration);
            mediaPlayer = new MediaPlayer();
            mChronometer = view.findViewById(R.id.chronometer);
            // A maximum of 100 makes the bar's progress a percentage of the duration.
            playerSeekBar.setMax(100);
        }

        private void prepareMediaPlayer(final int pos, final View.OnClickListener play){
            try {
                // prepareAsync() returns at once; when the source is ready the duration is shown and
                // play runs again to start it. On failure current_position is left unchanged, so the
                // next tap tries to load again.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        textTotalDuration.setText(milliSecondsToTimer(mediaPlayer.getDuration()));
                        current_position = pos;
                        play.onClick(imagePlayPause);
                    }
                });
                // Returning false makes MediaPlayer also call the completion listener, which
                // resets the row's controls and current_position.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Toast.makeText(mContext, mContext.getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // Exceptions from setting listeners or from prepareAsync, for example an illegal
                // player state, only show the no-connection toast.
                Toast.makeText(mContext, mContext.getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
            }
        }


        private void updateSeekBar(){
            if(mediaPlayer.isPlaying()){
                // Float division keeps the fraction. For example, 30,000 of 120,000 ms gives 0.25,
                // which becomes progress 25.
                playerSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            }
        }


        /**
         * Drops the milliseconds and pads the seconds to two digits. For example, 125,400 ms gives
         * 125 s, which shows as "2:05". Minutes are not wrapped, so 3,725,000 ms shows as "62:05".
         */
        private String milliSecondsToTimer(long milliseconds){
             int minutes = 0;
             int seconds = 0;
             // Convert total duration into time
             milliseconds = milliseconds/1000;
             minutes = (int)milliseconds/60;
             seconds = (int) (milliseconds%60);

             if(seconds < 10){
                 return  minutes + ":" + "0"+seconds;
             }else{
                 return  minutes + ":" + seconds;}
        }


        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}

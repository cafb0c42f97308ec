/*
 * Streams audio from a URL in a dialog, with a play/pause card, a seekbar counted in seconds, an
 * elapsed-time label and a circular visualizer. MediaPlayerDialog builds the dialog and stores the
 * URL and the views in fields. It also starts a display refresh that repeats each second and
 * releases the player on dismiss. Each tap on the card calls PlayAudio, which pauses, resumes, or
 * otherwise starts LoadAudio to create and prepare a player in the background. The mediaPlayer and
 * status fields are shared by the dialog callbacks, PlayAudio and LoadAudio, which rely on the
 * views and URL that MediaPlayerDialog stores first.
 */
package com.raldetra.mandmdemo.AudioPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chibde.visualizer.CircleBarVisualizer;
import com.raldetra.mandmdemo.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudioPlayer {

    Context context;
    /**
     * Replaced by each load, which releases the player it replaces, and set back to null when a
     * load fails.
     */
    MediaPlayer mediaPlayer;
    /**
     * Playback state: empty before any load, "playing" once prepare succeeds, and "paused" after a
     * pause or a completed track. PlayAudio resumes only from "paused".
     */
    String status = "";
    ImageView play_btn;
    SeekBar seekbar;
    String audioUrl;
    TextView time_txt;
    CircleBarVisualizer circleBarVisualizer;
    ProgressBar buffering;

    public AudioPlayer(Context context){
        this.context = context;
    }

    /**
     * The context must be an Activity, because the refresh loop casts it to one. The returned
     * dialog is already showing.
     */
    public AlertDialog MediaPlayerDialog(String url) {
        audioUrl = url;
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialog_layout = inflater.inflate(R.layout.dialog_play_audio, null);
        dialog.setView(dialog_layout);
        final AlertDialog playDialog = dialog.create();
        playDialog.show();
        playDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        CardView cardViewRecord = dialog_layout.findViewById(R.id.cardViewRecord);
        play_btn = dialog_layout.findViewById(R.id.play_btn);
        ImageView bg_anim_img  = dialog_layout.findViewById(R.id.bg_anim_img);
        seekbar = dialog_layout.findViewById(R.id.seekbar);
        // The seekbar stays disabled until a buffering update reports more than 20 percent.
        seekbar.setEnabled(false);
        buffering = dialog_layout.findViewById(R.id.buffering);
        time_txt = dialog_layout.findViewById(R.id.time_txt);
        circleBarVisualizer = dialog_layout.findViewById(R.id.visualizer);

        circleBarVisualizer.setColor(ContextCompat.getColor(context, R.color.message_filter_bg));


        // Every tap goes through PlayAudio, which picks pause, resume or load from the current
        // player and status.
        cardViewRecord.setOnClickListener(view -> PlayAudio(url, play_btn, bg_anim_img, seekbar, buffering, circleBarVisualizer));

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek, because the refresh loop's own setProgress calls
                // arrive with fromUser false. Progress is in seconds, so dragging to 90 seeks to
                // 90000 ms, and playback then starts even if it was paused.
                if(mediaPlayer!= null && fromUser) {
                    seekbar.setProgress(progress);
                    mediaPlayer.seekTo(progress * 1000);
                    mediaPlayer.start();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // A handler made with no arguments posts to the calling thread's looper. It drives the
        // repeating refresh, and the dismiss listener clears it.
        Handler mHandler = new Handler();
        //Make sure you update Seekbar on UI thread
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mediaPlayer != null){
                    // Whole seconds, matching the seekbar max that onPrepared sets.
                    int mCurrentPosition = mediaPlayer.getCurrentPosition() / 1000;
                    seekbar.setProgress(mCurrentPosition);
                    // A position of 3725000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5
                    // seconds, shown as 01:02:05.
                    String time = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(mediaPlayer.getCurrentPosition()),
                            TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition()) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition()) % TimeUnit.MINUTES.toSeconds(1));
                    time_txt.setText(time);

                }
                // Repeats every second even while mediaPlayer is null, so the display picks up the
                // player once loading has created it. Closing the dialog ends the loop.
                mHandler.postDelayed(this, 1000);
            }
        });

        // Stops the progress loop and stops and releases the player when the dialog closes, so
        // audio does not keep playing without controls.
        playDialog.setOnDismissListener(dialogInterface -> {
            // A null token removes every pending post on this handler, which ends the refresh
            // loop.
            mHandler.removeCallbacksAndMessages(null);
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        });

        return  playDialog;
    }

    /**
     * A toggle with three cases chosen from mediaPlayer and status. It reads the buffering field
     * and, through LoadAudio, the audioUrl field, so MediaPlayerDialog must run first.
     */
    public void PlayAudio(String url, ImageView play_btn, ImageView bg_anim_img, SeekBar seekbar, ProgressBar bufferingBar, CircleBarVisualizer circleBarVisualizer){

        try {

            // Marking the player paused sends the next tap to the resume branch.
            if (mediaPlayer != null && mediaPlayer.isPlaying()){
                 mediaPlayer.pause();
                status = "paused";
                play_btn.setImageResource(R.drawable.round_play_arrow_24);
            } else if (mediaPlayer != null && status.equals("paused")){

                // Resumes from the paused position. After a completed track, which also sets
                // status to paused, start plays again from the beginning.
                mediaPlayer.start();

                play_btn.setImageResource(R.drawable.round_pause_24);

            } else {

                // Reached with no player, or with one that is neither playing nor paused. The
                // spinner stays until onPrepared or a failed load hides it.
                buffering.setVisibility(View.VISIBLE);

                new LoadAudio().execute("");
                // LoadAudio's onPostExecute attaches the listeners to the new player.
                return;
            }

            // The pause and resume branches attach both listeners again to the same player, and
            // each set call replaces the earlier listener.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    Toast.makeText(context, "stopped", Toast.LENGTH_SHORT).show();
                    status = "paused";
                    play_btn.setImageResource(R.drawable.round_play_arrow_24);
                }
            });

            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

                    // The percentage counts how much of the content is buffered; above 20 the
                    // spinner hides and the play button and the seekbar are enabled again.
                    if (percent > 20){

                        buffering.setVisibility(View.GONE);

                        seekbar.setEnabled(true);
                        play_btn.setEnabled(true);

                    } else {

                        buffering.setVisibility(View.VISIBLE);

                        seekbar.setEnabled(false);
                        play_btn.setEnabled(false);

                    }

                }
            });

        }catch (Exception e){

            // Any exception from these player calls is only logged, and the dialog keeps its
            // current state.
            e.printStackTrace();
        }

    }

    // Creates and prepares the player for audioUrl off the UI thread
    private class LoadAudio extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                // A player left from an earlier load is released once the new one replaces it.
                MediaPlayer previous = mediaPlayer;
                mediaPlayer = new MediaPlayer();
                if (previous != null) {
                    previous.release();
                }

                // audioUrl comes from MediaPlayerDialog. setDataSource or prepare throw
                // IOException for a source that cannot be opened or read, which ends the load in
                // the catch below.
                mediaPlayer.setDataSource(audioUrl);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The listener is attached before prepare(), whose prepared event it receives.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Playback starts as soon as preparation ends. The seekbar max is in whole
                        // seconds, so a 125500 ms track gives a max of 125.
                        mediaPlayer.start();
                        seekbar.setMax(mediaPlayer.getDuration() / 1000);
                        buffering.setVisibility(View.GONE);
                    }
                });
                // Blocks this background thread until the source is ready, and the prepared
                // listener then fires.
                mediaPlayer.prepare(); // might take long! (for buffering, etc)

                // Set only when prepare returned without throwing.
                status = "playing";

                // The visualizer reads its audio from the prepared player.
                circleBarVisualizer.setPlayer(mediaPlayer);

            } catch (IOException e) {
                e.printStackTrace();
                // The failure goes to onPostExecute, on the UI thread.
                return e.toString();
            }

            // A null result tells onPostExecute that the load succeeded.
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
        }

        @Override
        protected void onPostExecute(String s) {

            // Runs on the UI thread. A failed load drops its unprepared player and says so;
            // otherwise it shows pause and attaches listeners to the player that doInBackground
            // just created.
            if (s != null) {
                // Releasing frees the player made in doInBackground, and the null sends the next
                // tap to a fresh load.
                mediaPlayer.release();
                mediaPlayer = null;
                buffering.setVisibility(View.GONE);
                Toast.makeText(context, "Unable to play the audio", Toast.LENGTH_SHORT).show();
                return;
            }
            // These listeners match the ones PlayAudio attaches in its pause and resume branches,
            // so a newly loaded player reacts the same way before its next tap.
            play_btn.setImageResource(R.drawable.round_pause_24);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    Toast.makeText(context, "stopped", Toast.LENGTH_SHORT).show();
                    status = "paused";
                    play_btn.setImageResource(R.drawable.round_play_arrow_24);
                }
            });

            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

                    // An update of 15 percent shows the spinner and disables the seekbar and play
                    // button. An update of 40 hides the spinner and enables both.
                    if (percent > 20){

                        buffering.setVisibility(View.GONE);

                        seekbar.setEnabled(true);
                        play_btn.setEnabled(true);

                    } else {

                        buffering.setVisibility(View.VISIBLE);

                        seekbar.setEnabled(false);
                        play_btn.setEnabled(false);

                    }

                }
            });



        }

    }



}

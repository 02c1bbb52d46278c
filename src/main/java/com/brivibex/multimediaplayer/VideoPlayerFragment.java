/*
 * Plays an ExoPlayer playlist in a fragment with its controls hidden. The constructor supplies the
 * playlist, the manager that hosts the fragment and an optional listener. onCreateView builds the
 * player, which loops the whole playlist when there is no listener; with a listener, the fragment
 * removes itself and notifies it once playback ends. onPause and onResume toggle play-when-ready,
 * and onDestroy releases the player and drops its references. finish is guarded so that removal
 * and notification happen at most once.
 */
package com.brivibex.multimediaplayer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoPlayerFragment extends Fragment {
    Context context;
    private ConcatenatingMediaSource playList = null;

    PlayerView playerView = null;
    SimpleExoPlayer player = null;

    private OnFinishedPlaying onFinishPlayingListener = null;
    /**
     * Set by the first finish call so the removal transaction and listener call never repeat, even
     * if STATE_ENDED is reported again.
     */
    private boolean finishedOnce = false;

    private FragmentManager parentFragmentManager;


    public VideoPlayerFragment(){}

    public VideoPlayerFragment(ConcatenatingMediaSource playList, FragmentManager parentFragmentManager, OnFinishedPlaying onFinishPlayingListener){
        this.playList = playList;
        this.parentFragmentManager = parentFragmentManager;
        this.onFinishPlayingListener = onFinishPlayingListener;
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vg = inflater.inflate(R.layout.fragment_video_player, container, false);

        playerView = vg.findViewById(R.id.videoPlayerView);

        // Kept because playThePlayList builds the player from it; onDestroy clears it again.
        context = getContext();
        // A fragment re-created through the no-argument constructor has no playlist, so it shows a
        // short message and removes itself at once.
        if(playList == null){
            Toast.makeText(context, "playList is null", Toast.LENGTH_SHORT).show();
            finish();
        }else{
            playThePlayList();
        }

        return vg;
    }


    @Override
    public void onPause() {
        super.onPause();
        // The player is null until onCreateView has run with a playlist, so pausing or resuming
        // before then does nothing.
        if(player != null){
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(player != null){
            player.setPlayWhenReady(true);
        }
    }


    private void playThePlayList(){

        player =
                new SimpleExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector()).build();

        // Without a listener nobody needs to know when playback ends, so the playlist repeats.
        // With one, reaching STATE_ENDED ends the fragment.
        if(onFinishPlayingListener == null){
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        }else{
            player.addListener(new Player.EventListener(){
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if(playbackState == Player.STATE_ENDED){
                        finish();
                    }
                }

            });
        }

        playerView.setPlayer(player);
    // Hide the playback controls
        playerView.setUseController(false);

    // Prepare the player with the source.
        player.prepare(playList);

        // Starts playback as soon as the source is ready. onPause and onResume keep this flag in
        // step with the fragment's lifecycle.
        player.setPlayWhenReady(true);
    }


    private void finish(){
        if(finishedOnce) {
            return;
        }
        finishedOnce = true;

        // A re-created instance was given no manager, so it uses the one it was added to.
        if (parentFragmentManager == null) {
            parentFragmentManager = getParentFragmentManager();
        }
        // commitAllowingStateLoss lets the removal go through even after the host's state has been
        // saved, as can happen when playback ends while the activity is stopping.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        if(onFinishPlayingListener != null) {
            onFinishPlayingListener.playingFinished();
        }
        // Dropping the listener releases the fragment's reference to the caller.
        onFinishPlayingListener = null;
    }




    @Override
    public void onDestroy() {
        // Detaches the view before release so the view no longer holds the player.
        playerView.setPlayer(null);
        if(player != null) {
            player.release();
        }

        player = null;
        playList = null;
        context = null;

        // Asks for a collection after the player and playlist references are dropped; the runtime
        // may ignore the request.
        System.gc();

        super.onDestroy();
    }



    /**
     * Implemented by the host to learn that a non-looping playlist has finished and the fragment
     * has removed itself.
     */
    public interface OnFinishedPlaying {
        void playingFinished();
    }
}

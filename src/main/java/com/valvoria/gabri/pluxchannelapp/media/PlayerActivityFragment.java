/*
 * Plays a video or live channel in a leanback video fragment, taking the item details, start
 * position and an optional channel list from the hosting activity's intent. onCreate reads those
 * extras and calls initializePlayer. initializePlayer builds an ExoPlayerAdapter and a media
 * player glue on the fragment host, requests audio focus, routes control clicks, sets the data
 * source and seek preview provider, then starts playback once the glue is prepared. A playback
 * error, or an up or down key press, releases the adapter and runs initializePlayer again. Before
 * doing so, a key press moves channelIndex through the channel list with wraparound and rebuilds
 * intentMetaData for the chosen channel.
 */
package com.valvoria.gabri.pluxchannelapp.media;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.leanback.app.VideoFragment;
import androidx.leanback.app.VideoFragmentGlueHost;
import androidx.leanback.media.PlaybackGlue;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.OnActionClickedListener;
import androidx.leanback.widget.PlaybackControlsRow;
import android.util.Log;

import com.valvoria.gabri.commoncalls.model.DirectContentInformation;
import com.valvoria.gabri.commoncalls.model.ItemDetails;
import com.valvoria.gabri.commoncalls.utils.Utils;
import com.valvoria.gabri.pluxchannelapp.R;

import java.util.ArrayList;

public class PlayerActivityFragment extends VideoFragment implements LivePlayerErrorInterface, KeyEventsInterface {

    public static final String TAG = "PlayerActivityFragment";
    /**
     * The same host is attached to each new glue that initializePlayer creates.
     */
    final VideoFragmentGlueHost mHost = new VideoFragmentGlueHost(
            this);
    private VideoMediaPlayerGlue<ExoPlayerAdapter> mMediaPlayerGlue;

    private ItemDetails intentMetaData;
    private TrackSelectionHelper   trackSelectionHelper;

    /**
     * Position the player seeks to after each initialization. It is set only from the
     * startPosition extra, which defaults to 0.
     */
    private long mLastPosition = 0;

    ArrayList<DirectContentInformation> channelList;
    /**
     * Index into channelList of the channel now playing. It stays 0 when the intent has no channel
     * list.
     */
    private int channelIndex;

    AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            };
    ExoPlayerAdapter playerAdapter;


    /**
     * Plays at once if the glue is already prepared. Otherwise it registers a one-shot callback
     * that removes itself and plays when the glue first reports it is prepared.
     */
    static void playWhenReady(PlaybackGlue glue) {
        if (glue.isPrepared()) {
            glue.play();
        } else {
            glue.addPlayerCallback(new PlaybackGlue.PlayerCallback() {
                @Override
                public void onPreparedStateChanged(PlaybackGlue glue) {
                    if (glue.isPrepared()) {
                        glue.removePlayerCallback(this);
                        glue.play();
                    }
                }
            });
        }
    }

    private void initializePlayer() {
         // Each call builds a fresh adapter with the live flag of the current item, so the callers
         // that replace the player release the old adapter first.
         playerAdapter = new ExoPlayerAdapter(getActivity(), intentMetaData.IsLive);
        playerAdapter.setAudioStreamType(AudioManager.USE_DEFAULT_STREAM_TYPE);

        mMediaPlayerGlue = new VideoMediaPlayerGlue<>(getActivity(), playerAdapter);
        mMediaPlayerGlue.setHost(mHost);

        // Adapter errors come back to onPlayError, which rebuilds the player.
        playerAdapter.setLivePlayerError(this);
        trackSelectionHelper = new TrackSelectionHelper(playerAdapter.getTrackSelector(),
                playerAdapter.getAdaptativeTrackSelection());

        // Request AudioFocus for this activity
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.w(TAG, "video player cannot obtain audio focus!");
        }
        mMediaPlayerGlue.setMode(PlaybackControlsRow.RepeatAction.NONE);


      mMediaPlayerGlue.getHost().setOnActionClickedListener(new OnActionClickedListener() {
          @Override
          public void onActionClicked(Action action) {
              // The closed-captioning action opens the track selection dialog instead of the
              // glue's own handling, and does nothing while no mapped track info exists. Every
              // other action goes to the glue.
              if (action.getClass() == PlaybackControlsRow.ClosedCaptioningAction.class) {
                  if (playerAdapter.getTrackSelector().getCurrentMappedTrackInfo() != null) {

                      trackSelectionHelper.showSelectionDialog(getActivity(), getActivity().getString(R.string.text),
                              playerAdapter.getTrackSelector().getCurrentMappedTrackInfo(), 2);

                  }
              } else mMediaPlayerGlue.onActionClicked(action);


          }
      });

        if (intentMetaData != null) {
            mMediaPlayerGlue.setTitle(intentMetaData.Title);
            mMediaPlayerGlue.setSubtitle(intentMetaData.Subtitle);
            if (intentMetaData.IsLive){

                mMediaPlayerGlue.getPlayerAdapter()
                        .setDataSource(Uri.parse(intentMetaData.Url));
            }else{

                // For non-live items the device serial number is appended after an ampersand, so a
                // Url of a?b=1 becomes a?b=1&serialNumber= followed by the serial.
                mMediaPlayerGlue.getPlayerAdapter()
                        .setDataSource(Uri.parse(intentMetaData.Url+"&serialNumber="+ Utils.getSerialNumber(getActivity().getContentResolver())));

            }

        }


        // A non-empty ZipFile means seek preview images are downloaded from that file. An empty
        // ZipFile falls back to the demo seek provider.
        if (!intentMetaData.ZipFile.equals("")){
            PlaybackSeekDiskDataProvider.downloadPreviewFile(intentMetaData.ZipFile, getActivity(), mMediaPlayerGlue);
        }else{
            PlaybackSeekDiskDataProvider.setDemoSeekProvider(getActivity(),mMediaPlayerGlue);
        }

        playWhenReady(mMediaPlayerGlue);



            // With no startPosition extra this seeks to 0, the beginning.
            mMediaPlayerGlue.seekTo(mLastPosition);



            setBackgroundType(BG_LIGHT);


    }









    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The item details must be read before initializePlayer, which uses them for the live
        // flag, title and URL.
        intentMetaData = getActivity().getIntent().getParcelableExtra("extraDetails");
        mLastPosition = getActivity().getIntent().getIntExtra("startPosition", 0);
        // The channel list and index are set only when the intent carries a channel list. Without
        // one, the up and down keys do nothing.
        if (getActivity().getIntent().hasExtra("channelList")){

            // get arrayList
            channelList = getActivity().getIntent().getParcelableArrayListExtra("channelList");
            channelIndex = getActivity().getIntent().getIntExtra("channelIndexExtra",0);

        }

        initializePlayer();
    }


    @Override
    public void onPause() {
        if (mMediaPlayerGlue != null) {
            mMediaPlayerGlue.pause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDetach() {
        // Gives back the audio focus that each initializePlayer requested with this listener.
        ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(mOnAudioFocusChangeListener);
        super.onDetach();

    }

    public void myOnKeyDown(int keyCode) {

    }


    @Override
    public void onPlayError() {
        // The failed adapter is released and the player is rebuilt for the same intentMetaData, so
        // playback starts again from mLastPosition.
        playerAdapter.release();
        initializePlayer();
    }




     void playCurrentChannel(){

        //create new ItemDetails
        DirectContentInformation channel = channelList.get(channelIndex);
       // Builds an item from the selected channel's id, title and URL, filling the other fields
       // with empty strings, zeros and false.
       intentMetaData = new ItemDetails(channel.Id,channel.Title,"","","","","",channel.Url,0,"","",0,"",false, "");
         intentMetaData.setIsLive();

        playerAdapter.release();
        initializePlayer();

    }



    @Override
    public void UpKeyPressed() {

        if (channelList !=null && channelList.size()>0){

            // Moves to the next channel, wrapping from last to first. With three channels the
            // index goes 0, 1, 2, then back to 0.
            if (channelIndex < channelList.size()-1){
                channelIndex++;
            }else{
                channelIndex = 0;
            }
            playCurrentChannel();
        }



    }

    @Override
    public void DownKeyPressed() {

        if (channelList !=null && channelList.size()>0){

            // Moves to the previous channel, wrapping from first to last. With three channels,
            // index 0 becomes 2.
            if (channelIndex > 0){
                channelIndex--;
            }else{
                channelIndex = channelList.size()-1;
            }
            playCurrentChannel();
        }


    }


}

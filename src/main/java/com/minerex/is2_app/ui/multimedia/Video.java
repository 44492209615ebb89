/*
 * Shows the titles of the app-wide video list in a spinner and, when Play is pressed, plays the
 * chosen entry in a YouTube player fragment. onViewCreated reads the list from the Global
 * application object, builds the titles and wires up the spinner and the button. The spinner
 * listener records the position in static fields, and the button handler maps that position back
 * to the list and passes the entry's code to initializeYoutubeFragment. That method puts a new
 * player fragment into the youtubeplayer_fragment container and cues the video once the player
 * reports success. The screen is held in portrait from onCreate until onDestroy, and onAttach
 * requires the host to implement the listener interface.
 */
package com.minerex.is2_app.ui.multimedia;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;
import com.minerex.is2_app.R;
import com.minerex.is2_app.entity.Video_list;
import com.minerex.is2_app.global.Global;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of video.
 * Activities containing this fragment MUST implement the
 * {@link Video.OnListFragmentInteractionListener} interface.
 */
public class Video extends Fragment
{
	/**
	 * Static, so it is shared by every instance of this fragment and kept after one is destroyed;
	 * it starts at 0, so pressing Play before any selection callback uses the first entry.
	 */
	static int chosen_position;
	private List<Video_list> lstVideo = new ArrayList<>();
	/**
	 * Title of the selected entry; it is only logged here.
	 */
	static String video_chosen;
	/**
	 * The app's YouTube developer key, which the player checks when it initialises. The source
	 * keeps none: a build that plays videos sets its own here.
	 */
	static final String DEVELOPER_KEY = "";
	/**
	 * Set from the host in onAttach and cleared in onDetach.
	 */
	private OnListFragmentInteractionListener mListener;
	/**
	 * Context from onAttach; the player failure handler uses it for the error dialog and the
	 * toasts.
	 */
	private Context mContext;
	Button play;
	Spinner video_spinner;
	TextView mContentView;
	/**
	 * Backing list of the spinner adapter, where index i holds the title of lstVideo.get(i).
	 */
	ArrayList<String> elenco_video = new ArrayList<>();
	/**
	 * Holds the do-nothing implementation built in onViewCreated until a successful initialisation
	 * replaces it with the real player.
	 */
	YouTubePlayer mYoutubePlayer;

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public Video()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Requests portrait for the host activity; onDestroy hands orientation back to the system.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// onViewCreated replaces this with the list held by Global.
		lstVideo = new ArrayList<>();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.multimedia_video, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
	{
		mContentView = view.findViewById(R.id.multimedia_video_content);
		play = view.findViewById(R.id.play_video);
		video_spinner = view.findViewById(R.id.document_type);

		// The application object must be Global, otherwise this cast throws ClassCastException.
		Global global = (Global) requireActivity().getApplication();
		Context context = view.getContext();

		lstVideo = global.getLstVideo();

		// Titles are appended in list order, so spinner position i always refers to
		// lstVideo.get(i). The fragment can outlive its view, so the titles of an earlier view are
		// dropped first.
		elenco_video.clear();
		for(int i=0;i<lstVideo.size();i++)
		{
			elenco_video.add(lstVideo.get(i).getTitle());
			Log.d("Array video", elenco_video.get(i));
		}
		// The adapter reads elenco_video directly, so the titles must be in place before it is set
		// on the spinner.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, elenco_video);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		video_spinner.setAdapter(dataAdapter);

		video_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// The adapter holds titles, so this is the selected video's title.
				video_chosen = parent.getItemAtPosition(position).toString();
				chosen_position = position;
				Log.d("Video chosen", video_chosen);
				Log.d("Position chosen", String.valueOf(chosen_position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});

		// Every method here does nothing and every getter returns 0 or false, so mYoutubePlayer
		// refers to an object from this point until a real player replaces it.
		mYoutubePlayer = new YouTubePlayer()
		{
			@Override
			public void addFullscreenControlFlag(int i)
			{

			}

			@Override
			public void cuePlaylist(String s)
			{

			}

			@Override
			public void cuePlaylist(String s, int i, int i1)
			{

			}

			@Override
			public void cueVideo(String s)
			{

			}

			@Override
			public void cueVideo(String s, int i)
			{

			}

			@Override
			public void cueVideos(List<String> list)
			{

			}

			@Override
			public void cueVideos(List<String> list, int i, int i1)
			{

			}

			@Override
			public int getCurrentTimeMillis()
			{
				return 0;
			}

			@Override
			public int getDurationMillis()
			{
				return 0;
			}

			@Override
			public int getFullscreenControlFlags()
			{
				return 0;
			}

			@Override
			public boolean hasNext()
			{
				return false;
			}

			@Override
			public boolean hasPrevious()
			{
				return false;
			}

			@Override
			public boolean isPlaying()
			{
				return false;
			}

			@Override
			public void loadPlaylist(String s)
			{

			}

			@Override
			public void loadPlaylist(String s, int i, int i1)
			{

			}

			@Override
			public void loadVideo(String s)
			{

			}

			@Override
			public void loadVideo(String s, int i)
			{

			}

			@Override
			public void loadVideos(List<String> list)
			{

			}

			@Override
			public void loadVideos(List<String> list, int i, int i1)
			{

			}

			@Override
			public void next()
			{

			}

			@Override
			public void pause()
			{

			}

			@Override
			public void play()
			{

			}

			@Override
			public void previous()
			{

			}

			@Override
			public void release() {

			}

			@Override
			public void seekRelativeMillis(int i)
			{

			}

			@Override
			public void seekToMillis(int i)
			{

			}

			@Override
			public void setFullscreen(boolean b)
			{

			}

			@Override
			public void setFullscreenControlFlags(int i)
			{

			}

			@Override
			public void setManageAudioFocus(boolean b)
			{

			}

			@Override
			public void setOnFullscreenListener(OnFullscreenListener onFullscreenListener)
			{

			}

			@Override
			public void setPlaybackEventListener(PlaybackEventListener playbackEventListener)
			{

			}

			@Override
			public void setPlayerStateChangeListener(PlayerStateChangeListener playerStateChangeListener)
			{

			}

			@Override
			public void setPlayerStyle(@NonNull PlayerStyle playerStyle) {}

			@Override
			public void setPlaylistEventListener(PlaylistEventListener playlistEventListener)
			{

			}

			@Override
			public void setShowFullscreenButton(boolean b)
			{

			}
		};



		play.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no video at that position, as in an empty list, Play does nothing.
				// chosen_position is a spinner position and maps to the same index here because
				// the titles were added in list order.
				if (chosen_position < lstVideo.size())
				{
					initializeYoutubeFragment(lstVideo.get(chosen_position).getCode());
				}
			}
		});
	}

	void initializeYoutubeFragment(final String code)
	{
		// A new player fragment is made on every Play press, and the transaction below swaps it in
		// for whatever the container held.
		YouTubePlayerSupportFragmentX mYTVideoFragment= YouTubePlayerSupportFragmentX.newInstance();

		Log.d("Code", code);

		// Initialisation reports back through this listener later, and the video code is captured
		// from the method parameter.
		mYTVideoFragment.initialize(DEVELOPER_KEY, new YouTubePlayer.OnInitializedListener()
		{
			@Override
			public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored)
			{
				// When wasRestored is true the player brings back its own earlier state, so only a
				// fresh player is configured and given the video.
				if (!wasRestored)
				{
					mYoutubePlayer = youTubePlayer;
					mYoutubePlayer.setShowFullscreenButton(true);
					// With this flag the player itself switches screen orientation when it enters
					// or leaves fullscreen.
					mYoutubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
					// cueVideo loads the video without starting playback; the user starts it from
					// the player controls.
					mYoutubePlayer.cueVideo(code);
				}
			}

			@Override
			public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result)
			{
				try
				{
					// Recoverable errors get the library's resolution dialog, shown with request
					// code 1. mContext must then be an Activity, and a failed cast or dialog falls
					// into the catch below.
					if(result.isUserRecoverableError())
					{
						result.getErrorDialog((Activity) mContext, 1).show();
					}
					else
					{
						Toast.makeText(mContext, "Error Intializing Youtube Player", Toast.LENGTH_LONG).show();
					}

				}
				catch(Exception e)
				{
					Toast.makeText(mContext, "Error Intializing Youtube Player: " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});

		// This uses the activity's fragment manager, so the container id is resolved in the
		// activity's view hierarchy.
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.youtubeplayer_fragment, mYTVideoFragment);
		// commit() schedules the replacement; the swap happens later, not on this line.
		transaction.commit();
	}

	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);
		mContext = context;
		if (context instanceof OnListFragmentInteractionListener)
		{
			mListener = (OnListFragmentInteractionListener) context;
		}
		else
		{
			// Fails at attach time when the host does not implement the listener interface.
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Undoes the portrait request from onCreate; getActivity() is still set here because
		// onDetach comes after onDestroy.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		mListener = null;
	}

	public void updateData(List<Video_list> lstVideo)
	{
		// Only the list reference changes. The spinner titles are built in onViewCreated, and that
		// method reloads the list from Global, replacing whatever was passed here.
		this.lstVideo = lstVideo;
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity and potentially other fragments contained in that
	 * activity.
	 */
	public interface OnListFragmentInteractionListener
	{
		void onListFragmentInteraction(Video_list item);
	}
}

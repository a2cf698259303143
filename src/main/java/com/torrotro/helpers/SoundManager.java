/*
 * A single shared object plays game audio. Short effects go through a SoundPool and one background
 * track goes through MediaPlayer. initSoundPool must run before loadSounds, which records each
 * resource's pool ID in a Sound entry; the play, pause, resume and stop methods look up entries by
 * resource ID and act on the stream IDs each entry keeps. loadBackgroundMusic prepares a looping
 * player, while the back-up variant chains a second player so each finished pass hands over to a
 * fresh copy. onPauseActivity schedules a pause one second later on the main thread, which a
 * resume in between turns into a no-op through a shared flag.
 */
package com.torrotro.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.ironsource.mediationsdk.utils.IronSourceUtils;

import java.io.IOException;
import java.util.ArrayList;

public class SoundManager {	

	public static final String TAG = "SoundManager";
	private static final int MAX_VOLUME = 100;

	public static String storeName = null;
	/**
	 * The instance is kept after releaseSoundManager, so a later initSoundPool rebuilds the pool
	 * on the same object.
	 */
	private static SoundManager soundManager = null;

	private AudioManager mAudioManager;
	private Context context;
	private float curVolume;
	private float maxVolume;
	/**
	 * These left and right volumes are passed to every SoundPool.play call: 1.0 on API 21+,
	 * otherwise the music stream's level as a fraction of its maximum.
	 */
	private float leftVolume;
	private float rightVolume;

	private SoundPool mSoundPool;
	private MediaPlayer mCurrentPlayer = null;
	/**
	 * This is a prepared copy of the same track that the current player hands over to on
	 * completion; only the back-up player path uses it.
	 */
	private MediaPlayer mNextPlayer = null;
	/**
	 * Holds the volume from the last load, reused for each chained next player.
	 */
	private float backgroundMusicVolume = -1;

	private ArrayList<Sound> listOfSounds;
	private boolean isSoundOn = true;
	private boolean isBackgroundMusicOn = true;
	private boolean isBackgroundMusicLoaded = false;
	/**
	 * Set by resumeBackgroundMusic and cleared by onPauseActivity; while it is set,
	 * pauseBackgroundMusic does nothing.
	 */
	private boolean isResumedCalled = false;
	int backgroundMelodyResourceID = 0;

	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable runnable = new Runnable(){
		public void run() {
			pauseBackgroundMusic();
		}
	};

	public int getBackgroundMelodyResourceID(){
		return backgroundMelodyResourceID;
	}

	private SoundManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is kept; later arguments are ignored.
	 */
	public static SoundManager getInstance(Context context) {
		if (soundManager == null) {
			soundManager = new SoundManager(context);
		}
		return soundManager;
	}

	public void initSoundPool(int size){
		buildSoundPool(size);
	}

	@TargetApi(21)
	private SoundPool buildSoundPool(int size) {
		// The pool is built only when none exists, so size counts only on the first call, or on
		// the first call after releaseSoundManager.
		if (mSoundPool == null) {
			listOfSounds = new ArrayList<SoundManager.Sound>();

			if(Build.VERSION.SDK_INT >= 21){
				AudioAttributes attr = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
				mSoundPool = new SoundPool.Builder().setMaxStreams(size).setAudioAttributes(attr).build();
				rightVolume = 1.0f;
				leftVolume = 1.0f;
			}
			else{
				mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
				// The ratio is taken once, e.g. stream level 6 of maximum 15 gives 0.4 on both
				// channels.
				curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Get the maximum volume for music.
				maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Set the volume for both the right and left speakers.
				rightVolume = leftVolume = curVolume/maxVolume;
				mSoundPool = new SoundPool(size, AudioManager.STREAM_MUSIC, 0);

			}

			mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){
				@Override
				public void onLoadComplete(SoundPool soundPool,int sampleId, int status) {
				}
			});
		}

		return mSoundPool;
	}

	// Maps the linear volume (0..1) onto a logarithmic scale
	private void setBackgroundMusicVolume(MediaPlayer player, float volume){
		if(player != null){
			float log1;
			// Worked values: volume 1.0 rounds to 100 and is capped at 99, giving
			// log(1)/log(100)=0 and a final 1.0; volume 0.5 gives log(50)/log(100)≈0.85 and a
			// final ≈0.15; volume 0 gives a final 0. The cap keeps the log argument at least 1.
			log1=(float)(Math.log(MAX_VOLUME-Math.min(Math.round(volume*100), MAX_VOLUME-1))/
					Math.log(MAX_VOLUME));
			log1 = 1-log1;
			player.setVolume(log1,log1);
		}
	}

	/**
	 * Replaces any player with a new looping one, prepared synchronously; failures are printed and
	 * swallowed, and isBackgroundMusicLoaded keeps its previous value.
	 */
	public void loadBackgroundMusic(int resourceID, final boolean startImmediatelyAfterLoad, float backgroundMusicVolume){

		loopCounter = 1;
		backgroundMelodyResourceID = resourceID;
		this.backgroundMusicVolume = backgroundMusicVolume;

		// The old player is stopped and released before it is replaced, so its native resources
		// are freed.
		if(mCurrentPlayer != null){
			if(mCurrentPlayer.isPlaying()){
				mCurrentPlayer.stop();
			}
			mCurrentPlayer.release();
			mCurrentPlayer = null;
		}
		mCurrentPlayer = new MediaPlayer();

		try {
			AssetFileDescriptor afd = context.getResources().openRawResourceFd(resourceID);
			if(afd == null) return;
			mCurrentPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mCurrentPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mCurrentPlayer.setLooping(true);
			setBackgroundMusicVolume(mCurrentPlayer, backgroundMusicVolume);
			// Marks the track loaded and starts it only when the caller asked and music is on;
			// otherwise playBackgroundMusic or resumeBackgroundMusic starts it later.
			mCurrentPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {	
					isBackgroundMusicLoaded = true;
					if(startImmediatelyAfterLoad && isBackgroundMusicOn){
						setBackgroundMusicState(isBackgroundMusicOn);
						mCurrentPlayer.start();
					}
				}
			});	

			try { 
				mCurrentPlayer.prepare();
			}
			catch (IOException e) { 
				e.printStackTrace();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}

		}
		catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}



	}

	/**
	 * On API 16+, native looping is turned off and a second prepared player is chained instead;
	 * below 16 the plain looping player stays.
	 */
	public void loadBackgroundMusicUsingBackUpPlayer(int resourceID, final boolean startImmediatelyAfterLoad, float backgroundMusicVolume){
		loadBackgroundMusic(resourceID, startImmediatelyAfterLoad, backgroundMusicVolume);
		if(Build.VERSION.SDK_INT >= 16){
			mCurrentPlayer.setLooping(false);
			if(mNextPlayer != null){
				mNextPlayer.release();
			}
			createNextMediaPlayer();
		}
	}

	@TargetApi(16)
	private void createNextMediaPlayer(){

		// MediaPlayer.create returns a prepared player, built from the ID and volume saved by the
		// last load.
		mNextPlayer = MediaPlayer.create(context, backgroundMelodyResourceID);
		setBackgroundMusicVolume(mNextPlayer, backgroundMusicVolume);

		mCurrentPlayer.setNextMediaPlayer(mNextPlayer);
		mCurrentPlayer.setOnCompletionListener(onCompletionListener);	
	}

	private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Order matters: the finished player is released, the next one becomes current, and a
			// fresh successor is created and linked to it.
			mp.release();
			mCurrentPlayer = mNextPlayer;
			createNextMediaPlayer();
			Log.d(TAG, String.format("Loop #%d", loopCounter++));
		}
	};

	private int loopCounter = 1;

	/**
	 * Pool and list come from initSoundPool; IDs that already have an entry are skipped, so
	 * repeated calls load no duplicates.
	 */
	public void loadSounds(int ... resourceID){
		for(int id : resourceID){
			boolean loadSound = true;
			if(isSoundLoaded(id)){
				loadSound = false;
			}

			if(loadSound){
				soundManager.listOfSounds.add(new Sound(id, (soundManager.mSoundPool.load(soundManager.context, id, 1))));
			}
		}
	}

	/**
	 * With no player, only the flag is recorded; onPrepared and resumeBackgroundMusic check it
	 * later.
	 */
	public void setBackgroundMusicState(boolean turn){
		isBackgroundMusicOn = turn;
		if(isBackgroundMusicOn && mCurrentPlayer != null && !mCurrentPlayer.isPlaying()){
			mCurrentPlayer.start();
		}
		else if(!isBackgroundMusicOn && mCurrentPlayer != null && mCurrentPlayer.isPlaying()){
			mCurrentPlayer.pause();
		}
	}

	public void setSoundState(boolean turn){
		isSoundOn = turn;
	}

	public boolean isSoundOn(){
		return isSoundOn;
	}

	public boolean isBackgroundMusicOn(){
		return isBackgroundMusicOn;
	}

	public boolean isBackgroundMusicLoaded(int resID){
		return mCurrentPlayer != null && isBackgroundMusicLoaded;
	}

	public boolean isSoundLoaded(int resourceID){
		Sound sound = getSoundByResID(resourceID);
		if(sound != null && sound.soundID > -1){
			return true;
		}
		else return false;
	}

	private void showMessage(CharSequence text) {
		if(!checkFromGooglePlay(context)){
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns true with no network, with an installer name starting with the Play Store package,
	 * or on an exception; returns false for a null or other installer. Toasts in this class appear
	 * only on false.
	 */
	public static boolean checkFromGooglePlay(Context c)
	{
		if (!IronSourceUtils.isNetworkConnected(c)) {
			return true;
		}
		try
		{
			storeName = c.getPackageManager().getInstallerPackageName(c.getPackageName());
			if (storeName == null) {
				return false;
			}
			if (storeName.startsWith("com.android.vending")) {
				return true;
			}
			return false;
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Always returns false, and callers store that as their result; it may first show a toast
	 * naming the resource file.
	 */
	private boolean soundNotLoaded(int soundID){

		if(!checkFromGooglePlay(context)){
			TypedValue tv = new TypedValue();
			context.getResources().getValue(soundID, tv, true);
			Toast.makeText(context, 
					Html.fromHtml("<big>Ton<br/>****<big>")+tv.string.toString()+Html.fromHtml("****<br><big><b>nije loadovan</b></big>"),
					Toast.LENGTH_LONG).show();
		}
		return false;
	}

	/**
	 * Unlike resumeBackgroundMusic, this does not check isBackgroundMusicOn or whether preparation
	 * finished.
	 */
	public void playBackgroundMusic(){
		try{
			if( mCurrentPlayer != null && !mCurrentPlayer.isPlaying()){
				mCurrentPlayer.start();
			}
		}
		catch (IllegalStateException e){
			showMessage(Html.fromHtml("<big>Greska:<br/>****")+e.getMessage()+Html.fromHtml("****<br></big>"));
		}
	}

	/**
	 * Each started stream ID is kept for stop, pause and resume. With sounds off it returns true;
	 * otherwise any unloaded ID makes the result false, e.g. a loaded and b unloaded plays a and
	 * returns false.
	 */
	public boolean playSounds(int ...IDs){
		boolean okMsg = true;
		if(isSoundOn){ 
			for(int id : IDs){
				if(isSoundLoaded(id)){
					Sound sound = this.getSoundByResID(id);	
					sound.streamID.add(mSoundPool.play(sound.soundID, leftVolume, rightVolume, 1, 0, 1f));
				}		
				else{
					okMsg = soundNotLoaded(id);
				}
			}
		}
		return okMsg;
	}

	public boolean playSoundsWithLoop(int ...IDs){
		boolean okMsg = true;
		if(isSoundOn){
			for(int id : IDs){
				if(isSoundLoaded(id)){
					Sound sound = this.getSoundByResID(id);	
					// Loop count -1 repeats the stream until it is stopped or paused.
					sound.streamID.add(mSoundPool.play(sound.soundID, leftVolume, rightVolume, 1, -1, 1f));
				}		
				else{
					okMsg = soundNotLoaded(id);
				}
			}
		}
		return okMsg;
	}

	/**
	 * Pausing and seeking to 0 rewinds the track; a player that is already paused keeps its
	 * position.
	 */
	public void stopBackgroundMusic(){

		try{
			if(mCurrentPlayer != null){
				if(mCurrentPlayer.isPlaying()){
					mCurrentPlayer.pause();
					mCurrentPlayer.seekTo(0);
				}

			}
		}
		catch (IllegalStateException e){
			showMessage(Html.fromHtml("<big>Greska:<br/>****")+e.getMessage()+Html.fromHtml("****<br></big>"));
		}
	}

	/**
	 * Stops and forgets each stream of each ID, even when sounds are off.
	 */
	public boolean stopSounds(int ...IDs){
		boolean okMsg = true;
		for(int id : IDs){
			if(isSoundLoaded(id)){
				Sound sound = this.getSoundByResID(id);
				for(int i=0;i<sound.streamID.size();i++){
					mSoundPool.stop(sound.streamID.get(i));
				}
				sound.streamID.clear();
			}	
			else{
				okMsg = soundNotLoaded(id);
			}
		}
		return okMsg;
	}

	/**
	 * Linear search for the first entry with this resource ID; returns null when the list is
	 * missing, empty or has no match.
	 */
	private Sound getSoundByResID(int resID){
		Sound s = null;
		if(soundManager.listOfSounds != null && soundManager.listOfSounds.size() > 0){
			for(int i=0;i<soundManager.listOfSounds.size();i++){
				if(soundManager.listOfSounds.get(i).resID == resID){
					s = soundManager.listOfSounds.get(i);
					break;
				}
			}
		}
		return s;
	}

	public void pauseBackgroundMusic() {

		if(!isResumedCalled){
			try{
				if(mCurrentPlayer != null){
					if(mCurrentPlayer.isPlaying()){
						mCurrentPlayer.pause();
					}
				}
			}
			catch (IllegalStateException e){
				showMessage(Html.fromHtml("<big>Greska:<br/>****")+e.getMessage()+Html.fromHtml("****<br></big>"));
			}
		}
	}

	/**
	 * Stream IDs are kept, so resumeSounds can restart them.
	 */
	public boolean pauseSounds(int ...IDs){

		boolean okMsg = true;
		for(int id : IDs){
			if(isSoundLoaded(id)){
				Sound sound = this.getSoundByResID(id);
				for(int i=0; i<sound.streamID.size();i++){
					mSoundPool.pause(sound.streamID.get(i));
				}
			}
			else{
				okMsg = soundNotLoaded(id);
			}
		}
		return okMsg;
	}

	public void resumeBackgroundMusic() {

		isResumedCalled = true;
		try{

			if(mCurrentPlayer != null && !mCurrentPlayer.isPlaying() && isBackgroundMusicOn && isBackgroundMusicLoaded){
				mCurrentPlayer.start();
			}
		}
		catch (IllegalStateException e){
			showMessage(Html.fromHtml("<big>Greska:<br/>****")+e.getMessage()+Html.fromHtml("****<br></big>"));
		}
	}

	public boolean resumeSounds(int ...IDs){

		boolean okMsg = true;
		if(isSoundOn){
			for(int id : IDs){
				if(isSoundLoaded(id)){
					Sound sound = this.getSoundByResID(id);
					for(int i=0; i<sound.streamID.size();i++){
						mSoundPool.resume(sound.streamID.get(i));
					}
				}
				else{
					okMsg = soundNotLoaded(id);
				}
			}
		}
		return okMsg;
	}

	public void releaseSoundManager(){
		if(mCurrentPlayer != null){
			if(mCurrentPlayer.isPlaying()){
				mCurrentPlayer.stop();
			}
			mCurrentPlayer.release();
		}
		mCurrentPlayer = null;
		if(mNextPlayer != null){
			if(mNextPlayer.isPlaying()){
				mNextPlayer.stop();
			}
			mNextPlayer.release();
		}
		mNextPlayer = null;
		if(listOfSounds != null && listOfSounds.size() > 0){
			for(int i=0; i<listOfSounds.size();i++){
				mSoundPool.unload(listOfSounds.get(i).soundID);
			}			
		}
		if(mSoundPool != null){
			mSoundPool.release();
		}
		mSoundPool = null;
		if(listOfSounds != null){
			listOfSounds.clear();
			listOfSounds = null;
		}
		// Drops a pending delayed pause so it cannot fire after release.
		if(handler != null){
			handler.removeCallbacks(runnable);
		}
	}

	public void onResumeActivity(){
		resumeBackgroundMusic();
	}

	/**
	 * If onResumeActivity runs within the second, it sets the flag again and the posted pause is
	 * skipped.
	 */
	public void onPauseActivity(){
		isResumedCalled = false;
		handler.postDelayed(runnable, 1000);
	}

	/**
	 * One entry per loaded resource: soundID is the pool's sample ID, and streamID lists the
	 * streams started by play calls and not yet stopped.
	 */
	class Sound{

		int resID;
		int soundID;
		ArrayList<Integer> streamID;

		public Sound(int resourceID, int soundID){
			this.soundID = -1;
			this.resID = resourceID;
			this.soundID = soundID;
			streamID = new ArrayList<Integer>();
		}
	}
}

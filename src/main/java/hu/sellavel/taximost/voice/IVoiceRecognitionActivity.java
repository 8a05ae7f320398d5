package hu.sellavel.taximost.voice;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Implemented by the activity hosting recognition; VoiceRecognition reports each finished
 * recognition through one of these callbacks.
 */
public interface IVoiceRecognitionActivity {
	
	/**
	 * Callback for the voice recognition when exactly one result was detected in the voice.
	 * @param result the detected text
	 */
	void voiceRecognitionSingleResult(String result);
	
	/**
	 * Callback for the voice recognition when multiple results were detected in the voice.
	 * @param results the detected texts
	 */
	void voiceRecognitionMultipleResults(List<String> results);
	
	/**
	 * Callback for the voice recognition when no results were detected in the voice - no exception, but no text.
	 */
	void voiceRecognitionNoMatches();
	
	/**
	 * Callback for the voice recognition when error occurred during recognition. See R.strings for the appropriate message.
	 */
	void voiceRecognitionError(String message);
	
	/**
	 * This is a standard callback in Android.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);
	
	/**
	 * Supplies the context for toasts, string resources and launching the recognizer activity.
	 */
	Activity asActivity();

}

/*
 * Runs speech recognition through the platform recognizer activity and routes the outcome to the
 * owning activity's callbacks. checkVoiceRecognition must run first, because it sets the enabled
 * flag that onActivityResult tests. startRecognize then launches the recognizer with
 * startActivityForResult, and the activity must forward its onActivityResult here. A successful
 * result becomes one or many text callbacks, while failure codes become error or no-match
 * callbacks.
 */
package hu.sellavel.taximost.voice;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.widget.Toast;

import hu.sellavel.taximost.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceRecognition extends AbstractRecognizer<Intent, Integer> {

	private final static String TAG = VoiceRecognition.class.getSimpleName();
	private final static int VOICE_RECOGNITION_REQUEST_CODE = 1001;
	
	public VoiceRecognition(IVoiceRecognitionActivity ctx) {
		super(ctx);
	}

	@Override
	public boolean checkVoiceRecognition() {
		// Check if voice recognition is present
		PackageManager pm = parent.asActivity().getPackageManager();
		// Asks the package manager for any activity that handles ACTION_RECOGNIZE_SPEECH. If there
		// is none, a toast is shown and recognition is marked disabled.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0) {
			Log.i(TAG, "Voice recognizer not present");
			Toast.makeText(parent.asActivity(),
					parent.asActivity().getString(R.string.voice_not_present),
					Toast.LENGTH_SHORT).show();
			voiceRecognitionEnabled = false;
			return false;
		} else {
			voiceRecognitionEnabled = true;
			Log.d(TAG, "Voice recognition is enabled");
			return true;
		}
	}

	@Override
	public void startRecognize(String question, String recognizerLanguage, boolean singleResult) {
		Log.d(TAG, String.format("Starting voice recognition for question in %s: %s", recognizerLanguage, question));
		// Stores singleResult so that recognitionSuccess can read it when the result arrives, and
		// clears the flag set by requestVoiceRecognition.
		this.singleResult=singleResult;
		this.recognitionRequested=false;
        // Fire the intent to start speech recognition
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Give the calling package
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getClass().getPackage().getName());
        // Give the user something to hold on to
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, question);
        // Converts underscore-style locale strings to the hyphen form, so hu_HU becomes hu-HU. A
        // null language throws here.
        String lang=recognizerLanguage.replace("_", "-");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
        // getModelConst throws IllegalStateException when model is null, so the intent is not
        // launched without a model.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, getModelConst());
        // Edit this line to set another number of results
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, singleResult ? 1 : 10);
        parent.asActivity().startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
        Log.d(TAG, String.format("Voice recognition started: %s", lang));
	}

	protected String getModelConst(){
		if(model!=null){
			switch(model){
			case LANGUAGE_MODEL_FREE_FORM:
				return RecognizerIntent.LANGUAGE_MODEL_FREE_FORM;
			case LANGUAGE_MODEL_WEB_SEARCH:
				return RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH;
			}
		}
		// Reached only when model is null, since both enum values return above.
		throw new IllegalStateException("Invalid model value: "+model);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive while recognition is not enabled are dropped. The request code only
		// affects logging, and any result is dispatched by its result code alone.
		if (!voiceRecognitionEnabled) {
			Log.d(TAG, "Voice recognition is disabled");
		} else {
			if (requestCode == VOICE_RECOGNITION_REQUEST_CODE) {
				Log.i(TAG, "Voice recognition result received");
			}
			if (resultCode == Activity.RESULT_OK) {
				recognitionSuccess(data);
			} else {
				recognitionError(Integer.valueOf(resultCode));
            }
		}
	}
	
	@Override
	public void recognitionError(Integer resultCode){
		// Known recognizer failures map to a localized message passed to voiceRecognitionError,
		// and RESULT_NO_MATCH goes to voiceRecognitionNoMatches. Any other code, such as
		// Activity.RESULT_CANCELED when the user backs out, produces no callback.
		if(resultCode.intValue()==RecognizerIntent.RESULT_AUDIO_ERROR){
			Log.e(TAG, "Audio error received");
			parent.voiceRecognitionError(parent.asActivity().getString(R.string.voice_error_audio));
		}else if(resultCode.intValue()==RecognizerIntent.RESULT_CLIENT_ERROR){
			Log.e(TAG, "Client error received");
			parent.voiceRecognitionError(parent.asActivity().getString(R.string.voice_error_client));
		}else if(resultCode.intValue()==RecognizerIntent.RESULT_NETWORK_ERROR){
			Log.e(TAG, "Network error received");
			parent.voiceRecognitionError(parent.asActivity().getString(R.string.voice_error_network));
		}else if(resultCode.intValue()==RecognizerIntent.RESULT_NO_MATCH){
			Log.i(TAG, "No matches found");
			parent.voiceRecognitionNoMatches();
		}else if(resultCode.intValue()==RecognizerIntent.RESULT_SERVER_ERROR){
			Log.e(TAG, "Server error received");
			parent.voiceRecognitionError(parent.asActivity().getString(R.string.voice_error_server));
		}
	}

	@Override
	public void recognitionSuccess(Intent data){
		ArrayList<String> textMatchList = data
				.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		Log.i(TAG, String.format("Voice recognition matches: %d [%s]", textMatchList.size(), textMatchList));
        // An empty match list produces no callback. Otherwise the first match goes to the
        // single-result callback, or the whole list goes to the multi-result one.
        if (!textMatchList.isEmpty()) {
        	if(singleResult){
                parent.voiceRecognitionSingleResult(textMatchList.get(0));
        	}else{
        		parent.voiceRecognitionMultipleResults(textMatchList);
        	}
        }
	}

}

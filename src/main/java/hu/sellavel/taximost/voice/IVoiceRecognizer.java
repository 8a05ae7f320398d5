package hu.sellavel.taximost.voice;

/**
 * S is the success payload and E the error payload; VoiceRecognition uses Intent and Integer.
 */
public interface IVoiceRecognizer<S,E> {
	
	/**
	 * Checks if specific service is available on device.
	 * This is important to call as the first step (usually from onCreate), since this initiates the available environment.
	 * @return true, if specific feature is available on device.
	 */
	boolean checkVoiceRecognition();

	/**
	 * In AbstractRecognizer this is false until checkVoiceRecognition finds a recognizer on the
	 * device.
	 */
	boolean isVoiceRecognitionEnabled();
	
	/**
	 * Fires voice recognition. The caller of this must subscribe to the recognition events - through the recognition callbacks in IVoiceRecognitionActivity.
	 * @param question text shown on recognizer window
	 * @param recognizerLanguage language config string, e.g.: hu-hu
	 * @param singleResult true if recognition shall return only the best result, false if it shall return a selectable list
	 */
	void startRecognize(String question, String recognizerLanguage, boolean singleResult);
	
	/**
	 * Callback when service started on device (e.g. voice recognizer) finished successfully.
	 * @param result the result of the device service. For voice recognition it is a raw intent
	 */
	void recognitionSuccess(S result);
	
	/**
	 * Callback when service started on device (e.g. voice recognizer) finished with error.
	 * @param result the status code of the device service. For voice recognition is is an integer code
	 */
	void recognitionError(E result);
	
	/**
	 * Request voice recognition. Should be called by the app UI, which shall display some question before calling {@link #startRecognize(String, String, boolean)}
	 */
	void requestVoiceRecognition();
	
	/**
	 * True after {@link #requestVoiceRecognition()}, and false if {@link #startRecognize(String, String, boolean)} was called.
	 */
	boolean isRecognitionRequested();
	
	/**
	 * Sets the disablement of voice recognition. This is used mostly to switch off voice recognition when the app is paused.
	 */
	void disable();
	
	/**
	 * Sets the default, enabled state of voice recognition. This is used mostly to switch on voice recognition when the app is resumed.
	 */
	void enable();

	/**
	 * Separate from isVoiceRecognitionEnabled: that one reports device availability, this one the
	 * pause state set by disable and enable.
	 */
	boolean isDisabledTemporarily();

}

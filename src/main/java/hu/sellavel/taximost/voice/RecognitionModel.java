package hu.sellavel.taximost.voice;

/**
 * As of now, the recognition model is used to switch recognition models for Android voice recognition.
 */
public enum RecognitionModel {
	/**
	 * Each constant maps to the RecognizerIntent language model of the same name in
	 * VoiceRecognition.getModelConst.
	 */
	LANGUAGE_MODEL_WEB_SEARCH,
	LANGUAGE_MODEL_FREE_FORM
}

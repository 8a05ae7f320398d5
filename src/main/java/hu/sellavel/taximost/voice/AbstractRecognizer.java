/*
 * Holds the state shared by voice recognizers: the owning activity, whether the device supports
 * recognition, whether the UI has asked for it, whether one or many results are wanted, and the
 * language model. Subclasses set voiceRecognitionEnabled when they check the device and clear
 * recognitionRequested when they start recognition.
 */
package hu.sellavel.taximost.voice;

import android.widget.Toast;

import hu.sellavel.taximost.ClientConstants;

public abstract class AbstractRecognizer<S, E> implements IVoiceRecognizer<S, E> {

	protected IVoiceRecognitionActivity parent;
	protected boolean voiceRecognitionEnabled;
	protected boolean recognitionRequested;
	protected boolean singleResult=true;
	protected RecognitionModel model=ClientConstants.MAP_VOICE_RECOGNITION_DEFAULT_MODEL;
	
	/**
	 * Set by disable() and cleared by enable(). It is kept separate from voiceRecognitionEnabled,
	 * which reflects device support, and nothing in this class checks it.
	 */
	private boolean disabledTemporarily;
	
	public AbstractRecognizer(IVoiceRecognitionActivity ctx){
		parent=ctx;
	}
	
	protected void showToastMessage(String message){
		Toast.makeText(parent.asActivity(), message, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean isVoiceRecognitionEnabled(){
		return voiceRecognitionEnabled;
	}
	
	@Override
	public void requestVoiceRecognition(){
		this.recognitionRequested=true;
	}
	
	@Override
	public boolean isRecognitionRequested(){
		return recognitionRequested;
	}
	
	@Override
	public void disable(){
		this.disabledTemporarily=true;
	}
	
	@Override
	public void enable(){
		this.disabledTemporarily=false;
	}
	
	@Override
	public boolean isDisabledTemporarily(){
		return disabledTemporarily;
	}
	
	public RecognitionModel getModel() {
		return model;
	}

	public void setModel(RecognitionModel model) {
		this.model = model;
	}

}

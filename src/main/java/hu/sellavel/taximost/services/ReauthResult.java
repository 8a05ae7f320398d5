/*
 * Mutable value holding the outcome of one reauthentication attempt: whether it succeeded, the new
 * ticket if there is one, and whether completion is asynchronous.
 */
package hu.sellavel.taximost.services;

public class ReauthResult {
	
	private boolean succeeded;
	
	private boolean async;
	
	private String ticket;
	
	/**
	 * The ticket comes before the async flag in the argument order.
	 */
	public ReauthResult(boolean succeeded, String ticket, boolean async) {
		this.succeeded = succeeded;
		this.async = async;
		this.ticket = ticket;
	}
	
	public boolean isSucceeded() {
		return succeeded;
	}
	public void setSucceeded(boolean succeeded) {
		this.succeeded = succeeded;
	}
	public boolean isAsync() {
		return async;
	}
	public void setAsync(boolean async) {
		this.async = async;
	}
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

}

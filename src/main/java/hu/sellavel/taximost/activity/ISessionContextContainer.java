package hu.sellavel.taximost.activity;

/**
 * Implemented by screens that hold a SessionContext for other components to read.
 */
public interface ISessionContextContainer {

	/**
	 * @return The current session context.
	 */
	public SessionContext getSessionContext();
	
}

/*
 * Receives ProgressThread messages on its looper's thread; a message with a non-null object first
 * stops the thread's loop and then goes to taskCompleted, while null-object messages from later
 * loop passes are dropped.
 */
package hu.sellavel.common.android.async;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public abstract class ProgressThreadHandler extends Handler
{
	protected ProgressThread progressThread;
	
	public ProgressThreadHandler(ProgressThread thread)
	{
		progressThread = thread;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if (msg == null)
		{
			Log.w(getClass().getSimpleName(), "Result is null, exiting...");
		}
		else if (msg.obj != null)
		{
			if (progressThread != null)
			{
				progressThread.setState(ProgressThread.STATE_DONE);
			}

			taskCompleted(msg.obj);
		}
	}

	protected abstract void taskCompleted(Object msg);
}

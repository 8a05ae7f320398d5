/*
 * Base worker thread that runs executeTask once and posts its result to mHandler, then keeps
 * posting messages with a null object until some code calls setState(STATE_DONE), as
 * ProgressThreadHandler does on receiving a non-null result. Each message carries in arg1 a
 * running count starting at 0.
 */
package hu.sellavel.common.android.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public abstract class ProgressThread extends Thread
{
	public static final int STATE_DONE = 0;
	public static final int STATE_RUNNING = 1;

	private boolean trace = false;
	
	protected Handler mHandler;
	int mState;
	int total;

	public ProgressThread()
	{
	}
	
	public ProgressThread(Handler h)
	{
		mHandler = h;
	}

	@Override
	public void run()
	{
		mState = STATE_RUNNING;
		total = 0;

		while (mState == STATE_RUNNING)
		{
			Object obj = doInBackground();

			// Send message with result to calling thread
			Message msg = mHandler.obtainMessage();
			msg.arg1 = total;
			msg.obj = obj;
			mHandler.sendMessage(msg);

			total++;
		}
	}

	private boolean taskStarted;

	protected Object doInBackground()
	{
		try
		{
			// Looper.prepare throws if the thread already has a looper, as it does from the second
			// loop pass on; that exception is swallowed and logged only when trace is set.
			Looper.prepare();
		}
		catch (Exception e)
		{
			if (trace)
			{
				Log.w(getClass().getSimpleName(), "Failed to create looper", e);
			}
		}

		Object result = null;
		
		if (!taskStarted)
		{
			taskStarted = true;

			result = executeTask();
		}

		return result;
	}
	
	protected abstract Object executeTask();

	public void setState(int state)
	{
		mState = state;
	}
	
	public boolean isTrace()
	{
		return trace;
	}

	public void setTrace(boolean trace)
	{
		this.trace = trace;
	}
	
	public void setHandler(Handler handler)
	{
		mHandler = handler;
	}
}

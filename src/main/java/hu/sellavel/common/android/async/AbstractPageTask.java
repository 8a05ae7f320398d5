/*
 * Runs one page load of a list on a worker thread and hands the loaded items back to the list
 * activity on the handler's thread. The constructor builds a PageLoadHandler, which the inherited
 * run loop messages with the object a subclass's executeTask returns; that object must be a
 * PageLoaded or the cast in taskCompleted fails. On completion the handler dismisses the dialog,
 * stops the loop, passes the items to the activity, clears its loading flag and refreshes its list
 * view, in that order.
 */
package hu.sellavel.common.android.async;

import android.app.ProgressDialog;
import android.util.Log;

import hu.sellavel.common.android.activity.AbstractErrorHandler;
import hu.sellavel.common.android.activity.AbstractSessionContext;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPageTask<T> extends ProgressThread
{
	protected ProgressDialog dialog;
	protected IListActivity<T> context;
	protected int pageSize;
	protected int page;
	
	protected AbstractSessionContext session;
	
	public AbstractPageTask(IListActivity<T> ctx, ProgressDialog dialog, int page, int pageSize)
	{
		this.context = ctx;
		this.session = context.getSessionContext();
		this.dialog = dialog;
		this.page = page;
		this.pageSize = pageSize;
		
		// Handler's no-argument constructor binds to the creating thread's Looper, so the task
		// must be built on the thread that should receive taskCompleted.
		mHandler = new PageLoadHandler(this);
	}
	
	public class PageLoadHandler extends ProgressThreadHandler
	{
		private AbstractErrorHandler errorHandler;
		
		public PageLoadHandler(ProgressThread t)
		{
			super(t);
			
			errorHandler = context.createErrorHandler();
		}
		
		@Override
		public void taskCompleted(Object msg)
		{
			List<T> pageLoaded;
			PageLoaded message = (PageLoaded)msg;

			if (message != null)
			{
				pageLoaded = message.getPage();
			}
			else
			{
				Log.w(getClass().getSimpleName(), "Message was null");
				
				pageLoaded = new ArrayList<T>();
			}
				
			try
			{
				message.getDialog().dismiss();
			}
			catch (Exception ex)
			{
				Log.e(PageLoadHandler.class.getSimpleName(), "Failed to dismiss dialog", ex);
			}
			
			setState(ProgressThread.STATE_DONE);
			
			// Page 0 marks a fresh load, so newLoad is true only then; page 2, for example, gives
			// false.
			context.listLoaded(pageLoaded, page == 0);
			context.setLoading(false);
			
			try
			{
				context.refreshListView();
			}
			catch (Exception e)
			{
				Log.e(getClass().getSimpleName(), "Failed to load list", e);
				
				errorHandler.onError(context, session, e, false);
			}
		}
	}

	public class PageLoaded
	{
		List<T> page;
		ProgressDialog dialog;

		public PageLoaded(List<T> page, ProgressDialog dialog)
		{
			this.page = page;
			this.dialog = dialog;
		}

		public List<T> getPage()
		{
			return page;
		}

		public void setPage(List<T> page)
		{
			this.page = page;
		}

		public ProgressDialog getDialog()
		{
			return dialog;
		}

		public void setDialog(ProgressDialog dialog)
		{
			this.dialog = dialog;
		}
	}
}

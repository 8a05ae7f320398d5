/*
 * Deprecated task that calls ImageUtils.loadBitmap for each company logo URL already on the order
 * form, discarding the bitmap, and then binds that company list to the companiesAvailable list
 * view of TaxiOrderCompanies. executeTask returns only the dialog, wrapped in
 * OrderCompaniesLoaded. OrderCompaniesLoadHandler is an inner class that reads the outer context
 * and session; it dismisses the dialog, sets the task state to done and builds the adapter.
 */
package hu.sellavel.taximost.async;

import android.app.ProgressDialog;
import android.widget.ListView;

import hu.sellavel.common.android.async.ProgressThread;
import hu.sellavel.common.android.async.ProgressThreadHandler;
import hu.sellavel.common.android.util.ImageUtils;
import hu.sellavel.taximost.R;
import hu.sellavel.taximost.activity.SessionContext;
import hu.sellavel.taximost.activity.TaxiOrderCompanies;
import hu.sellavel.taximost.entities.taxi.company.CompanyRenderingObject;
import hu.sellavel.taximost.util.ScreenUtils;

import java.util.List;

@Deprecated
public class LoadOrderCompanyListTask extends ProgressThread {
    protected TaxiOrderCompanies context;
    protected SessionContext session;
    protected ProgressDialog dialog;
    
    
    public LoadOrderCompanyListTask(TaxiOrderCompanies ctx, ProgressDialog dialog) {
        context = ctx;
        session = ctx.getSessionContext();
        this.dialog = dialog;
        mHandler = new OrderCompaniesLoadHandler(this);
    }

    @Override
    protected Object executeTask() {
		// The order form must already hold a non-null list, such as one stored by
		// LoadCompaniesTask; a null list throws NullPointerException in the loop below.
		List<CompanyRenderingObject> companiesAvailable = session.getOrderForm().getCompaniesAvailable();
    	
		for (CompanyRenderingObject co : companiesAvailable) {
			String companyLogoUrl = ScreenUtils.getCompanyLogoUrl(context, co);
			if (companyLogoUrl != null) {
				ImageUtils.loadBitmap(companyLogoUrl);
			}
		}

    	return new OrderCompaniesLoaded(dialog);
    }

    
    class OrderCompaniesLoadHandler extends ProgressThreadHandler {

        
        public OrderCompaniesLoadHandler(ProgressThread thread) {
            super(thread);
        }

        @Override
        protected void taskCompleted(Object msg) {
            OrderCompaniesLoaded message = (OrderCompaniesLoaded) msg;
            if (message.getDialog() != null) {
                message.getDialog().dismiss();
            }
            
            // The state is set before the UI work, so it is recorded even if the adapter setup
            // below throws.
            LoadOrderCompanyListTask.this.setState(STATE_DONE);
                        
            // copy data to UI
            context.loading();
            ListView companyList = (ListView) context.findViewById(R.id.companiesAvailable);
            // The adapter reads the list straight from the session's order form, not from the
            // message, so it shows whatever list the form holds at this moment.
            TaxiOrderCompanies.CompanyItemAdapter adapter = new TaxiOrderCompanies.CompanyItemAdapter(context,
    				R.layout.company_list_item, 
    				session.getOrderForm().getCompaniesAvailable(),
    				session);
            companyList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
                        
        }

    }
    
    class OrderCompaniesLoaded {
        
        ProgressDialog dialog;

        
        public OrderCompaniesLoaded(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        public ProgressDialog getDialog() {
            return dialog;
        }

        public void setDialog(ProgressDialog dialog) {
            this.dialog = dialog;
        }
        
    }
}

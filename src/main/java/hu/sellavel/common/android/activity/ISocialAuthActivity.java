package hu.sellavel.common.android.activity;

public interface ISocialAuthActivity
		extends IGoogleAuthActivity, IFacebookAuthActivity {
	// to reduce cumbersome inheritance use this interface as parent for Google
	// and Facebook activity
	}

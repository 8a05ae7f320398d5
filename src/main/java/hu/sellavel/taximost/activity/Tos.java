/*
 * Shows the terms as a bundled HTML asset in a WebView with horizontal scrolling and built-in zoom
 * controls. It picks the Hungarian page when the default locale's language is "hu" and the English
 * page otherwise; the back button just finishes the activity.
 */
package hu.sellavel.taximost.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import hu.sellavel.taximost.R;

import java.util.Locale;

/**
 * Terms of service
 */
public class Tos extends Activity
{

    private ImageButton backButton;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tos);
        this.backButton = (ImageButton) this.findViewById(R.id.tos_back);
        this.backButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Tos.this.finish();
            }
        });

        String url;
        if( isHungarian() )
        {
            url = "file:///android_asset/tos.html";
        }
        else
        {
            url = "file:///android_asset/tos_en.html";
        }
        WebView webview = (WebView) this.findViewById(R.id.tos_webview);
        webview.setHorizontalScrollBarEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.loadUrl(url); 
    }

    /**
     * Only the language code is compared, so every Hungarian locale variant gets the Hungarian
     * page. The check runs once, in onCreate.
     */
    protected boolean isHungarian()
    {
        return Locale.getDefault().getLanguage().equals("hu");
    }

}

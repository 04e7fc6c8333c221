package nable.ncentralmobile;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.n_able.www.ncentral.R;

public class Help extends AppCompatActivity {
	private WebView webView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		 
		 webView = (WebView) findViewById (R.id.webView);
		 
		 webView.getSettings().setJavaScriptEnabled(true);
		 webView.setWebChromeClient(new WebChromeClient());
		 webView.setWebViewClient(new WebViewClient());
		 // Pages open inside this WebView because a plain WebViewClient is set, so Back can walk
		 // their history.
		 webView.loadUrl(System.getProperty("help.url", "http://cdn.example/help/android/Default.htm"));
		
		}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Check if the key event was the Back button and if there's history
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
	    	webView.goBack();
	        return true;
	    }
	    // If it wasn't the Back key or there's no web page history, bubble up to the default
	    // system behavior
	    return super.onKeyDown(keyCode, event);
	}

}

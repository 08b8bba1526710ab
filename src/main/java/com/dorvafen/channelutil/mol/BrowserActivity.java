/*
 * Shows the URL from the launching intent's "url" extra in a WebView with JavaScript enabled. The
 * network state is read once at creation by checkNetworkStatus and kept in m_networkState. Code 0,
 * meaning no usable network, sends pages to the bundled error page and makes the back key close
 * the activity instead of going back. While a page loads online, a spinning wait image is shown.
 * Page scripts call j2ab.onPayFinish to show a message dialog whose OK button closes the activity.
 */
package com.dorvafen.channelutil.mol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.android.R;

public class BrowserActivity extends Activity {
	private WebView wv;
	private RelativeLayout wait;
	private ImageView web;
	private String url;
	private Button btn;
	
	private Animation operatingAnim;
    private LinearInterpolator lin;
    private Handler myHandler;
    private int m_networkState=0;
	
    /**
     * Returns 0 for no available network and 1 for Wi-Fi. On mobile, the extra info names a listed
     * access point, e.g. "cmnet" gives 2, "cmwap" gives 3 and "ctwap" gives 4. An empty or
     * unlisted name falls back to 2 when no proxy host is set and 3 when one is.
     */
    public static int checkNetworkStatus(Context context)  
    {  
        int netWorkType = 0;  
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(  
                Context.CONNECTIVITY_SERVICE);  
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();  
        if(networkInfo != null && networkInfo.isAvailable())  
        {  
            if (networkInfo.getTypeName().equals("WIFI")){  
                netWorkType = 1;  
            }else{  
                String extraInfo = networkInfo.getExtraInfo();  
                if(extraInfo == null || extraInfo.trim().length() == 0){  
                    // From API 13 the proxy host comes from the http.proxyHost system property;
                    // older releases ask android.net.Proxy.
                    String host = Build.VERSION.SDK_INT >= 13?System.getProperties().getProperty(  
                        "http.proxyHost") : Proxy.getHost(context);  
                    if(host == null){  
                        netWorkType = 2;  
                    }else{  
                        netWorkType = 3;  
                    }  
                }else if(extraInfo.equals("cmnet") || extraInfo.equals("3gnet") ||extraInfo.equals("uninet") ||  
                     extraInfo.equals("ctnet") || extraInfo.equals("ctnet:CDMA") || extraInfo.equals("CTC")){  
                    netWorkType = 2;  
                }else if (extraInfo.equals("cmwap") || extraInfo.equals("3gwap")||extraInfo.equals("uniwap")){  
                    netWorkType = 3;  
                }else if (("ctwap:CDMA").equals(extraInfo)||extraInfo.equals("ctwap")||extraInfo.equals("#777")){  
                    netWorkType = 4;  
                }else{  
                    String host = Build.VERSION.SDK_INT >= 13?System.getProperties().getProperty(  
                        "http.proxyHost") : Proxy.getHost(context);  
                    if(host == null){  
                        netWorkType = 2;  
                    }else{  
                        netWorkType = 3;  
                    }  
                }  
            }  
        }  
        return netWorkType;  
    }  

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myHandler = new Handler();
		setContentView(R.layout.browser);
		url = getIntent().getStringExtra("url");
		
		wv = (WebView)findViewById(R.id.wv);
		wait = (RelativeLayout)findViewById(R.id.lewan_squauweb_wait);
		web = (ImageView)findViewById(R.id.picture_squau_web);
		btn = (Button)findViewById(R.id.btn);

		WebSettings webSettings = wv.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(false);

		webSettings.setJavaScriptEnabled(true);
		
		wv.requestFocus();
		// Sampled once here, so later network changes are not seen by the page handlers or the
		// back key.
		m_networkState = checkNetworkStatus(getApplicationContext());
		
		// Exposed to page scripts as "j2ab"; shows the payment result and closes the browser
		wv.addJavascriptInterface(new Object() {
			
				@JavascriptInterface
				public void onPayFinish(final String msg) {

					// Bridge methods are called off the UI thread, so the dialog is built through
					// the handler created in onCreate.
					myHandler.post(new Runnable() {
						public void run() {   				
							AlertDialog.Builder builder = new AlertDialog.Builder(BrowserActivity.this);
						    builder.setMessage(msg);
						    builder.setPositiveButton("OK",
						            new DialogInterface.OnClickListener() {
						                public void onClick(DialogInterface di,
						                        int which) {
						                    finish();
						                    return;
						                }
						            });
						    builder.show();
						}
					});
			}
			}, "j2ab");

		// Cached copies are used even when stale; the network is used only when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		wv.setWebViewClient(new WebViewClient() {
			// Online, a finished load hides the wait overlay. Offline, any page but the error page
			// is replaced by it, and the URL check keeps the error page from reloading itself
			// endlessly.
			public void onPageFinished(WebView view, String url) {
				wv.setVisibility(View.VISIBLE);
				web.clearAnimation();
				if (m_networkState != 0)
					wait.setVisibility(View.GONE);
				if (m_networkState == 0 && !url.equals("file:///android_asset/www/error.html")) {
					wv.loadUrl("file:///android_asset/www/error.html");
				}
				
				super.onPageFinished(view, url);
			};
			
			// The spinner starts only when online and while the activity is not finishing.
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (m_networkState != 0) {
					if (!isFinishing()) {
						operatingAnim = AnimationUtils.loadAnimation(BrowserActivity.this, R.anim.wait);
			    		lin = new LinearInterpolator();
			    		operatingAnim.setInterpolator(lin);
			    		wait.setVisibility(View.VISIBLE);
			    		web.startAnimation(operatingAnim);
					}
				}
				
				super.onPageStarted(view, url, favicon);
			}
			
			// Every link is handled here and true is returned. URLs containing .apk, .txt or .zip
			// go to an outside viewer through ACTION_VIEW, others load in this WebView, and
			// offline every link leads to the error page.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (m_networkState != 0) {
					if (url.contains(".apk") || url.contains(".txt") || url.contains(".zip")) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} else {
						view.loadUrl(url);
					}
				} else {
					wv.loadUrl("file:///android_asset/www/error.html");
				}
				
				return true;
			}
			
		});
		
		wv.loadUrl(url);
		
	}
	
	/**
	 * Online, back steps through WebView history and, at the first page, finishes the activity.
	 * Offline, it always finishes. Except for the history step, the key is still passed on to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack() && m_networkState != 0) {
			wv.goBack();
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && !wv.canGoBack() && m_networkState != 0) {
			this.finish();
		}
		
		if ((keyCode == KeyEvent.KEYCODE_BACK) && m_networkState == 0) {
			this.finish();
		}
		
		return super.onKeyDown(keyCode, event); 
	}
}

/*
 * Shows one screen whose WebView stays hidden until either install button or the banner is tapped.
 * Each of those taps sets a link-routing client, URL-decodes an address built from three string
 * resources, loads it, shows the view and turns on JavaScript. Six text buttons each put their own
 * string resource into a shared text view and reveal a menu button that hides both again. The
 * chrome client and onActivityResult share the pending file-chooser callback: the page's file
 * input stores it and opens a system picker with request code 1, and the result handler answers it
 * and clears it.
 */
package com.norvevex.IvanPlaylist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.topGDZ.algebra711.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ivanMusician extends Activity {

	/**
	 * Kept as fields so the listeners created in onCreate can change one another's visibility.
	 */
	Button secondTextButton, thirdTextButton, fourthTextButton, 
	fifthTextButton, sixthTextButton, firstTextButton, menuButton, installButton1, installButton2;
	TextView lastTextView;
	ImageView banner;
	ImageButton closeButton;

	// Callback waiting for the file picked in the file chooser
	private ValueCallback<Uri> mFileChooserCallback;

	/**
	 * Listens to a response from the program "Select the file".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled, the code FileChromeClient passes to
		// startActivityForResult; other results are ignored.
		if (requestCode == 1) {
			if (mFileChooserCallback != null) {
				Uri result = null;
				// A cancelled pick or a missing Intent still reaches the page as a null Uri, so
				// the page's file input is not left waiting.
				if (data != null && resultCode == Activity.RESULT_OK) {
					result = data.getData();
				}
				mFileChooserCallback.onReceiveValue(result);
				// Cleared after delivery so a later result with code 1 cannot answer the same
				// callback twice.
				mFileChooserCallback = null;
			}
		}
	}

	/**
	 * Called when creating the activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Declared final so the anonymous listeners below can capture it.
		final WebView wv = (WebView) findViewById(R.id.webView);
		wv.setWebChromeClient(new FileChromeClient());
		
		/** Define string always from strings resource */
		String prot = getString(R.string.load_prot);
		// The address is load_prot, load_osnova and load_postfix joined in that order; it is
		// decoded only when a tap loads it.
		String url = prot + getString(R.string.load_osnova) + getString(R.string.load_postfix);
		
		/** Define Install button, when clicked load the decoded URL in the WebView */
		installButton1 = (Button) findViewById(R.id.buttonInstall1);
		installButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before loadUrl so links the user follows from the loaded page go through
				// UrlWebViewClient.shouldOverrideUrlLoading.
				wv.setWebViewClient(new UrlWebViewClient());
				try {
					// Decoding turns %XX sequences into characters and '+' into spaces, so
					// "a%20b+c" becomes "a b c"; UTF-8 is a charset every Java platform must
					// support.
					String loadUrl = URLDecoder.decode(url, "UTF-8");
					wv.loadUrl(loadUrl);
					wv.setVisibility(View.VISIBLE);
					wv.getSettings().setJavaScriptEnabled(true);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		
		// Repeats installButton1's steps; the two buttons differ only in their layout id.
		installButton2 = (Button) findViewById(R.id.buttonInstall2);
		installButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wv.setWebViewClient(new UrlWebViewClient());
				try {
					String loadUrl = URLDecoder.decode(url, "UTF-8");
					wv.loadUrl(loadUrl);
					wv.setVisibility(View.VISIBLE);
					wv.getSettings().setJavaScriptEnabled(true);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		
		banner = (ImageView) findViewById(R.id.imageView_banner);
        closeButton = (ImageButton) findViewById(R.id.imageButton_close);
        // Hides the banner and its close button together without loading anything.
        closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				banner.setVisibility(View.INVISIBLE);
				closeButton.setVisibility(View.INVISIBLE);
			}
		});
        
        // Does the same load as the install buttons and also hides the banner and its close
        // button.
        banner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wv.setWebViewClient(new UrlWebViewClient());
				try {
					String loadUrl = URLDecoder.decode(url, "UTF-8");
					wv.loadUrl(loadUrl);
					banner.setVisibility(View.INVISIBLE);
					closeButton.setVisibility(View.INVISIBLE);
					wv.setVisibility(View.VISIBLE);
					wv.getSettings().setJavaScriptEnabled(true);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		 
		// text buttons show their string resource in the last text view
		firstTextButton = (Button) findViewById(R.id.frstText);
		secondTextButton = (Button) findViewById(R.id.scndText);
		thirdTextButton = (Button) findViewById(R.id.thrdText);
		fourthTextButton = (Button) findViewById(R.id.fourText);
		fifthTextButton = (Button) findViewById(R.id.fiveText);
		sixthTextButton = (Button) findViewById(R.id.sixText);
		menuButton = (Button) findViewById(R.id.menubtn);
		lastTextView = (TextView) findViewById(R.id.lastTextView);

		// The six text listeners differ only in their string resource; each shows lastTextView and
		// the menu button, which menuOnClickListener hides again.
		View.OnClickListener firstTextOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lastTextView.setText(R.string.frst_text);
				lastTextView.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.VISIBLE);
			}
		};
		firstTextButton.setOnClickListener(firstTextOnClickListener);

		View.OnClickListener secondTextOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lastTextView.setText(R.string.scnd_text);
				lastTextView.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.VISIBLE);
			}
		};
		secondTextButton.setOnClickListener(secondTextOnClickListener);
		
		View.OnClickListener thirdTextOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lastTextView.setText(R.string.thrd_text);
				lastTextView.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.VISIBLE);
			}
		};
		thirdTextButton.setOnClickListener(thirdTextOnClickListener);
		
		View.OnClickListener fourthTextOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lastTextView.setText(R.string.four_text);
				lastTextView.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.VISIBLE);
			}
		};
		fourthTextButton.setOnClickListener(fourthTextOnClickListener);

		View.OnClickListener fifthTextOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lastTextView.setText(R.string.five_text);
				lastTextView.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.VISIBLE);
			}
		};
		fifthTextButton.setOnClickListener(fifthTextOnClickListener);

		View.OnClickListener sixthTextOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lastTextView.setText(R.string.six_text);
				lastTextView.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.VISIBLE);
			}
		};
		sixthTextButton.setOnClickListener(sixthTextOnClickListener);

		View.OnClickListener menuOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// INVISIBLE keeps the views' space in the layout, unlike GONE.
				lastTextView.setVisibility(View.INVISIBLE);
				menuButton.setVisibility(View.INVISIBLE);
			}
		};
		menuButton.setOnClickListener(menuOnClickListener);
	}

	/**
	 * Keeps the callback of the page's file input and starts the program "Select the file".
	 */
	private class FileChromeClient extends WebChromeClient {

		/**
		 * Stores the page's callback before launching the picker so onActivityResult can answer
		 * it; a callback still pending from an earlier request is overwritten.
		 */
		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			mFileChooserCallback = uploadMsg;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");
			// Request code 1 must match the check in onActivityResult.
			startActivityForResult(Intent.createChooser(intent, "Select the file"), 1);
		}
	}

	/** 
	 * Opens links marked with "sp=okno" and "market:" links
	 * in an external app, all other links are loaded
	 * in the WebView itself.
	 */
	private class UrlWebViewClient extends WebViewClient {

		/**
		 * These two overrides only call the base class, so page start and finish behave as in a
		 * plain WebViewClient.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String[] spParts = url.split("sp=");
			if (spParts.length>1){
				// Math.min guards short values: "sp=ok" gives "ok", which falls to the default
				// branch.
				String spStart = spParts[1].substring(0, Math.min(4, spParts[1].length()));
				switch (spStart){
				case "okno" : 
					/** Sends this URL to system to open it as a new window */
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				// Any other sp value loads in this WebView; returning true tells WebView that the
				// app has handled the URL.
				default: view.loadUrl(url);
				return true;}
			}
			else if (url.split(":")[0].equals("market")){
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));}
			else{
				view.loadUrl(url);}
			// Every path returns true, so WebView never navigates on its own and each URL is
			// routed by one of the calls above.
			return true;
		}
	}
}

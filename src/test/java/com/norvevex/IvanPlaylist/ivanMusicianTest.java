/*
 * Robolectric tests that drive the ivanMusician screen through clicks and lifecycle calls, then
 * check view visibility, the URL the WebView loaded, the intents the activity started and what
 * reached a file callback. JUnit builds a new test object per test method, so the activity and
 * webView fields are fresh for every test. The launch test also reads the log lines the analytics
 * stub writes, so it depends on that stub being on the classpath.
 */
package com.norvevex.IvanPlaylist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.topGDZ.algebra711.R;

import java.util.ArrayList;
import java.util.List;

import norvevex.IvanPlaylist.Metrika;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ivanMusicianTest {

	/**
	 * setup() runs the activity through create, start and resume, so the first resume is already
	 * logged and the views are laid out before any test runs.
	 */
	private final ivanMusician activity = Robolectric.buildActivity(ivanMusician.class).setup().get();
	private final WebView webView = activity.findViewById(R.id.webView);

	/**
	 * Throws NullPointerException if the id is not in the activity's layout.
	 */
	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void launch() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Metrika);
		// All log messages are joined so that a failing assertion prints the whole log as its
		// message.
		String logs = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			logs += item.msg + "\n";
		}
		// The first line comes from the stub's activate, the second from its resume callback,
		// which shows tracking was registered before the activity resumed.
		assertTrue(logs, logs.contains("activated with key YOUR_APPMETRICA_API_KEY"));
		assertTrue(logs, logs.contains("YOUR_APPMETRICA_API_KEY: resumed " + ivanMusician.class.getName()));
		// Start state: the WebView, text view and menu button are hidden, and only the banner with
		// its close button shows.
		assertEquals(View.INVISIBLE, webView.getVisibility());
		assertEquals(View.INVISIBLE, visibility(R.id.lastTextView));
		assertEquals(View.INVISIBLE, visibility(R.id.menubtn));
		assertEquals(View.VISIBLE, visibility(R.id.imageView_banner));
		assertEquals(View.VISIBLE, visibility(R.id.imageButton_close));
	}

	@Test
	public void installButtonsAndBannerLoadTheDecodedUrl() {
		// Each click gets its own new activity, because on a shared WebView the last loaded URL
		// from an earlier click would already match and hide a button that loads nothing.
		for (int id : new int[] {R.id.buttonInstall1, R.id.buttonInstall2, R.id.imageView_banner}) {
			ivanMusician screen = Robolectric.buildActivity(ivanMusician.class).setup().get();
			WebView view = screen.findViewById(R.id.webView);
			screen.findViewById(id).performClick();
			assertEquals("https://example.com/playlist", shadowOf(view).getLastLoadedUrl());
			assertEquals(View.VISIBLE, view.getVisibility());
			assertTrue(view.getSettings().getJavaScriptEnabled());
		}
		// Clicking the banner on the shared activity also hides the banner and its close button.
		activity.findViewById(R.id.imageView_banner).performClick();
		assertEquals(View.INVISIBLE, visibility(R.id.imageView_banner));
		assertEquals(View.INVISIBLE, visibility(R.id.imageButton_close));
	}

	@Test
	public void closeButtonHidesBannerAndItself() {
		activity.findViewById(R.id.imageButton_close).performClick();
		assertEquals(View.INVISIBLE, visibility(R.id.imageView_banner));
		assertEquals(View.INVISIBLE, visibility(R.id.imageButton_close));
	}

	@Test
	public void textButtonsShowTheirTextAndMenuHidesIt() {
		int[] buttons = {R.id.frstText, R.id.scndText, R.id.thrdText, R.id.fourText, R.id.fiveText, R.id.sixText};
		int[] texts = {R.string.frst_text, R.string.scnd_text, R.string.thrd_text, R.string.four_text,
				R.string.five_text, R.string.six_text};
		TextView lastTextView = activity.findViewById(R.id.lastTextView);
		// Button i must show string i; the menu click then hides the text and the menu again, so
		// each pass starts from the hidden state.
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			assertEquals(activity.getString(texts[i]), lastTextView.getText().toString());
			assertEquals(View.VISIBLE, lastTextView.getVisibility());
			assertEquals(View.VISIBLE, visibility(R.id.menubtn));
			activity.findViewById(R.id.menubtn).performClick();
			assertEquals(View.INVISIBLE, lastTextView.getVisibility());
			assertEquals(View.INVISIBLE, visibility(R.id.menubtn));
		}
	}

	@Test
	public void linksOpenOutsideOrInTheWebView() {
		activity.findViewById(R.id.buttonInstall1).performClick();
		WebViewClient client = shadowOf(webView).getWebViewClient();
		ShadowActivity shadow = shadowOf(activity);
		// URLs with sp=okno1 and market links are handed to another app as ACTION_VIEW intents
		// with the same URL, and the call still reports them as handled.
		for (String url : new String[] {"https://example.com/a?sp=okno1", "market://details?id=x"}) {
			assertTrue(client.shouldOverrideUrlLoading(webView, url));
			Intent started = shadow.getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals(url, started.getDataString());
		}
		// Any other URL, even sp=list or sp=ok, loads inside the WebView and starts no activity.
		for (String url : new String[] {"https://example.com/a?sp=list", "https://example.com/a?sp=ok",
				"https://example.com/b"}) {
			assertTrue(client.shouldOverrideUrlLoading(webView, url));
			assertEquals(url, shadowOf(webView).getLastLoadedUrl());
			assertNull(shadow.getNextStartedActivity());
		}
	}

	@Test
	public void pickedFileReachesThePageOnce() {
		List<Uri> received = new ArrayList<>();
		ValueCallback<Uri> callback = received::add;
		WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
		Uri picked = Uri.parse("content://files/1");

		// The chooser must be started with request code 1; a second RESULT_OK for the same code
		// adds nothing, so the callback is used only once.
		chrome.openFileChooser(callback, "", "");
		assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(List.of(picked), received);

		chrome.openFileChooser(callback, "", "");
		// A result under request code 2 is ignored, and a cancel under code 1 with no intent
		// passes null to the callback.
		activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(picked));
		activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertEquals(2, received.size());
		assertNull(received.get(1));
	}
}

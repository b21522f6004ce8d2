package com.dallerix.birdsounds;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A page about one bird, from the details button. "animalname" is the name shown in the title
 * (the English name when a category screen starts it); "animalname2", sent by BirdsSlideshow, is
 * the English name. The page is found by the English name.
 */
public class Birddetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birddetails);

        String shownName = getIntent().getStringExtra("animalname");
        String englishName = getIntent().getStringExtra("animalname2");
        if (englishName == null) {
            englishName = shownName;
        }
        setTitle(shownName);

        WebView webView = findViewById(R.id.webview);
        // Keeps the search's redirect to the article, and links, inside this screen.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://en.m.wikipedia.org/wiki/Special:Search?search=" + Uri.encode(englishName));
    }
}

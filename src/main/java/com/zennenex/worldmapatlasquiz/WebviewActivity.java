package com.zennenex.worldmapatlasquiz;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the web page of the "url" extra inside the app, with the "name" extra as its title. Links
 * on the page open in the same view.
 */
public class WebviewActivity extends AppCompatActivity {
    WebView webView;
    TextView titleText;
    ImageView backArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webView);
        titleText = findViewById(R.id.titleText);
        backArrow = findViewById(R.id.backArrow);
        titleText.setText(getIntent().getStringExtra("name"));
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        backArrow.setOnClickListener(v -> onBackPressed());
    }
}

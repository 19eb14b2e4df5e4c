package com.zennenex.worldmapatlasquiz;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy text of the string resource privacy_policy.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacypolicy);
        findViewById(R.id.backArrow).setOnClickListener(v -> onBackPressed());
    }
}

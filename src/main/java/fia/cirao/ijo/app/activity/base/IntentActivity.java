/*
 * Gives every activity a handleIntent hook that does nothing unless overridden, so a subclass
 * overrides it only when it reads the launching intent.
 */
package fia.cirao.ijo.app.activity.base;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Declares handleIntent in Java, so an activity may override it taking the intent as Intent or as
 * Intent?. BaseActivity.onCreate calls it before setupContent.
 */
public abstract class IntentActivity extends AppCompatActivity {
    public void handleIntent(Intent intent) {
    }
}

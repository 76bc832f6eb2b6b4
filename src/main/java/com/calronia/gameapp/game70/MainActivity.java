/*
 * Shows the app's name as a centered label and then starts the SDK modules.
 */
package com.calronia.gameapp.game70;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cn.norrovia.base.NorroViaManager;

/**
 * The game's activity. The game itself is not part of these sources: this screen only shows the
 * app's name and starts the SDK modules.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        title.setGravity(Gravity.CENTER);
        setContentView(title);
        // Called after setContentView. If the splash screen already initialized the SDK, only the
        // activity is stored and the modules are initialized; otherwise the SDK is initialized
        // here first.
        NorroViaManager.onMainActivityCreate(this);
    }
}

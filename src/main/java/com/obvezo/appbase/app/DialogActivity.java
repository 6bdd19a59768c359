package com.obvezo.appbase.app;

/**
 * A BaseActivity shown over the current screen; its translucent dialog theme is set in the
 * manifest.
 */
public class DialogActivity extends BaseActivity {
}

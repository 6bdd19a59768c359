/*
 * A base activity that shows one fragment and also acts as an RxLifecycle provider. Its
 * BehaviorSubject emits CREATE, START and RESUME on the way in and PAUSE, STOP and DESTROY on the
 * way out, so chains bound with bindUntilEvent end at the chosen event and a late subscriber still
 * sees the latest state. The hosted fragment is added once, tagged "content", and later found by
 * that tag to route the back key.
 */
package com.obvezo.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.obvezo.appbase.app.ActivityEvent;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Hosts the fragment whose class name the "fragment_name" extra gives (the intent's extras are its
 * arguments), hands activity results to the fragment that asked for them, and lets the fragment
 * handle the back key first.
 */
public class CommonActivity extends AppCompatActivity implements LifecycleProvider<ActivityEvent> {
    /**
     * getCurrentFragment relies on this tag; a fragment added under any other tag is not asked
     * about the back key.
     */
    private static final String FRAGMENT_TAG = "content";
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Fragment resultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Emitted before the fragment is added, so chains the fragment binds in its own onCreate
        // already see CREATE.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        setupWindow();
        String name = getFragmentName();
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would give two. With no name, the activity stays empty.
        if (savedInstanceState == null && !TextUtils.isEmpty(name)) {
            // The extras become the fragment's arguments, so keys put in the intent are read by
            // the fragment through getArguments.
            Fragment fragment = Fragment.instantiate(this, name, getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, FRAGMENT_TAG)
                    .commitNow();
        }
    }

    public String getFragmentName() {
        return getIntent().getStringExtra("fragment_name");
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    public void setupWindow() {
        ActivityHelper.setup(this);
    }

    public Handler getHandler() {
        return handler;
    }

    public LifecycleProvider<ActivityEvent> getLifecycleProvider() {
        return this;
    }

    /**
     * The fragment that receives the result of the next activity started for a result.
     */
    public void setResultFragment(Fragment fragment) {
        resultFragment = fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is cleared before delivery, so each setResultFragment covers one result. If no
        // fragment was set, or it is no longer added, only super sees the result.
        Fragment fragment = resultFragment;
        resultFragment = null;
        if (fragment != null && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        // Only a CommonFragment is asked. If it returns true, the default back handling is
        // skipped.
        if (fragment instanceof CommonFragment && ((CommonFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // Outgoing events are emitted before super, so bound chains end while the activity is
        // still in the state they ran in.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // Drops every pending post on the shared handler, so none runs after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Every chain bound this way ends at DESTROY, whatever event it subscribed during.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }
}

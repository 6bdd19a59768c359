/*
 * A transformer that delivers on the main thread and ends with the host fragment's DESTROY event.
 * It shows a ContentDialog on subscription and dismisses it when the stream terminates or is
 * unsubscribed.
 */
package com.obvezo.appbase.rx;

import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.dialog.ContentDialog;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Shows the page's loading dialog while the request runs, delivers on the main thread, and drops
 * the result once the page is destroyed.
 */
public class ProgressTransformer<T> implements Observable.Transformer<T, T> {
    private final BaseFragment host;

    private ProgressTransformer(BaseFragment host) {
        this.host = host;
    }

    /**
     * A static factory, so the element type is inferred at the call site.
     */
    public static <T> ProgressTransformer<T> create(BaseFragment host) {
        return new ProgressTransformer<>(host);
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        // A one-element array lets the anonymous actions share the dialog that is created on
        // subscribe. Each call gets its own slot, so each composed stream has its own dialog.
        final ContentDialog[] dialog = new ContentDialog[1];
        return observable.observeOn(AndroidSchedulers.mainThread())
                .compose(host.<T>bindUntilEvent(FragmentEvent.DESTROY))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Without an activity no dialog is shown, and the slot stays null, which
                        // dismiss allows.
                        if (host.getActivity() != null) {
                            dialog[0] = ContentDialog.create(host.getActivity()).show();
                        }
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        // This covers completion and error.
                        dismiss(dialog[0]);
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // This covers a cut by the DESTROY binding or a caller's unsubscribe. It
                        // may follow the terminate path above, so dismiss must tolerate a second
                        // call.
                        dismiss(dialog[0]);
                    }
                });
    }

    private static void dismiss(ContentDialog dialog) {
        // The isShowing check makes a repeated dismiss do nothing.
        if (dialog != null && dialog.getDialog().isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Provides a cache-then-network pair for the pending list. cached reads Preferences lazily on each
 * subscription, and save writes back only successful replies. A concatenation therefore shows the
 * stored copy first and is replaced once the server answers.
 */
package com.evsanix;

import com.evsanix.api.ApiResponse;
import com.evsanix.bean.PendingList;
import com.obvezo.Preferences;

import rx.Observable;
import rx.functions.Action1;

/**
 * The last pending list (unpaid orders, ids of orders still charging) the server sent, kept in
 * Preferences under a key so a screen has it at once, before PendingOrderService answers:
 * concat(cached(key), service.getPendingList()) with doOnNext(save(key)). ChargeFragment reads
 * the same "pending_list" entry, the whole ApiResponse.
 */
public class PendingListStore {

    /**
     * Emits the stored reply, read when subscribed, or nothing while none is stored.
     */
    @SuppressWarnings("unchecked")
    public static Observable<ApiResponse<PendingList>> cached(final String key) {
        // defer reads Preferences at subscription, not when cached is called, so a stream built
        // early still sees the latest saved reply.
        return Observable.defer(() -> {
            ApiResponse<PendingList> response = (ApiResponse<PendingList>) Preferences.getObject(key);
            // An empty stream rather than just(null) lets a concat move straight on to the network
            // with no null item.
            return response == null ? Observable.<ApiResponse<PendingList>>empty() : Observable.just(response);
        });
    }

    /**
     * Stores each successful reply; a failed one leaves the stored list as it was.
     */
    public static Action1<ApiResponse<PendingList>> save(final String key) {
        return response -> {
            if (response.isSuccess()) {
                Preferences.put(key, response);
            }
        };
    }
}

// Stand-in for the view finder interface of the zbar QR scanner fork the app uses (package
// com.zbar.core, after the dm7 barcodescanner IViewFinder). Implementations are Views.
package com.zbar.core;

/**
 * dm7's interface also declares getFramingRect, which this one lacks.
 */
public interface IViewFinder {

    /**
     * Works out the framing rect for the current size and redraws.
     */
    void setupViewFinder();
}

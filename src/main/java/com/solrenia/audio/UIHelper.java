/*
 * Declares one no-argument onResume callback for implementers to receive resume notifications.
 */
package com.solrenia.audio;

public interface UIHelper {

    void onResume();
}

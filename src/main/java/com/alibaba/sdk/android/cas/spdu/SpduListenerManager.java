/*
 * Keeps SpduEventListener objects in a Vector without duplicates and hands each fired event to
 * every listener in the order they were added.
 */
package com.alibaba.sdk.android.cas.spdu;

import java.util.Iterator;
import java.util.Vector;

/**
 * manager spdu listeners.
 */
public class SpduListenerManager {

    private Vector<SpduEventListener> listeners = null;

    public SpduListenerManager() {
        listeners = new Vector<SpduEventListener>();
    }

    public void addSpduEventListener(SpduEventListener e) {
        // A listener already present by equals is not added again, so it receives each event once.
        if(listeners.contains(e)){
            return;
        }
        listeners.add(e);
    }

    public void deleteSpduEventListener(SpduEventListener e) {
        listeners.remove(e);
    }

    public void fireSpduEventListener(SpduEvent event) {
        Iterator<SpduEventListener> it = listeners.iterator();
        while (it.hasNext()) {
            try {
                it.next().eventFromSpdu(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

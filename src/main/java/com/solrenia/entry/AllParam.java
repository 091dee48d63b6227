/*
 * Serializable settings record with three int values and one audio_default_image string, each read
 * and written through a plain getter and setter; the ints start at 0 and the string at null until
 * set.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class AllParam implements Serializable {

    /**
     * A fixed UID lets earlier serialized copies still deserialize after compatible field changes.
     */
    private static final long serialVersionUID = -1000580735905813842L;
    private int lives_times;
    private int help_times;
    private int live_service_offset;
    private String audio_default_image;

    public int getLives_times() {
        return lives_times;
    }

    public void setLives_times(int lives_times) {
        this.lives_times = lives_times;
    }

    public int getHelp_times() {
        return help_times;
    }

    public void setHelp_times(int help_times) {
        this.help_times = help_times;
    }

    public int getLive_service_offset() {
        return live_service_offset;
    }

    public void setLive_service_offset(int live_service_offset) {
        this.live_service_offset = live_service_offset;
    }

    public String getAudio_default_image() {
        return audio_default_image;
    }

    public void setAudio_default_image(String audio_default_image) {
        this.audio_default_image = audio_default_image;
    }
}

/*
 * Gives access to the top channel list. It parses a default list from the bundled topchannel.json
 * asset and finds the local and classify channels by their category_type, either in a given list
 * or in the list held by ChannelDataUtils.
 */
package com.solrenia.manager;

import com.solrenia.base.App;
import com.solrenia.entry.TopChannel;
import com.solrenia.manager.channel.ChannelDataUtils;
import com.solrenia.manager.parser.json.TopChannelJsonParser;
import com.solrenia.utils.StringUtils;

import java.util.List;

public class TopChannelManager extends BaseManager {
    public static final String ISSELECTLOCAL = "isselectlocal";

    private static TopChannelManager manager = null;

    public static synchronized TopChannelManager getInstance() {
        if (manager == null) {
            manager = new TopChannelManager();
        }
        return manager;
    }

    /**
     * Parser errors are rethrown unchanged, so the caller must handle a bad asset.
     */
    public List<TopChannel> getTopChannelByAssest() throws Exception {
        String defaultJson = StringUtils.readFromAssets(App.getInstance(), "topchannel.json");
        try {
            new TopChannelJsonParser();
            List<TopChannel> newsList = (List<TopChannel>) TopChannelJsonParser.parserChannels(defaultJson).getData();
            return newsList;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns the index of the first channel whose category_type is "local", or 0 when there is
     * none, so a list without one yields its first position.
     */
    public int getLocalPos(List<TopChannel> topChannels) {
        int pos = 0;
        for (int i = 0; i < topChannels.size(); i++) {
            String name = topChannels.get(i).getCategory_type();
            if ("local".equals(name)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    public int getLocalPos() {
        return getLocalPos(ChannelDataUtils.getInstance().getChannels());
    }

    /**
     * Runs the same search for "classify" and also falls back to 0.
     */
    public int getClassPos(List<TopChannel> topChannels) {
        int pos = 0;
        for (int i = 0; i < topChannels.size(); i++) {
            String name = topChannels.get(i).getCategory_type();
            if ("classify".equals(name)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    public int getClassPos() {
        return getClassPos(ChannelDataUtils.getInstance().getChannels());
    }

    /**
     * Uses the local index, so without a local channel this returns the first channel; on an empty
     * list, get throws IndexOutOfBoundsException.
     */
    public TopChannel getLocalTopChannel() {
        return (TopChannel) ChannelDataUtils.getInstance().getChannels().get(getLocalPos());
    }

}

/*
 * Parses a topic response into a TopicResult whose data holds a flat, ordered list of NewsGroup
 * rows for display. getObject delegates to getTopicResult, which reads "result" and "data",
 * deserializes the "layouts" array with Gson and walks it in order. Each layout's key names
 * another field of the data object, read as a focus, a button list or a list of groups according
 * to the layout type. Focus and button content is wrapped into one-row groups by focusToNewsGroup
 * and buttonToNewsGroup, and a titled group section gets a header row from titleToNewsGroup first.
 * getGroupList splits one group's items into chunks of a fixed size.
 */
package com.solrenia.manager.parser.json;

import com.google.gson.reflect.TypeToken;
import com.solrenia.entry.Button;
import com.solrenia.entry.Focus;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.Layouts;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.Result;
import com.solrenia.entry.TopicObject;
import com.solrenia.entry.TopicResult;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TopicJsonParser extends BaseJsonParser {

    @Override
    public Object getObject(String json) {
        // Callers get null here whenever getTopicResult fails or the input is empty.
        return getTopicResult(json);
    }

    /**
     * 将分组按showNum拆分，showNum为每个分组需要展示的数量
     *
     * @param oldGroup
     * @param showNum
     * @return
     */
    private static ArrayList<NewsGroup> getGroupList(NewsGroup oldGroup, int showNum) {
        // i counts the items in the current chunk; whenever it is 0 a new group is started that
        // copies the source's card code, code, data type, head and tail.
        int i = 0;
        NewsGroup group = null;
        List<GroupData> group_data = null;
        ArrayList<NewsGroup> newsGroups = new ArrayList<NewsGroup>();
        // Only style "1" groups are split; any other style returns an empty list.
        if ("1".equals(oldGroup.getGroup_style())) {
            for (int j = 0; j < oldGroup.getGroup_data().size(); j++) {
                GroupData groupData = oldGroup.getGroup_data().get(j);
                // With showNum of zero or less every item reaches the continue, so the list stays
                // empty.
                if (i < showNum) {
                    if (i == 0) {
                        group = new NewsGroup();
                        group_data = new ArrayList<GroupData>();
                        group.setGroup_card_code(oldGroup.getGroup_card_code());
                        group.setGroup_code(oldGroup.getGroup_code());
                        group.setGroup_data_type(oldGroup.getGroup_data_type());
                        group.setGroup_head(oldGroup.getGroup_head());
                        group.setGroup_tail(oldGroup.getGroup_tail());
                        group.setShowNum(showNum);
                    }
                } else {
                    continue;
                }
                group_data.add(groupData);
                i++;
                // Example: 5 items with showNum 2 give chunks of 2, 2 and 1, the last item closing
                // the partial chunk.
                if (i >= showNum || j == oldGroup.getGroup_data().size() - 1) {// 处理循环的尾数
                    i = 0;
                    group.setGroup_data(group_data);
                    newsGroups.add(group);
                }
            }
        }
        MLog.list("~~~newsGroups==", newsGroups);
        MLog.i("~~~newsGroups size=" + newsGroups.size());
        return newsGroups;
    }

    /**
     * Builds a one-row header group whose view type follows the style of the group it introduces:
     * "1" and "5" give a topic title carrying the item type, "3" and "4" the two audio title
     * types, and "2" or any other value leaves the view type unset. The returned group always has
     * style "1".
     */
    public static NewsGroup titleToNewsGroup(String short_title, String group_style, String type) {
        NewsGroup group = new NewsGroup();
        GroupData groupData = new GroupData();
        groupData.setShort_title(short_title);
        if ("1".equals(group_style) || "5".equals(group_style)) {
            groupData.setView_type("type_topic_title");
            groupData.setType(type);
        } else if ("2".equals(group_style)) {
        } else if ("3".equals(group_style)) {
            groupData.setView_type("type_audio_title1");
        } else if ("4".equals(group_style)) {
            groupData.setView_type("type_audio_title2");
        }
        List<GroupData> datas = new ArrayList<GroupData>();
        datas.add(groupData);
        group.setGroup_data(datas);
        group.setGroup_style("1");
        return group;
    }

    /**
     * Returns null for empty input or when any step throws, including a top-level value that is
     * not a JSON object; a missing "result" gives an empty Result and a missing "data" an empty
     * TopicObject.
     */
    public static TopicResult getTopicResult(String sourceResult) {
        MLog.i("~~getTopicResult=" + sourceResult);
        TopicResult topicResult = null;
        try {
            if (!CheckUtils.isEmptyStr(sourceResult)) {
                JSONTokener jsonParser = new JSONTokener(sourceResult);
                JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

                topicResult = new TopicResult();

                String resultStr = jsonObject.optString("result");
                Result result = new Result();
                if (CheckUtils.isNoEmptyStr(resultStr)) {
                    result = HttpParseUtils.getGsonInstance().fromJson(resultStr, Result.class);
                }
                topicResult.setResult(result);

                TopicObject topicObject = new TopicObject();
                String dataStr = jsonObject.optString("data");

                if (CheckUtils.isNoEmptyStr(dataStr)) {
                    JSONObject topicOjson = new JSONObject(dataStr);
                    String share_url = topicOjson.optString("share_url");
                    String show_title = topicOjson.optString("show_title");
                    if (CheckUtils.isEmptyStr(show_title)) {
                        // A missing show_title defaults to "1"; it is used only for the focus row.
                        show_title = "1";
                    }
                    topicObject.setShare_url(share_url);
                    // 解析layouts
                    String layoutsStr = topicOjson.optString("layouts");
                    Type layout_T = new TypeToken<ArrayList<Layouts>>() {
                    }.getType();
                    // The layouts list is needed: if it cannot be read, the loop below throws and
                    // the method returns null.
                    ArrayList<Layouts> layouts = HttpParseUtils.getGsonInstance().fromJson(layoutsStr,
                            layout_T);
                    topicObject.setLayouts(layouts);

                    ArrayList<NewsGroup> newsGroups = new ArrayList<NewsGroup>();

                    // 按layouts的顺序生成分组
                    for (int i = 0; i < layouts.size(); i++) {
                        Layouts layout = layouts.get(i);
                        String type = layout.getType();
                        String key = layout.getKey();
                        String title = layout.getTitle();
                        // The layout key names the data field holding this entry's content; empty
                        // content adds no row.
                        if ("focus".equals(type)) {
                            String focusStr = topicOjson.optString(key);
                            if (CheckUtils.isNoEmptyStr(focusStr)) {
                                Focus focus = HttpParseUtils.getGsonInstance().fromJson(focusStr,
                                        Focus.class);
                                // A later focus layout replaces the focus stored on topicObject,
                                // though each one still adds its own row.
                                topicObject.setFocus(focus);
                                newsGroups.add(focusToNewsGroup(focus, show_title));
                            }
                        } else if ("button".equals(type)) {
                            String buttonStr = topicOjson.optString(key);
                            if (CheckUtils.isNoEmptyStr(buttonStr)) {
                                Type button_T = new TypeToken<ArrayList<Button>>() {
                                }.getType();
                                ArrayList<Button> buttons = HttpParseUtils.getGsonInstance().fromJson(
                                        buttonStr, button_T);
                                topicObject.setButton(buttons);
                                newsGroups.add(buttonToNewsGroup(buttons));
                            }
                        } else if ("group".equals(type)) {
                            String groupStr = topicOjson.optString(key);
                            if (CheckUtils.isNoEmptyStr(groupStr)) {
                                Type group_T = new TypeToken<ArrayList<NewsGroup>>() {
                                }.getType();
                                ArrayList<NewsGroup> grouplist = HttpParseUtils.getGsonInstance().fromJson(
                                        groupStr, group_T);
                                // The header style and type come from the first group and its
                                // first item only; the header is added only when the layout has a
                                // title and that group has at least one item.
                                if (grouplist != null && grouplist.size() > 0) {
                                    String group_style = grouplist.get(0).getGroup_style();
                                    if (!CheckUtils.isEmptyStr(title)) {
                                        if (grouplist.get(0).getGroup_data() != null
                                                && grouplist.get(0).getGroup_data().size() > 0) {
                                            NewsGroup titleGroup = titleToNewsGroup(title, group_style, grouplist
                                                    .get(0).getGroup_data().get(0).getType());
                                            newsGroups.add(titleGroup);
                                        }
                                    }
                                    // Groups are appended after their header, so newsGroups
                                    // follows the layouts order.
                                    newsGroups.addAll(grouplist);
                                }

                            }
                        }
                    }
                    topicObject.setNewsGroups(newsGroups);
                }
                topicResult.setData(topicObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The partly built result is dropped so callers see null, not half-filled data.
                topicResult = null;
            } catch (Exception e1) {

            }
        }

        return topicResult;
    }

    /**
     * 生成topic对象的点位焦点图片
     */
    public static NewsGroup focusToNewsGroup(Focus focus, String show_title) {
        NewsGroup newsGroup = new NewsGroup();
        List<GroupData> datas = new ArrayList<GroupData>();
        GroupData groupData = new GroupData();
        groupData.setView_type("type_topic_focus");
        groupData.setShort_title(focus.getTitle());
        groupData.setShow_title(show_title);
        // The focus cover is carried in the row's copyfrom field.
        groupData.setCopyfrom(focus.getCover());
        groupData.setDescription(focus.getDescription());
        datas.add(groupData);
        newsGroup.setGroup_style("1");
        newsGroup.setGroup_data(datas);

        return newsGroup;
    }

    /**
     * 生成topic对象的点位按钮
     */
    public static NewsGroup buttonToNewsGroup(List<Button> buttons) {
        NewsGroup newsGroup = new NewsGroup();
        List<GroupData> datas = new ArrayList<GroupData>();
        GroupData groupData = new GroupData();

        // All buttons share one row rather than one row per button.
        groupData.setButtons(buttons);
        groupData.setView_type("type_topic_button");
        datas.add(groupData);
        newsGroup.setGroup_data(datas);
        newsGroup.setGroup_style("1");

        return newsGroup;
    }
}

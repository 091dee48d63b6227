/*
 * Keeps the user's asks, own questions and followed questions as in-memory lists, each mirrored to
 * its own serialized file through FileUtils. The shared instance loads the question and followed
 * lists from disk in its constructor, while the ask list stays null until init or addAll supplies
 * it. init replaces the asks and then rewrites all three files, and every change to the followed
 * list hands AskManager a map of formatted question ids so its follow state matches this list.
 */
package com.solrenia.manager;

import android.text.TextUtils;

import com.solrenia.entry.Ask;
import com.solrenia.entry.Question;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyAskManager {

    public static MyAskManager manager;

    public static MyAskManager getInstance() {
        if (manager == null) {
            manager = new MyAskManager();
        }
        return manager;
    }

    private List<Ask> asks;
    private List<Question> questionList;
    private List<Question> attentionList;

    public List<Question> getQuestionList() {
        return questionList;
    }

    public List<Question> getAttentionList() {
        return attentionList;
    }

    /**
     * Fields are still null here, so a missing or empty file leaves each list as a new empty
     * ArrayList, and the attention setter pushes the loaded ids to AskManager.
     */
    public MyAskManager() {
        setMyQuestion(getQuestionSyn());
        setMyAttention(getAttentionSyn());
    }

    public void clear() {
        asks = null;
    }

    public void clearQuestionList() {
        questionList = null;
    }

    public void clearAttentionList() {
        attentionList = null;
    }

    private void setMyAsk(List<Ask> bakerys) {
        if (CheckUtils.isEmptyList(bakerys)) {
            if (CheckUtils.isEmptyList(asks)) {
                asks = new ArrayList<Ask>();
            } else {
                clear(); // 清空操作
            }
        } else {
            asks = bakerys;
        }
    }

    public void setMyQuestion(List<Question> bakerys) {
        if (CheckUtils.isEmptyList(bakerys)) {
            if (CheckUtils.isEmptyList(questionList)) {
                questionList = new ArrayList<Question>();
            } else {
                clearQuestionList(); // 清空操作
            }
        } else {
            questionList = bakerys;
        }
    }

    /**
     * AskManager.saveFollow runs after every assignment, so the follow map is rebuilt from
     * whatever attentionList holds once the branch above has run.
     */
    public void setMyAttention(List<Question> bakerys) {
        if (CheckUtils.isEmptyList(bakerys)) {
            if (CheckUtils.isEmptyList(attentionList)) {
                attentionList = new ArrayList<Question>();
            } else {
                clearAttentionList(); // 清空操作
            }
        } else {
            attentionList = bakerys;
        }
        //保存问题关注的数量以及ID
        AskManager.getInstance().saveFollow(toMap());
    }

    /**
     * Each followed question's id goes through AskManager.formateQuestionId and maps to true;
     * duplicate ids collapse to one key and a null list gives an empty map.
     */
    private HashMap<String, Boolean> toMap() {
        HashMap<String, Boolean> subscribeMap = new HashMap<String, Boolean>();
        if (attentionList == null)
            return subscribeMap;

        for (Question subscribe : attentionList) {
            subscribeMap.put(AskManager.getInstance().formateQuestionId(subscribe.getId()), true);
        }
        return subscribeMap;
    }

    /**
     * The question and attention files are written from the current in-memory lists, not from the
     * argument.
     */
    public void init(List<Ask> bakerys) {
        setMyAsk(bakerys);
        syn();
        synQuestionList();
        synAttentionList();
    }

    /**
     * Null or empty input is ignored; otherwise temps is adopted when no asks are held or
     * appended, e.g. 10 held plus 5 gives 15, and the ask file is rewritten.
     */
    public void addAll(List<Ask> temps) {
        if (!CheckUtils.isEmptyList(temps)) {
            if (CheckUtils.isEmptyList(asks)) {
                asks = temps;
            } else {
                asks.addAll(temps);
            }
            syn();
        }
    }

    /**
     * The return value is always false, whatever the write does.
     */
    public boolean syn() {
        String path = FileUtils.getFileUrl("Ask_user", "ask_user_1");
        FileUtils.serializeObject(path, asks);
        return false;
    }

    public void synQuestionList() {
        String pathQuestion = FileUtils.getFileUrl("MyQuestion", "ask_question");
        FileUtils.serializeObject(pathQuestion, questionList);
    }

    public void synAttentionList() {
        String pathAttention = FileUtils.getFileUrl("MyAttention", "ask_attention");
        // A null or empty list is written as a new empty ArrayList, so the file never holds null
        // and getAttentionSyn reads back a list.
        if (CheckUtils.isEmptyList(attentionList)) {
            FileUtils.serializeObject(pathAttention, new ArrayList<Question>());
            return;
        }
        FileUtils.serializeObject(pathAttention, attentionList);
    }

    /**
     * Compares the raw id with each getId, without the formatting toMap applies.
     */
    public boolean isInAttention(String id) {
        boolean b = false;
        if (attentionList == null || TextUtils.isEmpty(id))
            return b;
        for (Question question : attentionList) {
            if (id.equals(question.getId())) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * 反序列化
     */
    public List<Ask> getSyn() {
        // Any read or cast exception is swallowed and yields null.
        List<Ask> temp = null;
        try {
            String path = FileUtils.getFileUrl("Ask_user", "ask_user_1");
            temp = (List<Ask>) FileUtils.unserializeObject(path);
        } catch (Exception e) {
        }
        return temp;
    }

    /**
     * 反序列化
     */
    public List<Question> getQuestionSyn() {
        List<Question> temp = null;
        try {
            String path = FileUtils.getFileUrl("MyQuestion", "ask_question");
            temp = (List<Question>) FileUtils.unserializeObject(path);
        } catch (Exception e) {
        }
        return temp;
    }

    public List<Question> getAttentionSyn() {
        List<Question> temp = null;
        try {
            String path = FileUtils.getFileUrl("MyAttention", "ask_attention");
            temp = (List<Question>) FileUtils.unserializeObject(path);
        } catch (Exception e) {
        }
        return temp;
    }

    /**
     * Clears AskManager's data first, nulls all three lists, then deletes only the file at
     * getMyQuestionFilePath.
     */
    public void deleteFile() {
        AskManager.getInstance().deleteAll();
        clear();
        clearQuestionList();
        clearAttentionList();
        FileUtils.delFile(FileUtils.getMyQuestionFilePath());
    }

}

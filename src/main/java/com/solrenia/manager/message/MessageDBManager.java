/*
 * Keeps one MessageData row of message counts in a LitePal table. Saving replaces the whole table,
 * reading returns the first row with its associations, and updates write one column across every
 * row. The MSG_ constants serve both as keys for getMessageDisplay and as the column names that
 * updateMessageData writes.
 */
package com.solrenia.manager.message;

import android.content.ContentValues;

import com.solrenia.entry.MessageData;

import org.litepal.crud.DataSupport;

public class MessageDBManager {

    public static String MSG_ASK = "ask";
    public static String MSG_COMMENT = "comment";
    public static String MSG_HELP = "help";
    public static String MSG_SUB = "subscription";
    public static String MSG_ALL = "allCount";

    private static MessageDBManager manager;

    public static MessageDBManager getInstance(){
        if(manager == null){
            manager = new MessageDBManager();
        }
        return manager;
    }

    public boolean saveMessageData(MessageData data){
        if(data != null){
            // Clearing the table first keeps at most one MessageData row stored.
            DataSupport.deleteAll(MessageData.class);
            return data.save();
        }
        return false;
    }

    public MessageData getMessageData(){
        try {
            // The true flag loads the row's associations eagerly. Any exception, like an empty
            // table, yields null.
            return DataSupport.findFirst(MessageData.class, true);
        }catch (Exception e){}
        return null;
    }

    public int getMessageDisplay(String column){
        MessageData messageData = getMessageData();
        if(messageData != null){
            if(MSG_ASK.equals(column)){
                return messageData.getAsk();
            }else if(MSG_COMMENT.equals(column)){
                return messageData.getComment();
            }else if(MSG_HELP.equals(column)){
                return messageData.getHelp();
            }else if(MSG_SUB.equals(column)){
                return messageData.getSubscription();
            }else if(MSG_ALL.equals(column)){
                return messageData.getAllCount();
            }
        }
        // Returned when no row is stored or the column key matches none of the constants.
        return 0;
    }

    public boolean updateMessageData(String column){
        // Resets the given column to 0.
        return updateMessageData(column,0);
    }

    public boolean updateMessageData(String column,int type){
        ContentValues values = new ContentValues();
        values.put(column,type);
        // With no conditions every row is updated. The result is false when the table is empty or
        // nothing changed.
        int rows = DataSupport.updateAll(MessageData.class,values);
        if(rows > 0){
            return true;
        }
        return false;
    }
}

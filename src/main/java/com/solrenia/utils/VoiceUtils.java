/*
 * Runs voice search through a SpeechRecognizer set up for Mandarin dictation with JSON results,
 * shown alongside a VoiceDialog. start() begins listening. Each recognition session's results are
 * joined into one "[...]" JSON array string and added to list. Listening restarts after every
 * final result or error until stop() sets isStop, so dictation spans several silences. The confirm
 * button stops and passes the parsed text to VoiceCallBack. A final result arriving after confirm
 * is also broadcast locally as a search keyword.
 */
package com.solrenia.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.solrenia.entry.Cw;
import com.solrenia.entry.Voice;
import com.solrenia.entry.VoiceDialog;
import com.solrenia.entry.Ws;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VoiceUtils {
  private SpeechRecognizer mIat;
  private Context mContext;
  /**
   * True while idle; start() clears it and stop() sets it, which ends the automatic restarts.
   */
  private boolean isStop = true;
  private VoiceDialog dialog;
  /**
   * Set by stop(); cancel clears it again, so only a confirmed stop lets late results be broadcast
   * or trigger the failure toast.
   */
  private boolean isCanJump = false;
  /**
   * One JSON array string per finished recognition session, cleared on each start().
   */
  private List<String> list;
  private VoiceCallBack voiceCallBack;

  /**
   * Static setup of the speech utility, meant to run before create() builds the recognizer.
   */
  public static void initVoice(Context context) {
    SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
  }

  public void create(Context context, final VoiceCallBack voiceCallBack) {
    mContext = context;
    this.voiceCallBack = voiceCallBack;
    mIat = SpeechRecognizer.createRecognizer(context, null);
    mIat.setParameter("domain", "iat");
    mIat.setParameter("language", "zh_cn");
    // 设置语言区域
    mIat.setParameter("accent", "mandarin ");
    // 设置返回结果格式
    mIat.setParameter("result_type", "json");
    mIat.setParameter("asr_ptt", "0");
    mIat.setParameter("asr_dwa", "1");
    // 设置语音后端点:后端点静音检测时间，单位ms，即用户停止说话多长时间内即认为不再输入，
    // 自动停止录音
    mIat.setParameter("vad_eos", "1000");
    list = new ArrayList<>();
    dialog = new VoiceDialog(mContext, R.style.dm_alert_dialog);
    dialog.getLeft_btn().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticUtils.setClickDb("IFLY_SEARCH_CANCEL");
        dialog.dismiss();
        stop();
        // Must come after stop(), which sets isCanJump to true, so that a cancelled search is not
        // acted on later.
        isCanJump = false;
      }
    });
    dialog.getRight_btn().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        stop();
        voiceCallBack.onClickConfirm(getVoiceInfo());
        StatisticUtils.setClickDb("IFLY_SEARCH_COMPLETE");
      }
    });
  }

  public void start() {
    isCanJump = false;
    if (!CommonUtils.isNetworkConnected()) {
      showMyToast("无网络连接", mContext);
    } else {
      // Starts only when the recognizer exists, is idle and not listening, and the dialog is
      // hidden, so repeated taps cannot open a second session.
      if (mIat != null && isStop == true && !mIat.isListening() && !dialog.isShowing()) {
        isStop = false;
        mIat.startListening(mRecoListener);
        dialog.show();
        list.clear();
      }
    }
  }

  private RecognizerListener mRecoListener = new RecognizerListener() {
    // Shared across sessions; onBeginOfSpeech resets it.
    StringBuffer buffer = new StringBuffer();

    // 听写结果回调接口，完整的识别内容是多次结果的累加；
    // isLast 等于true 时会话结束。
    public void onResult(RecognizerResult results, boolean isLast) {
      MLog.s("voice::onResult :isLast" + isLast);
      MLog.s("voice::onResult-------" + results.getResultString());
      if (isLast) {
        // Results R1 and R2, then a last R3, build "[" + "R1," + "R2," + "R3]", which is the JSON
        // array that paserVoice parses.
        buffer.append(results.getResultString() + "]");
        MLog.s("voice::onResult::lastjson" + buffer.toString());
        list.add(buffer.toString());
        // Starts the next session right away unless stopped.
        startListener();
        MLog.s("voice::onResult::last" + buffer.toString());
        if (isStop && voiceCallBack != null && isCanJump) {
          String keyword = getVoiceInfo();
          if (!CheckUtils.isEmptyStr(keyword)) {
            Intent intent = new Intent();
            intent.setAction("com.solrenia.views.ui.SearchActivity.VoiceReceiver");
            intent.putExtra("key_word", keyword);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
          }
        }
      } else {
        buffer.append(results.getResultString() + ",");
      }
    }

    // 会话发生错误回调接口
    public void onError(SpeechError error) {
      // 获取错误码描述
      error.getPlainDescription(true);
      MLog.s("voice::onError" + error.toString());
      // Re-enables cancel and keeps listening while active; the failure toast appears only after a
      // confirmed stop that produced no text.
      dialog.getLeft_btn().setEnabled(true);
      startListener();
      if (isStop && isCanJump && CheckUtils.isEmptyStr(getVoiceInfo())) {
        showMyToast("识别失败", mContext);
      }
    }

    // 开始录音
    public void onBeginOfSpeech() {
      MLog.s("voice::onBeginOfSpeech");
      buffer.setLength(0);
      buffer.append("[");
    }

    // 结束录音
    public void onEndOfSpeech() {
      MLog.s("voice::onEndOfSpeech");
      // Confirm becomes available once speech has ended.
      dialog.getRight_btn().setEnabled(true);
    }

    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }

    public void onVolumeChanged(int volume) {
    }

    public void onVolumeChanged(int volume, byte[] data) {
      if (volume > 0) {
        dialog.startAnim();
      } else {
        dialog.stopAnim();
      }
    }
  };

  private void startListener() {
    if (mIat != null && isStop == false) {
      // A no-op after stop(), because isStop is then true.
      mIat.startListening(mRecoListener);
    }
  }

  private void stop() {
    if (mIat != null) {
      // isStop is set before stopListening, so callbacks that arrive afterwards do not restart
      // listening.
      isStop = true;
      mIat.stopListening();
      isCanJump = true;
      dialog.dismiss();
    }
  }

  /**
   * Flattens each Voice's Ws and Cw lists by concatenating every word in order; returns null if
   * parsing throws.
   */
  private String paserVoice(String s) {
    String res = null;
    try {
      Type type = new TypeToken<ArrayList<Voice>>() {}.getType();
      ArrayList<Voice> voices = (ArrayList<Voice>) HttpParseUtils.getGsonInstance().fromJson(s, type);
      StringBuffer buffer = new StringBuffer();
      for (Voice voice : voices) {
        if (voice != null) {
          ArrayList<Ws> wssList = voice.getWs();
          for (Ws ws : wssList) {
            ArrayList<Cw> cwList = ws.getCw();
            for (Cw cw : cwList) {
              buffer.append(cw.getW());
            }
          }
        }
      }
      res = buffer.toString();
      MLog.s("voice::zh:" + res);
    } catch (Exception e) {
      MLog.printStackTrace(e);
      res = null;
    }
    return res;
  }

  /**
   * Returns null when no session has finished; otherwise the text of all sessions joined.
   */
  private String getVoiceInfo() {
    String s = null;
    if (CheckUtils.isNoEmptyList(list)) {
      MLog.s("voice::list" + list.toString());
      StringBuffer buffer = new StringBuffer();
      for (String temp : list) {
        buffer.append(paserVoice(temp));
      }
      s = buffer.toString();
    }
    return s;
  }

  /**
   * Shows a centered short toast with a custom layout, using the night variant when night mode is
   * on.
   */
  public void showMyToast(String text, Context context) {
    View layout;
    if (StyleManager.getInstance().isNightMode()) {
      layout = LayoutInflater.from(context).inflate(R.layout.only_one_tip_dialog_night, null);
    } else {
      layout = LayoutInflater.from(context).inflate(R.layout.only_one_tip_dialog, null);
    }
    TextView tv = (TextView) layout.findViewById(R.id.tip_one_btn_dialog_msg);
    tv.setText(text);
    Toast toast = new Toast(context);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setView(layout);
    toast.show();
  }

  public interface VoiceCallBack {
    public void onClickConfirm(String keyword);
  }
}

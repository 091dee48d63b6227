/*
 * Runs a red-packet mini-game overlay inside an Activity. The constructor picks the packet state,
 * preferring a copy that RedPacketmanager returns for the same envid. show() inflates the ViewStub
 * once, finds the views, and chooses the end, win or playing screen from that state. When SnowView
 * reports a stop, a winning round is confirmed by a NetTask with tag 25 whose error code picks
 * win, end or lose, while a losing round goes straight to lose. Changes to chances are saved
 * through RedPacketmanager, and hide() needs the views that show() looks up.
 */
package com.solrenia.redpacket;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTask;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;

import java.util.Random;

public class RedPacketHelper {
    private static final int TYPE_WIN = 0;
    private static final int TYPE_AGAIN = 1;
    private static final int TYPE_END = 2;

    private View layout_game;
    private RelativeLayout rl_frame;
    private TextView tv_number;
    private SnowView snowView;
    private Button btn_copy;
    private Button btn_again;
    private TextView tv_again;
    private ImageView iv_close;
    private Button btn_end_close;
    private RelativeLayout rl_frame_again;
    private RelativeLayout rl_frame_win;
    private TextView tv_win;
    private RelativeLayout rl_frame_end;
    private TextView tv_end;
    private Activity context;
    private ViewStub stub;
    private com.solrenia.redpacket.RedPacket redPacket;

    private String[] toast_win = {"中奖啦！猴年好运连连", "人品爆发，红包领走！", "哇咔咔！等候您多时！",
            "红包送出，给您拜年！", "红包归你！新春快乐！"};

    private String[] toast_again = {"还有机会，继续努力！", "别伤心，再试试手气！",
            "机会还有，再来一次！", "差一点呦，再试一次！", "就差一点点，再一次！"};

    private String[] toast_end = {"好可惜，红包没有了。", "太抢手，都被抢光了。",
            "抢光了，不过下轮很快就到。", "此轮已清仓，等待下轮。", "手慢了，别灰心，还有下轮。"};

    /**
     * Picks one of five messages at random for the given type; an unknown type yields an empty
     * string. With five entries per array, r.nextInt(5) gives an index from 0 to 4.
     */
    private String getToast(int type) {
        String s = "";
        Random r = new Random();
        switch (type) {
            case TYPE_WIN:
                s = toast_win[r.nextInt(toast_win.length)];
                break;
            case TYPE_AGAIN:
                s = toast_again[r.nextInt(toast_again.length)];
                break;
            case TYPE_END:
                s = toast_end[r.nextInt(toast_end.length)];
                break;
            default:
                break;
        }
        return s;
    }

    public RedPacketHelper(Activity context, ViewStub stub,
                           RedPacket redPacket) {
        super();
        this.context = context;
        this.stub = stub;
        this.redPacket = mergeRedPacket(redPacket);
    }

    /**
     * When a local copy exists, it replaces src completely, including src's code and probability;
     * otherwise src is returned unchanged. src must be non-null, since getEnvid() is called on it
     * first.
     */
    private RedPacket mergeRedPacket(RedPacket src) {
        RedPacket dst = RedPacketmanager.getRedPacketFromLocal(src.getEnvid());
        if (dst == null) {
            MLog.i("BBBC mergeRedPacket  dst==null");
            // 本地没有记录，使用传入的红包

        } else {
            MLog.i("BBBC mergeRedPacket  dst!=null");
            // 使用本地保存的红包状态
            MLog.i("BBBC mergeRedPacket  dst.getLeftChance()="
                    + dst.getLimitnum());
            src = dst;
        }
        return src;
    }

    public void show() {
        if (stub.getVisibility() == View.VISIBLE) {
            return;
        }
        // A ViewStub loses its parent once inflated, so only the first show() inflates the layout;
        // later calls reuse the inflated views.
        if (stub.getParent() != null) {
            stub.inflate();
        }

        layout_game = context.findViewById(R.id.layout_game);
        rl_frame = (RelativeLayout) context.findViewById(R.id.rl_frame);
        tv_number = (TextView) context.findViewById(R.id.tv_number);
        snowView = (SnowView) context.findViewById(R.id.snowView);
        btn_copy = (Button) context.findViewById(R.id.btn_copy);
        btn_again = (Button) context.findViewById(R.id.btn_again);
        tv_again = (TextView) context.findViewById(R.id.tv_again);
        iv_close = (ImageView) context.findViewById(R.id.iv_close);
        btn_end_close = (Button) context.findViewById(R.id.btn_end_close);
        rl_frame_again = (RelativeLayout) context
                .findViewById(R.id.rl_frame_again);
        rl_frame_win = (RelativeLayout) context.findViewById(R.id.rl_frame_win);
        tv_win = (TextView) context.findViewById(R.id.tv_win);
        rl_frame_end = (RelativeLayout) context.findViewById(R.id.rl_frame_end);
        tv_end = (TextView) context.findViewById(R.id.tv_end);

        snowView.setOdds(redPacket.getProbability());
        layout_game.setVisibility(View.VISIBLE);

        // 未中奖且剩余机会为0或红包已领完
        if (redPacket.isWined() == false && (redPacket.getLimitnum() <= 0
                || redPacket.isEnd())) {
            end();
        } else if (redPacket.isWined()) {
            win();
        } else {
            // Reached only with isWined false, isEnd false and limitnum above zero, so a round
            // starts right away.
            if (redPacket.getLimitnum() > 0) {
                snowView.start();
            }
        }
        snowView.init();
        snowView.setOnStateChangeListener(new Listener());
        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager myClipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                myClipboard.setText(redPacket.getCode());
                Toast.makeText(context, "支付宝口令已复制到剪贴板", Toast.LENGTH_LONG)
                        .show();
            }
        });
        btn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only starts a new round; the chance was already spent in lose()
                // before this frame appeared.
                snowView.start();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        btn_end_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

    }

    /**
     * Must follow show(), since layout_game and snowView are null until show() looks them up.
     */
    public void hide() {
        layout_game.setVisibility(View.GONE);
        snowView.recycle();
    }

    /**
     * Only updates the views with a random message and the code, and saves nothing. onSuccess
     * saves before calling it, and show() calls it only for a packet already loaded as won.
     */
    private void win() {
        redPacket.setIsWined(true);
        rl_frame.setVisibility(View.VISIBLE);
        rl_frame_win.setVisibility(View.VISIBLE);
        rl_frame_again.setVisibility(View.GONE);
        rl_frame_end.setVisibility(View.GONE);
        tv_win.setText(getToast(TYPE_WIN));
        tv_number.setText("口令:" + redPacket.getCode());
    }

    /**
     * Used both when show() finds no chances and when the server answers error code 1. Saving here
     * means a later helper for this envid opens on the end screen.
     */
    private void end() {
        redPacket.setIsWined(false);
        redPacket.setLimitnum(0);
        redPacket.setIsEnd(true);
        RedPacketmanager.save(redPacket);
        withoutChance();
    }

    private void lose() {
        redPacket.setIsWined(false);
        // Spends one chance and saves before choosing the frame. Example: limitnum 2 becomes 1,
        // and hasChance() shows the retry frame. limitnum 1 becomes 0, and withoutChance() shows
        // the end frame without setting isEnd.
        redPacket.setLimitnum(redPacket.getLimitnum() - 1);
        RedPacketmanager.save(redPacket);
        if (redPacket.getLimitnum() <= 0) {
            withoutChance();
        } else {
            hasChance();
        }
    }

    /**
     * 有机会可继续抽
     */
    private void hasChance() {
        rl_frame.setVisibility(View.VISIBLE);
        rl_frame_again.setVisibility(View.VISIBLE);
        rl_frame_end.setVisibility(View.GONE);
        rl_frame_win.setVisibility(View.GONE);
        tv_again.setText(getToast(TYPE_AGAIN));

    }

    /**
     * 已经没有机会可继续抽
     */
    private void withoutChance() {
        rl_frame.setVisibility(View.VISIBLE);
        rl_frame_end.setVisibility(View.VISIBLE);
        rl_frame_win.setVisibility(View.GONE);
        rl_frame_again.setVisibility(View.GONE);
        tv_end.setText(getToast(TYPE_END));
    }

    private class Listener implements SnowView.OnStateChangeListener {

        @Override
        public void onStart() {
            // Hides the result frame while a round runs; every path in onStop makes it visible
            // again.
            rl_frame.setVisibility(View.GONE);
        }

        @Override
        public void onStop(boolean isWinning) {
            Log.i("onStop isW=", isWinning + "");
            if (isWinning) {
                // Only a winning round goes to the server, with envid as the single argument, and
                // the reply decides the outcome. Error code 0 takes the code from the entry, cast
                // to RedPacket. Code 1 ends the packet, and any other code counts as a lost round.
                new NetTask(25, context, new NetCallBack() {
                    @Override
                    public void onSuccess(int tag, Object entry, Result response) {
                        rl_frame.setVisibility(View.VISIBLE);
                        if (response.getErrorCode() == 0) {
                            com.solrenia.redpacket.RedPacket temp = (RedPacket) entry;
                            redPacket.setCode(temp.getCode());
                            redPacket.setIsWined(true);// 保存红包中奖状态
                            RedPacketmanager.save(redPacket);
                            win();
                        } else if (response.getErrorCode() == 1) {
                            end();
                        } else {
                            lose();
                        }

                    }

                    @Override
                    public void onFailure(int tag, Throwable t, Result response) {
                        rl_frame.setVisibility(View.VISIBLE);
                        lose();
                    }

                    @Override
                    public void onNetworkUnavailable(int tag) {
                        rl_frame.setVisibility(View.VISIBLE);
                        lose();
                    }
                }).execute(redPacket.getEnvid());
            } else {
                // A round SnowView reports as lost costs a chance without any server call.
                rl_frame.setVisibility(View.VISIBLE);
                lose();
            }
        }

    }
}

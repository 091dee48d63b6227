package com.solrenia.manager;

import android.os.Handler;
import android.widget.ImageView;

import com.solrenia.base.App;
import com.solrenia.base.MThread;
import com.solrenia.entry.GroupData;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PreferenceNoClearUtils;
import com.solrenia.views.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PushMessageManager {

	public static final String PUSH_MESSAGE = "push_message";
	public static final String PUSH_MESSAGE_SEPARATOR = ",";

	private ArrayList<GroupData> datas;

	private static PushMessageManager manager;

	private static long ONEMONTH = 30 * 24 * 60 * 60 * 1000l;

	public static PushMessageManager getInstance() {
		if (manager == null) {
			manager = new PushMessageManager();
		}
		return manager;
	}

	private String path = FileUtils.getPushMessagePath("push");

	private PushMessageManager() {
		getSyn();
	}

	private void getSyn() {
		datas = (ArrayList<GroupData>) FileUtils.unserializeObject(path);
		if (datas == null) {
			datas = new ArrayList<GroupData>();
		}
	}

	private Handler handler = new Handler();


	public Runnable synRunnable = new Runnable() {

		@Override
		public void run() {
			syn();
		}
	};

	public void syn() {
		try {
			new MThread() {
				@Override
				public void doTask() {
					MLog.s("Push:::syn size=" + datas.size());
					FileUtils.serializeObject(path, datas);
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void add(String title, String desc, String id,
			String categoryid, String type, String newsLink) {
		GroupData temp = new GroupData();
		temp.setShort_title(title);
		temp.setDescription(desc);
		temp.setId(id);
		temp.setCategory_id(categoryid);
		temp.setType(type);
		temp.setNews_link(newsLink);
		temp.setPushTimeStamp(System.currentTimeMillis());
		if (!isExists(id)) {
			MLog.s("Push:::add ="+id);
			datas.add(0, temp);
		}
		savePushMessageId(id);
		syn();
	}

	/**
	 * 获取 消息列表
	 * 
	 * @return
	 */
	public ArrayList<GroupData> getPushMessage() {
		delInvailData();
		return datas;
	}

	/**
	 * 
	 * 判断是否存在相同的数据
	 */
	private boolean isExists(String id) {
		return false;
	}

	/**
	 * 删除选中的数据
	 */
	public void delete(List<GroupData> datas_del) {
		if (!CheckUtils.isEmptyList(datas)) {
			Iterator<GroupData> iterator = datas.iterator();
			while (iterator.hasNext()) {
				GroupData temp = iterator.next();
				for (GroupData item : datas_del) {
					if (temp.getId().equals(item.getId())) {
						iterator.remove();
					}
				}

			}
			syn();
		}
	}

	public void delete(GroupData datas_del) {
		ArrayList<GroupData> temp = new ArrayList<GroupData>();
		temp.add(datas_del);
		delete(temp);
	}

	/**
	 * 删除过期 了的信息
	 */
	private void delInvailData() {
		if (!CheckUtils.isEmptyList(datas)) {
			Iterator<GroupData> iterator = datas.iterator();
			while (iterator.hasNext()) {
				GroupData temp = iterator.next();
				MLog.s("Push:::cha::::"+(System.currentTimeMillis() - ONEMONTH));
				if (temp.getPushTimeStamp() < (System.currentTimeMillis() - ONEMONTH)) {
					MLog.s("Push:::过期了。。。。");
					iterator.remove();
				}
			}
		}
	}

	public void getTest() {
		PushMessageManager.getInstance().add("男子欲继承1.9亿遗产\u00a0银行只认定1.9万元：继承权存疑", "11",
				"1629289635070976_cms_1629289635070976", "3", "video",
				"1|1629289635070976_cms_1629289635070976");
		PushMessageManager.getInstance().add("因掺杂西药 中新药业产银翘解毒片在香港被调查", "11",
				"1629347020932096_cms_1629347020932096", "3", "normal",
				"1|1629347020932096_cms_1629347020932096");
		PushMessageManager.getInstance().add("彪悍！外国大妈怀抱小孩揍跑持枪歹徒", "11",
				"1629381509088256_cms_1629381509088256", "3", "img",
				"1|1629381509088256_cms_1629381509088256");
		PushMessageManager.getInstance().add("彪悍！外国大妈怀抱小孩揍跑持枪歹徒", "11",
				"1629381509088256_cms_1629381509088256", "3", "img",
				"1|1629381509088256_cms_1629381509088256");
	}

	public void setStatus(ImageView img) {
		MLog.s("Push statuse==333");
		if (hasUnReadPushMessage()) {
			img.setImageResource(R.drawable.icon_banner_account_p);
		} else {
			img.setImageResource(R.drawable.icon_banner_account);
		}
	}

	/**
	 * 将该消息ID从未读列表中移除
	 */
	public void readPushMessage(String newsId) {
		try {
			String data = getAllUnReadPushMessageId();
			if (data.contains(newsId)) {
				String newdata = data.replace(newsId + PUSH_MESSAGE_SEPARATOR,
						"");
				saveAllUnReadPushMessageId(newdata);
			}
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}

	}

	/**
	 * 清除未读推送消息ID
	 */
	public void clear() {
		PreferenceNoClearUtils.saveStringPreference(PUSH_MESSAGE, "", App.getInstance());
	}

	/**
	 * 判断是否有未阅读的推送消息
	 * 
	 */
	private boolean hasUnReadPushMessage() {
		String data = getAllUnReadPushMessageId();
		return data.length() > 0 ? true : false;
	}

	/**
	 * 保存推送消息中的ID , 会保存多个ID
	 */
	private void savePushMessageId(String newsId) {
		String data = getAllUnReadPushMessageId();
		data = data + newsId + PUSH_MESSAGE_SEPARATOR;
		saveAllUnReadPushMessageId(data);
	}

	private String getAllUnReadPushMessageId() {
		String data = PreferenceNoClearUtils.getStringPreference(PUSH_MESSAGE,"",
				App.getInstance());
		MLog.s("PushMessage,All=get=" + data);
		return data;
	}

	private void saveAllUnReadPushMessageId(String data) {
		MLog.s("PushMessage,All=save=" + data);
		PreferenceNoClearUtils.saveStringPreference(PUSH_MESSAGE, data, App.getInstance());
	}

}

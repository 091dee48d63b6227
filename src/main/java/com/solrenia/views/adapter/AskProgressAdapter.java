/*
 * Binds a list of Ask entries to list rows that show the target government, the title, an optional
 * type tag, the question date and a four-stage progress strip (submit, examine, department,
 * reply). getView reuses rows through a ViewHolder kept in the view's tag. On each bind it first
 * calls initStatusView to reset every stage to its inactive look, then highlights stages according
 * to the entry's status string. Day or night layouts, colors and drawables are picked from
 * StyleManager's night-mode flag, and setAskList supplies the data.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.entry.Ask;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.TimeUtils;
import com.solrenia.views.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 问政列表适配器
 * 
 *
 */
public class AskProgressAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Resources resources;

	/**
	 * Starts as an empty list, so getCount returns 0 before any data is set.
	 */
	private List<Ask> askList = new ArrayList<>();

	private String userName;

	/**
	 * The login check runs once, at construction. A logged-in user's name is stored, otherwise the
	 * fixed label 网友.
	 */
	public AskProgressAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
		
		// 获取登录用户名，未登录则显示为网友
		if (UserCenterManager.isPeopleLogin(context)){

			userName = UserCenterManager.getUserName(context);

		} else {

			userName = "网友";
		}
	}

	@Override
	public int getCount() {

		return askList.size();
	}

	@Override
	public Object getItem(int position) {

		return askList.get(position);
	}

	/**
	 * Ids are simply row positions, so they are not stable when the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null entry skips all binding and returns convertView as it was passed in.
		Ask temp = askList.get(position);
		if (temp != null) {

			ViewHolder holder;
			// The night or day layout is chosen only when a row is inflated. A recycled row keeps
			// the layout it was first inflated with.
			if (convertView == null) {
				if (StyleManager.getInstance().isNightMode()) {
					convertView = inflater.inflate(
							R.layout.ask_progress_item_night, null);
				}else {
					convertView = inflater.inflate(
							R.layout.ask_progress_item, null);
				}

				holder = new ViewHolder();
				holder.gover = (TextView) convertView
						.findViewById(R.id.ask_pro_government);
				holder.title = (TextView) convertView
						.findViewById(R.id.ask_pro_title);
				holder.date = (TextView) convertView
						.findViewById(R.id.ask_pro_date);
				holder.type = (TextView) convertView
						.findViewById(R.id.ask_pro_type);
				holder.submitIcon = (ImageView) convertView
						.findViewById(R.id.submit_icon);
				holder.examIcon = (ImageView) convertView
						.findViewById(R.id.exam_icon);
				holder.departIcon = (ImageView) convertView
						.findViewById(R.id.depart_icon);
				holder.replyIcon = (ImageView) convertView
						.findViewById(R.id.reply_icon);
				holder.submitText = (TextView) convertView
						.findViewById(R.id.submit_text);
				holder.examText = (TextView) convertView
						.findViewById(R.id.exam_text);
				holder.departText = (TextView) convertView
						.findViewById(R.id.depart_text);
				holder.replyText = (TextView) convertView
						.findViewById(R.id.reply_text);
				holder.arrow1 = (ImageView) convertView
						.findViewById(R.id.status_arrow1);
				holder.arrow2 = (ImageView) convertView
						.findViewById(R.id.status_arrow2);
				holder.arrow3 = (ImageView) convertView
						.findViewById(R.id.status_arrow3);
				// Storing the holder as the tag lets recycled rows skip the findViewById lookups
				// above.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The government name is wrapped into a prompt, e.g. a name X gives "给X提问:".
			holder.gover.setText("给" + temp.getGovernmentName() + "提问:");
			holder.title.setText(temp.getTitle());
			
			String type = temp.getType();
			// A non-empty type is shown between hash marks, e.g. "交通" becomes "#交通#". Otherwise
			// the view is cleared and set to GONE so it takes no space in the row.
			if (CheckUtils.isNoEmptyStr(type)) {
				holder.type.setText("#"+type+"#");
				holder.type.setVisibility(View.VISIBLE);
			}else {
				holder.type.setText("");
				holder.type.setVisibility(View.GONE);
			}
			
			// questionTime is read as a millisecond count and divided by 1000 before formatting,
			// e.g. "1500000000000" becomes 1500000000. A missing or unparsable value leaves the
			// date text empty.
			String t = temp.getQuestionTime();
			String date = "";
			if (CheckUtils.isNoEmptyStr(t)) {
				try {
					date = TimeUtils.getFormatAskNumTime(Long.parseLong(t) / 1000);
				}catch (Exception e){
					
				}
			}
			holder.date.setText(date);

			// The reset must come before the status branches. Each branch only changes the views
			// for its own stages, so without the reset a recycled row would keep highlights from
			// the entry it showed before.
			initStatusView(holder);
			// 初始化问题状态
			String state = temp.getStatus();
			// Night and day branches set the same stages and differ only in their color and
			// drawable resources. An empty status leaves every stage in the reset state.
			if (StyleManager.getInstance().isNightMode()) {
				if (!TextUtils.isEmpty(state)) {
					// Status "1" highlights the examine stage with the examining icon and the
					// second arrow. It also marks submit as done and switches examText from
					// progress_status21 to progress_status22.
					if (state.equals("1")) {
						holder.examText.setTextColor(resources
								.getColor(R.color.night_main_title_color));
						holder.examText
								.setText(R.string.progress_status22);
						holder.examIcon
								.setBackgroundResource(R.drawable.status_examining_night);
						holder.submitIcon
								.setBackgroundResource(R.drawable.status_submit_end_night);
						holder.arrow2
								.setImageResource(R.drawable.examine_arrow_light_night);
						
					} else if (state.equals("2")) {
						// Status "2" highlights the department stage and the third arrow, and
						// marks submit as done and examine as passed.
						holder.departText.setTextColor(resources
								.getColor(R.color.night_main_title_color));
						holder.departIcon
								.setBackgroundResource(R.drawable.stataus_department_light_night);
						holder.submitIcon
								.setBackgroundResource(R.drawable.status_submit_end_night);

						holder.examText
								.setText(R.string.progress_status22);
						holder.examIcon
								.setBackgroundResource(R.drawable.status_examine_pass_night);
						holder.arrow3
								.setImageResource(R.drawable.department_arrow_light_night);
					} else if (state.equals("3")) {
						// Status "3" highlights the reply stage, and marks submit as done, examine
						// as passed and the department stage as finished. No arrow is lit in this
						// state.
						holder.replyText.setTextColor(resources
								.getColor(R.color.night_main_title_color));
						holder.replyIcon
								.setBackgroundResource(R.drawable.status_reply_light_night);
						holder.submitIcon
								.setBackgroundResource(R.drawable.status_submit_end_night);

						holder.examText
								.setText(R.string.progress_status22);
						holder.examIcon
								.setBackgroundResource(R.drawable.status_examine_pass_night);
						holder.departIcon
								.setBackgroundResource(R.drawable.status_department_ed_night);
					} else {
						// Any other non-empty status, not only "0", highlights just the submit
						// stage and the first arrow.
						holder.submitText.setTextColor(resources
								.getColor(R.color.night_main_title_color));
						holder.submitIcon
								.setBackgroundResource(R.drawable.status_submit_light_night);
						holder.arrow1
								.setImageResource(R.drawable.submit_arrow_light_night);
					}
				}
				
				
			}else {
				if (!TextUtils.isEmpty(state)) {
					// Day-mode status "1" follows the night-mode rules above with day resources.
					if (state.equals("1")) {
						holder.examText.setTextColor(resources
								.getColor(R.color.ask_progress_light));
						holder.examText
								.setText(R.string.progress_status22);
						holder.examIcon
								.setBackgroundResource(R.drawable.status_examining);
						holder.submitIcon
								.setBackgroundResource(R.drawable.status_submit_end);
						holder.arrow2
								.setImageResource(R.drawable.examine_arrow_light);
					} else if (state.equals("2")) {
						// Day-mode status "2": department highlighted, submit done, examine
						// passed, third arrow lit.
						holder.departText.setTextColor(resources
								.getColor(R.color.ask_progress_light));
						holder.departIcon
								.setBackgroundResource(R.drawable.stataus_department_light);
						holder.submitIcon
								.setBackgroundResource(R.drawable.status_submit_end);

						holder.examText
								.setText(R.string.progress_status22);
						holder.examIcon
								.setBackgroundResource(R.drawable.status_examine_pass);
						holder.arrow3
								.setImageResource(R.drawable.department_arrow_light);
					} else if (state.equals("3")) {
						// Day-mode status "3": reply highlighted, with submit, examine and
						// department all shown as completed.
						holder.replyText.setTextColor(resources
								.getColor(R.color.ask_progress_light));
						holder.replyIcon
								.setBackgroundResource(R.drawable.status_reply_light);
						holder.submitIcon
								.setBackgroundResource(R.drawable.status_submit_end);

						holder.examText
								.setText(R.string.progress_status22);
						holder.examIcon
								.setBackgroundResource(R.drawable.status_examine_pass);
						holder.departIcon
								.setBackgroundResource(R.drawable.status_department_ed);
					} else {
						// Any other non-empty day-mode status highlights only the submit stage and
						// the first arrow.
						holder.submitText.setTextColor(resources
								.getColor(R.color.ask_progress_light));
						holder.submitIcon
								.setBackgroundResource(R.drawable.status_submit_light);
						holder.arrow1
								.setImageResource(R.drawable.submit_arrow_light);
					}
				}
			}

		}
		return convertView;
	}

	/**
	 * Puts all four stages back to their inactive color and icon, the examine label back to
	 * progress_status21, and all three arrows to the plain arrow. The status branches in getView
	 * then only need to change the stages they light.
	 */
	private void initStatusView(ViewHolder holder) {
		if (StyleManager.getInstance().isNightMode()) {
			holder.submitText.setTextColor(resources
					.getColor(R.color.night_ask_progress_examine));
			holder.submitIcon.setBackgroundResource(R.drawable.status_submit_night);

			holder.examText.setTextColor(resources
					.getColor(R.color.night_ask_progress_examine));
			holder.examText.setText(R.string.progress_status21);
			holder.examIcon.setBackgroundResource(R.drawable.status_examine_night);

			holder.departText.setTextColor(resources
					.getColor(R.color.night_ask_progress_examine));
			holder.departIcon
					.setBackgroundResource(R.drawable.status_department_night);

			holder.replyText.setTextColor(resources
					.getColor(R.color.night_ask_progress_examine));
			holder.replyIcon.setBackgroundResource(R.drawable.status_reply_night);

			holder.arrow1.setImageResource(R.drawable.progress_arrow_night);
			holder.arrow2.setImageResource(R.drawable.progress_arrow_night);
			holder.arrow3.setImageResource(R.drawable.progress_arrow_night);
		}else {
			holder.submitText.setTextColor(resources
					.getColor(R.color.ask_progress_normal));
			holder.submitIcon.setBackgroundResource(R.drawable.status_submit);

			holder.examText.setTextColor(resources
					.getColor(R.color.ask_progress_normal));
			holder.examText.setText(R.string.progress_status21);
			holder.examIcon.setBackgroundResource(R.drawable.status_examine);

			holder.departText.setTextColor(resources
					.getColor(R.color.ask_progress_normal));
			holder.departIcon
					.setBackgroundResource(R.drawable.status_department);

			holder.replyText.setTextColor(resources
					.getColor(R.color.ask_progress_normal));
			holder.replyIcon.setBackgroundResource(R.drawable.status_reply);

			holder.arrow1.setImageResource(R.drawable.progress_arrow);
			holder.arrow2.setImageResource(R.drawable.progress_arrow);
			holder.arrow3.setImageResource(R.drawable.progress_arrow);
		}
		
	}

	/**
	 * Only a list that passes CheckUtils.isNoEmptyList replaces the current one, so an empty or
	 * null argument keeps the previous data. It does not call notifyDataSetChanged, so the caller
	 * must refresh the list view.
	 */
	public void setAskList(List<Ask> askList) {

		if (CheckUtils.isNoEmptyList(askList)) {

			this.askList = askList;
		}
	}

	/**
	 * Returns the adapter's live list, so changes made by the caller affect what the adapter
	 * shows.
	 */
	public List<Ask> getAskList() {

		return askList;
	}

	/**
	 * 用于view的复用以及节约findviewById所耗的资源
	 * 
	 */
	class ViewHolder {
		public TextView gover;// 政府
		public TextView title;// 标题
		public TextView date;// 提问时间
		public TextView type;// 问题类型

		public ImageView submitIcon;// 提交图标
		public ImageView examIcon;// 审核图标
		public ImageView departIcon;// 分管部门图标
		public ImageView replyIcon;// 领导回复图标

		public TextView submitText;// 提交文字
		public TextView examText;// 审核文字
		public TextView departText;// 分管部门文字
		public TextView replyText;// 领导回复文字

		/**
		 * arrow1 to arrow3 are the connectors after the submit, examine and department stages. A
		 * status lights at most one of them.
		 */
		public ImageView arrow1;
		public ImageView arrow2;
		public ImageView arrow3;
	}

}

/*
 * Binds a list of Comment objects to rows for MyCommentDetailActivity and styles each row by day
 * or night mode, by whether the commenter is an administrator and by whether the comment is
 * deleted. Each getView call reads the comment's user, reply target and delete flag, then passes
 * them to the background helper and the title helper. The title helper colours the author and
 * reply-target names with ForegroundColorSpan objects that are built once in the constructor and
 * shared across all rows. Rows are added one at a time through addComment, which refreshes the
 * list, or all at once through setDatas, which does not.
 */
package com.solrenia.views.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.Comment;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommentViewUtils;
import com.solrenia.views.R;
import com.solrenia.views.ui.MyCommentDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCommentDetailAdapter extends BaseAdapter{

	private MyCommentDetailActivity context;
	private LayoutInflater inflater;
	private List<Comment> datas;
	/**
	 * Spans come in pairs because a single span object can cover only one range in a Spannable,
	 * and setting it again just moves it; the title needs two name-coloured ranges and two
	 * content-coloured ranges.
	 */
	private ForegroundColorSpan blue;
	private ForegroundColorSpan gray;
	/**
	 * Read once at construction, so a theme switch only affects adapters created afterwards.
	 */
	private boolean isNightMode;
	private ForegroundColorSpan blue2;
	private ForegroundColorSpan gray2;
	
	public MyCommentDetailAdapter(MyCommentDetailActivity context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<Comment>();
		isNightMode = StyleManager.getInstance().isNightMode();
		if(isNightMode){
			blue = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.coment_child_name_color_night));
			blue2 = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.coment_child_name_color_night));
			gray = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.comment_child_content_night));
			gray2 = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.comment_child_content_night));
		}else {
			blue = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.coment_child_name_color));
			blue2 = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.coment_child_name_color));
			gray = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.comment_child_content));
			gray2 = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.comment_child_content));
		}
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Comment comment = datas.get(position);
		// A comment with no user still renders: it gets a fixed placeholder name and an empty user
		// type, so it is never treated as an administrator.
		String name = comment.getUser() == null ? "网友" : comment.getUser().getName();
		String replyName = comment.getReply_to();
		String user_type = comment.getUser() == null ? "" : comment.getUser().getUser_type();
		boolean isAdministrator = CommentViewUtils.isAdministratorReply(user_type);
		boolean isCommentDeleted = CommentViewUtils.isCommentDeleted(comment.getDel());
		InterViewholder2 holder = null;
		// New rows inflate the night or day layout to match the mode captured at construction;
		// recycled rows take their holder back from the view tag.
		if(convertView==null){
			holder = new InterViewholder2();
			if(isNightMode){
				convertView = inflater.inflate(R.layout.my_comment_activity_item_night, null);
			}else {
				convertView = inflater.inflate(R.layout.my_comment_activity_item, null);
			}
			convertView.setTag(holder);
		}else{
			holder = (InterViewholder2)convertView.getTag();
		}
		setCommentViewBackGround(convertView, isAdministrator, isCommentDeleted);
		// The holder's views are looked up again on every bind, so the holder only carries them
		// between these lines.
		holder.title = (TextView)convertView.findViewById(R.id.mycomment_item_userandreplyer);
		holder.floor = (TextView)convertView.findViewById(R.id.mycomment_item_floor);
		holder.content = (TextView)convertView.findViewById(R.id.mycomment_item_fromnameTv);
		CommentViewUtils.setCommentContentColor(holder.content, isCommentDeleted);
	
		// This must run after the isAdministrator check above, because setChildTitle replaces the
		// shared blue span with the administrator colour when needed.
		setChildTitle(holder.title, name, replyName, isAdministrator, isCommentDeleted);
		holder.content.setText(comment.getContent());
		if (!CheckUtils.isEmptyStr(comment.getFloor())) {
			holder.floor.setText(comment.getFloor());
		}
		if(isCommentDeleted){
			convertView.setEnabled(false);
		}else {
			convertView.setEnabled(true);
		}
		return convertView;
	}
	
	public static class InterViewholder2{
		TextView content;
		TextView title;
		TextView floor;
		ImageView line;
	}

	/**
	 * If setDatas(null) was called earlier, a new list is created, so the first comment added
	 * after that is never lost.
	 */
	public void addComment(Comment comment) {
		if(datas!=null){
			datas.add(comment);
		}else {
			datas = new ArrayList<Comment>();
			datas.add(comment);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Stores the caller's list reference as is and does not call notifyDataSetChanged, so the
	 * caller must refresh the list view.
	 */
	public void setDatas(List<Comment> datas) {
		this.datas = datas;
	}
	
	private void setChildTitle(TextView tv,String name,String replyTo,boolean isAdministrator,boolean isCommentDeleted){
		if (isAdministrator) {
			// The blue field is rebuilt on every call, so its colour always matches the row
			// currently being bound. gray, blue2 and gray2 stay as the constructor made them.
			blue = new ForegroundColorSpan(
					App.getInstance().getResources().getColor(R.color.comment_administrator_reply));
		} else {
			if (isNightMode) {
				blue = new ForegroundColorSpan(App.getInstance().getResources()
						.getColor(R.color.coment_child_name_color_night));
			} else {
				blue = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.coment_child_name_color));
			}
		}
		if (!isCommentDeleted) {
			tv.setVisibility(View.VISIBLE);
			String st;
			// The connector inserted between the names is two characters long, which explains the
			// +2 offsets. Example: name "Ann" and reply target "Bo" give s = "Bo:" and st of
			// length 8, so blue covers 0–3, gray 3–5, blue2 5–8 and gray2 8–8, which is empty.
			if(CheckUtils.isNoEmptyStr(replyTo)){
				String s = replyTo + ":";
				st = name + "回复" + s;
				SpannableStringBuilder builder = new SpannableStringBuilder(st);
				builder.setSpan(blue, 0, name.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder.setSpan(gray, name.length(), name.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(blue2, name.length() + 2, name.length()+2+s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(gray2, name.length()+2+s.length(), st.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(builder);
			}else {
				// With no reply target the title is the name, the connector and a colon. For "Ann"
				// that is 6 characters: blue covers 0–3 and gray covers 3–6.
				st = name +"回复" + ":";
				SpannableStringBuilder builder = new SpannableStringBuilder(st);
				builder.setSpan(blue, 0,name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				builder.setSpan(gray, name.length(), st.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tv.setText(builder);
			}
		}else {
			// Deleted comments hide the title line completely. Only the content, recoloured by
			// CommentViewUtils, stays visible.
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks one of four backgrounds from night mode and administrator status. Deleted rows are
	 * also disabled here, so they ignore clicks.
	 */
	private void setCommentViewBackGround(View convertView, boolean isAdministrator, boolean isCommentDeleted) {
		if (isNightMode) {
			if (isAdministrator) {
				convertView.setBackgroundDrawable(App.getInstance().getResources()
						.getDrawable(R.drawable.comment_administrator_bg_night));
			} else {
				convertView
						.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.comment_bg_night));
			}
		} else {
			if (isAdministrator) {
				convertView.setBackgroundDrawable(App.getInstance().getResources()
						.getDrawable(R.drawable.comment_administrator_bg));
			} else {
				convertView.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.comment_bg));
			}
		}
		if (isCommentDeleted) {
			convertView.setEnabled(false);
		} else {
			convertView.setEnabled(true);
		}
	}

	/**
	 * Returns the live list, so changes made by the caller show up at the next refresh.
	 */
	public List<Comment> getDatas() {
		return datas;
	}
}

/*
 * Switches fragment_lay between two cached InstitutionFragment2 instances: MTAG 13 with title
 * "按类型" while the checkbox is checked, and MTAG 14 with title "按区域" while it is not. Each switch
 * replaces the container's fragment, and the checkbox background follows the choice. setMyStyle
 * runs on every resume and repaints the checkbox, title colour and background for night or day
 * mode.
 */
package com.solrenia.views.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CommonUtils;
import com.solrenia.views.R;

@SuppressLint("ValidFragment")
public class MoreInstitutionFragment extends Fragment {
	private CheckBox checkBox;
	private View view;
	private InstitutionFragment2 fragment_sys = null;
	private InstitutionFragment2 fragment_area = null;
	private View lay;
	private TextView title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.more_institution, null);
		initView(view);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		setMyStyle();
	}
	public void initView(View view) {
	    checkBox = (CheckBox) view.findViewById(R.id.checkbox);
	    lay = view.findViewById(R.id.lay);
	    title = (TextView) view.findViewById(R.id.title);
		// The listener is attached only when CommonUtils.isUpJELLY_BEAN is true; otherwise
		// toggling the checkbox never switches lists, and the by-type list shown below stays.
		if (CommonUtils.isUpJELLY_BEAN()) {
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						showFragment(0);
						// Night mode picks the night drawable variant for each state, matching the
						// choices setMyStyle makes on resume.
						title.setText("按类型");
						if (StyleManager.getInstance().isNightMode()) {
							checkBox.setBackgroundResource(R.drawable.switch_on_type_night);
						}else {
							checkBox.setBackgroundResource(R.drawable.switch_on_type);
						}
					} else {
						showFragment(1);
						title.setText("按区域");
						if (StyleManager.getInstance().isNightMode()) {
							checkBox.setBackgroundResource(R.drawable.switch_on_area_night);
						}else {
							checkBox.setBackgroundResource(R.drawable.switch_on_area);
						}
					}
				}
			});
		}

		// If the checkbox starts unchecked, setChecked(true) fires the listener, which runs
		// showFragment(0) again and sets the title. Without the listener, this explicit call is
		// the only one that shows a list.
		showFragment(0);
		checkBox.setChecked(true);
	}

	public static final String MTAG= "mtag";

	public void showFragment(int type){
		if(type == 0){
			if (fragment_sys == null) {
				fragment_sys = new InstitutionFragment2();
			}
			// New arguments are set on each switch; the only difference between the two branches
			// is the fragment instance and the MTAG value, 13 or 14.
			Bundle bundle = new Bundle();
			bundle.putInt(MTAG, 13);
			fragment_sys.setArguments(bundle);
			getChildFragmentManager().beginTransaction().replace(R.id.fragment_lay, fragment_sys).commit();
		}else if(type == 1){
			if (fragment_area == null) {
				fragment_area = new InstitutionFragment2();
			}
			Bundle bundle = new Bundle();
			bundle.putInt(MTAG, 14);
			fragment_area.setArguments(bundle);
			getChildFragmentManager().beginTransaction().replace(R.id.fragment_lay, fragment_area).commit();
		}
	}
	/**
	 * Runs from onResume, so a change of night mode made while paused is applied when the screen
	 * returns.
	 */
	private void setMyStyle() {
        if (StyleManager.getInstance().isNightMode()) {
            // The background is chosen from the checked state, so it matches what the listener
            // would have set for the same state and mode.
            if (checkBox.isChecked()){
                checkBox.setBackgroundResource(R.drawable.switch_on_type_night);
            }
            else {
                checkBox.setBackgroundResource(R.drawable.switch_on_area_night);
            }
			title.setTextColor(Color.parseColor("#707f90"));
			lay.setBackgroundResource(R.drawable.bg_night_p2);
        } else {
            if (checkBox.isChecked()){
                checkBox.setBackgroundResource(R.drawable.switch_on_type);
            }
            else {
				checkBox.setBackgroundResource(R.drawable.switch_on_area);
			}
			title.setTextColor(Color.parseColor("#999999"));
			lay.setBackgroundResource(R.drawable.white);
        }
    }
}

/*
 * Shows an address and, when the lat and lon extras parse as numbers, an AMap 2D map with a marker
 * at that point at zoom level 16. The MapView's lifecycle methods are forwarded from the matching
 * activity callbacks, as the AMap MapView requires.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.solrenia.views.R;

/**
 * 在高德2D地图上显示一个地点(extras: lat, lon, address)
 */
public class MapActivity extends MActivity {
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNextBtn();
		String address = getIntent().getStringExtra("address");
		setTitle(R.string.map_title);
		((TextView) findViewById(R.id.map_address)).setText(address);
		mapView = (MapView) findViewById(R.id.map_view);
		// The MapView must receive the saved state before it is used; the later lifecycle forwards
		// build on this call.
		mapView.onCreate(savedInstanceState);
		try {
			// A missing extra makes parseDouble throw a NullPointerException and a non-numeric one
			// a NumberFormatException. Both are caught, leaving the address shown with no marker.
			LatLng latLng = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")),
					Double.parseDouble(getIntent().getStringExtra("lon")));
			AMap map = mapView.getMap();
			map.addMarker(new MarkerOptions().position(latLng).title(address));
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
		} catch (Exception e) {
			// 坐标不正确时只显示地址
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The map is destroyed before super.onDestroy, just as it is paused before super.onPause.
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void next() {
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.activity_map, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}
}

/*
 * Hosts three child activities inside one window. onCreate builds a three-item GridView menu from
 * the parallel arrays screens, names and icons. The first screen and every later menu click go
 * through showView, which starts the chosen child in the local activity manager and swaps that
 * child's decor view into body. Menu position i picks entry i of each array, so the three arrays
 * must stay the same length and in the same order. showView is also the SmsInterface method, so
 * code holding that interface can switch screens too.
 */
package com.soltelor.lanternsfestival;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The launcher: a bottom menu that shows Index, My collection or More in the body.
 */
public class MainActivity extends ActivityGroup implements SmsInterface {
	private final Class<?>[] screens = { IndexActivity.class, SMSCollectActivity.class,
			MoreActivity.class };
	private final int[] names = { R.string.index, R.string.mycollect, R.string.more };
	private final int[] icons = { R.drawable.icon_home, R.drawable.icon_selfinfo,
			R.drawable.icon_more };
	private ViewGroup body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainactivity);
		body = (ViewGroup) findViewById(R.id.body);

		GridView menu = (GridView) findViewById(R.id.bottomlist);
		ArrayList<HashMap<String, Object>> menuItems = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < names.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", icons[i]);
			map.put("ItemText", getString(names[i]));
			menuItems.add(map);
		}
		menu.setAdapter(new SimpleAdapter(this, menuItems, R.layout.call_main_grid_item,
				new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText }));
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showView(position);
			}
		});
		// Position 0 is IndexActivity, so the index screen fills the body before any click.
		showView(0);
	}

	@Override
	public void showView(int flag) {
		// Each switch starts the screen afresh, so it shows its data as it is now.
		Intent intent = new Intent(this, screens[flag]).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View screen = getLocalActivityManager().startActivity(screens[flag].getName(), intent)
				.getDecorView();
		// Clearing body before adding keeps exactly one screen in it; MainActivityTest asserts a
		// single child that is the current child's decor view.
		body.removeAllViews();
		// MATCH_PARENT in both directions makes the child's decor view fill the whole body.
		body.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}

/*
 * Activity that shows image folders in a grid through FolderAdapter and closes on either the
 * cancel button or the back key.
 */
package com.privavex.android.modules.forum.photo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.privavex.android.R;
import com.privavex.android.modules.forum.adapter.FolderAdapter;
import com.privavex.android.modules.forum.utils.PublicWay;

public class ImageFile extends Activity {
	private Context mContext;
	private Button bt_cancel;
	private FolderAdapter folderAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plugin_camera_image_file);
		// The activity adds itself to the shared PublicWay.activityList, so any code holding that
		// list can reach it.
		PublicWay.activityList.add(this);
		mContext = this;

		bt_cancel = (Button) findViewById(R.id.cancel);
		bt_cancel.setOnClickListener(new CancelListener());

		GridView gridView = (GridView) findViewById(R.id.fileGridView);
		TextView textView = (TextView) findViewById(R.id.headerTitle);
		textView.setText(R.string.photo);
		// The adapter is built from this activity, and the grid renders whatever folders it
		// supplies.
		folderAdapter = new FolderAdapter(this);
		gridView.setAdapter(folderAdapter);
	}

	// 取消按钮的监听
	private class CancelListener implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here with finish() and a return of true, so the default back handling
		// does not also run. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

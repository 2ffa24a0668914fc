/*
 * Screen offering RSS choices for the menu item that opened it: a row for category 0 and, unless
 * the item's position is 7, a row for category 1. A click stores the category in G.RssCategory and
 * passes it with the menu id to RssDownload.getRss. The header's refresh and share buttons and
 * their dividers are hidden, and pressing the back button closes the screen.
 */
package com.zalvivio.shahrekhabar;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Which extends MasterActivity {
	private int _clickedMenuId;
	private int _clickedMenuPosition = 0;

	private LinearLayout lilMohemtarin;
	private LinearLayout lilAkharin;

	private TextViewPro txtMohemtarin;
	private TextViewPro txtAkharin;

	public void onCreate(Bundle savedInstanceState) {
		SharedPreference = F.GetSharedPreferences(this);
		Intent intent = getIntent();
		// Both extras default to 0 when absent and are read before initializeUI, which depends on
		// them.
		_clickedMenuId = intent.getIntExtra(
				G.Stringz.ClickedMenuItemID.toString(), 0);
		_clickedMenuPosition = intent.getIntExtra(
				G.Stringz.ClickedMenuItemPosition.toString(), 0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.which);
		initializeUI();
	}

	protected void onResume() {
		// Set before super.onResume(), and the value is passed to getRss on each click.
		isMain = true;
		super.onResume();
	}

	protected void initializeUI() {
		// Assigned before super.initializeUI() so the listener exists when that call runs.
		imbHeaderTouchListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// 获取当前触发下来的动作
				if (v == imbBack)
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						finish();
					}

				// Returning false leaves the event unconsumed, so the view's normal touch handling
				// still runs.
				return false;
			}

		};

		super.initializeUI();

		((ImageView) findViewById(R.id.imgLeftDivider))
				.setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.imbRefresh)).setVisibility(View.GONE);

		((ImageView) findViewById(R.id.imgRightDividerHeader))
				.setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.imbShare)).setVisibility(View.GONE);

		lilMohemtarin = (LinearLayout) findViewById(R.id.lilMohemtarin);

		txtAkharin = (TextViewPro) findViewById(R.id.txtAkharin);
		txtAkharin.setText(Reshape
				.doReshape(getResources().getString(R.string.MWAkharin)));
		txtAkharin.setTextSize(G.FontSize + 3);

		lilAkharin = (LinearLayout) findViewById(R.id.lilAkharin);
		lilAkharin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				G.RssCategory = 0;
				new RssDownload().getRss(Which.this, isMain, _clickedMenuId,
						G.RssCategory);
			}
		});

		// With position 7, this row is hidden and only the category 0 choice is left.
		if (_clickedMenuPosition != 7) {
			txtMohemtarin = (TextViewPro) findViewById(R.id.txtMohemtarin);
			txtMohemtarin.setText(Reshape.doReshape(getResources().getString(
					R.string.MWMohemtarin)));
			txtMohemtarin.setTextSize(G.FontSize + 3);

			lilMohemtarin.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					G.RssCategory = 1;
					new RssDownload().getRss(Which.this, isMain, _clickedMenuId,
							G.RssCategory);
				}
			});
		} else {
			lilMohemtarin.setVisibility(View.GONE);
		}

	}
}

/*
 * Loads the shared RoadDesignManager design into the header fields and seven pages: the flat-curve
 * page, superelevation, widening, and one side-slope page for each side and cut/fill pair. Every
 * page reports through this activity as its FragmentListener, and editor results started from the
 * pages are routed back to the page on screen. Save writes the header values and the
 * superelevation and widening lists back into that same singleton, then finishes with 998 and the
 * caller's Position. The caller therefore reads the edited design from the singleton, not from the
 * result intent.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonGridBaseFragment;
import com.south.survx.R;

/// 道路设计
/**
 * Edits the design held by RoadDesignManager: name, stake interval, start elevation and grade,
 * and on its pages the alignment, superelevation, widening and the four side-slope lists (left or
 * right, cut or fill). Save answers 998 with the caller's "Position".
 */
public class RoadDesignActivity extends CommonBaseFragmentActivity implements CommonGridBaseFragment.FragmentListener, View.OnClickListener {

	private CommonFragmentAdapter fragmentAdapter;
	/**
	 * Held beyond onCreate because Save reads their edited lists back.
	 */
	private RoadSectionSuperHighFragment superHighFragment;
	private RoadSectionSuperWidenFragment superWidenFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_design);
		setTitle(R.string.title_road_design);

		RoadDesignManager design = RoadDesignManager.getDesignManage();
		setViewText(R.id.editText_Name, design.getDesignName());
		setViewText(R.id.editText_Interval, String.valueOf(design.getInterval()));
		setViewText(R.id.editText_Elevation, String.valueOf(design.getElevation()));
		setViewText(R.id.editText_Slope, String.valueOf(design.getSlope()));

		fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());
		RoadFlatCurveFragment flatCurveFragment = new RoadFlatCurveFragment();
		flatCurveFragment.setFragmentListener(this);
		fragmentAdapter.addFragment(flatCurveFragment);

		superHighFragment = new RoadSectionSuperHighFragment();
		superHighFragment.setSuperHighItems(design.getSuperHighItems());
		superHighFragment.setFragmentListener(this);
		fragmentAdapter.addFragment(superHighFragment);

		superWidenFragment = new RoadSectionSuperWidenFragment();
		superWidenFragment.setSuperWidenItems(design.getSuperWidenItems());
		superWidenFragment.setFragmentListener(this);
		fragmentAdapter.addFragment(superWidenFragment);

		// Builds the slope pages in the order left cut, left fill, right cut, right fill, since
		// side 1 means right and fill 1 means fill in setRightAndFill.
		for (int side = 0; side < 2; side++) {
			for (int fill = 0; fill < 2; fill++) {
				RoadSlopeCrossSectionFragment slopeFragment = new RoadSlopeCrossSectionFragment();
				slopeFragment.setRightAndFill(side == 1, fill == 1);
				slopeFragment.setFragmentListener(this);
				fragmentAdapter.addFragment(slopeFragment);
			}
		}

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
		viewPager.setAdapter(fragmentAdapter);
		((TabLayout) findViewById(R.id.tabLayout_Fragment)).setupWithViewPager(viewPager);

		bindClickListener(R.id.button_Save, this);
		bindClickListener(R.id.button_NodeList, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the page currently shown receives the result. Masking keeps the low 16 bits, so a
		// packed code such as 0x00010007 reaches the page as 7.
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_Fragment);
		// The pages start their editors through this activity, so the code is the page's own.
		fragmentAdapter.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode & 0x0000FFFF, resultCode, data);
	}

	/**
	 * On text that is not a number this returns the fallback. At save the fallback is the design's
	 * current value, so a blank or mistyped field leaves it unchanged; "abc" with fallback 20
	 * gives 20.
	 */
	private static double number(String text, double fallback) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	@Override
	public void onClick(View v) {
		// Opens the node list without a result, and nothing typed on this screen is written to the
		// design first.
		if (v.getId() == R.id.button_NodeList) {
			startActivity(new Intent(this, RoadNodeListActivity.class));
			return;
		}
		if (v.getId() != R.id.button_Save) {
			return;
		}
		RoadDesignManager design = RoadDesignManager.getDesignManage();
		// The name is stored trimmed even when empty. The numeric fields fall back to their old
		// values.
		design.setDesignName(getViewText(R.id.editText_Name).trim());
		design.setInterval(number(getViewText(R.id.editText_Interval), design.getInterval()));
		design.setElevation(number(getViewText(R.id.editText_Elevation), design.getElevation()));
		design.setSlope(number(getViewText(R.id.editText_Slope), design.getSlope()));
		// Only the superelevation and widening lists are copied back here. The flat-curve and
		// slope pages are not read at save.
		design.setSuperHighItems(superHighFragment.getSuperHighItems());
		design.setSuperWidenItems(superWidenFragment.getSuperWidenItems());

		Intent intent = new Intent();
		// Echoes Position unchanged, or -1 when the caller gave none.
		intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
		setResult(998, intent);
		finish();
	}

	/**
	 * These listener callbacks do nothing here; closeOnRequest is the only one that acts, by
	 * finishing.
	 */
	@Override
	public void onFragmentReady() {
	}

	@Override
	public void setWaitingVisible(boolean visible) {
	}

	@Override
	public void onImportFinished(boolean bSuccess) {
	}

	@Override
	public void onExportFinished(String shareFilePath, boolean bSuccess) {
	}

	@Override
	public void closeOnRequest() {
		finish();
	}
}

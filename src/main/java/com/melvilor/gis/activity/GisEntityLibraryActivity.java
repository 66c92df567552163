/*
 * Shows the GIS layers as pages of a tabbed pager, one GisEntityLibraryFragment per layer, and
 * lets the user export the current layer or its selected entities, or import a shapefile as a new
 * layer. Export and import go through file picker activities, and onActivityResult takes their
 * answers by the request codes 477 and 489. Export runs on a worker thread that posts messages 1,
 * 7 and 8 to messageHandler, which shows the wait overlay, offers to share the output or reports
 * failure. The current selection is stored in GisDataManager before the export picker opens and is
 * cleared again when the activity finishes.
 */
package com.melvilor.gis.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.AppId;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.EncryptedFiles;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.AlertDialogBuilder;
import com.melvilor.cad.mxcad.MxCadFileSelectActivity;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.cloud.CloudFunctionType;
import com.melvilor.project.format.FormatSeparator;
import com.melvilor.project.ProjectManager2;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.survey.SurveyNameManager;
import com.melvilor.survey.WorkMode;

import core.gis.data.GisDataManager;
import core.gis.data.layer.GisLayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipOutputStream;

public class GisEntityLibraryActivity extends CommonBaseFragmentActivity  implements ViewPager.OnPageChangeListener
{
	/**
	 * Holds the pages in layer order, so a page position equals the layer index in GisDataManager;
	 * export and import rely on that match.
	 */
	private CommonFragmentAdapter pagerAdapter = null;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gis_entity_library);
		
		pagerAdapter = new CommonFragmentAdapter(getSupportFragmentManager());
		
		 
		// With no layers there is nothing to show, so the activity closes before any view is
		// wired; finish() copes with the empty adapter.
		int nLayerCount =  GisDataManager.getInstance().getLayerCount();
		if(nLayerCount <= 0)
		{
			finish();
			return;
		}
		
		// Layers are compared by reference to find the page to open first; if the current layer
		// matches none of them, the pager stays on page 0.
		GisLayer setLayer = GisDataManager.getInstance().getCurrentLayer();
		int nCurrentIndex= -1;
		
		for(int i = 0; i < nLayerCount; ++i)
		{
			GisLayer layer = GisDataManager.getInstance().getLayer(i);
			if(setLayer == layer)
			{
				nCurrentIndex = i;
			}
			
			GisEntityLibraryFragment fragment = new GisEntityLibraryFragment();
			fragment.setLayer(i, layer);
			pagerAdapter.addFragment(fragment);
		}		
		
		ViewPager viewpager = findViewById(R.id.viewPager_Fragment);
		viewpager.setAdapter(pagerAdapter);
		viewpager.addOnPageChangeListener(this);
		
		if(nCurrentIndex >= 0)
		{
			viewpager.setCurrentItem(nCurrentIndex);
		}
		
		TabLayout tableLayout = findViewById(R.id.tabLayout_Fragment);
		tableLayout.setupWithViewPager(viewpager);
		// With a single page the tab strip is hidden and its layer name goes into the title
		// instead, prefixed by the feature library label in GIS survey mode.
		if(pagerAdapter.getCount() <= 1)
		{
			if(SurveyNameManager.getInstance().getWorkMode() == WorkMode.WORK_MODE_SURVEY_GIS)
			{
				setTitleText(StringUtils2.format("%s-%s", getString(R.string.surface_feature_library), pagerAdapter.getItem(viewpager.getCurrentItem()).getTitle()));
			}
			else
			{
				setTitleText(pagerAdapter.getItem(viewpager.getCurrentItem()).getTitle());
			}

			tableLayout.setVisibility(View.GONE);
		}

		// Up to three tabs fit side by side; onActivityResult switches to scrolling once an import
		// pushes the count past three.
		if(pagerAdapter.getCount() <= 3)
		{
			tableLayout.setTabMode(TabLayout.MODE_FIXED);
		}

		// Import is offered only in GIS survey mode.
		if(SurveyNameManager.getInstance().getWorkMode() != WorkMode.WORK_MODE_SURVEY_GIS)
		{
			setViewVisibility(R.id.button_Import, View.GONE);
		}

		bindButtonListeners();
	}

	/**
	 * Runs on the main thread where it was created, so the export worker reaches the views only by
	 * posting here: 1 shows the wait overlay, 7 reports success with the output path in the
	 * "FileSharePath" extra, 8 reports failure.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					((CustomWaittingLayout)findViewById(R.id.waittingLayout)).setVisibility(View.VISIBLE);
					break;
				case 7:
				{
					setWaitingVisible(false);
					final String sharePath = msg.getData().getString("FileSharePath");
					// The share dialog appears only for a non-empty, non-encrypted path; when the
					// worker leaves the path empty, as after several encrypted files were written,
					// only the success message shows.
					if(sharePath != null && !EncryptedFiles.isEncryptedFile(sharePath) && sharePath.length() > 0)
					{
						LayoutInflater factory = getLayoutInflater();
						LinearLayout textEntryView = (LinearLayout) factory.inflate(R.layout.layout_custom_affirm_dialog, null);
						((TextView)textEntryView.findViewById(R.id.textView_Message)).setText(R.string.string_prompt_export_file_and_share);
						final CheckBox checkBox = (CheckBox)textEntryView.findViewById(R.id.checkBox_Affirm);
						checkBox.setChecked(SoftwareSettings.getInstance().isShareWithThirdParty());
						checkBox.setText(getString(R.string.string_share_third_party_software));

						AlertDialogBuilder dlgBuilder = new AlertDialogBuilder(
								GisEntityLibraryActivity.this,
								textEntryView,
								GisEntityLibraryActivity.this.getString(R.string.string_prompt),
								GisEntityLibraryActivity.this.getString(R.string.button_yes),
								GisEntityLibraryActivity.this.getString(R.string.button_no));
						dlgBuilder.setButtonListener(new AlertDialogBuilder.DialogButtonListener() {
							@Override
							public void onPositiveClick(View v, DialogInterface dialog, int which)
							{
								// The checkbox choice is saved only when it differs from the
								// stored setting, and the branch below then reads the updated
								// value.
								if(SoftwareSettings.getInstance().isShareWithThirdParty() != checkBox.isChecked())
								{
									SoftwareSettings.getInstance().setShareWithThirdParty(checkBox.isChecked());
									SoftwareSettings.getInstance().saveSettings();
								}

								// Without third-party sharing the file goes to the in-app upload
								// screen; otherwise a system share chooser is opened with a
								// content URI for the file.
								if (!SoftwareSettings.getInstance().isShareWithThirdParty())
								{
									Intent intentShare = new Intent();
									intentShare.setClass(GisEntityLibraryActivity.this, ShareDataUploadActivity.class);
									intentShare.putExtra("ShareFunctionType", CloudFunctionType.TYPE_FUNCTION_FILE.getValue());
									intentShare.putExtra("ShareFilePath", sharePath);
									GisEntityLibraryActivity.this.startActivity(intentShare);
								}
								else
								{
									Intent intent = new Intent(Intent.ACTION_SEND);
									// Only .jpg outputs are announced as images; every other
									// export is sent as any type.
									intent.setType(sharePath.endsWith(".jpg") ? "image/*" : "*/*");
									intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra(Intent.EXTRA_STREAM, AppContext.getFileUri(GisEntityLibraryActivity.this, new File(sharePath)));
									startActivity(Intent.createChooser(intent, getTitle()));
								}
							}

							@Override
							public void onNegativeClick(View v, DialogInterface dialog, int which)
							{
							}
						});
						dlgBuilder.show();
					}
					else
					{
						showMessageById(R.string.string_prompt_export_file_succeed);
					}
					break;
				}
				case 8:
					showMessageById(R.string.string_prompt_export_file_failed);
					setWaitingVisible(false);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Passes the current page's selection to GisDataManager, or clears it with -1 and null when
	 * nothing is selected, then opens the export picker with request code 477.
	 */
	private void launchExportSelect()
	{
		ViewPager viewpager = findViewById(R.id.viewPager_Fragment);
		CommonV4Fragment fragment = (CommonV4Fragment)pagerAdapter.getItem(viewpager.getCurrentItem());
		GisEntityLibraryFragment gridFragment = (GisEntityLibraryFragment)fragment;
		ArrayList<Long> selectItemList = gridFragment.getSelectedEntityIds();
		if(selectItemList.size() > 0)
		{
			GisDataManager.getInstance().setSelectedEntities(viewpager.getCurrentItem(), selectItemList);
		}
		else
		{
			GisDataManager.getInstance().setSelectedEntities(-1, null);
		}

		Intent intent = new Intent(this, MxCadFileSelectActivity.class);

		// 为结果设置过滤文件
		ArrayList<String> formatList = new ArrayList<String>();

		// The order of this list is a contract with onActivityResult: the picker returns the
		// chosen entry's index as "selectedFormatIndex", so 0 and 1 are CAD, 2 and 3 delimited
		// text, 4 xls, 5 xlsx, 6 and 7 the two shapefile kinds, 8 kml, 9 kmz. Reordering or
		// inserting entries needs the same change in the switch there.
		formatList.add(StringUtils2.format("%s(*.dxf)", AppContext.getStringById(R.string.label_format_name_cad)));
		formatList.add(StringUtils2.format("%s(*.dwg)", AppContext.getStringById(R.string.label_format_name_cad)));
		formatList.add(StringUtils2.format("%s(*.txt)", getString(R.string.label_format_name_gis_xls)));
		formatList.add(StringUtils2.format("%s(*.csv)", getString(R.string.label_format_name_gis_xls)));
		formatList.add(StringUtils2.format("%s(*.xls)", getString(R.string.label_format_name_gis_xls)));
		formatList.add(StringUtils2.format("%s(*.xlsx)", getString(R.string.label_format_name_gis_xls)));
		formatList.add(StringUtils2.format("%s(*.shp)", getString(R.string.label_format_name_gis_xyh_shp)));
		formatList.add(StringUtils2.format("%s(*.shp)", getString(R.string.label_format_name_gis_blh_shp)));
		formatList.add(StringUtils2.format("%s(*.kml)", getString(R.string.label_format_export_name_kml)));
		formatList.add(StringUtils2.format("%s(*.kmz)", getString(R.string.label_format_export_name_kml)));
		intent.putExtra("InputNameEnable", true);
		intent.putExtra("GisExport", true);

		// A layer index is passed only when the export is tied to one layer: the sole layer, or
		// the current page with a selection. The layer name becomes the default file name only
		// when there are several layers.
		if(GisDataManager.getInstance().getLayerCount() == 1 || selectItemList.size() > 0)
		{
			intent.putExtra("ExportLayerIndex", viewpager.getCurrentItem());
			if(GisDataManager.getInstance().getLayerCount() != 1)
			{
				intent.putExtra("DefaultFileName", GisDataManager.getInstance().getLayer(viewpager.getCurrentItem()).getName());
			}
		}

		if(AppContext.getAppId() == AppId.APP_ID_SURVEY_FOR_GEO)
		{
			intent.putExtra("RootPath", ProjectManager2.getInstance().getGeoRootPath());
		}
		else
		{
			intent.putExtra("RootPath", ProjectManager2.getInstance().getRootPath());
		}

		intent.putStringArrayListExtra("FileFormatList", formatList);
		startActivityForResult(intent, 477);
	}

	/**
	 * Opens a picker restricted to shapefiles in the shapefile folder; its answer comes back under
	 * request code 489.
	 */
	private void launchImportSelect()
	{
		Intent intent = new Intent(this, FileSelectActivity.class);

		// 为结果设置过滤文件
		ArrayList<String> formatList = new ArrayList<>();


		formatList.add(StringUtils2.format("%s(*.shp)", getString(R.string.label_format_name_shp)));
		intent.putExtra("RootPath", ProjectManager2.getInstance().getShapefileRootPath());

		intent.putStringArrayListExtra("FileFormatList", formatList);
		startActivityForResult(intent, 489);
	}

	@Override
	public void finish()
	{
		// Back handling runs through here: if the current page's handleBackPressed returns true,
		// the page has consumed it and the activity stays open.
		ViewPager viewpager = findViewById(R.id.viewPager_Fragment);
		// with no layers (onCreate closes at once) there is no page to ask
		CommonV4Fragment fragment = pagerAdapter.getCount() > 0 ? pagerAdapter.getItem(viewpager.getCurrentItem()) : null;
		
		if(fragment != null && ((CommonGridBaseFragment)fragment).handleBackPressed())
		{
			return;
		}

		// The export selection lives in the shared GisDataManager and is reset here whenever the
		// activity actually closes.
		GisDataManager.getInstance().setSelectedEntities(-1, null);

		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		final ViewPager viewpager = (ViewPager) findViewById(R.id.viewPager_Fragment);
		CommonV4Fragment fragment = pagerAdapter.getItem(viewpager.getCurrentItem());		
		
		// Every result is forwarded to the current page first. Only the lower 16 bits of the
		// request code are kept, because requests started from a fragment come back with a
		// fragment index packed into the upper bits; masking lets them compare equal to 477 and
		// 489.
		int nFragmentRequestCode = requestCode & 0xFFFF;
		fragment.onActivityResult(nFragmentRequestCode, resultCode, data);
		
		// Picker results count only when the picker returns 998 with data; other result codes end
		// here.
		if(resultCode == 998 && data != null)
		{
			if(nFragmentRequestCode == 477)
			{
				final String rootPath = data.getStringExtra("RootPath");

				final int formatIndex = data.getIntExtra("selectedFormatIndex", -1);
				final boolean exportBlh = data.getBooleanExtra("ExportBLH", false);
				final boolean exportNeh = data.getBooleanExtra("ExportNEh", false);
				final boolean exportZip = data.getBooleanExtra("ExportZip", false);

				// The separator defaults to TYPE_0 when the picker sends none.
				final FormatSeparator separator = FormatSeparator.fromCode(data.getIntExtra("SeparateType", FormatSeparator.TYPE_0.getCode()));

				// The wait overlay is shown through the handler before the worker starts; the
				// worker's closing message 7 or 8 hides it again.
				messageHandler.sendEmptyMessage(1);
				new Thread(new Runnable() {

					@Override
					public void run()
					{
						// The export password goes to the exporters that take a key; text and
						// shapefile exports list any encrypted files they write in
						// encryptFilePathList.
						final String key = SoftwareSettings.getInstance().getExportPassword();
						boolean bExportResult = false;

						ArrayList<String> encryptFilePathList = new ArrayList<String>();

						// Indices follow the format list built in launchExportSelect; an index
						// outside 0 to 9, including the default -1, leaves the result false and
						// ends in message 8.
						switch (formatIndex)
						{
							case 0:   // CAD(*.dxf)
							case 1: {   // CAD(*.dwg)
								File outFile = new File(rootPath);
								// For CAD the result is whether the exported file exists at rootPath.
								GisDataManager.getInstance().exportCad(rootPath);
								bExportResult = outFile.exists();
								break;
							}
							case 2:  // GIS-EXCEL(*.txt)/(*.csv)
								bExportResult = GisDataManager.getInstance().exportText(rootPath, encryptFilePathList, key, separator, exportBlh, exportNeh);
								break;
							case 3:  // GIS-EXCEL(*.txt)/(*.csv)
								bExportResult = GisDataManager.getInstance().exportText(rootPath, encryptFilePathList, key, separator, exportBlh, exportNeh);
								break;
							case 4:  // GIS-EXCEL(*.xls)
								bExportResult = GisDataManager.getInstance().exportExcel(rootPath, key, exportBlh, exportNeh);
								break;
							case 5:  // GIS-EXCEL(*.xlsx)
								bExportResult = GisDataManager.getInstance().exportExcelXlsx(rootPath, exportBlh, exportNeh);
								break;
							case 6:  // GIS-SHAPEFILE(*.shp)
							case 7:  // GIS-SHAPEFILE(*.shp)
								bExportResult = GisDataManager.getInstance().exportShapefile(rootPath, encryptFilePathList, key, formatIndex == 7);
								break;
							case 8: // KML(*.kml)
								bExportResult = GisDataManager.getInstance().exportKml(rootPath);
								break;
							case 9: // KML(*.kmz)
								bExportResult = GisDataManager.getInstance().exportKmz(rootPath);
								break;
						}

						// Path to show or share: rootPath when no encrypted files were written,
						// the single encrypted file when there is one, and an empty string when
						// there are several, which suppresses the share dialog.
						String path = "";
						if(encryptFilePathList.size() <= 0)
						{
							path = rootPath;
						}
						else if(encryptFilePathList.size() == 1)
						{
							path = encryptFilePathList.get(0);
						}

						// Zipping is skipped for kmz, which is already a zip archive, and when the
						// output is a single file.
						if(bExportResult && exportZip && formatIndex != 9 && !FileUtils2.isSingleFile(rootPath))
						{
							// The shared cancel flag is reset before this run; a cancel left over
							// from an earlier run would otherwise stop this zip after its first
							// file.
							FileUtils2.zipCancelled = false;

							// The archive is named after rootPath without its extension:
							// "/data/out.shp" gives prefix "/data/out", archive "/data/out.zip"
							// and side folders "/data/out_Files" and "/data/out_Images".
							String prefix = rootPath;
							if(prefix.indexOf('.') > 0)
							{
								prefix = prefix.substring(0, prefix.lastIndexOf('.'));
							}

							String zipPath = prefix + ".zip";
							File destPath  = new File(zipPath);
							// A stale archive at that path is removed before writing.
							if(destPath.isFile())
							{
								destPath.delete();
							}
							ZipOutputStream out = null;
							boolean zipFailed = false;

							try
							{
								out = new ZipOutputStream(new FileOutputStream(destPath));

								// Encrypted outputs go in at the archive root in place of
								// rootPath; side folder contents go under "files/" and "images/".
								// The cancel flag is checked after each file and ends that loop
								// early.
								if(encryptFilePathList.size() > 0)
								{
									for (int i = 0; i < encryptFilePathList.size(); ++i)
									{
										File file = new File(encryptFilePathList.get(i));
										FileUtils2.addToZip(out, "", file);

										if (FileUtils2.zipCancelled)
										{
											break;
										}
									}
								}
								else
								{
									File file = new File(rootPath);
									FileUtils2.addToZip(out, "", file);
								}

								File filedir = new File(prefix + "_Files");
								if(filedir.exists())
								{
									File[] files = filedir.listFiles();
									if(files != null)
									{
										for(int i = 0; i < files.length; ++i)
										{
											File file = files[i];

											FileUtils2.addToZip(out, "files/", file);

											if (FileUtils2.zipCancelled)
											{
												break;
											}

										}
									}
								}

								filedir = new File(prefix + "_Images");
								if(filedir.exists())
								{
									File[] files = filedir.listFiles();
									if(files != null)

									{
										for(int i = 0; i < files.length; ++i)
										{
											File file = files[i];

											FileUtils2.addToZip(out, "images/", file);

											if (FileUtils2.zipCancelled)
											{
												break;
											}

										}

									}

								}

							}
							catch(Exception ex)
							{
								// A write error marks the zip as failed and also as cancelled, so
								// the partial archive is deleted below and the export is reported
								// as failed.
								zipFailed = true;
								FileUtils2.zipCancelled = true;
								ex.printStackTrace();
							}

							// finish writes the zip's central directory before close; errors while
							// closing are ignored.
							if(out != null)
							{
								try
								{
									out.finish();
									out.close();
								}
								catch(Exception ex)
								{

								}
							}

							// After archiving, the loose outputs and side folders are removed,
							// leaving only the zip. They are kept when writing the archive failed.
							if(!zipFailed)
							{
								FileUtils2.deleteFiles(new File(prefix + "_Files"));
								FileUtils2.deleteFiles(new File(prefix + "_Images"));

								// With encrypted outputs those files are removed along with the
								// path named by prefix; otherwise rootPath itself is removed.
								if(encryptFilePathList.size() > 0)
								{
									for (int i = 0; i < encryptFilePathList.size(); ++i)
									{
										FileUtils2.deleteFiles(new File(encryptFilePathList.get(i)));
									}

									FileUtils2.deleteFiles(new File(prefix));
								}
								else
								{
									FileUtils2.deleteFiles(new File(rootPath));
								}
							}

							// A cancelled run deletes the archive and reports failure; a finished
							// one is shown through AppContext.showFile and becomes the path
							// offered for sharing.
							if (FileUtils2.zipCancelled)
							{
								if(destPath.exists())
								{
									destPath.delete();
								}
								bExportResult = false;
							}
							else
							{
								AppContext.showFile(zipPath);
								path = zipPath;
							}
						}

						// Message 7 carries the path in "FileSharePath"; message 8 carries it too,
						// but the handler does not read it.
						Bundle bundle = new Bundle();
						bundle.putString("FileSharePath", path);

						Message message = new Message();
						message.what = bExportResult ? 7 : 8;

						message.setData(bundle);

						messageHandler.sendMessage(message);
					}
				}).start();
			}
            else if(nFragmentRequestCode == 489)
			{
				String rootPath = data.getStringExtra("RootPath");

				if(GisDataManager.getInstance().importShapefile(rootPath))
				{
					showMessageById(R.string.string_prompt_import_file_succeed);

					// After a successful import the last layer, at index count minus one, gets a
					// new page, and the pager moves to it.
					int index = GisDataManager.getInstance().getLayerCount() - 1;
					GisLayer layer = GisDataManager.getInstance().getLayer(index);

					GisEntityLibraryFragment addfragment = new GisEntityLibraryFragment();
					addfragment.setLayer(index, layer);
					pagerAdapter.addFragment(addfragment);
					// The pager and its tabs take the new page only when told.
					pagerAdapter.notifyDataSetChanged();

					if(index < pagerAdapter.getCount())
					{
						viewpager.setCurrentItem(index);
					}

					TabLayout tabLayout = findViewById(R.id.tabLayout_Fragment);
					// A library that opened with one layer had its tabs hidden and the layer name
					// in the title; with a second layer the tabs return and the title goes back to
					// the library name.
					if(tabLayout.getVisibility() == View.GONE)
					{
						setTitleText(getString(R.string.surface_feature_library));
						tabLayout.setVisibility(View.VISIBLE);
					}

					// Past three tabs the strip scrolls, matching the fixed-mode rule in onCreate.
					if(pagerAdapter.getCount() > 3)
					{
						tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
					}
				}
				else
				{
					showMessageById(R.string.note_import_fail);
				}

			}
		}
	}

	/**
	 * The page listener callbacks have no work to do.
	 */
	@Override
	public void onPageScrollStateChanged(int state)
	{
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		
	}

	/**
	 * Wires the import and export buttons to their pickers.
	 */
	public void bindButtonListeners()
	{
		setClickListener(R.id.button_Import, new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				launchImportSelect();
			}
		});

		setClickListener(R.id.button_Export, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				launchExportSelect();
			}
		});
	}
}

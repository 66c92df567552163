/*
 * Lists the NTRIP servers kept in NtripServerStore and lets the user add, edit, delete, share or
 * pick one. serverItems is a filtered view of the store that refreshList rebuilds after each
 * change. In base mode it leaves out entries marked hidden in base mode, so list positions can
 * differ from store indexes, and storeIndexOf maps between them. Add and edit open
 * EditServerItemActivity and apply its result code 998 reply in onActivityResult. Opening an item
 * returns it to the caller with the same code, and the store is saved when the screen is
 * destroyed.
 */
package com.melvilor.device.ntrip;

import android.content.Intent;

import com.south.survx.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.TextFileWriter;
import com.melvilor.base.custom.ServerListAdapter;
import com.melvilor.cloud.CloudFunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectManager2;

import java.util.ArrayList;

public class ServerIPManageActivity extends CommonGridBaseActivity{
	
	/**
	 * This is the list handed to the adapter. It is cleared and refilled in place so the adapter
	 * keeps seeing the same object.
	 */
	private ArrayList<NtripServerItem>	serverItems	= new ArrayList<NtripServerItem>();
	
	/**
	 * Read from the caller's BaseMode extra in initDataList and forwarded to the edit screen.
	 */
	private boolean						baseMode	= false;
	  
	@Override
	protected void onAddItem() {
		Intent intent = new Intent(this, EditServerItemActivity.class);
		intent.putExtra("BaseMode", baseMode);
		this.startActivityForResult(intent, R.id.button_Add);
	}

	@Override
	protected void onExportItems() {
	}

	@Override
	protected void onImportItems() {
	}

	@Override
	protected void onShareItems() {
		ArrayList<Integer> listSelectItems = selectionController.getSelectedPositions();
		
		String sValue = "";
		String sFileName = "";
		String sFilePath = "";
		
		// Selected entries are joined with CRLF into the share text. Once that text passes 256
		// characters the loop stops adding entries and picks a temp-file name derived from the
		// text.
		for (int i=0; i<listSelectItems.size(); i++){
			// Long content is also written to a file
			if (sValue.length() > 256){
				sFileName = StringUtils2.format("%s/%s", ProjectManager2.getInstance().getTempPath(), StringUtils2.toFileName(sValue));
				break;
			}
			
			NtripServerItem serverItem = (NtripServerItem) selectionController.getItem(listSelectItems.get(i));
			
			if (!sValue.isEmpty()){
				sValue += "\r\n";
			}
			sValue += serverItem.toString();
		}
		
		// When a file name was chosen, every selected entry is written to the file, the text gains
		// trailing ellipsis lines, and the file path is shared as well. If the file cannot be
		// opened, only the shortened text is shared.
		if (sFileName.length() > 0){
			TextFileWriter textFileWriter = new TextFileWriter(sFileName);
			if (textFileWriter.open()){
				sValue += "\r\n......\r\n......";
				for (int i=0; i<listSelectItems.size(); i++){
					NtripServerItem serverItem = (NtripServerItem) selectionController.getItem(listSelectItems.get(i));
					textFileWriter.write(StringUtils2.format("%s\r\n", serverItem.toString()));
				}
				textFileWriter.close();
				sFilePath = sFileName;
			}
		}

		Intent intent = new Intent();
		intent.setClass(this, ShareDataUploadActivity.class);
		intent.putExtra("ShareFunctionType", CloudFunctionType.TYPE_FUNCTION_CORS_LIST.getCode());
		intent.putExtra("ShareContent", sValue);
		if (sFilePath.length() > 0){
			intent.putExtra("ShareFilePath", sFilePath);
		}
		this.startActivityForResult(intent, R.id.button_Share);
	}

	@Override
	protected void onConfirmSelection() {
		finish();
	}

	@Override
	public void onShareItem() {
		int nPosition = selectionController.getSelectedPosition();
		// A negative position means no row is selected.
		if (nPosition < 0)
		{
			return;
		}

		NtripServerItem serverItem = (NtripServerItem) selectionController.getItem(nPosition);

		Intent intent = new Intent();
		intent.setClass(this, ShareDataUploadActivity.class);

		intent.putExtra("ShareFunctionType", CloudFunctionType.TYPE_FUNCTION_CORS_LIST.getCode());
		intent.putExtra("ShareContent", serverItem.toString());

		this.startActivityForResult(intent, R.id.button_Share);
	}

	private void refreshList() {
		serverItems.clear();

		for (int i = 0; i < NtripServerStore.getInstance().getCount(); i++) {
			NtripServerItem item = NtripServerStore.getInstance().getItem(i);
			// An entry is kept when not in base mode, or when it is not marked hidden in base
			// mode.
			if (!baseMode || !item.isHiddenInBaseMode()) {
				serverItems.add(item);
			}
		}
		
		// The selection is cleared because rows may shift after the rebuild.
		selectionController.setSelectedPosition(-1);
	}

	/**
	 * Items are matched by reference, so this finds the exact store object behind the row.
	 * Out-of-range positions and unmatched items fall back to the position itself. For example, in
	 * base mode with store entry 1 hidden, row 1 maps to store index 2.
	 */
	private int storeIndexOf(int nPosition) {
		if (nPosition < 0 || nPosition >= serverItems.size()) {
			return nPosition;
		}
		NtripServerItem item = serverItems.get(nPosition);
		for (int i = 0; i < NtripServerStore.getInstance().getCount(); i++) {
			if (NtripServerStore.getInstance().getItem(i) == item) {
				return i;
			}
		}
		return nPosition;
	}

	@Override
	protected void onSelectImage() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled results, other result codes and missing data carry no item.
		if (resultCode != 998 || data == null) {
			return;
		}

		NtripServerItem serverItem = new NtripServerItem();
		serverItem.parse(data.getStringExtra("NtripServerItem"));

		// The request code tells an add apart from an edit. An edit replaces the store entry
		// behind the row the edit screen echoed back.
		if (R.id.button_Add == requestCode) {
			NtripServerStore.getInstance().add(serverItem);

			refreshList();

		} else if (R.id.button_Edit == requestCode) {
			int nPosition = data.getIntExtra("Position", -1);
			NtripServerStore.getInstance().set(storeIndexOf(nPosition), serverItem);
			refreshList();
		}
	}

	@Override
	protected void deleteItem(int nPosition) {
		// Removal is by object, so the filtered position needs no index translation.
		NtripServerItem item = (NtripServerItem) selectionController.getItem(nPosition);
		NtripServerStore.getInstance().remove(item);
		refreshList();
	}

	@Override
	protected void deleteItems(ArrayList<Integer> listSelectItems) {
		// The loop walks the selection from its end and removes only items whose id is 256 or
		// more. Any other selected item stays in the store.
		for (int i=listSelectItems.size()-1; i>=0; i--){
			NtripServerItem item = (NtripServerItem) selectionController.getItem(listSelectItems.get(i));
			if (item.id >= 256){
				NtripServerStore.getInstance().remove(item);
			}
		}
		
		refreshList();
	}

	@Override
	protected void editItem(int nPosition) {
		if (nPosition < 0){
			return ;
		}
		
		NtripServerItem item = (NtripServerItem) selectionController.getItem(nPosition);
		
		Intent intent = new Intent(this, EditServerItemActivity.class);
		intent.putExtra("NtripServerItem", item.toString());
		intent.putExtra("Position", nPosition);
		intent.putExtra("BaseMode", baseMode);

		this.startActivityForResult(intent, R.id.button_Edit);
	}

	@Override
	public void onDestroy() {
		// Every add, edit and delete made on this screen is saved here in one step.
		NtripServerStore.getInstance().save();
		super.onDestroy();
	}

	@Override
	protected void openItem(int nPosition) {
		if (nPosition < 0) {
			return;
		}

		// The chosen server is handed back to the caller as a string under result code 998, the
		// same format the edit screen uses.
		NtripServerItem item = (NtripServerItem) selectionController.getItem(nPosition);
		
		Intent intent = new Intent();
		intent.putExtra("NtripServerItem", item.toString());
		setResult(998, intent);
		finish();
	}

	@Override
	protected void initDataList() {
		this.setTitleText(getString(R.string.title_ntrip_server_manage));

		shareEnabled = true;

		baseMode = getIntent().getBooleanExtra("BaseMode", false);
		
		// Generate list
		try {
			// The adapter is created once and wraps serverItems. If creating it throws, the method
			// returns before the grid gets an adapter or the list is filled.
			if (selectionController == null) {
				selectionController = new ServerListAdapter(this, this, serverItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		gridView.setAdapter(selectionController);

		refreshList();
	}
}

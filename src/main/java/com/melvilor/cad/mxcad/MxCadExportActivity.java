/*
 * Builds a DXF TABLES section from the layers in LayerManager and writes it as UTF-8 to the file
 * named in the name field. On success it returns the path and finishes; on an empty name or a
 * write error it shows a toast and stays open.
 */
package com.melvilor.cad.mxcad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvilor.base.CommonBaseActivity;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.data.LayerManager;
import com.south.survx.R;

import geo.cad.layer.CadLayerItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/// CAD图层导出
/**
 * Exports the project's CAD layers as a DXF layer table (<name>.dxf in the project's export
 * folder): each layer's name, colour (ACI 7 with its RGB in group 420; negative when hidden) and
 * lock flag. Answers 100 with the file as "RootPath".
 */
public class MxCadExportActivity extends CommonBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mxcad_export);
		setTitle(R.string.title_mxcad_export);
		bindClickListener(R.id.button_OK, this);
	}

	static String layerTable() {
		StringBuilder dxf = new StringBuilder();
		int count = LayerManager.getInstance().getLayerCount();
		// Group 70 in the table header gives the number of layer entries that follow.
		dxf.append("0\nSECTION\n2\nTABLES\n0\nTABLE\n2\nLAYER\n70\n").append(count).append('\n');
		for (int i = 0; i < count; i++) {
			CadLayerItem layer = LayerManager.getInstance().getLayer(i);
			dxf.append("0\nLAYER\n2\n").append(layer.getName()).append('\n');
			// A layer that is not editable gets flag 4, the lock bit; an editable layer gets 0.
			dxf.append("70\n").append(layer.isEditable() ? 0 : 4).append('\n');
			dxf.append("62\n").append(layer.isVisible() ? 7 : -7).append('\n');
			// Only the low 24 bits of the colour are kept, dropping alpha; for example 0xFF336699
			// is written as 3368601.
			dxf.append("420\n").append(layer.getColor() & 0xFFFFFF).append('\n');
			dxf.append("6\nCONTINUOUS\n");
		}
		dxf.append("0\nENDTAB\n0\nENDSEC\n0\nEOF\n");
		return dxf.toString();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.button_OK) {
			return;
		}
		String name = getViewText(R.id.editText_Name).trim();
		if (name.isEmpty()) {
			showToast(getString(R.string.label_export_file_name));
			return;
		}
		// A name without the ".dxf" ending gets it appended, so "site" becomes "site.dxf" in the
		// export folder. FileOutputStream overwrites a file that already has that name.
		File file = new File(ProjectManager2.getInstance().getExportPath(), name.endsWith(".dxf") ? name : name + ".dxf");
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(layerTable().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			showToast(getString(R.string.string_prompt_export_failed));
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("RootPath", file.getAbsolutePath());
		setResult(100, intent);
		finish();
	}
}

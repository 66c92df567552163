/*
 * Shows one feature of a GIS layer as a plain list: two header rows, one row per attribute value,
 * then one row per vertex. The screen closes without showing anything when the layer, its
 * collection or the feature index cannot be found.
 */
package com.melvilor.gis.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvilor.base.CommonBaseActivity;
import com.south.survx.R;

import core.gis.data.GisDataManager;
import core.gis.data.entity.GisEntity;
import core.gis.data.entity.GisEntityCollection;
import core.gis.data.layer.GisLayer;

import java.util.ArrayList;
import java.util.Locale;

/// GIS要素详情
/**
 * One feature of a GIS layer ("IndexDetailEntity" the layer, "IndexDetailShpObject" the feature in
 * its collection): name, code, each attribute by its field name, then its vertices.
 */
public class GisEntityItemDetailActivity extends CommonBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gis_entity_item_detail);
		setTitle(R.string.title_gis_entity_detail);

		GisLayer layer = GisDataManager.getInstance().getLayer(getIntent().getIntExtra("IndexDetailEntity", -1));
		GisEntityCollection collection = layer == null ? null : GisDataManager.getInstance().getEntityCollection(layer);
		int index = getIntent().getIntExtra("IndexDetailShpObject", -1);
		// An index left at its default of -1 ends here, as does any index past the collection's
		// end, and so does a missing layer, whose collection stays null.
		if (collection == null || index < 0 || index >= collection.size()) {
			finish();
			return;
		}
		GisEntity entity = collection.getEntity(index);

		ArrayList<String> rows = new ArrayList<String>();
		rows.add(getString(R.string.label_gis_entity_name) + ": " + entity.name);
		rows.add(getString(R.string.label_gis_entity_code) + ": " + entity.code);
		ArrayList<String> fields = layer.getFieldNames();
		for (int i = 0; i < entity.attributeValues.size(); ++i) {
			// Values beyond the known field names are labelled by their 1-based position: with two
			// names and three values, the third row reads "3: value".
			String field = i < fields.size() ? fields.get(i) : String.valueOf(i + 1);
			rows.add(field + ": " + entity.attributeValues.get(i));
		}
		for (int i = 0; i < entity.vertices.size(); ++i) {
			GisEntity.Vertex vertex = entity.vertices.get(i);
			// Grid vertices show north, east and height to 4 decimals; the others show latitude
			// and longitude to 8 decimals, about a millimetre on the ground; Locale.US keeps the
			// decimal point a dot.
			if (vertex.hasGrid) {
				rows.add(String.format(Locale.US, "%d  N %.4f  E %.4f  h %.4f", i + 1, vertex.north, vertex.east, vertex.height));
			} else {
				rows.add(String.format(Locale.US, "%d  B %.8f  L %.8f  H %.4f", i + 1, vertex.latitude, vertex.longitude, vertex.altitude));
			}
		}
		((ListView) findViewById(R.id.listView_Detail)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}

/*
 * Keeps the project's background layers in memory and in BgLayers.txt under the project's config
 * folder. getInstance reads the file once, on first use. Changes made through the layer objects
 * stay in memory until save() rewrites the whole file. On load, only image and shapefile lines are
 * turned back into layers.
 */
package com.melvilor.layer;

import com.melvilor.layer.image.ImageLayerObject;
import com.melvilor.project.ProjectManager2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/// 背景图层管理
/**
 * The project's background layers, kept in the project's config folder (BgLayers.txt, one layer
 * a line: type|file|name|visible|georeference, then the display settings the layer editor sets:
 * layer name|border colour|fill colour|fill transparency|label field|label colour). The list is
 * read on first use; save() writes it.
 */
public class LayerManager {

	private static final String FILE_NAME = "BgLayers.txt";

	private static LayerManager instance = null;

	private final ArrayList<LayerObject> layers = new ArrayList<LayerObject>();

	public static LayerManager getInstance() {
		if (instance == null) {
			instance = new LayerManager();
			// Loaded right after construction, so the first caller already sees the saved layers.
			instance.load();
		}
		return instance;
	}

	private static File getFile() {
		return new File(ProjectManager2.getInstance().getConfigDirectory(), FILE_NAME);
	}

	public int getLayerCount() {
		return layers.size();
	}

	/** The layer at index, or null. */
	public LayerObject getLayer(int index) {
		return index >= 0 && index < layers.size() ? layers.get(index) : null;
	}

	public void addLayer(LayerObject layer) {
		layers.add(layer);
	}

	private void load() {
		layers.clear();
		File file = getFile();
		// A project with no file yet starts with an empty list.
		if (!file.isFile()) {
			return;
		}
		byte[] bytes = new byte[(int) file.length()];
		try (InputStream in = new FileInputStream(file)) {
			int read = 0;
			// Reads until the buffer is full or the stream ends, since one read may return fewer
			// bytes than asked.
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
		} catch (IOException e) {
			return;
		}
		for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
			// The -1 limit keeps trailing empty fields, so a line like 1|a.shp|roads|true| with an
			// empty georeference keeps its fifth field and is not skipped.
			String[] fields = line.split("\\|", -1);
			if (fields.length < 5) {
				continue;
			}
			LayerObject layer;
			if (String.valueOf(LayerDataType.DATA_TYPE_FILE_TIFF_IMAGE.getCode()).equals(fields[0])) {
				layer = new ImageLayerObject(fields[1]);
			} else if (String.valueOf(LayerDataType.DATA_TYPE_FILE_SHP.getCode()).equals(fields[0])) {
				layer = new ShapeLayer(fields[1]);
			} else {
				continue;
			}
			layer.name = fields[2];
			layer.visible = Boolean.parseBoolean(fields[3]);
			layer.setImageConfig(fields[4]);
			// Lines with only the first five fields keep the layer's default display settings.
			if (fields.length >= 11) {
				layer.layerName = fields[5];
				// Colours are saved as signed ints; parsing as long and casting accepts them, e.g.
				// -16776961 gives back 0xFF0000FF.
				layer.borderColor = (int) Long.parseLong(fields[6]);
				layer.fillColor = (int) Long.parseLong(fields[7]);
				layer.fillTransparency = Integer.parseInt(fields[8]);
				layer.labelIndex = Integer.parseInt(fields[9]);
				layer.labelColor = (int) Long.parseLong(fields[10]);
			}
			layers.add(layer);
		}
	}

	public boolean save() {
		StringBuilder text = new StringBuilder();
		for (LayerObject layer : layers) {
			// Bars in the two names become spaces, so the names cannot add fields that would shift
			// the later ones on load.
			text.append(layer.getDataType().getCode()).append('|').append(layer.filePath).append('|')
					.append(layer.name.replace('|', ' ')).append('|').append(layer.visible).append('|')
					.append(layer.getImageConfig()).append('|').append(layer.layerName.replace('|', ' ')).append('|')
					.append(layer.borderColor).append('|').append(layer.fillColor).append('|').append(layer.fillTransparency).append('|')
					.append(layer.labelIndex).append('|').append(layer.labelColor).append('\n');
		}
		File file = getFile();
		// Creates the config folder if it is missing; the file is then overwritten whole, and
		// false reports a write failure.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(text.toString().getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}

package geo.cad.layer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the layers of a drawing file: a DXF file's LAYER table (name, colour), or, for the other
 * layer files (DWG, LandXML, KML/KMZ, OGR text, JSON), one layer named after the file.
 */
public class LayerImporter {

	/** Progress of an import: each file as it is read, then the end with its result. */
	public interface ImportListener {
		void onProgress(String fileName);

		void onFinished(boolean bSuccess);
	}

	/** AutoCAD colour index 1..7 as ARGB; other indices take the foreground black. */
	private static final int[] ACI_COLORS = {0xFF000000, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFF000000};

	public static ArrayList<CadLayerItem> readLayers(String path) throws IOException {
		File file = new File(path);
		if (!file.isFile()) {
			throw new IOException("no file " + path);
		}
		ArrayList<CadLayerItem> layers = new ArrayList<>();
		if (path.toUpperCase().endsWith(".DXF")) {
			readDxfLayers(file, layers);
		}
		if (layers.isEmpty()) {
			CadLayerItem layer = new CadLayerItem();
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			layer.setName(dot > 0 ? name.substring(0, dot) : name);
			layers.add(layer);
		}
		return layers;
	}

	/** DXF group pairs: in the LAYER table each "0 LAYER" record has its name (2) and colour (62). */
	private static void readDxfLayers(File file, ArrayList<CadLayerItem> layers) throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
			boolean inLayerTable = false;
			CadLayerItem layer = null;
			String code;
			while ((code = reader.readLine()) != null) {
				String value = reader.readLine();
				if (value == null) {
					break;
				}
				code = code.trim();
				value = value.trim();
				if (code.equals("2") && layer == null && value.equals("LAYER")) {
					inLayerTable = true;
				} else if (code.equals("0")) {
					if (layer != null) {
						layers.add(layer);
						layer = null;
					}
					if (value.equals("ENDTAB")) {
						inLayerTable = false;
					} else if (inLayerTable && value.equals("LAYER")) {
						layer = new CadLayerItem();
					}
				} else if (layer != null && code.equals("2")) {
					layer.setName(value);
				} else if (layer != null && code.equals("62")) {
					int index = Math.abs(Integer.parseInt(value));
					layer.setColor(index < ACI_COLORS.length ? ACI_COLORS[index] : ACI_COLORS[0]);
					// a negative colour index marks a layer switched off
					layer.setVisible(Integer.parseInt(value) >= 0);
				}
			}
		}
	}
}

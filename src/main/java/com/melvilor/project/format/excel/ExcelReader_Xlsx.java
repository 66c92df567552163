package com.melvilor.project.format.excel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads an Office Open XML workbook (.xlsx): the sheets in workbook order, shared strings, inline
 * strings and values as written.
 */
public class ExcelReader_Xlsx extends ExcelReader {
	private ZipFile zip = null;
	private final ArrayList<String> sheetPaths = new ArrayList<>();
	private final ArrayList<String> sharedStrings = new ArrayList<>();
	private final TreeMap<Integer, HashMap<Integer, String>> cells = new TreeMap<>();

	private Document parse(String name) throws Exception {
		ZipEntry entry = zip.getEntry(name);
		if (entry == null) {
			return null;
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(false);
		factory.setExpandEntityReferences(false);
		for (String feature : new String[] {"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd"}) {
			try {
				factory.setFeature(feature, false);
			} catch (ParserConfigurationException e) {
			}
		}
		try (InputStream in = zip.getInputStream(entry)) {
			return factory.newDocumentBuilder().parse(in);
		}
	}

	/** Text of an element's t children (a rich string has several runs). */
	private static String text(Element element) {
		StringBuilder text = new StringBuilder();
		NodeList runs = element.getElementsByTagName("t");
		for (int i = 0; i < runs.getLength(); i++) {
			text.append(runs.item(i).getTextContent());
		}
		return text.toString();
	}

	@Override
	public boolean open(String path) {
		close();
		try {
			zip = new ZipFile(path);
			Document workbook = parse("xl/workbook.xml");
			Document rels = parse("xl/_rels/workbook.xml.rels");
			if (workbook == null || rels == null) {
				close();
				return false;
			}
			HashMap<String, String> targets = new HashMap<>();
			NodeList relations = rels.getElementsByTagName("Relationship");
			for (int i = 0; i < relations.getLength(); i++) {
				Element relation = (Element) relations.item(i);
				String target = relation.getAttribute("Target");
				targets.put(relation.getAttribute("Id"), target.startsWith("/") ? target.substring(1) : "xl/" + target);
			}
			NodeList sheets = workbook.getElementsByTagName("sheet");
			for (int i = 0; i < sheets.getLength(); i++) {
				String sheetPath = targets.get(((Element) sheets.item(i)).getAttribute("r:id"));
				if (sheetPath != null) {
					sheetPaths.add(sheetPath);
				}
			}
			Document strings = parse("xl/sharedStrings.xml");
			if (strings != null) {
				NodeList items = strings.getElementsByTagName("si");
				for (int i = 0; i < items.getLength(); i++) {
					sharedStrings.add(text((Element) items.item(i)));
				}
			}
			if (!sheetPaths.isEmpty()) {
				selectSheet(0);
			}
			return true;
		} catch (Exception e) {
			close();
			return false;
		}
	}

	@Override
	public void close() {
		try {
			if (zip != null) {
				zip.close();
			}
		} catch (Exception e) {
		}
		zip = null;
		sheetPaths.clear();
		sharedStrings.clear();
		cells.clear();
	}

	@Override
	public int getSheetCount() {
		return sheetPaths.size();
	}

	/** Column index of a cell reference: "A1" 0, "AB12" 27. */
	private static int columnOf(String reference) {
		int column = 0;
		for (int i = 0; i < reference.length() && Character.isLetter(reference.charAt(i)); i++) {
			column = column * 26 + (Character.toUpperCase(reference.charAt(i)) - 'A' + 1);
		}
		return column - 1;
	}

	@Override
	public void selectSheet(int index) {
		if (zip == null || index < 0 || index >= sheetPaths.size()) {
			return;
		}
		cells.clear();
		try {
			Document sheet = parse(sheetPaths.get(index));
			NodeList rows = sheet.getElementsByTagName("row");
			for (int r = 0; r < rows.getLength(); r++) {
				Element row = (Element) rows.item(r);
				String rowReference = row.getAttribute("r");
				int rowIndex = rowReference.isEmpty() ? (cells.isEmpty() ? 0 : cells.lastKey() + 1) : Integer.parseInt(rowReference) - 1;
				HashMap<Integer, String> values = new HashMap<>();
				NodeList list = row.getElementsByTagName("c");
				int column = -1;
				for (int c = 0; c < list.getLength(); c++) {
					Element cell = (Element) list.item(c);
					String type = cell.getAttribute("t");
					String value;
					if (type.equals("inlineStr")) {
						value = text(cell);
					} else {
						NodeList v = cell.getElementsByTagName("v");
						value = v.getLength() > 0 ? v.item(0).getTextContent() : "";
						if (type.equals("s") && !value.isEmpty()) {
							value = sharedStrings.get(Integer.parseInt(value));
						}
					}
					// A cell without its reference follows the one before it.
					String cellReference = cell.getAttribute("r");
					column = cellReference.isEmpty() ? column + 1 : columnOf(cellReference);
					values.put(column, value);
				}
				cells.put(rowIndex, values);
			}
		} catch (Exception e) {
			cells.clear();
		}
	}

	@Override
	public int getRowCount() {
		return cells.isEmpty() ? 0 : cells.lastKey() + 1;
	}

	@Override
	public String getCell(int row, int column) {
		HashMap<Integer, String> values = cells.get(row);
		String value = values == null ? null : values.get(column);
		return value == null ? "" : value;
	}
}

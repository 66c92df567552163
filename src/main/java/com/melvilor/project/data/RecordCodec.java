package com.melvilor.project.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagXYZCoord;
import com.melvilor.nmeaparse.tagDateTime;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * How the project store keeps a record object in a text column: its fields as JSON, each object
 * with its class under "@type" where a field holds a subclass. Reading fills the objects already
 * in place (final fields and the aliases that share them stay one object) and creates the others.
 * Transient fields are not stored. The coordinate and time structs hold their values outside the
 * Java object, so they are written as their values.
 */
public final class RecordCodec {

	private static final String TYPE = "@type";

	private static final Gson GSON = new GsonBuilder()
			.serializeSpecialFloatingPointValues()
			.registerTypeAdapter(tagNEhCoord.class, new ValuesAdapter<tagNEhCoord>() {
				double[] values(tagNEhCoord c) { return new double[]{c.getNorth(), c.getEast(), c.getHeight()}; }
				tagNEhCoord create(double[] v) { tagNEhCoord c = new tagNEhCoord(); set(c, v); return c; }
			})
			.registerTypeAdapter(tagBLHCoord.class, new ValuesAdapter<tagBLHCoord>() {
				double[] values(tagBLHCoord c) { return new double[]{c.getLatitude(), c.getLongitude(), c.getHeight()}; }
				tagBLHCoord create(double[] v) { tagBLHCoord c = new tagBLHCoord(); set(c, v); return c; }
			})
			.registerTypeAdapter(tagXYZCoord.class, new ValuesAdapter<tagXYZCoord>() {
				double[] values(tagXYZCoord c) { return new double[]{c.getX(), c.getY(), c.getZ()}; }
				tagXYZCoord create(double[] v) { tagXYZCoord c = new tagXYZCoord(); set(c, v); return c; }
			})
			.registerTypeAdapter(tagDateTime.class, new ValuesAdapter<tagDateTime>() {
				double[] values(tagDateTime t) {
					return new double[]{t.getYear(), t.getMonth(), t.getDay(), t.getHour(), t.getMinute(), t.getSecond(), t.getMillisecond()};
				}
				tagDateTime create(double[] v) { tagDateTime t = new tagDateTime(); set(t, v); return t; }
			})
			.create();

	private RecordCodec() {
	}

	/** One object with its class. */
	public static String toJson(Object object) {
		return tree(object).toString();
	}

	/** The named fields of an object that are set, each with its class; "" when none is set. */
	public static String toJson(Object object, String[] fieldNames) {
		JsonObject json = new JsonObject();
		for (String name : fieldNames) {
			try {
				Object value = field(object.getClass(), name).get(object);
				if (value != null) {
					json.add(name, tree(value));
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(name, e);
			}
		}
		return json.size() == 0 ? "" : json.toString();
	}

	/** Reads an object written by toJson(Object); null when the text holds none or another kind. */
	public static <T> T fromJson(String text, Class<T> expected) {
		if (text == null || text.isEmpty()) {
			return null;
		}
		try {
			Object value = read(JsonParser.parseString(text), null, expected);
			return expected.isInstance(value) ? expected.cast(value) : null;
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	/** Sets the named fields from toJson(Object, String[]) text; fields it does not hold become null. */
	public static void fill(Object object, String text, String[] fieldNames) {
		JsonObject json = (text == null || text.isEmpty()) ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
		for (String name : fieldNames) {
			try {
				Field field = field(object.getClass(), name);
				JsonElement element = json.get(name);
				field.set(object, element == null ? null : read(element, field.get(object), field.getType()));
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(name, e);
			}
		}
	}

	private static JsonElement tree(Object value) {
		JsonElement element = GSON.toJsonTree(value);
		if (element.isJsonObject()) {
			element.getAsJsonObject().addProperty(TYPE, value.getClass().getName());
		}
		addTypes(value, element);
		return element;
	}

	/** Puts "@type" on each nested object whose field holds a subclass of its declared class. */
	private static void addTypes(Object value, JsonElement element) {
		if (value == null || !element.isJsonObject() || isPlain(value.getClass())) {
			return;
		}
		JsonObject json = element.getAsJsonObject();
		for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				JsonElement child = json.get(field.getName());
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || child == null || !child.isJsonObject()) {
					continue;
				}
				field.setAccessible(true);
				Object fieldValue;
				try {
					fieldValue = field.get(value);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				if (fieldValue != null && fieldValue.getClass() != field.getType() && !isPlain(field.getType())
						&& !isPlain(fieldValue.getClass())) {
					child.getAsJsonObject().addProperty(TYPE, fieldValue.getClass().getName());
				}
				addTypes(fieldValue, child);
			}
		}
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// declared further up
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** The value for a field: the current object filled in place when it is of the stored class, else a new one. */
	private static Object read(JsonElement element, Object current, Class<?> declared) throws ReflectiveOperationException {
		if (element == null || element.isJsonNull()) {
			return null;
		}
		Class<?> type = declared;
		if (element.isJsonObject() && element.getAsJsonObject().has(TYPE)) {
			type = Class.forName(element.getAsJsonObject().get(TYPE).getAsString());
		}
		if (!element.isJsonObject() || GSON.getAdapter(type) instanceof ValuesAdapter || isPlain(type)) {
			if (current instanceof tagNEhCoord || current instanceof tagBLHCoord || current instanceof tagXYZCoord
					|| current instanceof tagDateTime) {
				ValuesAdapter.set(current, ValuesAdapter.numbers(element.getAsJsonArray()));
				return current;
			}
			return GSON.fromJson(element, type);
		}
		Object target = current;
		if (target == null || target.getClass() != type) {
			java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			target = constructor.newInstance();
		}
		JsonObject json = element.getAsJsonObject();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || !json.has(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.getType().isPrimitive() || field.getType() == String.class || field.getType().isEnum()
						|| Collection.class.isAssignableFrom(field.getType()) || Map.class.isAssignableFrom(field.getType())
						? GSON.fromJson(json.get(field.getName()), field.getGenericType())
						: read(json.get(field.getName()), field.get(target), field.getType());
				if (value instanceof Collection && field.get(target) instanceof Collection && Modifier.isFinal(modifiers)) {
					// A final list keeps its object (other fields may share it): its elements are replaced.
					@SuppressWarnings("unchecked")
					Collection<Object> list = (Collection<Object>) field.get(target);
					list.clear();
					list.addAll((Collection<?>) value);
				} else {
					field.set(target, value);
				}
			}
		}
		return target;
	}

	private static boolean isPlain(Class<?> type) {
		return type.isPrimitive() || type.isEnum() || type == String.class || Number.class.isAssignableFrom(type)
				|| type == Boolean.class || Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type);
	}

	/** A struct written as the list of its values. */
	private abstract static class ValuesAdapter<T> extends TypeAdapter<T> {
		abstract double[] values(T value);

		abstract T create(double[] values);

		@Override
		public void write(JsonWriter out, T value) throws IOException {
			if (value == null) {
				out.nullValue();
				return;
			}
			out.beginArray();
			for (double v : values(value)) {
				out.value(v);
			}
			out.endArray();
		}

		@Override
		public T read(JsonReader in) {
			return create(numbers(JsonParser.parseReader(in).getAsJsonArray()));
		}

		static double[] numbers(JsonArray array) {
			double[] values = new double[array.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = array.get(i).getAsDouble();
			}
			return values;
		}

		static void set(Object target, double[] v) {
			if (target instanceof tagNEhCoord) {
				((tagNEhCoord) target).setNorth(v[0]);
				((tagNEhCoord) target).setEast(v[1]);
				((tagNEhCoord) target).setHeight(v[2]);
			} else if (target instanceof tagBLHCoord) {
				((tagBLHCoord) target).setLatitude(v[0]);
				((tagBLHCoord) target).setLongitude(v[1]);
				((tagBLHCoord) target).setHeight(v[2]);
			} else if (target instanceof tagXYZCoord) {
				((tagXYZCoord) target).setX(v[0]);
				((tagXYZCoord) target).setY(v[1]);
				((tagXYZCoord) target).setZ(v[2]);
			} else if (target instanceof tagDateTime) {
				tagDateTime t = (tagDateTime) target;
				t.setYear((int) v[0]);
				t.setMonth((int) v[1]);
				t.setDay((int) v[2]);
				t.setHour((int) v[3]);
				t.setMinute((int) v[4]);
				t.setSecond((int) v[5]);
				t.setMillisecond((int) v[6]);
			}
		}
	}
}

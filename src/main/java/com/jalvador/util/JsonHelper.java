/*
 * Serializes a Java object graph to JSON text with org.json's JSONStringer. toJson starts one
 * stringer, and writeValue dispatches on the runtime class. Null, arrays, collections and maps
 * become JSON null, arrays and objects, and their elements go back through writeValue. Booleans,
 * numbers and strings are written directly, and any other class is treated as a bean whose fields
 * with matching get methods become string-valued members. Errors from the stringer are printed and
 * swallowed rather than thrown.
 */
package com.jalvador.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * @功能：Android下对象转json</p>
 */
public class JsonHelper {
	private static String TAG = "JSONHelper";

	public static String toJson(Object object) {
		JSONStringer jsonStringer = new JSONStringer();
		writeValue(jsonStringer, object);
		return jsonStringer.toString();
	}

	/**
	 * >>>-------------------------属性名转换为get/set名-------------------------<<<
	 */
	public static String toAccessorName(String propertyName, String prefix) {
		// Null or empty names give null; otherwise the first character is upper-cased, so ("name",
		// "get") gives "getName", and a null prefix becomes the text null through String.valueOf.
		if ((propertyName == null) || ("".equals(propertyName))) {
			return null;
		}

		return new StringBuilder(String.valueOf(prefix)).append(
				propertyName.substring(0, 1).toUpperCase()).append(
				propertyName.substring(1)).toString();
	}

	private static void writeValue(JSONStringer writer, Object value) {
		if (isNull(value)) {
			try {
				// Both Java null and JSONObject.NULL end up as JSON null.
				writer.value(null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Only classes that isBean rejects reach the later branches; whatever is left after
			// the array, collection and map checks, such as a Boolean, Number or String, goes to
			// the stringer as is.
			Class<?> valueClazz = value.getClass();
			if (isBean(valueClazz))
				writeBean(writer, value);
			else if (isArrayType(valueClazz))
				writeArray(writer, value);
			else if (isCollectionType(valueClazz)) {
				writeCollection(writer, (Collection<?>) value);
			} else if (isMapType(valueClazz)) {
				writeMap(writer, (Map<?, ?>) value);
			} else {
				try {
					writer.value(value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * >>>-------------------------集合转json数组-------------------------<<<
	 */
	private static void writeCollection(JSONStringer writer,
			Collection<?> collection) {
		try {
			writer.array();
			// Elements are written in the collection's iteration order, each one recursively, so
			// nested lists become nested arrays.
			for (Object value : collection) {
				writeValue(writer, value);
			}
			writer.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @功能：map转换成jsonObject
	 * @param writer
	 * @param map
	 */
	private static void writeMap(JSONStringer writer, Map<?, ?> map) {
		try {
			// Entries come out in the map's own iteration order, and each value is serialized
			// recursively.
			writer.object();
			Set entrys = map.entrySet();
			for (Iterator iterator = entrys.iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				// Keys are written as their string form, so non-String keys such as integers work.
				writer.key(String.valueOf(entry.getKey()));
				writeValue(writer, entry.getValue());
			}
			writer.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isBooleanType(Class<?> clazz) {
		if (clazz != null) {
			// Matches both the primitive boolean class and Boolean; a null class returns false.
			if ((Boolean.TYPE.isAssignableFrom(clazz))
					|| (Boolean.class.isAssignableFrom(clazz))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * >>>-------------------------方法是否存在-------------------------<<<
	 */
	public static boolean hasMethod(Method methods[], String methodName) {
		// Compares names only, so any overload with that name counts, whatever its parameters.
		boolean flag = false;
		for (Method method : methods) {
			if (methodName.equals(method.getName())) {
				flag = true;
				break;
			}
		}

		return flag;
	}

	/**
	 * >>>-------------------------数组转json数组-------------------------<<<
	 */
	private static void writeArray(JSONStringer writer, Object array) {
		try {
			writer.array();
			// Array.get boxes primitive elements, so int[] or double[] arrays serialize the same
			// way as object arrays.
			for (int i = 0; i < Array.getLength(array); i++) {
				Object val = Array.get(array, i);
				writeValue(writer, val);
			}

			writer.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isNumberType(Class<?> clazz) {
		if (clazz != null) {
			// Covers the six numeric primitive classes plus Number and each of its subclasses,
			// such as Integer or BigDecimal; char is not included and is handled as a string.
			if ((Byte.TYPE.isAssignableFrom(clazz))
					|| (Short.TYPE.isAssignableFrom(clazz))
					|| (Integer.TYPE.isAssignableFrom(clazz))
					|| (Long.TYPE.isAssignableFrom(clazz))
					|| (Float.TYPE.isAssignableFrom(clazz))
					|| (Double.TYPE.isAssignableFrom(clazz))
					|| (Number.class.isAssignableFrom(clazz))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * >>>-------------------------判断是否为空-------------------------<<<
	 */
	private static boolean isNull(Object value) {
		// JSONObject.NULL, which is no JSONObject, and Java null are both null.
		if (value == JSONObject.NULL)
			return JSONObject.NULL.equals(value);
		else
			return value == null;
	}

	private static void writeBean(JSONStringer writer, Object bean) {
		try {
			writer.object();
			Class<?> clazz = bean.getClass();
			// getDeclaredMethods and getDeclaredFields see only what the bean's own class
			// declares, so inherited fields and getters are left out.
			Method methods[] = clazz.getDeclaredMethods();
			Field fields[] = clazz.getDeclaredFields();
			for (Field field : fields) {
				try {
					String fieldType = field.getType().getSimpleName();
					String fieldGetName = toAccessorName(field.getName(), "get");
					// 如果不存在此方法，则跳过此字段
					if (!hasMethod(methods, fieldGetName))
						continue;

					// getMethod finds only public methods, so a private getter that passed
					// hasMethod throws here, and the catch below skips the field; fields with only
					// an is-style getter are skipped too.
					Method fieldGetMet = clazz.getMethod(fieldGetName, new Class[0]);
					Object fieldVal = fieldGetMet.invoke(bean, new Object[0]);
					// date类型处理
					String result = null;
					// Fields whose type is named Date are formatted as year-month-day
					// hours:minutes:seconds. Every other non-null value becomes its String.valueOf
					// text, so numbers and booleans are written as JSON strings and nested objects
					// as their toString text.
					if ("Date".equals(fieldType))
						result = (new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", Locale.US))
								.format((Date) fieldVal);
					else if (fieldVal != null)
						result = String.valueOf(fieldVal);

					// The key is written only after the value is computed, so a field whose getter
					// or formatting throws leaves no dangling key.
					writer.key(field.getName());
					writeValue(writer, result);
				} catch (Exception e) {
					// A failure on one field drops only that field, and the loop goes on with the
					// next.
					continue;
				}
			}

			writer.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否是String类型
	 */
	public static boolean isStringType(Class<?> clazz) {
		// Single characters, primitive or boxed, count as strings, so a char takes the stringer's
		// plain value path.
		if (clazz != null) {
			if ((String.class.isAssignableFrom(clazz))
					|| (Character.TYPE.isAssignableFrom(clazz))
					|| (Character.class.isAssignableFrom(clazz))) {
				return true;
			}
		}
		return false;
	}

	public static boolean isArrayType(Class<?> clazz) {
		return clazz != null && clazz.isArray();
	}

	public static boolean isCollectionType(Class<?> clazz) {
		return clazz != null && Collection.class.isAssignableFrom(clazz);
	}

	public static boolean isMapType(Class<?> clazz) {
		return clazz != null && Map.class.isAssignableFrom(clazz);
	}

	private static boolean isPlainType(Class<?> clazz) {
		return (isBooleanType(clazz)) || (isNumberType(clazz))
				|| (isStringType(clazz));
	}

	private static boolean isBean(Class<?> clazz) {
		// Anything that is not plain, an array, a collection or a map counts as a bean, including
		// a Date or an enum value passed in directly.
		return (clazz != null) && (!(isPlainType(clazz)))
				&& (!(isArrayType(clazz))) && (!(isCollectionType(clazz)))
				&& (!(isMapType(clazz)));
	}
}

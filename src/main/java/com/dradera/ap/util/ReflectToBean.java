/*
 * Sets and reads String bean properties by turning field names into accessor names and calling
 * them through reflection. A field such as "name" becomes setName or getName, and failures are
 * logged and skipped rather than thrown.
 */
package com.dradera.ap.util;

import android.util.Log;
import android.util.Pair;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 反射工具类
 */
public class ReflectToBean {
    /**
     * 方法描述:执行Bean对象中,所有属性(全为String)的set方法
     * 
     * @param obj
     *            Object
     * @param params
     *            ArrayList<Pair<String, String>>
     */
    public static void setFieldStringValue(Object obj,
			ArrayList<Pair<String, String>> params) {
		if (obj != null) {
			Class<?> BeanClass = obj.getClass();
			String methodName;
			// params must be non-null. Each pair is handled on its own: a missing public
			// setX(String), including inherited ones, or a setter that throws is logged, and the
			// loop moves on.
			for (Pair<String, String> param : params) {
				methodName = "set" + parseName(param.first);
				try {
					@SuppressWarnings("unchecked")
					Method method = BeanClass.getMethod(methodName,
							String.class);
					method.invoke(obj, param.second);
				} catch (Exception e) {
					Log.e(ReflectToBean.class.getSimpleName(), e.toString(), e);
				}
			}
		}
	}

	/**
	 * param must be non-null, since param.first is read before the try block.
	 */
	public static void setFieldStringValue(Object obj, Pair<String, String> param) {
		if (obj != null) {
			Class<?> BeanClass = obj.getClass();
			String methodName;
			methodName = "set" + parseName(param.first);
			try {
				@SuppressWarnings("unchecked")
				Method method = BeanClass.getMethod(methodName, String.class);
				method.invoke(obj, param.second);
			} catch (Exception e) {
				Log.e(ReflectToBean.class.getSimpleName(), e.toString(), e);
			}
		}
	}

    /**
     * 方法描述:执行Bean对象中对应属性的get方法,返回其字符串值
     * 
     * @param obj
     * @param fieldName
     * @return
     */
	public static String getFieldValue(Object obj, String fieldName) {
		// obj must be non-null. A missing getter, a thrown exception or a null result all give "",
		// and results that are not Strings are turned into text with String.valueOf.
		Class<?> BeanClass = obj.getClass();
		String methodName = "get" + parseName(fieldName);
		String value = "";

		try {
			Method method = BeanClass.getMethod(methodName);
			Object object = method.invoke(obj);
			if(object!=null){
				value = String.valueOf(object);
			}
		} catch (Exception e) {
			Log.e(ReflectToBean.class.getSimpleName(), e.toString(), e);
		}
		return value;
	}

    /**
     * 将字段名首字母大写，用于拼接对应的get,set方法名
     * 
     * @param fldname
     *            字段名
     * @return
     */
    private static String parseName(String fldname) {
        // A null or empty name gives "", so the lookup then targets a method named just "set" or
        // "get".
        if (fldname == null || "".equals(fldname) ) {
            return "";
        }
        return fldname.substring(0, 1).toUpperCase() + fldname.substring(1);
    }

}

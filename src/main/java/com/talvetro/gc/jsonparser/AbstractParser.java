/*
 * Turns JSON text into Property objects shaped by a registered PropertyClass. A subclass keeps the
 * raw text in dataSource, names its expected class through getClassName and implements parse,
 * typically by reading the text and calling parseObject. For each key of a JSONObject, the class's
 * descriptor for that key decides the handling. Primitive values go to the descriptor, nested
 * objects recurse with the nested type's class, and arrays go through parseArray, which parses
 * object elements against the element class.
 */
package com.talvetro.gc.jsonparser;

import android.util.Log;

import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.ArrayProperty;
import com.talvetro.gc.property.NestedProperty;
import com.talvetro.gc.property.PrimitiveProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析的顶级基类
 */
public abstract class AbstractParser {
    protected static final String RESULT = "result";
    protected String dataSource;
    public AbstractParser(String dataSource) {
        this.dataSource = dataSource;
    }
    
    /**
     * 获得一个Property实例
     * @param properName 属性名
     * @param klass 该属性所在的类
     * @return
     */
    protected AbstractProperty getProperty(String properName, PropertyClass klass) {
        // Yields null when the class has no descriptor for the key; parseJsonObjec then skips that
        // key, so JSON fields the class does not declare are ignored.
        return klass.properties.get(properName);
    }
    @SuppressWarnings("unchecked")
    protected ArrayList<?> parseArray(String className ,JSONArray array) throws JSONException, IOException {
        ArrayList<Object> resources = null;
        if(array == null)return resources;
        int len = array.length();
        resources = new ArrayList<Object>(len);
        for(int i = 0; i < len; i++) {
            Object o = array.get(i);
            if(o instanceof JSONObject) {
                Property prop = parseObject(className, (JSONObject)o);
                resources.add(prop);
            } else if(o instanceof String || o instanceof Number || o instanceof Boolean) {
                resources.add(o);
            } else {
                Log.e("Parser", "unknown class '" + o.getClass().getName() + "' in a json array.");
            }
        }
        return resources;
    }
    
    /**
     * 将一个JSON对象描述的数据转换为Property对象
     * @param obj 数据源
     * @return
     * @throws IOException
     * @throws JSONException
     */
    protected final Property parseObject(JSONObject obj) throws IOException, JSONException {
        // The class comes from the subclass; a name with no registered PropertyClass is reported
        // as a JSONException rather than a null result.
        String className = getClassName();
        PropertyClass klass = Property.getKlass(className);
        if(klass == null) {
            throw new JSONException("unknown class '" + className + "'");
        }
        return parseJsonObjec(klass, obj);
    }


    /**
     * Used for array elements, whose class name comes from the array descriptor's element name
     * instead of getClassName.
     */
    private Property parseObject(String className, JSONObject obj) throws IOException, JSONException {

        PropertyClass klass = Property.getKlass(className);
        if(klass == null) {
            throw new JSONException("unknown class '" + className + "'");
        }
        return parseJsonObjec(klass, obj);
    }

    /**子类应该实现这个方法，完成具体的解析 */
    public abstract Object parse() throws IOException, JSONException ;

    private Property parseJsonObjec(PropertyClass klass, JSONObject obj)
            throws JSONException, IOException {
        // Nested types are looked up by name and the result is passed straight in, so a nested
        // type with no registered class fails here.
        if(klass == null) {
            throw new JSONException("klass is 'null' !");
        }
        // Each JSON object gets a fresh instance from the class's factory, which the loop below
        // fills key by key.
        Property property = klass.factory();
        Iterator<String> it = obj.keys();
        while(it.hasNext()) {
            String key = it.next();
            Object value = obj.get(key);
            // JSON null becomes Java null, so primitive descriptors receive null and nested or
            // array properties are set to null.
            if(value == JSONObject.NULL) {
                value = null;
            }
            AbstractProperty prop = getProperty(key, klass);
            if(prop == null) {
                continue;
            }
            if(prop instanceof PrimitiveProperty) {
                PrimitiveProperty pprop = (PrimitiveProperty)prop;
                pprop.parse(property, value);
            } else if(prop instanceof NestedProperty) {
                NestedProperty nprop = (NestedProperty)prop;
                // A value whose JSON type does not match the descriptor, such as a string under a
                // nested property, makes the cast throw ClassCastException.
                nprop.set(property, value == null ? null :
                        parseJsonObjec(Property.getKlass(nprop.getType()), (JSONObject)value));
            } else if(prop instanceof ArrayProperty) {
                ArrayProperty aprop = (ArrayProperty)prop;
                aprop.set(property, parseArray(aprop.elementRegisterName(),(JSONArray)value));
            } else {
                Log.e("Parser", "unknown property for key '" + key + "'");
            }
        }
        return property;
    }

    /** 获得该解析器期望的类型*/
    protected abstract String getClassName();

}

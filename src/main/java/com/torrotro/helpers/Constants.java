/*
 * Holds one shared, lazily created store of string and string-list settings, read and written by
 * key. It also finds drawable resources by name prefix via reflection, filling the public names
 * list and an optional caller list with the matching ids, index for index.
 */
package com.torrotro.helpers;

import android.content.Context;

import com.start.aplication.template.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class Constants {
    private static Constants ourInstance;

    public ArrayList<String> names;
    HashMap<String,String> settings = new HashMap<>();
    HashMap<String,ArrayList<String>> settingsArrays = new HashMap<>();


    /**
     * The first call creates the instance and later calls return it, so stored values are shared
     * by all callers.
     */
    public static Constants getInstance() {
        if (ourInstance == null){
            ourInstance = new Constants();
        }
        return ourInstance;
    }

    private Constants() {

    }

    /**
     * A repeated key overwrites the earlier value; false comes back only if put throws.
     */
    public boolean putValue(String key, String value){
        try{
            settings.put(key,value);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean putArrayValue(String key, ArrayList<String> value){
        try{
            settingsArrays.put(key,value);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns null for a key never stored.
     */
    public String getValue(String key){
        return settings.get(key);
    }

    public ArrayList<String> getListValue(String key){
        return settingsArrays.get(key);
    }

    //Collect names and ids of the drawable resources whose names start with the given prefix
    public void listRaw(String ResStart, Context context, ArrayList<Integer> ids){

        Field[] ID_Fields = R.drawable.class.getFields();
        int resID;

        // Clearing ids leaves it holding only this call's results; with null ids, only names is
        // filled.
        if (ids != null) ids.clear();
        if (names != null) names.clear();

        names = new ArrayList<>();

        for(Field f:ID_Fields){

            if (f.getName().startsWith(ResStart))
            {
                ID_Fields[0].getGenericType().toString();
                // getIdentifier returns 0 when no drawable of that name exists in this package.
                resID = context.getResources().getIdentifier(f.getName(), "drawable", context.getPackageName());

                names.add(f.getName());

                if (ids!=null){
                    ids.add(resID);
                }
            }
        }
    }
}

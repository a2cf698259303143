/*
 * Finds the app's drawable resources by name, using reflection over the generated R.drawable class
 * to list its public fields and matching each field name against a prefix. Two kinds of match are
 * used: a plain prefix match, or a "with digits" match where the character right after the prefix
 * must be a digit. The listing and counting methods rescan the fields on each call and share no
 * state. Ids are resolved through the Context's resources by name and type "drawable", where 0
 * means no such resource.
 */
package com.torrotro.helpers;

import android.content.Context;

import com.start.aplication.template.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ResourcesHelper {

    /**
     * Counts names that are the prefix plus at least one more character, that character being a
     * digit; with prefix "bg", "bg1" and "bg12" count but "bg", "bgx" and "b1" do not.
     */
    public static int countDrawableWithDigits(String prefix){
        Field[] ID_Fields = R.drawable.class.getFields();

        int count = 0;
        for (int i = 0; i < ID_Fields.length; i++) {
            Field curr = ID_Fields[i];
            // The length check keeps charAt(prefix.length()) in range, so a name equal to the
            // prefix is skipped rather than throwing.
            if (curr.getName().startsWith(prefix) && curr.getName().length() > prefix.length()) {
                char nextChar = curr.getName().charAt(prefix.length());
                if (Character.isDigit(nextChar)) {
                    count++;
                }

            }
        }
        return count;
    }


    /**
     * Applies the same digit test as countDrawableWithDigits, so it returns the same count.
     */
    public static int countDrawable(String prefix) {
        Field[] ID_Fields = R.drawable.class.getFields();

        int count = 0;
        for (int i = 0; i < ID_Fields.length; i++) {
            Field curr = ID_Fields[i];
            if (curr.getName().startsWith(prefix) && curr.getName().length() > prefix.length()) {
                char nextChar = curr.getName().charAt(prefix.length());
                if (Character.isDigit(nextChar)) {
                    count++;
                }

            }
        }
        return count;
    }
    public static int countDrawable(String prefix, String sufix) {
        Field[] ID_Fields = R.drawable.class.getFields();

        int count = 0;
        for (int i = 0; i < ID_Fields.length; i++) {
            Field curr = ID_Fields[i];
            // The suffix is only checked with endsWith, so it may overlap the prefix or the digit;
            // with prefix "a" and suffix "1", "a1" is counted.
            if (curr.getName().startsWith(prefix)&&curr.getName().endsWith(sufix) && curr.getName().length() > prefix.length()) {
                char nextChar = curr.getName().charAt(prefix.length());
                if (Character.isDigit(nextChar)) {
                    count++;
                }

            }
        }
        return count;
    }
    /**
     * Unlike the digit variant, any name starting with the prefix is kept, including the prefix
     * itself; ids follow the order of getFields(), which Java does not specify.
     */
    public static ArrayList<Integer> getResourcesIdsForPrefix(String prefix, Context activity){
        Field[] ID_Fields = R.drawable.class.getFields();
        ArrayList<Integer> res = new ArrayList<>();

        for (int i = 0; i < ID_Fields.length; i++) {
            Field curr = ID_Fields[i];
            if (curr.getName().startsWith(prefix)) {
                // Resolves the id by name through Resources instead of reading the field's value;
                // a name that cannot be resolved adds 0.
                int id = activity.getResources().getIdentifier(
                        curr.getName(), "drawable",
                        activity.getPackageName());
                res.add(id);

            }
        }
        return res;
    }
    public static ArrayList<Integer> getResourcesIdsForPrefixWithDigits(String prefix, Context activity){
        Field[] ID_Fields = R.drawable.class.getFields();
        ArrayList<Integer> res = new ArrayList<>();

        for (int i = 0; i < ID_Fields.length; i++) {
            Field curr = ID_Fields[i];
            if (curr.getName().startsWith(prefix) && curr.getName().length() > prefix.length()) {
                char nextChar = curr.getName().charAt(prefix.length());
                if (Character.isDigit(nextChar)) {

                    int id = activity.getResources().getIdentifier(
                            curr.getName(), "drawable",
                            activity.getPackageName());
                    res.add(id);
                }

            }
        }
        return res;
    }
    /**
     * An empty prefix matches every drawable, since startsWith("") is always true.
     */
    public static ArrayList<String> getNamesForPrefix(String prefix){
        Field[] ID_Fields = R.drawable.class.getFields();
        ArrayList<String> res = new ArrayList<>();

        for (int i = 0; i < ID_Fields.length; i++) {
            Field curr = ID_Fields[i];
            if (curr.getName().startsWith(prefix)) {
                res.add(curr.getName());

            }
        }
        return res;
    }

    public static ArrayList<String> getNamesForPrefixWithDigits(String prefix){
        Field[] ID_Fields = R.drawable.class.getFields();
        ArrayList<String> res = new ArrayList<>();

        for (int i = 0; i < ID_Fields.length; i++) {
            Field curr = ID_Fields[i];
            if (curr.getName().startsWith(prefix) && curr.getName().length() > prefix.length()) {
                char nextChar = curr.getName().charAt(prefix.length());
                if (Character.isDigit(nextChar)) {
                    res.add(curr.getName());
                }

            }
        }
        return res;
    }

    /**
     * Returns 0 when no drawable has this name.
     */
    public static int getRes(String name,Context activity){

        return activity.getResources().getIdentifier(
                name, "drawable", activity.getPackageName());

    }

    public static boolean isExist(String name, Context activity){
        int res =  activity.getResources().getIdentifier(
                name, "drawable", activity.getPackageName());
        // getIdentifier returns 0 when nothing matches, so 0 is read as absent.
        if (res==0){
            return false;
        }
        else {
            return true;
        }
    }

}

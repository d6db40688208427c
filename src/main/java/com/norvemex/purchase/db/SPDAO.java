/*
 * Keeps named sets of strings in one private preferences file, with one key per table. Reads fall
 * back to an empty set. Each change copies the stored set, edits the copy and saves it with apply,
 * so adding a present value or removing an absent one rewrites the same set.
 */
package com.norvemex.purchase.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 用 SharedPreferences 保存的字符串集合，每个 table 是一个集合
 */
public class SPDAO {
    private static final String SP_NAME = "spdao";
    private static SPDAO instance;

    private SPDAO() {
    }

    public static synchronized SPDAO getInstance() {
        if (instance == null) {
            instance = new SPDAO();
        }
        return instance;
    }

    private SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean judgeExists(Context context, String table, String value) {
        // A table never written reads as empty, so the answer is false.
        return getSP(context).getStringSet(table, new HashSet<String>()).contains(value);
    }

    public void insert(Context context, String table, String value) {
        // The set returned by getStringSet must not be changed, so a copy is saved.
        Set<String> values = new HashSet<>(getSP(context).getStringSet(table, new HashSet<String>()));
        values.add(value);
        getSP(context).edit().putStringSet(table, values).apply();
    }

    public void delete(Context context, String table, String value) {
        Set<String> values = new HashSet<>(getSP(context).getStringSet(table, new HashSet<String>()));
        // Removing the last value leaves the key holding an empty set rather than dropping it.
        values.remove(value);
        getSP(context).edit().putStringSet(table, values).apply();
    }
}

/*
 * Answers every query with a single row whose one column holds the static value, and accepts
 * writes without storing anything.
 */
package com.bl.locker2019;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** Stands in for a system provider the app reads one row of (downloads, contacts): every query answers value. */
public class OneRow extends ContentProvider {
    /**
     * Static, so a test sets it before the app queries and every provider instance returns it.
     */
    public static String value;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The projection must name exactly one column, since addRow takes one value per column.
        MatrixCursor cursor = new MatrixCursor(projection);
        cursor.addRow(new Object[]{value});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

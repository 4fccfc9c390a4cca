// Stand-in for the device's sign-in service (MAP): the content provider through which other apps
// on the device read what the service knows of this device. A query answers the device data
// (DeviceDataStore) as rows of key and value; the provider cannot be written to.
package com.amazon.identity.auth.device.api;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;

public class MAPInformationProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"key", "value"});
        synchronized (MapRegistry.class) {
            for (Map.Entry<String, String> entry : MapRegistry.sDeviceData.entrySet()) {
                cursor.addRow(new Object[] {entry.getKey(), entry.getValue()});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("MAPInformationProvider is read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("MAPInformationProvider is read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("MAPInformationProvider is read-only");
    }
}

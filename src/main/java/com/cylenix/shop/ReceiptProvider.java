/*
 * Gives other apps read access to files in the receipts folder under the app's cache directory,
 * each addressed by the last segment of a content URI. openFile resolves and opens the file,
 * getType picks a MIME type from its extension, and the query, insert, delete and update
 * operations do nothing.
 */
package com.cylenix.shop;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** Serves files from cacheDir/receipts via content:// URIs. */
public final class ReceiptProvider extends ContentProvider {
    @Override
    public final boolean onCreate() {
        // No setup is needed, since each request resolves its file from the context when it
        // arrives.
        return true;
    }

    @Override
    public final ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(mode, "mode");
        String file = uri.getLastPathSegment();
        if (file == null) {
            throw new FileNotFoundException();
        }
        // Rejecting any slash or ".." keeps the resolved path directly inside the receipts folder.
        if (StringsKt.indexOf(file, '/', 0, false) >= 0 || StringsKt.contains(file, "..", false)) {
            throw new FileNotFoundException();
        }
        Context context = getContext();
        if (context == null) {
            throw new FileNotFoundException();
        }
        File target = new File(new File(context.getCacheDir(), "receipts"), file);
        // Missing paths and directories both fail this check and surface as FileNotFoundException.
        if (!target.isFile()) {
            throw new FileNotFoundException();
        }
        // The flag is ParcelFileDescriptor.MODE_READ_ONLY, so the requested mode is not used and
        // callers always get a read-only descriptor.
        ParcelFileDescriptor open = ParcelFileDescriptor.open(target, 268435456);
        Intrinsics.checkNotNullExpressionValue(open, "open(...)");
        return open;
    }

    @Override
    public final String getType(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        String last = uri.getLastPathSegment();
        // A null last segment is matched as an empty string and falls through to image/png, as
        // does any name without a listed extension; report.jsonl does not end with .json and
        // reaches the third check.
        if (StringsKt.endsWith(last != null ? last : "", ".pdf", false)) {
            return "application/pdf";
        }
        String last2 = uri.getLastPathSegment();
        if (StringsKt.endsWith(last2 != null ? last2 : "", ".json", false)) {
            return "application/json";
        }
        String last3 = uri.getLastPathSegment();
        return StringsKt.endsWith(last3 != null ? last3 : "", ".jsonl", false) ? "text/plain" : "image/png";
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }
}

/*
 * Constants for the access-token table: the content URI, the table and column names that
 * SQLiteHelper uses to build the schema, and the MIME types for a set of rows and for a single
 * row. The class only holds constants and cannot be instantiated.
 */
package com.talvetro.gc;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public final class Tokens {
    public final static Uri CONTENT_URI = Uri
            .parse("content://com.talvetro.gamecenter.provider/tokens");

    public static final String TABLE_ACCESS_TOKEN = "tokens";
    public static final String COL_ID = BaseColumns._ID;
    public static final String COL_GAME_PKG = "game_pkg";
    public static final String COL_PLAYER_ID = "player_id";
    public static final String COL_TOKEN = "access_token";
    public static final String COL_SECRET = "token_secret";

    /**
     * The base types are vnd.android.cursor.dir for a set of rows and vnd.android.cursor.item for
     * a single row.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd.dgc.tokens";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd.dgc.tokens";

    private Tokens() {
    }

}

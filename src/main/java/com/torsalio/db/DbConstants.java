/*
 * Names and numbers for the local market database: its file name and schema version, the
 * search-records table with four record-type codes, and column names for users, securities,
 * articles, topics and search time.
 */
package com.torsalio.db;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * db constants
 */

public class DbConstants {

    /**
     * With SOURCE retention this annotation is discarded at compile time and never appears in
     * class files or at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DbConstantMarker {
    }

    public static final String MARKET_DB_FILE_NAME = "market.db";
    /**
     * MarketDbHelper passes its own dbVersion field, also 5, to the open helper, so changing only
     * this constant does not change the version used.
     */
    public static final int DB_VERSION = 5;

    public static final String DESC = "desc";

    public static final String SEARCH_RECORDS_TABLE = "search_records";
    /**
     * Four integer codes, 1 through 4, for search record types.
     */
    public static final int RECORD_TYPE_1 = 1;
    public static final int RECORD_TYPE_2 = 2;
    public static final int RECORD_TYPE_3 = 3;
    public static final int RECORD_TYPE_4 = 4;

    public static final String USER_ID = "user_id";
    public static final String SEARCH_RECORD_TYPE = "search_record_type";

    public static final String MARKET = "market";
    public static final String MARKET_TYPE = "market_type";
    public static final String INNER_CODE = "inner_code";
    public static final String SECURITY_CODE = "security_code";
    public static final String SECURITY_ABBR = "security_abbr";
    public static final String NICE_NAME = "nice_name";

    public static final String INVESTMENT_ID = "investment_id";
    public static final String USER_FACE = "user_face";
    public static final String ARTICLE_URL = "article_url";
    public static final String ARTICLE_ID = "article_id";
    public static final String TITLE = "title";
    public static final String STRING_TIME = "string_time";
    public static final String SUMMARY = "summary";
    public static final String FROM_MEDIA = "fromMedia";

    public static final String TOPIC_NAME = "topic_name";
    public static final String TOPIC_ID = "topic_id";
    public static final String TOPIC_COVER = "topic_cover";
    public static final String TOPIC_DESCRIPTION = "topic_description";

    public static final String SEARCH_TIME = "search_time";

}

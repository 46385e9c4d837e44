/*
 * Defines the content URIs, table names, column names and SQL selection strings for the
 * com.dradera.mobile.ap content authority. Each nested Dto or list class combines one column
 * interface with BaseColumns. It builds its CONTENT_URI by appending a private path segment to
 * BASE_CONTENT_URI, and buildBlockUri then appends one more segment for a single record. The
 * SELECTION constants are where-clause fragments with ? placeholders, so callers must pass
 * selection arguments in the order the placeholders appear. The two static helpers mark a
 * sync-adapter caller with a query parameter and detect it.
 */
package com.dradera.common.provider;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.dradera.common.utils.ParserUtils;

public class DraderaApContract {

    public static final String CONTENT_AUTHORITY = "com.dradera.mobile.ap";

    private static final String PATH_PRODUCT_LIST = "product_list";

    private static final String INSURE_JOB = "insure_job";
    private static final String PROPERTY_ADDRESS = "property_address";
    private static final String ALL_AREA = "all_area";
    /**
     * The URI path segment insure_model_list is not the same string as the table name
     * Tables.INSURE_MODEL (insure_model), so code that maps URIs to tables must not assume the two
     * match.
     */
    private static final String INSURE_MODEL_LIST = "insure_model_list";
    private static final String INSURE_DETAIL = "insure_detail";

    public static final String QUERY_PARAMETER_DISTINCT = "distinct";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Returns a new Uri with caller_is_syncadapter=true appended; the Uri passed in is left
     * unchanged because Uri is immutable and buildUpon works on a builder.
     */
    public static Uri addCallerIsSyncAdapterParameter(Uri uri) {
        return uri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build();
    }

    /**
     * True only when the caller_is_syncadapter parameter equals exactly "true"; TextUtils.equals
     * tolerates the null returned for a missing parameter, so an absent parameter or a value such
     * as "TRUE" yields false.
     */
    public static boolean hasCallerIsSyncAdapterParameter(Uri uri) {
        return TextUtils.equals("true", uri.getQueryParameter("caller_is_syncadapter"));
    }

    /**
     * Table names; most match a URI path segment, but INSURE_MODEL does not.
     */
    public interface Tables {

        String PRODUCT_LIST = "product_list";

        String INSURE_JOB = "insure_job";
        String PROPERTY_ADDRESS = "property_address";
        String ALL_AREA = "all_area";
        String INSURE_MODEL = "insure_model";
        String INSURE_DETAIL = "insure_detail";

    }

    public interface ProductBaseColumns {
        String PLAN_ID = "plan_id";
        String PRODUCT_ID = "product_id";
    }

    public interface AllAreaColumns {
        /**
         * ID maps to m_id, a column separate from the _id column that the Dto classes also inherit
         * through BaseColumns.
         */
        String ID = "m_id";
        String TEXT = "text";
        String PARENT_ID = "parent_id";
        String CODE = "code";
        String CHILDREN_COUNT = "children_count";
    }

    /**
     * Inherits plan_id and product_id, so model rows carry their plan and product alongside these
     * columns.
     */
    public interface InsureModelColumns extends ProductBaseColumns {
        String ID = "m_id";
        String CONTROL_TYPE_ID = "control_typeid";
        String FIELD_NAME = "field_name";
        String DEFAULT_SELECTED = "default_selected";
        String DISPLAY_ORDER = "display_order";
        String IS_REQUIRED = "is_required";
        String PARENT_ID = "parent_id";
        String BIND_ENTITY = "bind_entity";
        String IS_SELECTED = "is_selected";
        String NAME = "name";
        String INIT_CLASS = "init_class";
        String SETTING_TYPE_ID = "setting_type_id";
        String VALUE = "value";
    }

    public interface InsureJobColumns extends ProductBaseColumns {
        String ID = "m_id";
        String NAME = "name";
        String PARENT_ID = "parent_id";
        String LEVEL = "level";
        String CHILDREN_COUNT = "children_count";
        String CODE = "code";
    }

    public interface InsureDetailColumns extends ProductBaseColumns {
        String HAVE_DESTINATION_COUNTRY="have_destination_country";
        String THE_LATEST_OF_DATE="the_latest_of_date";
        String FIRST_OF_DATE="first_of_date";
        String INSURANT_TYPE_VALUE = "insurant_type_value";
        String INSURANT_TYPE_ID = "insurant_type_id";
        String BENEFICIARY_TYPE_ID = "beneficiary_type_id";
        String INSURE_AREA = "insureArea";
        String NEED_UNDER_WRITING = "need_under_writing";
        String IS_ONLY_COUNTRY = "is_only_country";
        String DEADLINE = "deadline";
        String IS_SELECT_GROUP = "is_select_group";
        String MAX_PEOPLE = "max_people";
        String IS_ADULT_INSURANT = "is_adult_insurant";
        String INSURE_DECLARE_STR = "insure_declare_str";
    }

    public interface ProductListColumns extends ProductBaseColumns {
        String BASIC_KSYS = "basic_keys";
        String BASIC_VALS = "basic_vals";
        String PRO_KEYS = "pro_keys";
        String PRO_VALS = "pro_vals";
        String COMPANY_ID = "company_id";
        String PRODUCT_NAME = "product_name";
        String COMPANY_NAME = "company_name";
        String COMPANY_SHARE_URL = "company_share_url";
        String PLAN_NAME = "plan_name";
        String DEFAULT_PRICE = "default_price";
        String SELL_COUNT = "sell_count";
        String BUY_QUOTA = "buy_quota";
    }

    /**
     * AllAreaDto and PropertyAddressDto share the AllAreaColumns names and the same selection
     * text; only their URI path differs.
     */
    public static class AllAreaDto implements AllAreaColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(ALL_AREA).build();
        public static final String SELECTION = PARENT_ID + " = ?";

        public static Uri buildBlockUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }
    }

    public static class PropertyAddressDto implements AllAreaColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PROPERTY_ADDRESS).build();
        public static final String SELECTION = PARENT_ID + " = ?";

        public static Uri buildBlockUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }
    }

    public static class InsureModelList implements InsureModelColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(INSURE_MODEL_LIST).build();
        /**
         * Two arguments in order: setting_type_id, then parent_id.
         */
        public static final String SELECTION = SETTING_TYPE_ID + " = ? and " + PARENT_ID + " = ?";
        public static final String SELECTION_BY_PARENT_ID = PARENT_ID + " = ?";
        public static final String SELECTION_BY_FIELD_NAME = FIELD_NAME + " = ? and " + SETTING_TYPE_ID + " = ?";
        /**
         * Three arguments: a LIKE pattern for name, with wildcards such as % placed inside the
         * argument, then setting_type_id and parent_id for the alternative match.
         */
        public static final String SELECTION_LIKE_NAME = "(" + NAME + " like ? ) or (" + SETTING_TYPE_ID + " = ? and " + PARENT_ID + " = ? )";
        /**
         * Two setting_type_id arguments; parent_id is fixed at 0 in the text, so only rows whose
         * parent_id is 0 match.
         */
        public static final String SELECTION_INSURE_SELF = "(" + SETTING_TYPE_ID + " = ? or " + SETTING_TYPE_ID + " = ?) and " + PARENT_ID + " = 0";
        public static final String SELECTION_INSURED_SEX = PARENT_ID + " = ? and " + NAME + " like ?";
        /**
         * Three arguments: parent_id, then two name LIKE patterns, either of which may match.
         */
        public static final String SELECTION_FATHER_MOTHER = PARENT_ID + " = ? and ( " + NAME + " like ? or " + NAME + " like ? )";
        /**
         * Two arguments: parent_id and a name pattern that rows must not match.
         */
        public static final String SELECTION_INSURED = PARENT_ID + " = ? and " + NAME + " not like ?";

        /**
         * Five arguments: setting_type_id followed by four field_name LIKE patterns, any one of
         * which satisfies the parenthesised OR group.
         */
        public static final String SELECTION_ADDITION = SETTING_TYPE_ID + " = ? and ( " + FIELD_NAME + " like ? or " + FIELD_NAME + " like ? " +
                "or " + FIELD_NAME + " like ? or " + FIELD_NAME + " like ? )";


        public static Uri buildBlockUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }
    }

    public static class InsureDetailDto implements InsureDetailColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(INSURE_DETAIL).build();
        /**
         * Two arguments in order: product_id, then plan_id; swapping them matches different rows.
         */
        public static final String SELECTION = PRODUCT_ID + " = ? and " + PLAN_ID + " = ?";

        public static Uri buildBlockUri(String plaId) {
            return CONTENT_URI.buildUpon().appendPath(plaId).build();
        }
    }

    public static class InsureJobDto implements InsureJobColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(INSURE_JOB).build();
        public static final String SELECTION = PARENT_ID + " = ?";

        public static Uri buildBlockUri(String plaId) {
            return CONTENT_URI.buildUpon().appendPath(plaId).build();
        }
    }

    public static class ProductList implements ProductListColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PRODUCT_LIST).build();

        public static Uri buildBlockUri(String planid) {
            return CONTENT_URI.buildUpon().appendPath(planid).build();
        }

        public static String getBlockId(Uri blockUri) {
            return blockUri.getPathSegments().get(1);
        }

        /**
         * Divides both bounds by 1000 with integer division, so 61500 and 125999 become "61-125"
         * before ParserUtils.sanitizeId processes the text; the parameters are local copies, so
         * the caller's values are unchanged.
         */
        public static String generateBlockId(long startTime, long endTime) {
            startTime /= 1000;
            endTime /= 1000;
            return ParserUtils.sanitizeId(startTime + "-" + endTime);
        }


    }
}

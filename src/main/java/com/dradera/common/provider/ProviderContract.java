/*
 * Builds the content Uris for each table and holds selection strings that callers pass to
 * DraderaApProvider together with matching selectionArgs. Column names come from the Dao
 * Properties classes, so the where clauses follow those definitions. Each ? is filled positionally
 * from selectionArgs in the order it appears, and LIKE patterns need the caller to supply %
 * wildcards. asSyncAdapter and isSyncAdapter mark a Uri so the provider skips change notifications
 * for it.
 */
package com.dradera.common.provider;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.dradera.common.db.dao.AllAreaDao;
import com.dradera.common.db.dao.InsureDetailDao;
import com.dradera.common.db.dao.InsureJobDao;
import com.dradera.common.db.dao.ModelDao;
import com.dradera.common.db.dao.PropertyAddressDao;

/**
 * 每个table的Uri路径
 */
public class ProviderContract {
    /**
     * This authority must equal the one registered in DraderaApProvider.buildUriMatcher, or no Uri
     * built here will match.
     */
    public static final Uri baseUri = Uri.parse("content://com.dradera.mobile.ap");

    /**
     * Adds caller_is_syncadapter=true to the Uri; notifyChange2 in the provider reads it back
     * through isSyncAdapter.
     */
    public static Uri asSyncAdapter(Uri uri) {
        return uri.buildUpon()
                .appendQueryParameter("caller_is_syncadapter", "true")
                .build();
    }

    /**
     * Only the exact string "true" counts; a missing parameter yields null and so false.
     */
    public static boolean isSyncAdapter(Uri uri) {
        return TextUtils.equals("true", uri.getQueryParameter("caller_is_syncadapter"));
    }

    /**
     * Uri and selections for the InsureModel table, reached through the insure_model_list path.
     */
    public static class InsureModel implements BaseColumns {
        public static final Uri contentUri = baseUri.buildUpon().appendPath("insure_model_list").build();

        /**
         * The appended segment is whatever value the caller passes. DraderaApProvider.insert passes
         * the row's mId here.
         */
        public static Uri buildUri(String planId) {
            return contentUri.buildUpon().appendPath(planId).build();
        }

        /**
         * Two args, in order: settingTypeId, parentId.
         */
        public static final String settingTypeParentSelection = ModelDao.Properties.SettingTypeId.columnName + " = ? and "
                + ModelDao.Properties.ParentId.columnName + " = ?";
        /**
         * Three args: a name pattern, then settingTypeId and parentId; a row matches on the name
         * alone or on both ids.
         */
        public static final String nameOrSettingParentSelection = "(" + ModelDao.Properties.Name.columnName + " like ? ) or ("
                + ModelDao.Properties.SettingTypeId.columnName + " = ? and "
                + ModelDao.Properties.ParentId.columnName + " = ? )";
        public static final String fieldNameSettingSelection = ModelDao.Properties.FieldName.columnName + " = ? and "
                + ModelDao.Properties.SettingTypeId.columnName + " = ?";

        public static final String parentIdSelection = ModelDao.Properties.ParentId.columnName + " = ?";
        /**
         * Two settingTypeId values, either of which matches, restricted to rows whose parentId is
         * 0.
         */
        public static final String settingTypeOrRootSelection = "("+ ModelDao.Properties.SettingTypeId.columnName + " = ? or "
                + ModelDao.Properties.SettingTypeId.columnName + " = ?) and "
                + ModelDao.Properties.ParentId.columnName + " = 0";
        /**
         * Two args: parentId, then a name pattern whose matches are excluded.
         */
        public static final String parentNameNotLikeSelection = ModelDao.Properties.ParentId.columnName + " = ? and " +
                ModelDao.Properties.Name.columnName + " not like ?";
        /**
         * Three args: parentId and two name patterns; the second test uses the literal column
         * name, which equals the name column in the InsureModel schema.
         */
        public static final String parentNameOrNameLikeSelection = ModelDao.Properties.ParentId.columnName + " = ? and ( "
                + ModelDao.Properties.Name.columnName + " like ? or name like ? )";
        /**
         * Five args: settingTypeId first, then four fieldName patterns, any one of which may
         * match.
         */
        public static final String settingTypeFieldNameSelection = ModelDao.Properties.SettingTypeId.columnName + " = ? and ( "
                + ModelDao.Properties.FieldName.columnName + " like ? or "
                + ModelDao.Properties.FieldName.columnName + " like ? or "
                + ModelDao.Properties.FieldName.columnName + " like ? or "
                + ModelDao.Properties.FieldName.columnName + " like ? )";
        /**
         * Two args: parentId, then a name pattern.
         */
        public static final String parentNameLikeSelection = ModelDao.Properties.ParentId.columnName + " = ? and "
                + ModelDao.Properties.Name.columnName + " like ?";
    }

    public static class ProductList implements BaseColumns {
        public static final Uri contentUri = baseUri.buildUpon().appendPath("product_list").build();

        public static Uri buildUri(String planId) {
            return contentUri.buildUpon().appendPath(planId).build();
        }
    }

    /**
     * Uri and selection for the InsureDetail table, reached through the insure_detail path.
     */
    public static class InsureDetail2 implements BaseColumns {
        public static final Uri contentUri = baseUri.buildUpon().appendPath("insure_detail").build();

        public static Uri buildUri(String planId) {
            return contentUri.buildUpon().appendPath(planId).build();
        }

        /**
         * Two args, in order: productId, planId.
         */
        public static final String productPlanSelection = InsureDetailDao.Properties.ProductId.columnName + " = ? and "
                + InsureDetailDao.Properties.PlanId.columnName + " = ?";
    }

    public static class InsureJob implements BaseColumns {
        public static final Uri contentUri = baseUri.buildUpon().appendPath("insure_job").build();

        /**
         * One arg, the parentId whose direct children are wanted; for example "0" returns the rows
         * whose parentId is 0.
         */
        public static final String parentIdSelection = InsureJobDao.Properties.ParentId.columnName + " = ?";
    }

    public static class AllArea implements BaseColumns {
        public static final Uri contentUri = baseUri.buildUpon().appendPath("all_area").build();

        /**
         * One arg, the parentId; the AllArea rows under one parent come back one level at a time.
         */
        public static final String parentIdSelection = AllAreaDao.Properties.ParentId.columnName + " = ?";
    }

    public static class PropertyAddress implements BaseColumns {
        public static final Uri contentUri = baseUri.buildUpon().appendPath("property_address").build();

        /**
         * One arg, the parentId, used the same way as for AllArea.
         */
        public static final String parentIdSelection = PropertyAddressDao.Properties.ParentId.columnName + " = ?";
    }

}

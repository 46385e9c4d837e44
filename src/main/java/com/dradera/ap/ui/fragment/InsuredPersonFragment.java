/*
 * Lets the user build a list of insured persons for a policy and shows the total premium. Each add
 * or edit opens InsuredPessionInfoAddActivity for a result. onActivityResult then adds, replaces
 * or removes the entry in the private list adapter, shows or hides the header prompt and the
 * footer "add again" row, and recalculates the price. The header and footer buttons and each row's
 * modify button all lead to addInsured. checkData hands the adapter's list to the host through
 * getData() and changePage(100). The hosting activity must implement PageFragmentCallbacks, and
 * onCreate reads the InsureDetail held by ApApplication.
 */
package com.dradera.ap.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradera.ap.ApApplication;
import com.dradera.ap.R;
import com.dradera.ap.bean.insure.InsuranceBuyOfInsuredBean;
import com.dradera.ap.bean.insure.InsureObject;
import com.dradera.ap.models.InsureDetail;
import com.dradera.ap.ui.activity.InsuredPessionInfoAddActivity;
import com.dradera.ap.ui.model.PageFragmentCallbacks;
import com.dradera.ap.widget.CustomListView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class InsuredPersonFragment extends PageFragment implements View.OnClickListener{

    // 被投保人列表
    private CustomListView mList;
    // 添加提示列表头
    private View mHeaderView;
    // 添加再次提示列表尾
    private View mFooterView;

    private InsuredListAdapter mAdapter;

    private int mBuyLimitCounts = 1; // 可以购买的最多被投保人数

    private int mCanBuyCount = 0;      //当前还可以投保的人员
    // 投保单价
    protected double mPrice;
    // 投保人性别
    protected int mSex = 10;
    // 页面回调接口
    private PageFragmentCallbacks mCallbacks;
    // 投保总价
    private TextView insurePriceTV;
    private InsureDetail mInsureDetail;
    /**
     * Age bounds read from the "agelimit" argument and passed on unchanged to the add/edit form.
     */
    private InsureObject mAgeLimit;
    private CheckBox mStateCheckedBox;
    /**
     * Raised by one on each accepted add and reset to the adapter size after a removal; compared
     * with mMaxPeople to decide whether the footer row stays visible.
     */
    private int mCurInsuredPorCount = 0;//当前有效投保人数
    /**
     * Taken from InsureDetail.MaxPeople in onCreate; when it is 0, the first add makes the counter
     * 1, fails the counter <= max check, and nothing is added.
     */
    private int mMaxPeople = 0;//最大投保人数

    /**
     * Stores only a "key" string, so onCreate falls back to its defaults: buyCounts 1, price 0.0,
     * sex 10 and a null age limit.
     */
    public static InsuredPersonFragment create(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);
        InsuredPersonFragment i = new InsuredPersonFragment();
        i.setArguments(args);
        return i;
    }

    /**
     * Packs the purchase limit, unit price, sex and age limit into the arguments read in onCreate;
     * onCreate takes InsureDetail from ApApplication rather than from the arguments.
     */
    public static InsuredPersonFragment newInstance(int butCounts, double price, int sex, InsureDetail insureDetail, InsureObject ageLimit) {
        InsuredPersonFragment fm = new InsuredPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("buyCounts", butCounts);
        bundle.putDouble("price", price);
        bundle.putInt("sex", sex);
        bundle.putSerializable("agelimit", ageLimit);
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checked on attach because the page buttons, addInsured and checkData all call through
        // mCallbacks.
        if (!(activity instanceof PageFragmentCallbacks))
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");

        mCallbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        mBuyLimitCounts = bundle.getInt("buyCounts", 1);
        mPrice = bundle.getDouble("price");
        mSex = bundle.getInt("sex", 10);
        // Requires the application to already hold an InsureDetail; MaxPeople is read here and
        // isBuyQuotaCanChange later, in updateTotalPrice.
        mInsureDetail = ((ApApplication) getActivity().getApplication()).getInsureDetail();
        mMaxPeople = mInsureDetail.MaxPeople;

        mAgeLimit = (InsureObject) bundle.getSerializable("agelimit");
        mCanBuyCount = mBuyLimitCounts;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insured_pession, null);
        initView(view);
        initListener();
        initData();
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The adapter keeps this fragment so that each row's modify button can call addInsured
        // with its own position.
        mAdapter = new InsuredListAdapter(getActivity(), this);
        mList = (CustomListView) view.findViewById(android.R.id.list);

        mHeaderView = View.inflate(getActivity(), R.layout.insured_list_header, null);
        mFooterView = View.inflate(getActivity(), R.layout.insured_list_floot, null);

        mHeaderView.findViewById(R.id.insure_add_user).setOnClickListener(this);
        mFooterView.findViewById(R.id.insure_add_user_again).setOnClickListener(this);

        // The header and footer are added before setAdapter, which ListView requires on older
        // platform versions.
        mList.setHeaderDividersEnabled(false);
        mList.addHeaderView(mHeaderView);
        mList.addFooterView(mFooterView);
        mList.setAdapter(mAdapter);

        mStateCheckedBox = (CheckBox) view.findViewById(R.id.state_checked);

        view.findViewById(R.id.btn_insure_plan_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit-plan button asks the host to move by -2 pages, and the edit-person
                // button asks it to move by -1.
                mCallbacks.changePage(-2);
            }
        });
        view.findViewById(R.id.btn_insure_pession_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallbacks.changePage(-1);
            }
        });
        insurePriceTV = (TextView) view.findViewById(R.id.tv_insure_price);
    }

    @Override
    public void onResume() {
        // With no insured persons yet, the footer is hidden and also collapsed by a negative top
        // padding equal to its height, so only the header prompt shows.
        if (mAdapter.getCount() == 0) {
            mFooterView.setVisibility(View.GONE);
            mFooterView.setPadding(0, -mFooterView.getHeight(), 0, 0);
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * The argument is the summed per-person count from getTotalCount. For a fixed quota the
     * multiplier is the number of rows instead. Example: unit price 12.5 with two persons whose
     * counts are 1 and 3 gives 12.5*2 = 25.00 for a fixed quota and 12.5*4 = 50.00 otherwise. A
     * sum of 0 or less clears the text.
     */
    private void updateTotalPrice(int price) {
        if (price > 0) {
            int count;
            if (!mInsureDetail.isBuyQuotaCanChange) {
                count = mAdapter.getCount();
            } else {
                count = price;
            }
            insurePriceTV.setText((Html.fromHtml(getResources().getString(R.string.insure_tatol_price, String.format("%.2f", priceToString(mPrice, count))))));
        } else {
            insurePriceTV.setText("");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Builds the BigDecimal from the double's decimal string, so 0.1 times 3 gives exactly 0.3
     * instead of the binary product, then narrows to float for the %.2f format.
     */
    private float priceToString(double p, int count) {
        BigDecimal b1 = new BigDecimal(Double.toString(p));
        BigDecimal b2 = new BigDecimal(Integer.toString(count));
        return b1.multiply(b2).floatValue();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.bt_next:
                checkData();
                break;
            case R.id.title_btn_back:
                mCallbacks.changePage(-1);
                break;
            case R.id.insure_add_user:
            // Both add buttons open an empty form; index -1 together with a null bean marks a new
            // entry.
            case R.id.insure_add_user_again:
                addInsured(-1, null);
                break;
        }
    }

    /**
     * Starts the person form with request code 100. A non-null bean means an edit: its index and
     * data are sent so the form can return them with result 99 or 404. The start date comes from
     * the host, so mCallbacks must already be set.
     */
    private void addInsured(int index, InsuranceBuyOfInsuredBean bean) {
        Intent intent = new Intent(getActivity(), InsuredPessionInfoAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("buyCounts", mBuyLimitCounts);
        bundle.putInt("sex", mSex);
        bundle.putSerializable("agelimit", mAgeLimit);
        if (bean != null) {
            bundle.putInt("index", index);
            bundle.putSerializable("info", bean);
        }
        bundle.putString("start_insure_date", mCallbacks.getStartInsureDate());
        intent.putExtra("data", bundle);
        startActivityForResult(intent, 100);
    }

    /**
     * Checks for at least one person first and then for the declaration checkbox. Only then does
     * it store the adapter's list under "insureds" and ask the host for page 100.
     */
    public void checkData() {
        if (mAdapter.getCount() == 0) {
            showToast("请添加被投保人");
        } else {
            if (!mStateCheckedBox.isChecked()) {
                showToast("请先同意《投保声明》");
            } else {
                getData().putSerializable("insureds", mAdapter.getData());
                mCallbacks.changePage(100);
            }
        }

    }

    /**
     * RESULT_OK adds a new person, 99 replaces the person at the returned index, and 404 removes
     * it. Every path, including cancel, ends by recalculating the price.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            InsuranceBuyOfInsuredBean bean = (InsuranceBuyOfInsuredBean) data.getSerializableExtra("insured");
            // mBuyLimitCounts of 0 blocks adding. The counter is raised before the limit check, so
            // with mMaxPeople 3 a fourth add makes it 4 and that bean is dropped.
            if (bean != null && mBuyLimitCounts != 0) {
                mCurInsuredPorCount++;
                // After the first person is added, the header prompt is hidden and collapsed by a
                // negative padding of its own height.
                if (mHeaderView.getVisibility() == View.VISIBLE) {
                    mHeaderView.setVisibility(View.GONE);
                    mHeaderView.setPadding(0, -mHeaderView.getHeight(), 0, 0);
                    mList.setHeaderDividersEnabled(false);
                }
                if (mCurInsuredPorCount <= mMaxPeople) {
                    mAdapter.addItem(bean);
                    // The footer stays while the count is below the maximum. With a maximum of 2,
                    // the first add shows it and the second hides it.
                    if (mCurInsuredPorCount < mMaxPeople) {
                        mFooterView.setVisibility(View.VISIBLE);
                        mFooterView.setPadding(0, 0, 0, 0);
                        mList.setFooterDividersEnabled(true);
                    } else {
                        if (mFooterView.getVisibility() == View.VISIBLE) {
                            mFooterView.setVisibility(View.GONE);
                            mFooterView.setPadding(0, -mFooterView.getHeight(), 0, 0);
                            mList.setFooterDividersEnabled(false);
                        }
                    }
                }

            }

        } else if (resultCode == 99 && data != null) {
            InsuranceBuyOfInsuredBean bean = (InsuranceBuyOfInsuredBean) data.getSerializableExtra("insured");
            int index = data.getIntExtra("index", -1);
            if (bean != null) {
                mAdapter.update(index, bean);
            }
        } else if (resultCode == 404) {
            // Resynchronising the counter from the adapter size lets a later add pass the limit
            // check again.
            int index = data.getIntExtra("index", -1);
            mAdapter.removeItem(index);
            mCurInsuredPorCount = mAdapter.getCount();

            // An empty list brings the header prompt back and hides the footer. Otherwise the
            // footer is shown whatever the maximum; for example, with a maximum of 2, removing one
            // of two persons shows it again.
            if (mAdapter.getCount() == 0) {
                if (mHeaderView.getVisibility() == View.GONE) {
                    mHeaderView.setVisibility(View.VISIBLE);
                    mHeaderView.setPadding(0, 0, 0, 0);
                    mList.setHeaderDividersEnabled(true);
                }
                if (mFooterView.getVisibility() == View.VISIBLE) {
                    mFooterView.setVisibility(View.GONE);
                    mFooterView.setPadding(0, -mFooterView.getHeight(), 0, 0);
                    mList.setFooterDividersEnabled(false);
                }
            } else {
                if (mFooterView.getVisibility() == View.GONE) {
                    mFooterView.setVisibility(View.VISIBLE);
                    mFooterView.setPadding(0, 0, 0, 0);
                    mList.setFooterDividersEnabled(true);
                }
            }
        }
        updateTotalPrice(mAdapter.getTotalCount());
    }

    /**
     * Keeps the insured beans in insertion order, and their positions are the indices exchanged
     * with the form. All rows report disabled, so only the modify button reacts.
     */
    private static class InsuredListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<InsuranceBuyOfInsuredBean> items = new ArrayList<InsuranceBuyOfInsuredBean>();
        private Context mContext;
        private InsuredPersonFragment mFragment;

        public InsuredListAdapter(Context context, InsuredPersonFragment f) {
            mContext = context;
            inflater = LayoutInflater.from(mContext);
            mFragment = f;
        }

        /**
         * Indices at or above the current size are ignored.
         */
        public void removeItem(int index) {
            if (index < getCount()) {
                items.remove(index);
                notifyDataSetChanged();
            }
        }

        public void addItem(InsuranceBuyOfInsuredBean bean) {
            items.add(bean);
            notifyDataSetChanged();
        }

        public void update(int index, InsuranceBuyOfInsuredBean bean) {
            if (index < getCount()) {
                items.set(index, bean);
                notifyDataSetChanged();
            }
        }

        public ArrayList<InsuranceBuyOfInsuredBean> getData() {
            return items;
        }

        /**
         * Sums each bean's getCount(); updateTotalPrice uses this total as the multiplier when the
         * quota can change.
         */
        public int getTotalCount() {
            int count = 0;
            for (InsuranceBuyOfInsuredBean item : items) {
                count += item.getCount();
            }
            return count;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public InsuranceBuyOfInsuredBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {

            ViewHolder holder;

            final int index = position;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.insured_person_item, null);
                holder.tv = (TextView) convertView.findViewById(R.id.insured_name);
                holder.btn = (Button) convertView.findViewById(R.id.insured_modify);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv.setText(getItem(index).getTxtInsurantCName());
            // The position is stored on the button and read back at click time, because a recycled
            // row's button is tagged again with its new position.
            holder.btn.setTag(index);
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (Integer) view.getTag();
                    mFragment.addInsured(index, getItem(index));
                }
            });

            return convertView;
        }

        static class ViewHolder {
            TextView tv;
            Button btn;
        }
    }
}

/*
 * Lets the user pick contacts whose numbers pass the mobile check from the device address book,
 * starting from a selection passed in and returning the edited selection. Once READ_CONTACTS is
 * granted, an AsyncQueryHandler queries phone rows. A background task then normalizes the numbers,
 * sorts contacts by pinyin key and builds one flat list of letter titles and contact rows. While
 * building, it fills mSortKey with each letter's title row so the side bar can jump there. Taps
 * toggle rows and edit mSelectedContancts, which the done menu item returns as the result.
 */
package com.dradera.ap.ui.activity;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.annotation.ViewInject;
import com.dradera.ap.R;
import com.dradera.ap.bean.Contact;
import com.dradera.ap.common.ValidationUtils;
import com.dradera.ap.permission.PermissionRequester;
import com.dradera.ap.permission.PermissionRetry;
import com.dradera.app.BaseActivity;
import com.dradera.common.adapter.AdapterViewHolder;
import com.dradera.common.adapter.YunBaseAdapter;
import com.dradera.common.utils.AndroidUtils;
import com.dradera.common.utils.Pinyin4jUtil;
import com.dradera.common.view.IndexableSideBar;
import com.dradera.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ACT_RecommendContacts extends ACT_Base {

	@ViewInject(id = R.id.index_text)
	private TextView mTextDialog;
	@ViewInject(id = R.id.index)
	private IndexableSideBar mIndexable;
	@ViewInject(id = android.R.id.list)
	private ListView mListView;

	/**
	 * Maps a section letter (A to Z or "#") to the list index of that letter's title row. It is
	 * rebuilt on each query result and read by getPositionForSection.
	 */
	private Map<String, Integer> mSortKey = new HashMap<>();
	/**
	 * Current selection, newest first. It is seeded from the launching intent and returned under
	 * the same "data" extra when done is tapped. Entries are matched by mobile number, not by
	 * object identity.
	 */
	private LinkedList<Contact> mSelectedContancts = new LinkedList<>();
	private ContactsAsyncQueryHandler mAsyncQueryHandler;
	/**
	 * Phone data rows, so a contact with several numbers yields one row per number; the number
	 * itself is read from data1.
	 */
	private final Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	private final String[] projection = {
			"contact_id",
			"display_name",
			"data1",
			"sort_key"
	};

	private PermissionRequester mPermissionHelper;
	private RecommendContactAdapter mAdapter;

	/**
	 * The caller gets the edited list back in onActivityResult under the "data" extra, the same
	 * key that carries the initial selection in.
	 */
	public static void startForResult(BaseActivity activity, LinkedList<Contact> contacts, int requestCode) {
		Intent intent = new Intent(activity, ACT_RecommendContacts.class);
		intent.putExtra("data", contacts);
		activity.startActivityForResultSafety(intent, requestCode);
	}

	@Override
	protected void createViewed(Bundle savedInstanceState) {
		setHeaderTitle("");
		mAsyncQueryHandler = new ContactsAsyncQueryHandler(getContentResolver());
		// A null or empty extra leaves the selection empty.
		List<Contact> source = (List<Contact>) getIntent().getSerializableExtra("data");
		if (source != null && !source.isEmpty()) {
			mSelectedContancts.addAll(source);
		}
		mAdapter = new RecommendContactAdapter(getApplicationContext());
		mListView.setAdapter(mAdapter);

		mIndexable.setTextView(mTextDialog);
		mIndexable.setOnTouchingLetterChangedListener(
				new IndexableSideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// The nearest title row for the touched letter; -1 means no section could
						// be found, so the list stays where it is.
						int position = getPositionForSection(s);
						if (position != -1) {
							mListView.setSelection(position);
						}
					}
				});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemData itemData = (ItemData) mAdapter.getItem(position);
				// Title rows hold a String key rather than a Contact and are ignored.
				if (itemData.isTitle || !(itemData.data instanceof Contact)) {
					return;
				}
				Contact contact = (Contact) itemData.data;
				// Deselecting removes the first selected entry with the same mobile, so an entry
				// passed in by the caller is removed even though it is a different object.
				if (itemData.isSelected) {
					itemData.isSelected = false;
					for (Contact c : mSelectedContancts) {
						if (TextUtils.equals(c.getMobile(), contact.getMobile())) {
							mSelectedContancts.remove(c);
							break;
						}
					}
				} else {
					// Selection is refused when any selected entry already has this mobile, which
					// keeps numbers unique in the result; addFirst puts the newest pick at the
					// head.
					for (Contact c : mSelectedContancts) {
						if (TextUtils.equals(c.getMobile(), contact.getMobile())) {
							showShortToast("选中人员中已存在该手机号");
							return;
						}
					}
					mSelectedContancts.addFirst(contact);
					itemData.isSelected = true;
				}
				// Redraws the rows so each checkmark follows isSelected.
				mAdapter.notifyDataSetChanged();
			}
		});
		ViewGroup.LayoutParams lp = mIndexable.getLayoutParams();
		// The side bar width is fixed at 32dp, converted to pixels for the current screen density.
		lp.width = AndroidUtils.dip2px(getApplicationContext(), 32.0F);
		mIndexable.setLayoutParams(lp);

		mPermissionHelper = PermissionRequester.forActivity(this, new
				PermissionRequester.PermissionCallback() {
					@Override
					public void onPermissionsGranted(int requestCode) {
						// The progress dialog stays up until onQueryComplete or its background
						// task closes it.
						toShowProgressMsg("", true);
						// No selection, arguments or sort order are given, because filtering and
						// sorting happen after loading; the token and cookie are not read.
						mAsyncQueryHandler.startQuery(0, null, uri, projection, null, null, null);
					}

					@Override
					public void onPermissionsDenied(PermissionRetry permissionRetry) {
						PermissionRequester.showRetryDialog(getActivity(), permissionRetry, R.string
								.ask_contacts, null);
					}

					@Override
					public void onPermissionsAskAgain(int requestCode) {
						PermissionRequester.showPermissionTipDialog((Activity) getActivity(),
								(DialogInterface.OnClickListener) null);
					}
				});
		// Request code 99 goes to the helper, whose outcome arrives at one of the callbacks above.
		mPermissionHelper.requestPermissions(99, "android.permission.READ_CONTACTS");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
	int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the permission result to the helper that holds the callbacks above.
		mPermissionHelper.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
	}

	@Override
	public boolean onCreateSupportOptionsMenu(Menu menu) {
		// Item id 1 is the done action handled in onOptionsItemSelected.
		MenuItem menuItem = menu.add(0, 1, 0, R.string.recommend_contacts_done);
		MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			Intent intent = new Intent();
			// Returns the selection list with the newest picks first.
			intent.putExtra("data", mSelectedContancts);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_recommend_contacts;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Maps a pinyin sort key to its section letter by upper-casing its first character. Null or
	 * blank input, and any first character outside A to Z, becomes "#". For example, "zhang" gives
	 * "Z" and "123" gives "#".
	 */
	private String getSortKey(String sortKeyString) {
		String key = "#";

		if (sortKeyString != null && !TextUtils.isEmpty(sortKeyString.trim())) {
			key = sortKeyString.substring(0, 1).toUpperCase();

			if (!key.matches("[A-Z]")) {
				key = "#";
			}
		}
		return key;
	}

	/**
	 * Finds the list index to scroll to for a touched side bar letter. An exact key wins.
	 * Otherwise it tries letters downward from the touched one to "A", then "#", and finally
	 * returns -1. Example: with only sections A and C, touching "E" checks E, then D, then C, and
	 * returns C's title index.
	 */
	public int getPositionForSection(String section) {
		if (!mSortKey.containsKey(section)) {
			char[] chars = section.toCharArray();
			// section的首字母
			int first = chars[0];

			// 65 is 'A'; a non-letter section such as "#" starts below it and skips the loop.
			for (char i = (char) first; i >= 65; i--) {
				String j = String.valueOf(i);
				if (mSortKey.containsKey(j)) {
					return mSortKey.get(j);
				}
			}
			if (mSortKey.containsKey("#")) {
				return mSortKey.get("#");
			} else {
				return -1;
			}

		} else {
			return mSortKey.get(section);
		}
	}

	class RecommendContactAdapter extends YunBaseAdapter<ItemData> {

		public RecommendContactAdapter(Context context) {
			super(context);
		}

		@Override
		public int getViewTypeCount() {
			// Both row kinds share one layout (see getConvertViewId); loadData switches which part
			// of it is visible.
			return 2;
		}

		@Override
		public int getConvertViewId(int position) {
			return R.layout.insure_contacts_list_item;
		}

		@Override
		public boolean isEnabled(int position) {
			// Title rows are disabled so they do not respond to clicks.
			return !((ItemData) dataList.get(position)).isTitle;
		}

		@Override
		public AdapterViewHolder<ItemData> getNewHolder(int what) {
			return new AdapterViewHolder<ItemData>() {
				TextView group_name;
				TextView group_mobile;
				ImageView item_select;
				ImageView err_icon;
				RelativeLayout contact_content;
				TextView title;
				View bottom_line;

				@Override
				public void initHolder(View view, int position) {
					group_name = (TextView) view.findViewById(R.id.name);
					group_mobile = (TextView) view.findViewById(R.id.mobile);
					item_select = (ImageView) view.findViewById(R.id.item_select);
					err_icon = (ImageView) view.findViewById(R.id.err_icon);
					contact_content = (RelativeLayout) view.findViewById(R.id.contact_content);
					title = (TextView) view.findViewById(R.id.index_title);
					bottom_line = view.findViewById(R.id.bottom_line);
					// The error icon is always hidden on this screen.
					err_icon.setVisibility(View.INVISIBLE);
				}

				@Override
				public void loadData(ItemData item, int position) {
					if (item.isTitle) {
						contact_content.setVisibility(View.GONE);
						title.setVisibility(View.VISIBLE);
						title.setText((String) item.data);
					} else {
						contact_content.setVisibility(View.VISIBLE);
						title.setVisibility(View.GONE);

						Contact contact = (Contact) item.data;
						group_name.setText(contact.getName());
						group_mobile.setText(contact.getMobile());
						item_select.setSelected(item.isSelected);
						// The last contact before a new title hides its divider.
						bottom_line.setVisibility(item.isIndexEnd ? View.INVISIBLE : View.VISIBLE);
					}
				}
			};
		}
	}

	/**
	 * One list row. With isTitle set, data holds the section letter String; otherwise data holds a
	 * Contact and isSelected is its checkmark state.
	 */
	class ItemData {
		Object data;
		boolean isSelected;
		boolean isTitle;
		boolean isIndexEnd;
	}

	private class ContactsAsyncQueryHandler extends AsyncQueryHandler {

		public ContactsAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, final Cursor cursor) {
			super.onQueryComplete(token, cookie, cursor);
			// A null or empty cursor only closes the progress dialog and leaves the adapter's data
			// as it was.
			if (cursor != null && cursor.getCount() > 0) {
				CommonUtils.executeAsyncTask(new AsyncTask<Void, Void, List<ItemData>>() {
					@Override
					protected List<ItemData> doInBackground(Void... params) {
						cursor.moveToFirst();
						List<ItemData> items = new ArrayList<>();
						List<Contact> selectedContacts = new ArrayList<>();
						// Works on a copy of the selection. Each matched entry is removed from the
						// copy, so it marks only the first row with its number.
						if (mSelectedContancts != null && !mSelectedContancts.isEmpty()) {
							selectedContacts.addAll(mSelectedContancts);
						}
						final List<Contact> allContancts = new ArrayList<>();
						while (!cursor.isAfterLast()) {
							String number = cursor.getString(cursor.getColumnIndex
									("data1"));

							// Numbers are normalized before validation by removing a "+86" prefix,
							// dashes and spaces, so "+86 138-0000-0000" becomes "13800000000".
							// Rows that fail isMobile are dropped.
							if (number.startsWith("+86")) {
								number = number.substring(3);
							}
							if (number.contains("-")) {
								number = number.replaceAll("-", "");
							}
							if (number.contains(" ")) {
								number = number.replaceAll(" ", "");
							}
							boolean isValid = ValidationUtils.isMobile(number);
							if (isValid) {
								Contact contact = new Contact(cursor.getString(cursor
										.getColumnIndex
												("display_name")), number);
								// The pinyin spelling of the name serves as both the sort key and
								// the section key.
								String sortKey = Pinyin4jUtil.cn2Spell(contact.getName());
								contact.setSortKey(sortKey);
								contact.setId(cursor.getInt(cursor.getColumnIndex("contact_id")));
								allContancts.add(contact);
							}
							cursor.moveToNext();
						}
						if (!allContancts.isEmpty()) {
							// Sorting by the full pinyin string keeps contacts with the same first
							// letter together, so each section title is created once.
							Collections.sort(allContancts, new Comparator<Contact>() {
								@Override
								public int compare(Contact contact1, Contact contact2) {
									return contact1.getSortKey().compareTo(contact2.getSortKey());
								}
							});
							// The index map is rebuilt from scratch for this result.
							mSortKey.clear();
							int count = allContancts.size();
							for (int i = 0; i < count; i++) {
								Contact contact = allContancts.get(i);
								ItemData item = new ItemData();
								String key = getSortKey(contact.getSortKey());
								// The first contact of a new letter records the index its title
								// will take and flags the previous row to close the prior section.
								// The title is then added before the contact. Example: keys "an"
								// and "bo" give [A title, an, B title, bo], with A→0, B→2, and
								// "an" marked isIndexEnd.
								if (!mSortKey.containsKey(key)) {
									mSortKey.put(key, items.size());
									ItemData itemTitle = new ItemData();
									itemTitle.isTitle = true;
									itemTitle.data = key;
									if (i > 0) {
										items.get(items.size() - 1).isIndexEnd = true;
									}
									items.add(itemTitle);
								}
								if (!selectedContacts.isEmpty()) {
									for (Contact c : selectedContacts) {
										if (TextUtils.equals(c.getMobile(), contact.getMobile())) {
											item.isSelected = true;
											selectedContacts.remove(c);
											break;
										}
									}
								}

								item.data = contact;
								items.add(item);
							}
						}
						return items;
					}

					@Override
					protected void onPostExecute(List<ItemData> integers) {
						// Runs on the main thread: hands the built rows to the adapter and closes
						// the progress dialog.
						mAdapter.setData(integers);
						toCloseProgressMsg();
					}
				});
			} else {
				toCloseProgressMsg();
			}
		}
	}

}

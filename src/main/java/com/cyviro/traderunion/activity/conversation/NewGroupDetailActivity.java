/*
 * Shows the detail screen of a club (a chat group) built from a shared JSON object, and lets the
 * user act on it according to their role. setCurGroupInfo reads
 * Constant.curCheckedConversationGroupJo, derives type (0 not joined, 1 member, 2 owner) and
 * enables the owner-only editors; onClick then dispatches join, quit, dismiss, edit and navigation
 * actions. Each edit goes through UpdateGroupRequest, and once the server answers state "0" the
 * change is written back into the shared object so other screens see it. Changing the avatar is a
 * chain: pick an image, onActivityResult shrinks and saves it, loadKey fetches an upload token,
 * the file is uploaded, then UpdateGroupRequest stores the resulting URL.
 */
package com.cyviro.traderunion.activity.conversation;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.BaseActivity;
import com.cyviro.traderunion.itf.MyDialogEditListener;
import com.cyviro.traderunion.itf.SetAlarmFinish;
import com.cyviro.traderunion.net.BaseRequest;
import com.cyviro.traderunion.net.ConversationAddGroupRequest;
import com.cyviro.traderunion.net.ConversationDismissGroupRequest;
import com.cyviro.traderunion.net.ConversationQuitGroupRequest;
import com.cyviro.traderunion.net.ConversationUpdateGroupRequest;
import com.cyviro.traderunion.net.UploadKeyRequest;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.TextMessage;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NewGroupDetailActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private TextView tvGroupName, tvGroupText, tvNum;
	private TextView tvOwner;
	private RelativeLayout rlAddBody, rlDeleteBody, rlAllBody;
	private LinearLayout llInfo;
	private RelativeLayout rlApply;
	private LinearLayout llOwner;
	private ImageView ivGroupImage;
	private ImageView ivOwner;
	private LinearLayout llTips;
	private LinearLayout llReturn;
	private TextView tvTitle;
	private LinearLayout llPhoto, llName;
	private LinearLayout llLine;
	private Button btnSubmit;
	private ToggleButton tb;
	/**
	 * Starts as an empty object but is replaced in setCurGroupInfo by the reference held in
	 * Constant.curCheckedConversationGroupJo, so later put calls change that shared object
	 * directly.
	 */
	private JSONObject curjo = new JSONObject();
	/**
	 * Set only in setCurGroupInfo; the bottom button's click handler reads it to choose join, quit
	 * or dismiss.
	 */
	private int type = 0;// 0:没有加入  1:加入  2:自己是群主
	/**
	 * Path of the JPEG written by saveFile; loadKey uploads the file at this path.
	 */
	private String photoPath;
	/**
	 * Full public URL of the uploaded avatar, kept in a field so the nested upload callbacks can
	 * reach it.
	 */
	private String photoUrlPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_group);
		// initViews also renders the group data and may finish the activity at once if the login
		// or the group data is missing.
		initViews();
	}

	public void initViews() {
		tvOwner = (TextView) findViewById(R.id.group_name_first);
		ivOwner = (ImageView) findViewById(R.id.group_details_first_photo);
		llLine = (LinearLayout) findViewById(R.id.group_details_ll_line);
		llOwner = (LinearLayout) findViewById(R.id.group_details_llowner);
		btnSubmit = (Button) findViewById(R.id.btn_exit);
		btnSubmit.setOnClickListener(this);
		tvNum = (TextView) findViewById(R.id.group_details_tv_num);
		tvGroupName = (TextView) findViewById(R.id.group_name);
		tvGroupText = (TextView) findViewById(R.id.group_text);
		tb = (ToggleButton) findViewById(R.id.group_details_tb);
		ivGroupImage = (ImageView) findViewById(R.id.group_header_photo);
		llReturn = (LinearLayout) findViewById(R.id.common_title_ll_return);
		llReturn.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.common_title_tv);
		tvTitle.setText("俱乐部信息");
		llPhoto = (LinearLayout) findViewById(R.id.ll_group_port);
		llPhoto.setOnClickListener(this);
		llName = (LinearLayout) findViewById(R.id.ll_group_name);
		llName.setOnClickListener(this);
		llTips = (LinearLayout) findViewById(R.id.group_announcement);
		llTips.setOnClickListener(this);
		rlAllBody = (RelativeLayout) findViewById(R.id.group_details_allbody);
		rlAllBody.setOnClickListener(this);
		rlAddBody = (RelativeLayout) findViewById(R.id.group_details_addbody);
		rlAddBody.setOnClickListener(this);
		rlDeleteBody = (RelativeLayout) findViewById(R.id.group_details_detelebody);
		rlDeleteBody.setOnClickListener(this);
		llInfo = (LinearLayout) findViewById(R.id.group_details_llinfo);
		llInfo.setOnClickListener(this);
		rlApply = (RelativeLayout) findViewById(R.id.group_details_rlshenqing);
		rlApply.setOnClickListener(this);
		// Must run after every view above is bound, because it sets their text, visibility and
		// enabled state.
		setCurGroupInfo();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		String gruopId = null;
		switch (v.getId()) {

		case R.id.btn_exit:
			// A missing user or user id skips every action and falls through to the error toast
			// below.
			if (Constant.userInfo != null && !Tools.isEmptyString(Constant.userInfo.getId())) {
				if (type == 0) {// 申请加入
					// When the group requires verification, no join request is sent; the owner
					// gets an application message instead.
					if ("1".equals(curjo.optString("is_verify"))) {// 开启验证(需要点击申请按钮)
						// The application text joins user id, name, avatar and group id with "||"
						// separators, e.g. "12||Tom||a.png||7".
						StringBuffer sb = new StringBuffer();
						sb.append(Constant.userInfo.getId()).append("||").append(Constant.userInfo.getName()).append("||").append(Constant.userInfo.getAva())
								.append("||").append(curjo.optString("id"));
						JSONObject extra = new JSONObject();
						try {
							extra.put("id", Constant.userInfo.getId());
							extra.put("name", Constant.userInfo.getName());
							extra.put("ava", Constant.userInfo.getAva());
							extra.put("groupId",  curjo.optString("id"));
						} catch (JSONException e) {
						}
						// The notification is addressed from the current user to the group's
						// owner_id and carries the joined text as its message.
						ContactNotificationMessage contactNotificationMessage = ContactNotificationMessage.obtain("Request", Constant.userInfo.getId(),
								curjo.optString("owner_id"), sb.toString());

						// Sent as a private conversation to the owner; all three send callbacks
						// are empty, so the outcome of the send is not checked.
						RongIM.getInstance().sendMessage(Message.obtain(curjo.optString("owner_id"), Conversation.ConversationType.PRIVATE, contactNotificationMessage), null,
												null, new IRongCallback.ISendMessageCallback() {

													@Override
													public void onAttached(Message message) {

													}

													@Override
													public void onSuccess(Message message) {

													}

													@Override
													public void onError(Message message, RongIMClient.ErrorCode errorCode) {

													}
												});
						// The toast and the navigation run right after the send is queued, without
						// waiting for the send callbacks.
						Toast.makeText(NewGroupDetailActivity.this, "申请成功,等待部主审核", 1).show();
						// Constant.isFromIndexToGroup equal to "0" returns to
						// ConversationListActivity; any other value, including null, goes to
						// MyConversationListActivity.
						startActivity(new Intent(NewGroupDetailActivity.this, "0".equals(Constant.isFromIndexToGroup) ? ConversationListActivity.class
								: MyConversationListActivity.class));
						NewGroupDetailActivity.this.finish();
						// Leaving the switch here keeps AddGroupRequest from running for groups
						// that need verification.
						break;
					}
					// Reached only when is_verify is not "1", so the user is added directly.
					AddGroupRequest();// 加入俱乐部
				} else if (type == 1) {// 退出
					QuitGroupRequest();
				} else if (type == 2) {
					DismissGroupRequest();// 解散俱乐部
				}
				break;
			}
			// Reached only when the login check above fails.
			Toast.makeText(NewGroupDetailActivity.this, "当前用户登录异常,请重新登录", 1).show();
			finish();
			break;

		case R.id.group_details_llinfo://群组简介
			showUpdateInfoDialog("修改俱乐部简介", "确定", tvGroupText.getText().toString(), new MyDialogEditListener() {

				@Override
				public void onSure(final String content) {// 编辑
					// Only the description argument is filled in; callers pass empty strings for
					// the fields they are not changing.
					UpdateGroupRequest(curjo.optString("id"), "", content, "", "", "", new SetAlarmFinish() {

						@Override
						public void doAlarmFinish() {
							tvGroupText.setText(content);
							if(curjo!=null){
								try {
									curjo.put("description", content);
								} catch (JSONException e) {
								}
								// curjo already refers to the shared object, so this assignment
								// stores the same reference again.
								Constant.curCheckedConversationGroupJo = curjo;
							}
						}
					});
				}

				@Override
				public void onExit() {// 退出

				}
			});

			break;
		case R.id.common_title_ll_return:
			finish();
			break;
		case R.id.ll_group_name://修改群名
			showUpdateInfoDialog("修改名称", "确定", tvGroupName.getText().toString(), new MyDialogEditListener() {

				@Override
				public void onSure(final String content) {// 编辑
					UpdateGroupRequest(curjo.optString("id"), content, "", "", "", "", new SetAlarmFinish() {

						@Override
						public void doAlarmFinish() {
							tvGroupName.setText(content);
							if(curjo!=null){
								try {
									curjo.put("name", content);
								} catch (JSONException e) {
								}
								Constant.curCheckedConversationGroupJo = curjo;
							}
						}
					});
				}

				@Override
				public void onExit() {// 退出

				}
			});

			break;

		case R.id.ll_group_port://修改群头像
			// Opens a picker for any openable image; the extras ask for a square crop of 150 by
			// 150 returned as JPEG data.
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
			// With return-data the picker may hand back a bitmap in the extras rather than a Uri,
			// so onActivityResult handles both forms.
			intent.putExtra("return-data", true);
			intent.putExtra("scale", true);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			// Request code 0 is the only one this activity starts, and onActivityResult does not
			// check it.
			startActivityForResult(intent, 0);
			break;

		case R.id.group_announcement://群公告
			showUpdateInfoDialog("俱乐部公告", "发布", "", new MyDialogEditListener() {
				@Override
				public void onSure(String content) {

					// The notice text is the group_notice_prefix string resource followed by what
					// the owner typed.
					TextMessage textMessage = TextMessage.obtain(
							RongContext.getInstance().getString(R.string.group_notice_prefix) + content);

					// Mentioning ALL marks the message for every member of the group.
					MentionedInfo mentionedInfo = new MentionedInfo(MentionedInfo.MentionedType.ALL, null, null);
					textMessage.setMentionedInfo(mentionedInfo);
					Log.e("---------------发布公告前---curOpenTargetId:", Constant.curOpenTargetId + "-------conversationType:" + Conversation.ConversationType.GROUP);
					// The target is Constant.curOpenTargetId, the currently open conversation, not
					// the id field of curjo.
					RongIM.getInstance().sendMessage(Message.obtain(Constant.curOpenTargetId, Conversation.ConversationType.GROUP, textMessage), null,
							null, new IRongCallback.ISendMessageCallback() {

								@Override
								public void onAttached(Message message) {

								}

								@Override
								public void onSuccess(Message message) {

								}

								@Override
								public void onError(Message message, RongIMClient.ErrorCode errorCode) {

								}
							});

					// The screen closes as soon as the send is queued, without waiting for its
					// result.
					finish();
				}

				@Override
				public void onExit() {

				}
			});

			break;

		case R.id.group_details_addbody://添加成员
			intent = new Intent(NewGroupDetailActivity.this, AddFriendsActivity.class);
			gruopId = curjo.optString("id");
			// The group id goes under the extra key "groud_id", the same key the three other
			// member screens below receive.
			intent.putExtra("groud_id", gruopId);
			startActivity(intent);
			break;

		case R.id.group_details_rlshenqing://入群申请
			intent = new Intent(NewGroupDetailActivity.this, GroupApplyListActivity.class);
			gruopId = curjo.optString("id");
			intent.putExtra("groud_id", gruopId);
			startActivity(intent);
			break;

		case R.id.group_details_allbody://全体成员
			intent = new Intent(NewGroupDetailActivity.this, GroupAllBodyActivity.class);
			gruopId = curjo.optString("id");
			intent.putExtra("groud_id", gruopId);
			startActivity(intent);
			break;

		case R.id.group_details_detelebody://移除部友
			intent = new Intent(NewGroupDetailActivity.this, DeleteFriendsActivity.class);
			gruopId = curjo.optString("id");
			intent.putExtra("groud_id", gruopId);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 获取当前俱乐部信息,渲染界面
	 */
	public void setCurGroupInfo() {
		// Takes the shared group object by reference; edits made later on this screen show up in
		// it.
		curjo = Constant.curCheckedConversationGroupJo;
		Log.e("---------当前选中群组的 jsonobject:", String.valueOf(curjo));
		if (Constant.userInfo == null || Tools.isEmptyString(Constant.userInfo.getId())) {// 用户异常,请重新登录
			Toast.makeText(NewGroupDetailActivity.this, "当前用户登录异常,请重新登录", 1).show();
			finish();
			return;
		}

		// Both owner_id and id are required, because the role check and every request below depend
		// on them.
		if (curjo == null || Tools.isEmptyString(curjo.optString("owner_id")) || Tools.isEmptyString(curjo.optString("id"))) {
			Toast.makeText(NewGroupDetailActivity.this, "用户信息获取异常,请重新进入", 1).show();
			finish();
			return;
		}

		// Example: is_member 1 gives type 1; is_member 2 or a missing field (optInt returns 0)
		// gives type 0.
		if (curjo.optInt("is_member") == 0) {// 未加入,申请加入
			type = 0;
			btnSubmit.setBackgroundColor(Color.parseColor("#FF6DABE9"));
		} else if (curjo.optInt("is_member") == 1) {// 已加入,列表页进入-退出
			type = 1;
		} else {
			type = 0;
		}

		// Ownership overrides membership, so an owner whose is_member is 1 still ends up with type
		// 2.
		if (Constant.userInfo.getId().equals(curjo.optString("owner_id"))) {// 自己是群主-解散
			type = 2;
		}

		// The toggle state is set before any listener is attached, so this initial setChecked does
		// not send an update request.
		if ("1".equals(curjo.optString("is_verify"))) {
			tb.setChecked(true);
		} else {
			tb.setChecked(false);
		}

		if (type == 0) {// 未加入
			llOwner.setVisibility(View.GONE);
			llPhoto.setEnabled(false);
			llName.setEnabled(false);
			llLine.setVisibility(View.GONE);
			llTips.setEnabled(false);
			llInfo.setEnabled(false);
			llTips.setVisibility(View.GONE);
			if ("1".equals(curjo.optString("is_verify"))) {
				btnSubmit.setText("申请加入俱乐部");
			} else {
				btnSubmit.setText("加入俱乐部");
			}
		} else if (type == 1) {// 组员:群头像/群名/群公告/群简介不可见-不可编辑

			llOwner.setVisibility(View.GONE);
			llPhoto.setEnabled(false);
			llName.setEnabled(false);
			llTips.setEnabled(false);
			llTips.setVisibility(View.GONE);
			llLine.setVisibility(View.GONE);
			llInfo.setEnabled(false);
			btnSubmit.setText("退出俱乐部");
		} else if (type == 2) {// 群主
			// Only the owner gets a listener on the toggle, so for the other roles flipping it
			// sends nothing.
			tb.setOnCheckedChangeListener(this);
			llOwner.setVisibility(View.VISIBLE);
			llPhoto.setEnabled(true);
			llName.setEnabled(true);
			llTips.setEnabled(true);
			llInfo.setEnabled(true);
			llTips.setVisibility(View.VISIBLE);
			llLine.setVisibility(View.VISIBLE);
			btnSubmit.setText("解散俱乐部");
		}
		// Example: count "12" shows as "12人"; a missing count shows as just "人".
		tvNum.setText(curjo.optString("count") + "人");
		tvGroupName.setText(curjo.optString("name"));
		tvGroupText.setText(curjo.optString("description"));
		tvOwner.setText(curjo.optString("onwer_nickname"));
		// Falls back to bundled images when the group or owner avatar URL is empty.
		if (!Tools.isEmptyString(curjo.optString("avatar_url"))) {
			ImageLoader.getInstance().displayImage(curjo.optString("avatar_url"), ivGroupImage);
		} else {
			ivGroupImage.setImageResource(R.mipmap.index_type7);
		}
		if (!Tools.isEmptyString(curjo.optString("owner_avatar"))) {
			ImageLoader.getInstance().displayImage(curjo.optString("owner_avatar"), ivOwner);
		} else {
			ivOwner.setImageResource(R.mipmap.fragmentaccount_leftimg1);
		}
	}

	/**
	 * 修改俱乐部接口(包含修改俱乐部信息,开关)
	 */
	public void UpdateGroupRequest(String id, String name, String description, String reserved, String is_verify, String avatar_url, final SetAlarmFinish callback) {
		// Every field goes to the same request; callers fill only the one they change and leave
		// the rest as empty strings.
		ConversationUpdateGroupRequest request = new ConversationUpdateGroupRequest(id, name, description, reserved, is_verify, avatar_url, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// State "0" runs the caller's callback; state "1" shows the server's reason; any
				// other state and any network error only log.
				if (!"".equals(response.optString("state")) && "0".equals(response.optString("state"))) {
					Log.e("我是修改俱乐部接口返回的json：", response.toString());
					if (callback != null) {
						callback.doAlarmFinish();
						Log.e("---------我是修改完后的jsonObject:", Constant.curCheckedConversationGroupJo.toString());
					}
				} else if (!"".equals(response.optString("state")) && "1".equals(response.optString("state"))) {
					Log.e("----------错误信息", response.optString("reason"));
					Toast.makeText(NewGroupDetailActivity.this, response.optString("reason"), 1).show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("我是修改俱乐部接口的失败：", error.toString() + error.getMessage());
			}
		}, this);
		// Tagging with the activity lets requests be found by this tag in the shared queue.
		request.setTag(this);
		mRequestQueue.add(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println(resultCode);
		Bitmap bitmap = null;
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result with no intent stops here, before any upload starts.
		if (resultCode != RESULT_OK) {
			return;
		} else {
			if (data == null) {
				return;
			}
		}
		// The picker either returns a Uri to load the image from, or the image itself in the
		// extras under "data".
		Uri uri = data.getData();
		if (uri != null) {// 返回图片地址

			try {
				ContentResolver resolver = this.getContentResolver();
				bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);
				if (bitmap != null) {
					// Both branches shrink the image toward 150 by 150 and overwrite the same
					// tempphoto.jpg.
					bitmap = ratio(bitmap, 150f, 150f);
					saveFile(bitmap, "tempphoto.jpg");
				}
			} catch (Exception e) {
			}
		} else {// 返回图片数据
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				bitmap = (Bitmap) bundle.getParcelable("data");
				if (bitmap != null) {
					try {
						bitmap = ratio(bitmap, 150f, 150f);
						saveFile(bitmap, "tempphoto.jpg");
					} catch (IOException e) {
					}
				}
			}
		}
		// loadKey runs after either branch once an OK result with data has arrived; the upload
		// then reads whatever file sits at photoPath.
		loadKey();
	}

	/**
	 * 保存图片
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {

		// Writes under the app's external files directory in a "flower" subfolder, creating it
		// when absent.
		File dirFile = getExternalFilesDir("flower");
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(dirFile.getPath() + "/" + fileName);
		// Recorded before the write so loadKey knows which file to upload.
		photoPath = myCaptureFile.getPath();
		BufferedOutputStream bos;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			// Quality 100 keeps the already reduced bitmap as close as possible to the decoded
			// image.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			// The bitmap is recycled after saving, so the caller must not draw it afterwards.
			bm.recycle();
		} catch (Exception e) {
		}
	}

	public void loadKey() {
		final UploadKeyRequest request = new UploadKeyRequest(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.e("我是获取key接口返回的json：", response.toString());
				// The head object supplies the upload host and a name suffix; the body supplies
				// the upload token.
				if (!"".equals(response.optString("state")) && "0".equals(response.optString("state"))) {//成功
					JSONObject jo = response.optJSONObject("head");
					// The upload host comes from the server response, and the upload uses plain
					// HTTP because useHttps is false.
					Configuration config = new Configuration.Builder().zone(new FixedZone(new String[]{jo.optString("up_host")})).useHttps(false).build();
					UploadManager uploadManager = new UploadManager(config);
					JSONObject jsonBody = response.optJSONObject("body");
					// The stored file name is an md5 of the current time plus the suffix from the
					// head object.
					String uploadFileName = getUploadFileName(jo.optString("name"));
					String token = jsonBody.optString("token");
					try {
						// The upload runs asynchronously; complete is called once with the key the
						// file was stored under.
						uploadManager.put(new File(photoPath), uploadFileName, token, new UpCompletionHandler() {

							@Override
							public void complete(String key, ResponseInfo info, JSONObject res) {

								// A failed upload shows a toast and leaves the group avatar
								// unchanged.
								if (!info.isOK()) {
									Toast.makeText(NewGroupDetailActivity.this, "修改头像失败", 1).show();
									return;
								}
								Log.e("头像上传到七牛成功:", key);

								// The public avatar address is the file host's prefix plus the key
								// that the upload returns.
								photoUrlPath = BaseRequest.FILE_HOST + key;

								// Only avatar_url is sent, so the other group fields stay as they
								// are.
								UpdateGroupRequest(curjo.optString("id"), "", "", "", "", photoUrlPath, new SetAlarmFinish() {

									@Override
									public void doAlarmFinish() {
										// The new image is shown and saved into the group object
										// only after the server accepts the update.
										ImageLoader.getInstance().displayImage(photoUrlPath, ivGroupImage);
										if(curjo!=null){
											try {
												curjo.put("avatar_url", photoUrlPath);
											} catch (JSONException e) {
											}
											Constant.curCheckedConversationGroupJo = curjo;
										}
									}
								});

							}
						}, null);
					} catch (Exception e) {
						Toast.makeText(NewGroupDetailActivity.this, "修改头像失败", 1).show();
					}

				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("我是获取key接口返回的error：", error.toString() + error.getMessage());
			}
		}, this);
		request.setTag(this);
		mRequestQueue.add(request);
	}

	public String getUploadFileName(String suffix) {
		// Milliseconds since the epoch are concatenated with the suffix before hashing, e.g.
		// "1700000000000jpg"; two calls in the same millisecond with the same suffix give the same
		// name.
		long starTime = new Date().getTime();
		return Tools.md5(starTime + suffix);
	}

	public Bitmap ratio(Bitmap image, float pixelW, float pixelH) {

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The bitmap is first encoded as JPEG so it can be decoded again with sampling options.
		image.compress(Bitmap.CompressFormat.JPEG, 100, os);
		// Integer division in kilobytes means recompression starts at 1025 KB, i.e. 1,049,600
		// bytes or more.
		if (os.toByteArray().length / 1024 > 1024) {// 图片大于1M时降低质量压缩
			os.reset();// 清空os
			image.compress(Bitmap.CompressFormat.JPEG, 50, os);// 以50%质量压缩，把压缩后的数据存放到os中
		}
		ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 只读取图片尺寸
		newOpts.inJustDecodeBounds = true;
		// This preference also applies to the second decode, since the same options object is
		// reused there.
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = pixelH;
		float ww = pixelW;
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// Example with a 150 by 150 target: 600 by 400 gives be = 4, decoding about 150 by 100;
		// 400 by 900 gives be = 6 by height; a square image matches neither branch and keeps be =
		// 1 whatever its size.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Guards against a zero factor when the division rounds down.
		if (be <= 0) {
			be = 1;
		}
		// The decoder keeps one pixel in be along each side, so the size falls about be times per
		// side.
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds
		// 设回false了
		is = new ByteArrayInputStream(os.toByteArray());
		bitmap = BitmapFactory.decodeStream(is, null, newOpts);
		return bitmap;
	}

	public void DismissGroupRequest() {//解散小组
		// Dismisses the group named by curjo's id; only state "0" leads to a toast and navigation.
		ConversationDismissGroupRequest request = new ConversationDismissGroupRequest(curjo.optString("id"), new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// On success the user is sent back to the list screen chosen by
				// Constant.isFromIndexToGroup and this screen closes.
				if (!"".equals(response.optString("state")) && "0".equals(response.optString("state"))) {
					Log.e("我是解散群的接口返回的json：", response.toString());
					Toast.makeText(NewGroupDetailActivity.this, "解散俱乐部成功", 1).show();
					Intent intent = new Intent(NewGroupDetailActivity.this,  "0".equals(Constant.isFromIndexToGroup) ? ConversationListActivity.class
							: MyConversationListActivity.class);
					startActivity(intent);
					NewGroupDetailActivity.this.finish();
				} else if (!"".equals(response.optString("state"))) {
					"1".equals(response.optString("state"));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("我是解散群的接口的失败：", error.toString() + error.getMessage());
			}
		}, this);
		request.setTag(this);
		mRequestQueue.add(request);
	}

	public void QuitGroupRequest() {
		// Removes the current user from the group; success is handled the same way as a dismissal.
		ConversationQuitGroupRequest request = new ConversationQuitGroupRequest(curjo.optString("id"),Constant.userInfo.getId(), new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (!"".equals(response.optString("state")) && "0".equals(response.optString("state"))) {
					Log.e("我是退出群的接口返回的json：", response.toString());
					Toast.makeText(NewGroupDetailActivity.this, "退出俱乐部成功", 1).show();
					Intent intent = new Intent(NewGroupDetailActivity.this,  "0".equals(Constant.isFromIndexToGroup) ? ConversationListActivity.class
							: MyConversationListActivity.class);
					startActivity(intent);
					NewGroupDetailActivity.this.finish();
				} else if (!"".equals(response.optString("state"))) {
					"1".equals(response.optString("state"));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("我是退出群的接口的失败：", error.toString() + error.getMessage());
			}
		}, this);
		request.setTag(this);
		mRequestQueue.add(request);
	}

	/**
	 * 加入群
	 */
	public void AddGroupRequest() {
		// Adds the current user directly, with no owner approval; it is reached only for groups
		// whose is_verify is not "1".
		ConversationAddGroupRequest request = new ConversationAddGroupRequest(curjo.optString("id"),Constant.userInfo.getId(), new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (!"".equals(response.optString("state")) && "0".equals(response.optString("state"))) {
					Log.e("我是加入群的接口返回的json：", response.toString());
					Toast.makeText(NewGroupDetailActivity.this, "加入俱乐部成功", 1).show();
					Intent intent = new Intent(NewGroupDetailActivity.this,  "0".equals(Constant.isFromIndexToGroup) ? ConversationListActivity.class
							: MyConversationListActivity.class);
					startActivity(intent);
					NewGroupDetailActivity.this.finish();
				} else if (!"".equals(response.optString("state"))) {
					"1".equals(response.optString("state"));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("我是加入群的接口的失败：", error.toString() + error.getMessage());
			}
		}, this);
		request.setTag(this);
		mRequestQueue.add(request);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
		// Sends only is_verify, "1" when checked and "0" when not; the group object is updated
		// only after the server accepts it.
		UpdateGroupRequest(curjo.optString("id"), "", "", "", isChecked ? "1" : "0", "", new SetAlarmFinish() {

			@Override
			public void doAlarmFinish() {
				if(curjo!=null){
					try {
						curjo.put("is_verify", isChecked ? "1" : "0");
					} catch (JSONException e) {
					}
					Constant.curCheckedConversationGroupJo = curjo;
				}
			}
		});
	}

}

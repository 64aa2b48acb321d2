/*
 * Showing the user and changing the avatar run as a chain of callbacks. onResume shows the cached
 * Constant.userInfo at once and then refreshes it from the server. A picked image goes through
 * onActivityResult, saveAvatar, requestUploadToken, upload, changeAvatar and finally loadInfo.
 * Each step starts only from the success branch of the one before, so a failure at any point ends
 * the chain with a toast or a log line. avatarFile carries the resized image from the save step to
 * the upload step.
 */
package com.cyviro.traderunion.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyviro.traderunion.R;
import com.cyviro.traderunion.module.UserInfo;
import com.cyviro.traderunion.net.UploadKeyRequest;
import com.cyviro.traderunion.net.UploadPhotoPathRequest;
import com.cyviro.traderunion.net.UserInfoRequest;
import com.cyviro.traderunion.util.Constant;
import com.cyviro.traderunion.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Date;

/**
 * 用户信息: shows the logged-in user (avatar, nickname, height and weight, phone, signature) from
 * the server's "info", and leads to editing the body profile, the signature and the password. The
 * avatar row picks an image, uploads it with the token of "uploadtoken" (to the upload host the
 * reply names, else the upload service's default) and stores it with "changeavatar".
 */
public class AccountDetails extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that lets onActivityResult tell the image picker's result apart from any other
     * result that comes back to this activity.
     */
    static final int PICK_AVATAR = 21;

    private ImageView ivAvatar;
    private TextView tvName, tvBody, tvPhone, tvSign;
    /**
     * Set in onActivityResult before the token is requested and read later in upload, so it always
     * points at the most recently saved image.
     */
    private File avatarFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_details);
        ((TextView) findViewById(R.id.common_title_tv)).setText("个人信息");
        findViewById(R.id.common_title_ll_return).setOnClickListener(this);
        findViewById(R.id.account_details_llavatar).setOnClickListener(this);
        findViewById(R.id.account_details_llinfo).setOnClickListener(this);
        findViewById(R.id.account_details_llsign).setOnClickListener(this);
        findViewById(R.id.account_details_llpwd).setOnClickListener(this);
        ivAvatar = (ImageView) findViewById(R.id.account_details_avatar);
        tvName = (TextView) findViewById(R.id.account_details_name);
        tvBody = (TextView) findViewById(R.id.account_details_body);
        tvPhone = (TextView) findViewById(R.id.account_details_phone);
        tvSign = (TextView) findViewById(R.id.account_details_sign);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the cached user first, so the screen is not blank while loadInfo waits; show
        // returns without touching the views when no user is cached.
        show(Constant.userInfo);
        loadInfo();
    }

    private void show(UserInfo user) {
        if (user == null) {
            return;
        }
        tvName.setText(user.getName());
        // With height 175 and weight 60 this reads "175cm  60kg".
        tvBody.setText(user.getHeight() + "cm  " + user.getWeight() + "kg");
        tvPhone.setText(user.getPhone());
        tvSign.setText(user.getSign());
        // An empty avatar URL leaves the ImageView with whatever image it already shows.
        if (!TextUtils.isEmpty(user.getAva())) {
            ImageLoader.getInstance().displayImage(user.getAva(), ivAvatar);
        }
    }

    /** Refreshes the user from the server's "info" into Constant.userInfo and the screen. */
    private void loadInfo() {
        UserInfoRequest request = new UserInfoRequest(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject body = response.optJSONObject("body");
                // The refresh applies only when state is "0", a body is present and a user is
                // already cached, because the cached user's id is needed just below.
                if ("0".equals(response.optString("state")) && body != null && Constant.userInfo != null) {
                    // Passes the server's body together with an object holding only the cached id,
                    // then show re-reads Constant.userInfo after this call.
                    Tools.setApplicationUserInfo(body, new JSONObject(Collections.singletonMap("id", Constant.userInfo.getId())));
                    show(Constant.userInfo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "info: " + error);
            }
        }, this);
        request.setTag(this);
        mRequestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_ll_return:
                finish();
                break;
            // Lets any app that can supply image content answer; its result comes back in
            // onActivityResult under PICK_AVATAR.
            case R.id.account_details_llavatar:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_AVATAR);
                break;
            // The three editing screens return here through onResume, which shows the cache again
            // and reloads the user, so their changes appear without any extra code.
            case R.id.account_details_llinfo:
                startActivity(new Intent(this, UpdateUserInfoActivity.class));
                break;
            case R.id.account_details_llsign:
                startActivity(new Intent(this, UpdateSignActivity.class));
                break;
            case R.id.account_details_llpwd:
                startActivity(new Intent(this, UpdatePwdActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick, and a result that carries no Uri.
        if (requestCode != PICK_AVATAR || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            avatarFile = saveAvatar(data.getData());
        } catch (Exception e) {
            Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        requestUploadToken();
    }

    /** Writes the picked image as a JPEG of at most 300 px a side into the app's folder. */
    private File saveAvatar(Uri uri) throws Exception {
        Bitmap bitmap;
        // try-with-resources closes the input stream even when decoding throws.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // decodeStream returns null for data it cannot decode, so non-images are turned into an
        // exception that onActivityResult catches.
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + uri);
        }
        // Scales the longer side down to 300: a 1200x800 image gives 300/1200 = 0.25, so 300x200.
        // A 200x100 image gives min(1, 1.5) = 1, so small images are never enlarged.
        float scale = Math.min(1f, 300f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max(1, …) keeps each side at least 1 px: for 4000x1 the scale is 0.075, and the
        // height of 0.075 rounds to 0 and is raised to 1.
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // Uses a fixed name, so each new pick overwrites the previous avatar file.
        File file = new File(Constant.commonPath, "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private void requestUploadToken() {
        UploadKeyRequest request = new UploadKeyRequest(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject head = response.optJSONObject("head");
                JSONObject body = response.optJSONObject("body");
                // A state other than "0", or a missing head or body, shows the failure toast and
                // no upload starts; a network error is only logged.
                if (!"0".equals(response.optString("state")) || head == null || body == null) {
                    Toast.makeText(AccountDetails.this, "修改头像失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                upload(head, body.optString("token"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "uploadtoken: " + error);
            }
        }, this);
        request.setTag(this);
        mRequestQueue.add(request);
    }

    private void upload(JSONObject head, String token) {
        Configuration.Builder config = new Configuration.Builder();
        String upHost = head.optString("up_host");
        // Without up_host the configuration keeps the upload library's default zone.
        if (!TextUtils.isEmpty(upHost)) {
            config.zone(new FixedZone(new String[]{upHost})).useHttps(false);
        }
        // The key is Tools.md5 of the current milliseconds joined with head's name, followed by
        // that name. For example, time 1000 and name "a.jpg" hash "1000a.jpg" and then append
        // "a.jpg", so the key differs from one upload to the next.
        String key = Tools.md5(new Date().getTime() + head.optString("name")) + head.optString("name");
        new UploadManager(config.build()).put(avatarFile, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // Only a successful upload goes on to record the key with the server; otherwise a
                // toast is shown and the chain stops.
                if (info.isOK()) {
                    changeAvatar(key);
                } else {
                    Toast.makeText(AccountDetails.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, null);
    }

    private void changeAvatar(String key) {
        UploadPhotoPathRequest request = new UploadPhotoPathRequest(key, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // On success, loadInfo fetches the user again, so the new avatar URL comes from
                // the server rather than from the local file.
                if ("0".equals(response.optString("state"))) {
                    Toast.makeText(AccountDetails.this, "头像已更新", Toast.LENGTH_SHORT).show();
                    loadInfo();
                } else {
                    Toast.makeText(AccountDetails.this, response.optString("reason"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "changeavatar: " + error);
            }
        }, this);
        request.setTag(this);
        mRequestQueue.add(request);
    }
}

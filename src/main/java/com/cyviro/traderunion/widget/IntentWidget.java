/*
 * Routes /widget/goto URLs from a web page to native screens by reading the param value and
 * starting an activity from the WebView's context. Values without "page/local/" go straight to
 * CommonWebActivity with the whole value as its param. Local values are split into a page name and
 * its own query. Then login opens LoginActivity, webview opens WebViewActivity with the app name
 * as title, four named pages open CommonWebActivity with a rebuilt page URL and a pagetype code,
 * and any other name opens CommonWebActivity with pagetype 0.
 */
package com.cyviro.traderunion.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.douban.rexxar.view.RexxarWidget;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.activity.LoginActivity;
import com.cyviro.traderunion.activity.WebViewActivity;
import com.cyviro.traderunion.activity.container.CommonWebActivity;
import com.cyviro.traderunion.util.SharedPreferencesUtil;
import com.cyviro.traderunion.util.Tools;

public class IntentWidget implements RexxarWidget {

    final static String TAG = "IntentWidget";
    static final String PARAM = "param";
    private Context mcontext;

    @Override
    public boolean handle(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        mcontext  = view.getContext();
        Uri uri = Uri.parse(url);
        if (TextUtils.equals(uri.getPath(), getPath())) {

            // 跳过 "param=" 取出参数值
            String param = Uri.decode(url.substring(url.indexOf(PARAM) + 6));

            // An empty value is still consumed and returns true, but no activity starts.
            if(Tools.isEmptyString(param)){
                  return true;
            }else{
               if(!param.contains("page/local/")){
                   Intent newintent = new Intent (view.getContext(),CommonWebActivity.class);
                   newintent.putExtra("param",param);
                   view.getContext().startActivity(newintent);
                   return true;
               }
                // Adding 7 skips "/local/"; for example, param ".../page/local/login?a=1" gives
                // strlocal "login?a=1".
                String strlocal  = param.substring(param.indexOf("/local/")+7);
                // strpage keeps the name together with its query, so the default branch can pass
                // both on.
                String strpage = strlocal;
                String strparam = "";
                // Splits at the first '?': in the example above strlocal becomes "login" and
                // strparam becomes "a=1"; without a '?' strparam stays empty.
                if(strlocal.contains("?")){
                    strparam = strlocal.substring(strlocal.indexOf("?")+1,strlocal.length());
                    strlocal = strlocal.substring(0, strlocal.indexOf("?"));
                }

                if("login".equals(strlocal)){
                      //登录
                    Intent newintent = new Intent (view.getContext(),LoginActivity.class);
                    view.getContext().startActivity(newintent);
               }
               else if("shangpinxiangqing".equals(strlocal)) {
                    //商品详情
                    SharedPreferencesUtil.init().getString("loginid","");
                    // Adding 5 skips "item=", and the rest of the page query is forwarded as
                    // strjson.
                    String strjson =strparam.substring(strparam.indexOf("item=")+5,strparam.length());
                    Intent newintent = new Intent(view.getContext(), CommonWebActivity.class);
                    newintent.putExtra("param","cg://cyviro.com/page/shop/shangpinxiangqing?strjson=" + strjson);
                    newintent.putExtra("pagetype",1);
                    view.getContext().startActivity(newintent);
                }
               else if("jifen_duihuanjilu_list".equals(strlocal)) {
                    //积分兑换历史记录列表
                    SharedPreferencesUtil.init().getString("loginid","");
                    Intent newintent = new Intent(view.getContext(), CommonWebActivity.class);
                    newintent.putExtra("param","cg://cyviro.com/page/"+"shop/jifen_liebiao");
                    newintent.putExtra("pagetype",2);
                    view.getContext().startActivity(newintent);
               }
               else if("jifen_details".equals(strlocal)){
                    //  积分兑换商品详情
                    SharedPreferencesUtil.init().getString("loginid","");
                    // Adding 8 skips "strdata=", and the remainder is forwarded as strjson.
                    String strjson =strparam.substring(strparam.indexOf("strdata=")+8,strparam.length());
                    Intent newintent = new Intent(view.getContext(), CommonWebActivity.class);
                    newintent.putExtra("param","cg://cyviro.com/page/shop/jifen_details?strjson=" + strjson);
                    newintent.putExtra("pagetype",3);
                    view.getContext().startActivity(newintent);
                }
                else if("doctor/advisory_list".equals(strlocal)){
                   //  我的咨询
                    SharedPreferencesUtil.init().getString("loginid","");
                    Intent newintent = new Intent(view.getContext(), CommonWebActivity.class);
                    newintent.putExtra("param","cg://cyviro.com/page/"+"doctor/advisory_list");
                    newintent.putExtra("pagetype",1000);
                    view.getContext().startActivity(newintent);
                }

                else if("webview".equals(strlocal)){
                 // Adding 13 skips "/webview?url" (12 characters) plus the following '=', leaving
                 // the target URL; it is taken from param, not from strparam.
                 String strf = param.substring(param.indexOf("/webview?url")+13);
                   Intent intent = new Intent (view.getContext(),WebViewActivity.class);
                 intent.putExtra("title", Tools.getAppName(MyApplication.getInstance()) );
                 intent.putExtra("url",  strf);
                 view.getContext().startActivity(intent);
               }
                else{
                    // Unlisted pages keep their own query, because strpage was captured before the
                    // split.
                    Intent newintent = new Intent(view.getContext(), CommonWebActivity.class);
                    newintent.putExtra("param","cg://cyviro.com/page/"+strpage);
                    newintent.putExtra("pagetype",0);
                    view.getContext().startActivity(newintent);
               }
            }

            return true;
        }
        return false;
    }

    @Override
    public String getPath() {
        return "/widget/goto";
    }
}

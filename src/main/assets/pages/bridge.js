// Calls between the app's pages and the app's web container.
var app = {
  userId: "",
  widget: function (name, query) {
    location.href = "rexxar://container/widget/" + name + (query ? "?" + query : "");
  },
  post: function (requestUrl, form, callbacktype) {
    form.request_url = requestUrl;
    form.callbacktype = callbacktype;
    app.widget("get_form_data", "data=" + encodeURIComponent(JSON.stringify(form)));
  },
  handlers: {},
  toast: function (message) {
    app.widget("toast", "message=" + encodeURIComponent(message));
  }
};
function set_curuser_id(id) { app.userId = id; }
function getParams(params) { if (app.onParams) { app.onParams(params); } }
function successPostCallBack(url) {
  var x = new XMLHttpRequest();
  x.open("GET", url, true);
  x.onload = function () {
    var reply = JSON.parse(x.responseText);
    var handler = app.handlers[reply.callbacktype];
    if (reply.state !== "0") { app.toast(reply.reason || "请求失败"); } else if (handler) { handler(reply.body); }
  };
  x.send();
}

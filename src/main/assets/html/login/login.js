/* Shared script of the hybrid login pages: reads the query the app passes, posts the forms to
   the server and follows the links the app acts on (register:, resetpassword:, login:, guest:,
   back:, file:///android_asset/html/login/success?...). */
var q = {};
location.search.substring(1).split("&").forEach(function (p) {
  var i = p.indexOf("=");
  if (i > 0) {
    try { q[p.substring(0, i)] = decodeURIComponent(p.substring(i + 1)); }
    catch (e) { q[p.substring(0, i)] = p.substring(i + 1); }
  }
});

document.documentElement.lang = (q.lang || "").toLowerCase();

function $(id) { return document.getElementById(id); }
function arg(k) { return q[k] && q[k] !== "null" ? q[k] : ""; }
function say(text) { $("msg").textContent = text || ""; }

function post(url, data, done) {
  var x = new XMLHttpRequest(), body = [];
  for (var k in data) body.push(encodeURIComponent(k) + "=" + encodeURIComponent(data[k]));
  x.open("POST", url);
  x.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
  x.onload = function () {
    try { done(JSON.parse(x.responseText)); }
    catch (e) { done({ success: false, message: x.status + " " + x.statusText }); }
  };
  x.onerror = function () { done({ success: false, message: "Could not reach the server." }); };
  x.send(body.join("&"));
}

function onSend(send) {
  $("f").onsubmit = function () { say("..."); send(); return false; };
}

function signIn() {
  if (arg("logoURL")) $("logo").src = "http://" + arg("logoURL");
  $("email").value = arg("email");
  $("password").value = arg("password");
  $("remember").checked = arg("password") !== "";
  $("register").hidden = arg("registration") !== "true";
  onSend(function () {
    var email = $("email").value, pass = $("password").value;
    post(arg("loginURL"), { email: email, password: pass, accountEmail: arg("accountEmail"), udid: arg("udid") }, function (r) {
      if (r.success) {
        location.href = "file:///android_asset/html/login/success?email=" + email + "&pass=" + pass
          + "&rememberme=" + $("remember").checked + "&roleID=" + r.roleID;
      } else {
        say(r.message || "Sign-in failed.");
      }
    });
  });
}

function signUp() {
  var x = new XMLHttpRequest();
  x.open("GET", arg("profileItemsURL"));
  x.onload = function () {
    JSON.parse(x.responseText).forEach(function (item) {
      var input = document.createElement("input");
      input.name = item.name;
      input.placeholder = item.title;
      $("extra").appendChild(input);
    });
  };
  x.send();
  onSend(function () {
    var data = { key: arg("key"), udid: arg("udid"), accountEmail: arg("accountEmail") };
    var inputs = $("f").getElementsByTagName("input");
    for (var i = 0; i < inputs.length; i++) data[inputs[i].name] = inputs[i].value;
    post(arg("registerURL"), data, function (r) {
      if (r.success) location.href = "login:";
      else say(r.message || "Sign-up failed.");
    });
  });
}

function resetPassword() {
  onSend(function () {
    post(arg("forgotPassURL"), { email: $("email").value, accountEmail: arg("accountEmail") }, function (r) {
      say(r.message || (r.success ? "Check your e-mail." : "Unknown e-mail."));
    });
  });
}

/*
 * Calls one server API off the main thread and hands the JSON answer back on the main thread. The
 * URL comes from ApiUrls for the given module and code. An optional field list is posted
 * form-encoded, and the answer is read as an object with code, msg and data. Code 0 means success,
 * and code 2 also broadcasts ACTION_TOKEN_ERROR. Any exception becomes code 1 with a
 * network-failure message. Subclasses override onAnswer; the base version only shows msg as a
 * toast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class ApiTask extends AsyncTask<List<NameValuePair>, Void, JSONObject> {
	protected final Context context;
	private final String mod;
	private final String code;

	public ApiTask(Context context, String mod, String code) {
		this.context = context;
		this.mod = mod;
		this.code = code;
	}

	@Override
	protected JSONObject doInBackground(List<NameValuePair>... fields) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.getInstance(context).getUrl(mod, code))
					.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			StringBuilder body = new StringBuilder();
			// Calling execute() with no arguments sends an empty body, and only the first list is
			// ever read. Values are URL-encoded but names are not: name "a b" and password "x" are
			// posted as name=a+b&password=x&, trailing ampersand included.
			if (fields.length > 0) {
				for (NameValuePair field : fields[0]) {
					body.append(field.getName()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8")).append('&');
				}
			}
			connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
			// The \A delimiter makes next() return the whole stream as a single token.
			JSONObject answer = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
			if (answer.optInt("code") == 2) {
				context.sendBroadcast(new Intent("com.selsanor.www.action.ACTION_TOKEN_ERROR"));
			}
			return answer;
		} catch (Exception e) {
			return new JSONObject(Map.of("code", 1, "msg", "网络连接失败，请稍后再试"));
		}
	}

	@Override
	protected void onPostExecute(JSONObject answer) {
		// optJSONObject returns null when data is absent or is not an object, so subclasses must
		// check ok before reading data.
		onAnswer(answer.optInt("code") == 0, answer.optString("msg"), answer.optJSONObject("data"));
	}

	protected void onAnswer(boolean ok, String msg, JSONObject data) {
		DialogHelper.showToast(context, msg, Toast.LENGTH_SHORT);
	}
}

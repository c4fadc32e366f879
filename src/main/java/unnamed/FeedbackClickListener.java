/*
 * On click, opens a one-field feedback dialog that posts its text as "content" to the app/feedback
 * API. A new task is created on each click, and its base onAnswer shows the server message as a
 * toast.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class FeedbackClickListener implements View.OnClickListener {
	private final Context context;

	public FeedbackClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		DialogHelper.askText(context, "意见反馈", new String[] { "请输入您的意见" }, new String[] { "content" },
				new ApiTask(context, "app", "feedback"));
	}
}
